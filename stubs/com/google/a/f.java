/* Stand-in for Gson (obfuscated name f): hands on to the real com.google.gson.Gson, whose field names
   come from the @c_2 annotation (the field's own name when it has none). */
package com.google.a;

import com.google.a.a.c_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class f {
    /** The configured Gson, also used by the Retrofit stand-in's converter (d.a.a.a_2). */
    public final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        c_2 name = field.getAnnotation(c_2.class);
        return name != null ? name.a() : field.getName();
    }).create();

    /** toJson */
    public String a(Object value) {
        return gson.toJson(value);
    }

    /** fromJson: null json gives null. */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
