/*
 * Target type for Gson, which fills the value field from the parsed JSON.
 */
package com.peldavel.model;

public class CountHolder {
    private Integer value;

    public CountHolder() {
    }

    public Integer getValue() {
        return value;
    }
}
