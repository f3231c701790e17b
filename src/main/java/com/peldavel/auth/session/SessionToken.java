package com.peldavel.auth.session;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so adding, removing or retyping fields changes the
 * default identity, and older serialized copies then fail to load. There is no getExpiresIn,
 * because SessionManager passes the access token to com.b.a.a.d_2 instead.
 */
public class SessionToken implements Serializable {
    @com.google.a.a.c_2(a = "access_token")
    private String accessToken;

    @com.google.a.a.c_2(a = "token_type")
    private String tokenType;

    @com.google.a.a.c_2(a = "refresh_token")
    private String refreshToken;

    @com.google.a.a.c_2(a = "expires_in")
    private int expiresIn;

    @com.google.a.a.c_2(a = "scope")
    private String scope;

    @com.google.a.a.c_2(a = "jti")
    private String jti;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "OauthTokenDto{" +
                "access_token='" + accessToken + '\'' +
                ", token_type='" + tokenType + '\'' +
                ", refresh_token='" + refreshToken + '\'' +
                ", expires_in=" + expiresIn +
                ", scope='" + scope + '\'' +
                ", jti='" + jti + '\'' +
                '}';
    }
}
