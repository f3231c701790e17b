/*
 * Base for fragments that plot one series of sensor readings as a line chart over recent hours.
 * onCreateView inflates the layout and finds the chart. It then creates the sensor repository and
 * unit preferences and calls the subclass hook setupData. There a subclass fills values and title
 * and calls drawChart. drawChart turns the values into chart entries, styles the data set and sets
 * the x axis range and hour labels. The value 10000 is the marker for a missing reading, shared by
 * the subclasses and drawChart.
 */
package com.peldavel.chart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.peldavel.R;
import com.peldavel.sensor.SensorRepository;
import com.peldavel.settings.UnitPreferences;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartFragment extends Fragment {

    private View rootView;
    private List<Entry> entries;
    /**
     * One reading per hour, oldest first, with 10000 for a missing hour; setupData must fill it
     * before drawChart reads it.
     */
    protected List<Float> values;
    protected LineChart lineChart;
    protected SensorRepository sensorManager;
    protected UnitPreferences settings;
    protected String title;

    @Override
    public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_wezr_data, container, false);
        lineChart = (LineChart) rootView.findViewById(R.id.line_chart);
        sensorManager = new SensorRepository(requireActivity());
        settings = new UnitPreferences(requireActivity());

        // Runs after lineChart, sensorManager and settings are set, because subclasses use them
        // inside setupData.
        setupData();

        return rootView;
    }

    protected abstract void setupData();

    /**
     * Needs values and title set first. Each call builds new entries, so the chart shows only the
     * latest values list.
     */
    protected void drawChart() {
        List<ILineDataSet> dataSets = new ArrayList<>();

        entries = new ArrayList<>();
        // x values count back in hours, the last reading sits at 0
        int start = (values.size() - 1) * -1;
        // Also the left edge of the x axis, so three values give points at -2, -1 and 0 on an axis
        // from -2 to 0.
        int order = (values.size() - 1) * -1;
        if (values.size() > 0) {
            for (Float value : values) {
                // 10000 marks a missing reading, which is left out of the chart
                if (value != 10000) {
                    entries.add(new Entry(start, value));
                }
                // start advances even for a skipped reading, so a missing hour leaves a gap
                // instead of shifting the later points left.
                start++;
            }
        }

        LineDataSet dataSet = new LineDataSet(entries, title);
        dataSet.setColor(ContextCompat.getColor(requireActivity(), R.color.wezr_grey));
        dataSet.setCircleColor(ContextCompat.getColor(requireActivity(), R.color.wezr_grey));
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);

        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);

        lineChart.setData(lineData);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getXAxis().setAxisMinimum(order);
        lineChart.getXAxis().setAxisMaximum(0f);
        // A granularity of 1 keeps ticks on whole hours, which the formatter's int cast depends
        // on.
        lineChart.getXAxis().setGranularity(1f);
        lineChart.getXAxis().setValueFormatter(new HourAxisFormatter());
        lineChart.invalidate();
    }

    /**
     * Labels a tick such as -3 as "-3h"; the tick at 0, the most recent reading, gets the
     * last_value string instead.
     */
    private class HourAxisFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            String valueText = (int) value + "h";
            if (value == 0) {
                valueText = requireActivity().getString(R.string.last_value);
            }
            return valueText;
        }
    }
}
