/*
 * Holds the body of a token response as Gson fills it from JSON, with each field bound to the
 * snake_case key named in its SerializedName. TokenManager reads the access token, refresh token
 * and expiry seconds through the three getters, and the other fields appear only in toString.
 */
package com.peldavel.auth;

import com.google.gson.annotations.SerializedName;

public class OauthToken {
    /**
     * Gson matches fields by these key names, so renaming a Java field does not change the JSON
     * mapping.
     */
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Seconds. This int stays 0 if never set, and TokenManager then puts the expiry 300000 ms in
     * the past.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    @SerializedName("scope")
    private String scope;

    @SerializedName("jti")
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
