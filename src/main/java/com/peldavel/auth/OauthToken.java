package com.peldavel.auth;

/**
 * Each field carries its snake_case key in an annotation, and toString prints the same keys.
 */
public class OauthToken {
    @com.google.a.a.c_2(a = "access_token")
    private String accessToken;

    @com.google.a.a.c_2(a = "token_type")
    private String tokenType;

    @com.google.a.a.c_2(a = "refresh_token")
    private String refreshToken;

    /**
     * Seconds. This int stays 0 if never set, and TokenManager then puts the expiry 300000 ms in
     * the past.
     */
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

    public int getExpiresIn() {
        return expiresIn;
    }

    @Override
    public String toString() {
        // Labelled OauthTokenDto, like SessionToken's output, so printed text does not tell the
        // two types apart.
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
