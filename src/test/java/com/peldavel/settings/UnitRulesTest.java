/*
 * Plain JUnit checks, without Robolectric, of code parsing in UnitOption, the arithmetic in
 * UnitConverter and Forecast's refusal of units from the wrong group.
 */
package com.peldavel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.peldavel.forecast2.Forecast;

import org.junit.Test;

public class UnitRulesTest {

    @Test
    public void fromCodeIgnoresCaseAndRefusesUnknownText() {
        assertEquals(UnitOption.DATE_FORMAT_AM_PM, UnitOption.fromCode("am/pm"));
        assertEquals(UnitOption.MAP_SATELLITE, UnitOption.fromCode("2"));
        assertThrows(IllegalArgumentException.class, () -> UnitOption.fromCode("KELVIN"));
        // Null gives IllegalArgumentException as well, not NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> UnitOption.fromCode(null));
    }

    @Test
    public void converts() {
        // 293.15 − 273.15 = 20 °C, and 20 × 1.8 + 32 = 68 °F.
        assertEquals(68.0f, UnitConverter.kelvinToFahrenheit(293.15f), 0.001f);
        assertEquals(20.0f, UnitConverter.kelvinToCelsius(293.15f), 0.001f);
        assertEquals(293.15, UnitConverter.celsiusToKelvin(20), 0.001);
        assertEquals(1.0f, UnitConverter.millimetersToInches(25.4f), 0.001f);
        // Speeds come back whole: 5 m/s is exactly 18 km/h, 11.18 mph gives 11 and 9.72 kn gives
        // 10, so they are rounded, not truncated.
        assertEquals(18, UnitConverter.metersPerSecondToKph(5));
        assertEquals(11, UnitConverter.metersPerSecondToMph(5));
        assertEquals(10, UnitConverter.metersPerSecondToKnots(5));
    }

    @Test
    public void forecastGettersRefuseAUnitOfAnotherGroup() {
        Forecast forecast = new Forecast();
        // A default Forecast is enough, as each getter is expected to throw on the unit alone.
        assertThrows(IllegalArgumentException.class, () -> forecast.getTemperatureWithUnit(UnitOption.WIND_UNIT_KTS));
        assertThrows(IllegalArgumentException.class, () -> forecast.getWindSpeedWithUnit(UnitOption.TEMPERATURE_UNIT_CELSIUS));
        assertThrows(IllegalArgumentException.class, () -> forecast.getWindGustsWithUnit(UnitOption.PRECIPITATION_UNIT_MM));
        assertThrows(IllegalArgumentException.class, () -> forecast.getRainfallWithUnit(UnitOption.DATE_FORMAT_24H));
    }
}
