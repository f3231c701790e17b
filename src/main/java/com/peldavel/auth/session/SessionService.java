/*
 * Retrofit interface for the app's token endpoint, where refresh and password grants are both form
 * POSTs to one path returning a SessionToken.
 */
package com.peldavel.auth.session;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SessionService {
    @FormUrlEncoded
    @POST("/v1/oauth/token")
    Call<SessionToken> refreshToken(@Field("refresh_token") String refreshToken, @Field("grant_type") String grantType);

    @FormUrlEncoded
    @POST("/v1/oauth/token")
    Call<SessionToken> passwordLogin(@Field("username") String username, @Field("password") String password,
                                      @Field("grant_type") String grantType);
}
