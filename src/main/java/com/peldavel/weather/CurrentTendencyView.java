/*
 * Fills the summary header inside a given root view from a list of forecast entries and a spot.
 * The constructor does all the work in order: it looks up the widgets, builds its own TendencyData
 * from the entries, then runs every bind method of the base class. The entries list must not be
 * empty, because building the TendencyData reads its first entry.
 */
package com.peldavel.weather;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.forecast2.Forecast;
import com.peldavel.search.Spot;

import java.util.List;

public class CurrentTendencyView extends BaseTendencyView {

    Context context;
    View rootView;

    public CurrentTendencyView(View rootView, Context context, List<Forecast> entries, Spot spot) {
        this.rootView = rootView;
        this.context = context;
        //get all views from layout
        bindViews();
        setModel(new TendencyData(context, entries, spot));

        populate();
    }

    private void bindViews() {
        setTemperatureTendency((TextView) rootView.findViewById(R.id.temperature_tendency));
        setWindTendency((TextView) rootView.findViewById(R.id.wind_tendency));
        setSkyIcon((ImageView) rootView.findViewById(R.id.weather_icon_tendency));

        setMinTemperature((TextView) rootView.findViewById(R.id.min_temperature));
        setMaxTemperature((TextView) rootView.findViewById(R.id.max_temperature));
        setMinWind((TextView) rootView.findViewById(R.id.min_wind));
        setMaxWind((TextView) rootView.findViewById(R.id.max_wind));
        setWindUnit((TextView) rootView.findViewById(R.id.wind_unit));
        setWindIcon((ImageView) rootView.findViewById(R.id.wind_tendency_icon));
        setTemperatureUnit((TextView) rootView.findViewById(R.id.temperature_unit));
        setTemperatureIcon((ImageView) rootView.findViewById(R.id.temperature_tendency_icon));
    }

    /**
     * The order of these calls does not change the result. Each one writes only its own widgets,
     * and the wind unit label is set inside bindTemperatureRange.
     */
    private void populate() {
        bindTemperature();
        bindSkyIcon();
        bindWind();
        bindTemperatureRange();
        bindWindRange();
    }

}
