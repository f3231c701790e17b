/*
 * Binds one favorite spot to a list row and fills the row with that spot's forecast tendency or an
 * error message. Each bind records the holder and points the holder back at this item, then
 * requests a forecast. The onSuccess and onError answers check that back-reference so a reused row
 * is not overwritten. The holder shows its three panes, marguerite layout, tendency and error
 * text, one at a time. hasTendency is the pending-removal flag FavoriteFragment sets on swipe and
 * reads through isHighlighted.
 */
package com.peldavel.favorite;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.peldavel.R;
import com.peldavel.forecast.ForecastHelper;
import com.peldavel.forecast2.Forecast;
import com.peldavel.forecast2.ForecastLoader;
import com.peldavel.model.parser.ResponseParser;
import com.peldavel.search.Spot;
import com.peldavel.sensor.SensorService;
import com.peldavel.weather.CurrentTendencyView;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One row of the favorites list. boundHolder holds the holder this item was last bound to and stays
 * null until the first bind.
 */
public class FavoriteSpotItem extends AbstractFlexibleItem implements ForecastLoader.Callback {

    private Context context;
    private Spot spot;
    private boolean selected;
    private FavoriteSpotViewHolder boundHolder;
    private ForecastHelper forecastHelper;
    private boolean hasTendency;

    /**
     * Items start swipeable and not pending removal.
     */
    public FavoriteSpotItem(Spot spot, Context context) {
        this.spot = spot;
        this.context = context;
        this.selected = true;
        this.hasTendency = false;
        forecastHelper = new ForecastHelper(context);
        setSwipeable(true);
    }

    /**
     * Even positions get a white background, odd ones light gray. Each bind calls
     * requestForecast again.
     */
    public void bindViewHolder(FlexibleAdapter adapter, FavoriteSpotViewHolder holder, int position, List payloads) {
        // Both links must be set before requestForecast, whose callbacks test them. For example,
        // if holder H is bound to item A and then to B, H.item becomes B and A's late answer is
        // dropped.
        this.boundHolder = holder;
        holder.item = this;
        holder.spotNameView.setText(spot.getName());
        if (position % 2 == 1) {
            holder.setHighlighted(false);
        } else {
            holder.setHighlighted(true);
        }
        requestForecast();
    }

    /**
     * With an expired trial no forecast is loaded and the error shows at once; otherwise the
     * answer comes back through onSuccess or onError with this item as callback.
     */
    private void requestForecast() {
        if(SensorService.isTrialExpired(context)){
            boundHolder.showError(context.getString(R.string.no_sensor));
        } else {
            forecastHelper.loadForecast(spot, this);
        }

    }

    @Override
    public FavoriteSpotViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new FavoriteSpotViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }


    public Spot getSpot() {
        return spot;
    }

    @Override
    public void onError(ResponseParser.ErrorCode errorCode) {
        // A holder since bound to another item no longer shows this spot.
        if (boundHolder.item != this) {
            return;
        }
        // Error codes not listed below leave the message empty, so the error pane shows no text.
        String errorMessage = "";
        switch (errorCode) {
            case INTERNAL_SERVER_ERROR:
                errorMessage = context.getString(R.string.unknown_server_error);
                break;
            case AUTH_ERROR:
                errorMessage = context.getString(R.string.authentication_problem);
                break;
            case OUT_OF_WEZR_ZONE:
                errorMessage = context.getString(R.string.out_of_wezr_zone);
                break;
        }
        boundHolder.showError(errorMessage);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List list) {
        bindViewHolder(adapter, (FavoriteSpotViewHolder) holder, position, list);
    }

    @Override
    public void onSuccess(List<Forecast> sensorData) {
        // Results that arrive before any bind, or after the holder was bound to another item, are
        // dropped.
        if(boundHolder != null && boundHolder.item == this){
            boundHolder.showTendency(sensorData, spot);
            selected = false;
        }
    }

    /**
     * FavoriteFragment sets this true while the row waits for undo or delete confirmation.
     */
    public void setHasTendency(boolean hasTendency) {
        this.hasTendency = hasTendency;
    }

    /**
     * Returns the pending-removal flag; refreshRowBackgrounds skips rows for which this is true.
     */
    public boolean isHighlighted(){
        return hasTendency;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.favorite_list_adapter_row;
    }

    /**
     * item is the back-reference set on each bind; the item callbacks compare it with themselves.
     */
    class FavoriteSpotViewHolder extends FlexibleViewHolder {

        TextView spotNameView;
        FrameLayout mainView;
        View frontView;
        View rearView;
        TextView errorMessageView;
        RelativeLayout margueriteLayout;
        FrameLayout tendencyView;
        FavoriteSpotItem item;

        FavoriteSpotViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            spotNameView = (TextView) view.findViewById(R.id.favorite_spot_name);
            mainView = (FrameLayout) view.findViewById(R.id.main_view);

            frontView = view.findViewById(R.id.front_view);
            rearView = view.findViewById(R.id.rear_right_view);
            errorMessageView = (TextView) view.findViewById(R.id.favorite_tendency_error_msg);

            margueriteLayout = (RelativeLayout) frontView.findViewById(R.id.marguerite_layout);
            tendencyView = (FrameLayout) frontView.findViewById(R.id.favorite_tendency);
        }

        /**
         * A swipe moves the front view aside and uncovers the rear right view.
         */
        @Override
        public View getFrontView() {
            return frontView;
        }

        @Override
        public View getRearRightView() {
            return rearView;
        }

        /**
         * Each show method makes its pane visible and hides the other two, so afterwards only one
         * of marguerite, tendency and error is visible.
         */
        public void showError(String errorMessage) {
            errorMessageView.setText(errorMessage);
            margueriteLayout.setVisibility(View.INVISIBLE);
            tendencyView.setVisibility(View.INVISIBLE);
            errorMessageView.setVisibility(View.VISIBLE);
        }

        public void showTendency(List<Forecast> sensorData, Spot spot) {
            new CurrentTendencyView(frontView, context, sensorData, spot);
            margueriteLayout.setVisibility(View.INVISIBLE);
            errorMessageView.setVisibility(View.INVISIBLE);
            tendencyView.setVisibility(View.VISIBLE);
        }

        /**
         * true gives a white front view, false the light gray favorite colour.
         */
        public void setHighlighted(boolean highlighted) {
            if (highlighted) {
                frontView.setBackgroundColor(Color.WHITE);
            } else {
                frontView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_favorite));
            }
        }
    }

    FavoriteSpotViewHolder getBoundHolder() {
        return boundHolder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteSpotItem that = (FavoriteSpotItem) o;

        return spot.equals(that.spot);
    }

    @Override
    public int hashCode() {
        return spot.hashCode();
    }
}
