/*
 * Turns the error body of a Retrofit forecast response into a CountHolder by reading the body as a
 * string and parsing it with Gson.
 */
package com.peldavel.model.parser;

import com.peldavel.model.CountHolder;
import retrofit2.Response;
import com.google.gson.Gson;
import com.peldavel.forecast2.Forecast;

import java.io.IOException;
import java.util.List;

public abstract class ResponseParser {

    public enum ErrorCode {
        OUT_OF_WEZR_ZONE,
        INTERNAL_SERVER_ERROR,
        AUTH_ERROR
    }

    /**
     * Returns null when response.errorBody() is null or the read throws IOException; callers must handle
     * null.
     */
    public static CountHolder parseResponse(Response<List<Forecast>> response) {
        CountHolder parsedResponse = null;
        // Retrofit gives a non-null errorBody only for unsuccessful responses, so a successful
        // forecast response yields null.
        if (response.errorBody() != null) {
            try {
                parsedResponse = new Gson().fromJson(response.errorBody().string(), CountHolder.class);

            } catch (IOException e) {
            }
        }
        return parsedResponse;
    }
}
