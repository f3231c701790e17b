/*
 * Feeds forecasts to a list view as one flat sequence of typed rows. The public constructor builds
 * every row up front: a map row, a header, a units row, then forecast items. A day separator goes
 * before each new calendar day, and one plain separator goes before the first hourly forecast.
 * getView switches on each row's RowType, inflating fixed layouts for the fixed rows and reusing a
 * ForecastRowHolder, kept as the view tag, for items.
 */
package com.peldavel.recyclerViewItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kenber.view.ItemTypeProvider;
import com.peldavel.R;
import com.peldavel.forecast.WeatherVariable;
import com.peldavel.forecast2.Forecast;
import com.peldavel.mapactivity.MapsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ForecastListAdapter extends BaseAdapter implements ItemTypeProvider {

    ForecastListAdapter() {
        context = null;
        activity = null;
        this.forecasts = null;
        this.cellTypes = null;
        rows = new ArrayList<>();
    }

    /**
     * The cast requires the context to be a MapsActivity; getView later measures one of its views.
     * forecasts needs at least one entry, because populateRows reads element 0.
     */
    public ForecastListAdapter(Context context, List<WeatherVariable> cellTypes, List<Forecast> forecasts) {
        this.context = context;
        activity = (MapsActivity) context;
        this.forecasts = forecasts;
        this.cellTypes = cellTypes;
        this.rows = new ArrayList<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        populateRows();
    }

    /**
     * Compares year and day-of-year in the default time zone, reading timestamps as epoch
     * milliseconds; two forecasts a minute apart across local midnight are different days.
     */
    private boolean isSameDay(Forecast f1, Forecast f2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date(f1.getTimestamp()));
        cal2.setTime(new Date(f2.getTimestamp()));
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Returns the span count of the row at the given position.
     *
     * @param position the position int
     * @return the span count
     */
    @Override
    public int getSpanCount(int position) {
        return rows.get(position).getSpanCount();
    }

    /**
     * Appends in display order, so it should run once on an empty list. Example: non-hourly
     * forecasts at 10:00 and 13:00 one day and 00:00 the next give map, header, units, day
     * separator, item, item, day separator, item.
     */
    void populateRows() {
        rows.add(new ListRow(RowType.TYPE_ROW_MAP, 1, null));
        rows.add(new ListRow(RowType.TYPE_ROW_HEADER, 1, null));
        rows.add(new ListRow(RowType.TYPE_ROW_UNITS, 0, null));
        // The first day's separator is added here because the loop adds one only when the day
        // differs from a previous forecast.
        rows.add(new ListRow(RowType.TYPE_ROW_DAY_SEPARATOR, 1, forecasts.get(0)));

        Forecast previousForecast = null;
        boolean separatorAdded = false;
        for (Forecast forecast : forecasts) {
            if ((previousForecast != null) && (!isSameDay(previousForecast, forecast)))
                rows.add(new ListRow(RowType.TYPE_ROW_DAY_SEPARATOR, 1, forecast));
            // Happens only once, before the first forecast whose interval is one hour; if that
            // forecast also starts a new day, this separator follows the day separator.
            if (!separatorAdded && forecast.getTimeInterval() == Forecast.ONE_HOUR_SECONDS) {
                rows.add(new ListRow(RowType.TYPE_ROW_SEPARATOR, 1, null));
                separatorAdded = true;
            }
            rows.add(new ListRow(RowType.TYPE_ROW_ITEM, 1, forecast));
            previousForecast = forecast;
        }


    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so it must stay below getViewTypeCount's 6, which matches
        // RowType's six constants.
        return rows.get(position).getType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RowType type = RowType.values()[getItemViewType(position)];
        ListRow row = (ListRow) getItem(position);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE d MMMM y", Locale.getDefault());

        switch (type) {
            case TYPE_ROW_MAP:
                view = inflater.inflate(R.layout.row_map, parent, false);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
                // 60% of the place_holder view's height, rounded: 1000 px gives a 600 px map row.
                // Before that view is laid out its height is 0.
                params.height = Math.round(0.6f * activity.findViewById(R.id.place_holder).getHeight());
                view.setLayoutParams(params);
                break;
            case TYPE_ROW_UNITS:
                HeaderUnitsRow headerUnitRow = new HeaderUnitsRow(context, cellTypes);
                view = headerUnitRow.getView();
                break;
            case TYPE_ROW_SEPARATOR:
                view = inflater.inflate(R.layout.row_separator, parent, false);
                break;
            case TYPE_ROW_DAY_SEPARATOR:
                view = inflater.inflate(R.layout.row_separator_day, parent, false);
                final TextView separatorText = (TextView) view.findViewById(R.id.event_separator_date);
                separatorText.setText(formatter.format(row.getForecast().getTimestamp()));
                break;
            case TYPE_ROW_HEADER:
                view = inflater.inflate(R.layout.row_header, parent, false);
                break;
            default:
                ForecastRowHolder holder;
                // Only item rows recycle. Item rows alone share this view type, so a non-null
                // convertView here carries a ForecastRowHolder tag and is rebound, not rebuilt.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.row_forecast, parent, false);
                    holder = new ForecastRowHolder(context, cellTypes, view, parent);
                    view.setTag(holder);
                } else {
                    holder = (ForecastRowHolder) convertView.getTag();
                }
                holder.bind(row.getForecast());
                view = holder.getView();
                break;
        }

        return view;
    }

    Context context;
    MapsActivity activity;
    List<WeatherVariable> cellTypes;
    List<ListRow> rows;
    List<Forecast> forecasts;
    private LayoutInflater inflater;
}
