/*
 * Lists every selectable unit and display option together with the string code it is stored under
 * in preferences. fromCode matches codes without regard to case, so "am/pm" gives
 * DATE_FORMAT_AM_PM. A null or unknown code raises IllegalArgumentException instead of returning a
 * default.
 */
package com.peldavel.settings;

public enum UnitOption {

    TEMPERATURE_UNIT_CELSIUS("CELSIUS"),
    TEMPERATURE_UNIT_FAHRENHEIT("FAHRENHEIT"),
    WIND_UNIT_KTS("KTS"),
    WIND_UNIT_KPH("KPH"),
    WIND_UNIT_MPH("MPH"),
    PRECIPITATION_UNIT_MM("MM"),
    PRECIPITATION_UNIT_IN("IN"),
    DATE_FORMAT_24H("24H"),
    DATE_FORMAT_AM_PM("AM/PM"),
    MAP_NORMAL("1"),
    MAP_SATELLITE("2"),
    MAP_TERRAIN("3"),
    MAP_HYBRID("4"),;

    private String code;

    private UnitOption(String s) {
        code = s;
    }

    public String getCode() {
        return this.code;
    }

    public static UnitOption fromCode(String text) {
        if (text != null) {
            for (UnitOption b : UnitOption.values()) {
                if (text.equalsIgnoreCase(b.code)) {
                    return b;
                }
            }
        }
        throw new IllegalArgumentException("No constant with text " + text + " found in Units");
    }


}
