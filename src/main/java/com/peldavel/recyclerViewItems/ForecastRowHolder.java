/*
 * Builds one forecast row's cells and fills them from a Forecast. The constructor creates one cell
 * per entry of cellTypes, in list order, and keeps references to its text, colour bean and arrow
 * views. bind then walks the same list, shows each value in the unit chosen in UnitPreferences and
 * colours the bean from a ColorScale fed a fixed unit. Types missing from the list leave their
 * fields null, which bind never touches.
 */
package com.peldavel.recyclerViewItems;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.forecast.ColorScale;
import com.peldavel.forecast.WeatherVariable;
import com.peldavel.forecast2.Forecast;
import com.peldavel.settings.UnitOption;
import com.peldavel.settings.UnitPreferences;
import com.peldavel.util.DisplayUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ForecastRowHolder {


    private LinearLayout container;
    private Context context;
    private UnitPreferences settings;
    private ViewGroup parent;
    /**
     * Root of the built row; after buildCells it is the same object as container.
     */
    public View view;
    private TextView timeText, windSpeedText, windGustText, temperatureText, cloudText, precipitationText;
    private FrameLayout windSpeedBean, windGustBean, temperatureBean, cloudBean, precipitationBean;
    private ImageView windArrow;
    /**
     * Scratch reference to the background last recoloured; every bind helper overwrites it.
     */
    private GradientDrawable bck;
    /**
     * Set at the start of bind and read by each bind helper, so those helpers run only after it is
     * set.
     */
    private Forecast forecast;


    /**
     * cellTypes and settings must be assigned before buildCells and initTimeFormat read them. The
     * time format is fixed here, while unit getters are called on each bind.
     */
    public ForecastRowHolder(Context context, List<WeatherVariable> cellTypes, View rootView, ViewGroup parent) {
        this.container = (LinearLayout) rootView;
        this.context = context;
        this.parent = parent;
        this.settings = new UnitPreferences(context);
        this.cellTypes = cellTypes;
        this.view = buildCells();
        this.initTimeFormat();
    }

    /**
     * The initializer runs before the constructor body, which then replaces this empty list with
     * the caller's list, shared rather than copied.
     */
    private List<WeatherVariable> cellTypes = new ArrayList<>();

    /**
     * Math.round on a double gives a long, narrowed to int; halves go up, so 2.5 gives 3 and -2.5
     * gives -2.
     */
    private int roundToInt(double value) {
        return (int) Math.round(value);
    }

    private RelativeLayout createCell(WeatherVariable cellType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.color_bean_cell, parent, false);
        view.setId(cellType.ordinal());
        // Zero width with weight 1 splits the row by weights; TableRow.LayoutParams extends
        // LinearLayout.LayoutParams, so the LinearLayout container accepts it.
        final TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        view.setLayoutParams(params);
        return view;
    }


    private void bindWindSpeed(UnitOption windUnit) {
        // The text uses the user's unit, but the colour always comes from the knots value, so it
        // doesn't change with the unit setting.
        int wind = roundToInt(forecast.getWindSpeedWithUnit(windUnit));
        int colorValue = roundToInt(forecast.getWindSpeedWithUnit(UnitOption.WIND_UNIT_KTS));
        windSpeedText.setText(String.valueOf(wind));
        this.bck = ((GradientDrawable) windSpeedBean.getBackground());
        bck.setColor(ColorScale.WIND.colorAt(colorValue));
    }

    private float roundToTenth(double value) {
        // Scales, rounds, then divides as float: 2.345 becomes 23.45, rounds to 23 and returns
        // 2.3.
        return ((float) Math.round(value * 10)) / 10;
    }

    private FrameLayout createTimeCell(WeatherVariable cellType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.time_cell, parent, false);
        TableRow.LayoutParams layoutParam;
        // 12-hour time gets weight 1.4 against 1.2 for 24-hour, a larger share of the row.
        if (settings.getDateFormat() == UnitOption.DATE_FORMAT_24H) {
            layoutParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.2f);
        } else {
            layoutParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.4f);
        }
        view.setLayoutParams(layoutParam);
        view.setId(cellType.ordinal());
        return view;
    }

    private SimpleDateFormat timeFormat;

    private void initTimeFormat() {
        final Locale locale = Locale.getDefault();
        // AM/PM uses Locale.US, so the marker is AM or PM whatever the device language; every
        // other setting gets the 24-hour pattern in the default locale.
        if (settings.getDateFormat() == UnitOption.DATE_FORMAT_AM_PM) {
            timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
        } else {
            timeFormat = new SimpleDateFormat("HH:mm", locale);
        }
    }

    private void bindWindGusts(UnitOption windUnit) {
        int gusts = roundToInt(forecast.getWindGustsWithUnit(windUnit));
        // As with speed, the colour comes from knots whatever the displayed unit.
        int colorValue = roundToInt(forecast.getWindGustsWithUnit(UnitOption.WIND_UNIT_KTS));
        windGustText.setText(String.valueOf(gusts));
        this.bck = ((GradientDrawable) windGustBean.getBackground());
        bck.setColor(ColorScale.WIND.colorAt(colorValue));
    }

    private float roundToThousandth(double value) {
        // 0.12345 times 1000 is 123.45, which rounds to 123, giving 0.123.
        return ((float) Math.round(value * 1000)) / 1000;
    }

    private FrameLayout createWindDirectionCell(WeatherVariable cellType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.wind_direction_cell, parent, false);
        final TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1f);
        view.setLayoutParams(params);
        view.setId(cellType.ordinal());
        return view;
    }

    private void bindTime() {
        final Date date = new Date();
        date.setTime(forecast.getTimestamp());
        String newDateStr = timeFormat.format(date);
        // Lower-casing turns AM/PM into am/pm; 24-hour strings are digits only and stay unchanged.
        timeText.setText(newDateStr.toLowerCase());
    }

    private void bindTemperature(UnitOption temperatureUnit) {
        int temperature = roundToInt(forecast.getTemperatureWithUnit(temperatureUnit));
        int tempCelsius = roundToInt(forecast.getTemperatureWithUnit(UnitOption.TEMPERATURE_UNIT_CELSIUS)); //for color value
        // Colouring from the Celsius value gives a temperature the same colour in either unit.
        temperatureText.setText(String.valueOf(temperature) + '\u00B0');
        this.bck = ((GradientDrawable) temperatureBean.getBackground());
        bck.setColor(ColorScale.TEMPERATURE.colorAt(tempCelsius));
    }

    private void bindWindDirection() {
        windArrow.setImageResource(R.drawable.ic_wind_arrow);
        // The arrow image is set again on every bind and turned by the wind direction, in degrees
        // clockwise.
        windArrow.setRotation(forecast.getWindDirection());
    }

    private void bindPrecipitation(UnitOption displayedUnit) {
        // The colour comes from the raw getRainfall value rounded to an int, whatever unit is
        // displayed.
        int millimetersForColor = roundToInt(forecast.getRainfall().floatValue());
        switch (displayedUnit) {
            case PRECIPITATION_UNIT_IN:
                // Rounded to thousandths, but the #.## pattern then prints at most two fraction
                // digits and drops trailing zeros.
                float inches = roundToThousandth(forecast.getRainfallWithUnit(displayedUnit));
                precipitationText.setText(new DecimalFormat("#.##").format(inches));
                break;
            case PRECIPITATION_UNIT_MM:
                float millimeters = roundToTenth(forecast.getRainfallWithUnit(displayedUnit));
                precipitationText.setText(new DecimalFormat("#.#").format(millimeters));
                break;
            // Any unit other than inches or millimetres is shown as centimetres with one decimal.
            default:
                float centimeters = roundToTenth(forecast.getRainfallWithUnit(displayedUnit));
                precipitationText.setText(new DecimalFormat("#.#").format(centimeters));
        }
        this.bck = ((GradientDrawable) precipitationBean.getBackground());
        bck.setColor(ColorScale.PRECIPITATION.colorAt(millimetersForColor));
    }

    private void bindCloudCover() {
        // Rounding happens before the check, so 99.6 becomes 100 and gets the smaller text too.
        int cloudCover = roundToInt(forecast.getCloudCover().floatValue());

        if (cloudCover == 100)
            cloudText.setTextSize(12);/* for data to fit in bean*/
        else
            cloudText.setTextSize(14);
        cloudText.setText(String.valueOf(cloudCover) + '%');
        bck = ((GradientDrawable) cloudBean.getBackground());
        bck.setColor(ColorScale.CLOUD.colorAt(cloudCover));
    }

    private View buildCells() {
        View createdCell;
        // List order becomes column order; a repeated type adds another cell, but the fields keep
        // only the last one's views.
        for (WeatherVariable cellType : cellTypes) {
            switch (cellType) {
                case windspeed:
                    createdCell = createCell(cellType);
                    windSpeedText = (TextView) createdCell.findViewById(R.id.cell_txt);
                    windSpeedBean = (FrameLayout) createdCell.findViewById(R.id.color_bean);
                    container.addView(createdCell);
                    break;
                case windgusts:
                    createdCell = createCell(cellType);
                    windGustText = (TextView) createdCell.findViewById(R.id.cell_txt);
                    windGustBean = (FrameLayout) createdCell.findViewById(R.id.color_bean);
                    container.addView(createdCell);
                    break;
                case winddirection:
                    createdCell = createWindDirectionCell(cellType);
                    windArrow = (ImageView) createdCell.findViewById(R.id.wind_direction_arrow);
                    container.addView(createdCell);
                    break;
                case time:
                    createdCell = createTimeCell(cellType);
                    timeText = (TextView) createdCell.findViewById(R.id.cell_txt);
                    container.addView(createdCell);
                    break;
                case cloudcover:
                    createdCell = createCell(cellType);
                    cloudText = (TextView) createdCell.findViewById(R.id.cell_txt);
                    cloudBean = (FrameLayout) createdCell.findViewById(R.id.color_bean);
                    container.addView(createdCell);
                    break;
                case temperature:
                    createdCell = createCell(cellType);
                    temperatureText = (TextView) createdCell.findViewById(R.id.cell_txt);
                    temperatureBean = (FrameLayout) createdCell.findViewById(R.id.color_bean);
                    container.addView(createdCell);
                    break;
                case precipitations:
                    createdCell = createCell(cellType);
                    precipitationText = (TextView) createdCell.findViewById(R.id.cell_txt);
                    precipitationBean = (FrameLayout) createdCell.findViewById(R.id.color_bean);
                    container.addView(createdCell);
                    break;
                default:
                    // Any WeatherVariable other than these seven aborts construction.
                    throw new IllegalArgumentException("Unknown cell type : " + cellType);
            }
        }
        // Full screen width and a fixed resource height replace whatever params the container had.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(DisplayUtils.getScreenWidth(context), context.getResources().getDimensionPixelSize(R.dimen.forecasts_row_height));
        container.setLayoutParams(params);
        return container;
    }

    public View getView() {
        return view;
    }

    /**
     * Units are read once per bind and shared by the cells; with no default case, a type without a
     * case is skipped.
     */
    public void bind(Forecast forecast) {
        this.forecast = forecast;
        UnitOption windUnit = settings.getWindUnit();
        UnitOption temperatureUnit = settings.getTemperatureUnit();
        UnitOption precipitationUnit = settings.getPrecipitationUnit();
        for (WeatherVariable cellType : cellTypes) {
            switch (cellType) {
                case windspeed:
                    bindWindSpeed(windUnit);
                    break;
                case windgusts:
                    bindWindGusts(windUnit);
                    break;
                case winddirection:
                    bindWindDirection();
                    break;
                case time:
                    bindTime();
                    break;
                case cloudcover:
                    bindCloudCover();
                    break;
                case temperature:
                    bindTemperature(temperatureUnit);
                    break;
                case precipitations:
                    bindPrecipitation(precipitationUnit);
                    break;
            }
        }
    }
}
