package com.peldavel.model.parser;

import com.google.a.f;
import com.peldavel.model.CountHolder;
import com.peldavel.forecast2.Forecast;

import d.l;

import java.io.IOException;
import java.util.List;

public abstract class ResponseParser {

    public enum ErrorCode {
        OUT_OF_WEZR_ZONE,
        INTERNAL_SERVER_ERROR,
        AUTH_ERROR
    }

    /**
     * Returns null when response.d() is null or the read throws IOException; callers must handle
     * null.
     */
    public static CountHolder parseResponse(l<List<Forecast>> response) {
        CountHolder parsedResponse = null;
        if (response.d() != null) {
            try {
                parsedResponse = new f().a(response.d().g(), CountHolder.class);

            } catch (IOException e) {
            }
        }
        return parsedResponse;
    }
}
