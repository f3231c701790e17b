package com.peldavel.auth;

import d.b.e;
import d.b.o;

/**
 * Both calls share one path and differ only in the fields sent. TokenManager sets grant_type to
 * "password" or "refresh_token".
 */
interface TokenService {
    @e
    @o(a = "/webapp-auth-castor/oauth/token")
    d.b_2<OauthToken> refreshToken(@d.b.c_2(a = "refresh_token") String refreshToken, @d.b.c_2(a = "grant_type") String grantType);

    @e
    @o(a = "/webapp-auth-castor/oauth/token")
    d.b_2<OauthToken> passwordLogin(@d.b.c_2(a = "username") String username, @d.b.c_2(a = "password") String password,
                                    @d.b.c_2(a = "grant_type") String grantType);
}
