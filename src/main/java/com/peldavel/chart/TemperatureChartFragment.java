/*
 * Plots temperature in the unit the user chose, from all stored readings plus the latest one. Each
 * reading's temperature is converted in place on the item. Readings whose pressure is zero get
 * 10000, the missing marker drawChart leaves out, instead of a converted value. The title carries
 * the unit label from settings.
 */
package com.peldavel.chart;

import com.peldavel.R;
import com.peldavel.sensor.SensorData;
import com.peldavel.settings.UnitConverter;
import com.peldavel.settings.UnitOption;

import java.util.ArrayList;
import java.util.List;

public class TemperatureChartFragment extends BaseChartFragment {

    @Override
    protected void setupData() {
        List<SensorData> datas = sensorManager.getAllData();
        datas.add(sensorManager.getLatestData());
        title = requireActivity().getString(R.string.temperature) + " (" + settings.getTemperatureLabel() + ")";
        values = new ArrayList<>();
        for (SensorData item : datas) {

            // Zero pressure is the test for an absent reading here, as in the other chart
            // fragments, even though temperature is the value plotted.
            if (item.getPressure() != 0) {
                float temp = (float) item.getTemperature();
                // Fahrenheit when chosen in settings, Celsius for any other setting.
                if (settings.getTemperatureUnit() == UnitOption.TEMPERATURE_UNIT_FAHRENHEIT) {
                    item.setTemperature(UnitConverter.kelvinToFahrenheit(temp));
                } else {
                    item.setTemperature(UnitConverter.kelvinToCelsius(temp));
                }
            } else {
                item.setTemperature(10000);
            }
            values.add((float) item.getTemperature());
        }
         if (datas.size() > 0) {
             drawChart();
        }
    }

}
