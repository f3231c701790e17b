/* Stand-in for the Android JWT decoder (com.auth0.android.jwt.JWT): hands on to com.auth0.jwt.JWT.decode. */
package com.auth0.android.jwt;

import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Date;

public class JWT {
    private final DecodedJWT jwt;

    /** Throws com.auth0.jwt.exceptions.JWTDecodeException when the token is not a JWT. */
    public JWT(String token) {
        // A failed decode throws java-jwt's JWTDecodeException, not the Android library's
        // DecodeException.
        jwt = com.auth0.jwt.JWT.decode(token);
    }

    /** The "exp" claim, null when absent. */
    public Date getExpiresAt() {
        return jwt.getExpiresAt();
    }
}
