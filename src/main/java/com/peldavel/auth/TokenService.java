/*
 * Retrofit interface for the Castor OAuth token endpoint, where both methods POST form fields to
 * the same path and differ only in the grant fields sent.
 */
package com.peldavel.auth;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface TokenService {
    @FormUrlEncoded
    @POST("/webapp-auth-castor/oauth/token")
    Call<OauthToken> refreshToken(@Field("refresh_token") String refreshToken, @Field("grant_type") String grantType);

    @FormUrlEncoded
    @POST("/webapp-auth-castor/oauth/token")
    Call<OauthToken> passwordLogin(@Field("username") String username, @Field("password") String password,
                                    @Field("grant_type") String grantType);
}
