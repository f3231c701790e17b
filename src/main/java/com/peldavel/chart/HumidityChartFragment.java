/*
 * Plots humidity in percent from all stored readings plus the latest one; any reading whose
 * pressure is zero gets humidity 10000, the missing marker drawChart leaves out, so that hour
 * shows as a gap.
 */
package com.peldavel.chart;

import com.peldavel.R;
import com.peldavel.sensor.SensorData;

import java.util.ArrayList;
import java.util.List;

public class HumidityChartFragment extends BaseChartFragment {

    @Override
    protected void setupData() {
        List<SensorData> datas = sensorManager.getAllData();
        datas.add(sensorManager.getLatestData());
        title = requireActivity().getString(R.string.humidity) + " (%)";
        values = new ArrayList<>();
        for (SensorData item : datas) {
            if (item.getPressure() == 0) {
                item.setHumidity(10000);
            }
            values.add((float) item.getHumidity());
        }
         if (datas.size() > 0) {
             drawChart();
        }
    }
}
