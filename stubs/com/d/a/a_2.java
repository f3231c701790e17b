/* Stand-in for SunriseSunsetCalculator (obfuscated name a_2): hands on to
   com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator. */
package com.d.a;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import java.util.Calendar;
import java.util.TimeZone;

public class a_2 {
    private final SunriseSunsetCalculator calculator;

    public a_2(com.d.a.b.a_2 location, TimeZone timeZone) {
        calculator = new SunriseSunsetCalculator(location.location, timeZone);
    }

    /** getOfficialSunriseCalendarForDate */
    public Calendar a(Calendar date) {
        return calculator.getOfficialSunriseCalendarForDate(date);
    }

    /** getOfficialSunsetCalendarForDate */
    public Calendar b(Calendar date) {
        return calculator.getOfficialSunsetCalendarForDate(date);
    }
}
