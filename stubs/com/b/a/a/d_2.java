/* Stand-in for the Android JWT decoder (obfuscated name d_2): hands on to com.auth0.jwt.JWT.decode. */
package com.b.a.a;

import com.auth0.jwt.JWT;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Date;

public class d_2 {
    private final DecodedJWT jwt;

    /** Throws com.auth0.jwt.exceptions.JWTDecodeException when the token is not a JWT. */
    public d_2(String token) {
        jwt = JWT.decode(token);
    }

    /** getExpiresAt(): the "exp" claim, null when absent. */
    public Date a() {
        return jwt.getExpiresAt();
    }
}
