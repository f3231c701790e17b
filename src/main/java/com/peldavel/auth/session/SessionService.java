package com.peldavel.auth.session;

import d.b.e;
import d.b.o;

/**
 * Uses the same field names as TokenService but a different path, resolved against
 * R.string.app_url by SessionManager.
 */
public interface SessionService {
    @e
    @o(a = "/v1/oauth/token")
    d.b_2<SessionToken> refreshToken(@d.b.c_2(a = "refresh_token") String refreshToken, @d.b.c_2(a = "grant_type") String grantType);

    @e
    @o(a = "/v1/oauth/token")
    d.b_2<SessionToken> passwordLogin(@d.b.c_2(a = "username") String username, @d.b.c_2(a = "password") String password,
                                      @d.b.c_2(a = "grant_type") String grantType);
}
