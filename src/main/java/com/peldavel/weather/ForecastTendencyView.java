/*
 * Fills the forecast screen's trend header from a ready-made TendencyData and then makes the
 * header visible. Widgets are looked up through host.getView(), so the host fragment's view must
 * already exist when this is constructed.
 */
package com.peldavel.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.forecast.ForecastFragment;

public class ForecastTendencyView extends BaseTendencyView {


    ForecastFragment host;

    public ForecastTendencyView(ForecastFragment host, TendencyData model) {

        this.host = host;
        //get all views from layout
        bindViews();
        setModel(model);
        showHeader();
    }

    private void bindViews() {
        // Uses the same widget ids as CurrentTendencyView, so the same base bind methods serve
        // both layouts.
        setTemperatureTendency((TextView) host.getView().findViewById(R.id.temperature_tendency));
        setWindTendency((TextView) host.getView().findViewById(R.id.wind_tendency));
        setSkyIcon((ImageView) host.getView().findViewById(R.id.weather_icon_tendency));

        setMinTemperature((TextView) host.getView().findViewById(R.id.min_temperature));
        setMaxTemperature((TextView) host.getView().findViewById(R.id.max_temperature));
        setMinWind((TextView) host.getView().findViewById(R.id.min_wind));
        setMaxWind((TextView) host.getView().findViewById(R.id.max_wind));

        setWindUnit((TextView) host.getView().findViewById(R.id.wind_unit));
        setWindIcon((ImageView) host.getView().findViewById(R.id.wind_tendency_icon));
        setTemperatureUnit((TextView) host.getView().findViewById(R.id.temperature_unit));
        setTemperatureIcon((ImageView) host.getView().findViewById(R.id.temperature_tendency_icon));


    }

    private void showHeader() {
        // The header is looked up first but shown last, once every widget inside it holds a value.
        RelativeLayout rl = (RelativeLayout) host.getView().findViewById(R.id.forecast_trend_header);
        bindTemperature();
        bindSkyIcon();
        bindWind();
        bindTemperatureRange();
        bindWindRange();
        rl.setVisibility(View.VISIBLE);
    }

}
