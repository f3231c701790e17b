/*
 * Builds the header row that labels each forecast column with an icon and, for temperature, wind
 * and precipitation, a unit label from UnitPreferences. The constructor inflates the row layout,
 * empties it and adds one cell per WeatherVariable in the list's order, the same way the forecast
 * rows lay out their cells.
 */
package com.peldavel.recyclerViewItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.forecast.WeatherVariable;
import com.peldavel.settings.UnitPreferences;
import com.peldavel.util.DisplayUtils;

import java.util.List;

public class HeaderUnitsRow {

    private Context context;
    private List<WeatherVariable> types;
    private LinearLayout container;
    private UnitPreferences settings;

    public HeaderUnitsRow(Context context, List<WeatherVariable> cellTypes) {
        this.types = cellTypes;
        this.context = context;
        // Inflated with a null root, so params from the layout's root tag aren't applied; the
        // adapter returns this view as the units row.
        this.container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.row_header_units, null);
        settings = new UnitPreferences(context);
        addUnitCells();
    }

    private RelativeLayout createUnitCell(WeatherVariable type, int iconId, String topLabel, boolean shouldBeFontSizeSmall, int leftPadding) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.header_unit_case, container, false);
        final TableRow.LayoutParams params;
        // Every cell is 35 dp tall; time gets weight 1.2 and the others 1.
        if (type == WeatherVariable.time)
            params = new TableRow.LayoutParams(0, DisplayUtils.dpToPx(context, 35), 1.2f);
        else
            params = new TableRow.LayoutParams(0, DisplayUtils.dpToPx(context, 35), 1f);
        view.setLayoutParams(params);
        setIcon(iconId, view);
        setLabel(topLabel, shouldBeFontSizeSmall, leftPadding, view);
        return view;
    }

    private void setIcon(int iconId, RelativeLayout view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.header_unit_icon);
        imageView.setImageResource(iconId);
    }

    private void setLabel(String topLabel, boolean shouldBeFontSizeSmall, int leftVisualMargin, RelativeLayout view) {
        TextView textView;
        // The label goes to the top text view when the small-font flag is set, else the bottom
        // one; only temperature sets it. The left margin is given in dp and converted to pixels.
        if (shouldBeFontSizeSmall) {
            textView = (TextView) view.findViewById(R.id.header_unit_label_top);
        } else {
            textView = (TextView) view.findViewById(R.id.header_unit_label_bottom);
        }
        textView.setText(topLabel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.setMargins(DisplayUtils.dpToPx(context, leftVisualMargin), 0, 0, 0);
        textView.setLayoutParams(params);
    }

    private void addUnitCells() {
        assert container != null;
        // Drops anything the inflated layout already held, so only the generated cells remain.
        container.removeAllViews();
        for (WeatherVariable type : this.types) {
            switch (type) {
                case temperature:
                    container.addView(createUnitCell(type, R.drawable.ic_action_temperature, settings.getTemperatureLabel(), true, 15));
                    break;
                case windspeed:
                    container.addView(createUnitCell(type, R.drawable.ic_action_wind_speed, settings.getWindLabel(), false, 5));
                    break;
                case windgusts:
                    // Speed and gusts share the wind label but use different left offsets, 5 dp
                    // and 12 dp.
                    container.addView(createUnitCell(type, R.drawable.ic_action_wind_gusts, settings.getWindLabel(), false, 12));
                    break;
                case winddirection:
                    // Direction, time and cloud cover show only an icon, with an empty label and
                    // no offset.
                    container.addView(createUnitCell(type, R.drawable.ic_action_wind_direction, "", false, 0));
                    break;
                case time:
                    container.addView(createUnitCell(type, R.drawable.ic_action_time, "", false, 0));
                    break;
                case precipitations:
                    container.addView(createUnitCell(type, R.drawable.ic_action_precipitation, settings.getPrecipitationLabel(), false, 13));
                    break;
                case cloudcover:
                    container.addView(createUnitCell(type, R.drawable.ic_action_cloud, "", false, 0));
                    break;
            }
        }
    }

    public View getView() {
        return this.container;
    }

}
