/*
 * An IOException that carries the failed token response, so callers such as MeasurementUploader
 * can branch on its HTTP status.
 */
package com.peldavel.auth;

import retrofit2.Response;

import java.io.IOException;

public class TokenRequestException extends IOException {
    private Response<OauthToken> response;

    public TokenRequestException() {
    }

    public TokenRequestException(Response<OauthToken> response) {
        this.response = response;
    }

    public Response<OauthToken> getResponse() {
        return response;
    }
}
