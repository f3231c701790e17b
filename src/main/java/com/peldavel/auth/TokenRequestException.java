package com.peldavel.auth;

import d.l;

import java.io.IOException;

/**
 * Being an IOException, it can leave getAccessToken and other IOException-declaring methods
 * without changing their signatures.
 */
public class TokenRequestException extends IOException {
    private l<OauthToken> response;

    /**
     * getResponse() returns null for instances built this way.
     */
    public TokenRequestException() {
    }

    public TokenRequestException(l<OauthToken> response) {
        this.response = response;
    }

    public l<OauthToken> getResponse() {
        return response;
    }
}
