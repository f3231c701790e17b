/*
 * Plots pressure in hPa from all stored readings plus the latest one; a zero pressure is replaced
 * by 10000, the missing marker, so drawChart leaves that hour as a gap instead of plotting zero.
 */
package com.peldavel.chart;

import com.peldavel.R;
import com.peldavel.sensor.SensorData;

import java.util.ArrayList;
import java.util.List;

public class PressureChartFragment extends BaseChartFragment {

    @Override
    protected void setupData() {
        List<SensorData> datas = sensorManager.getAllData();
        datas.add(sensorManager.getLatestData());
        title = requireActivity().getString(R.string.pressure) + " (hPa)";
        values = new ArrayList<>();
        for (SensorData item : datas) {
            if (item.getPressure() == 0) {
                item.setPressure(10000);
            }
            values.add((float) item.getPressure());
        }
         if (datas.size() > 0) {
             drawChart();
        }
    }
}
