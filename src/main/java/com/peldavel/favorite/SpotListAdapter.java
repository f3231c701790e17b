/*
 * Shows a list of Spot objects in a RecyclerView, with one inflated spot_row per spot showing its
 * name and an icon picked by spot type, and passes row taps to the SpotClickListener given at
 * construction. setSpots replaces the whole list and redraws every row. Each holder remembers the
 * spot last bound to it, so its click handler reports whichever spot the row currently shows.
 */
package com.peldavel.favorite;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.search.Spot;

import java.util.ArrayList;
import java.util.List;

public class SpotListAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so getItemCount returns 0 until setSpots is called.
     */
    private List<Spot> spots = new ArrayList<>();
    private SpotClickListener listener;

    public SpotListAdapter(SpotClickListener listener) {
        super();
        this.listener = listener;
    }

    private void notifySpotClicked(Spot spot) {
        this.listener.onSpotClicked(spot);
    }

    @Override
    public int getItemCount() {
        return spots.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpotViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SpotViewHolder instances.
        bindSpot((SpotViewHolder)holder, position);
    }

    public void bindSpot(SpotViewHolder holder, int position) {
        holder.bind(spots.get(position));
    }

    public void setSpots(List<Spot> spots) {
        // The caller's list is kept as given, and notifyDataSetChanged rebinds every visible row
        // because no finer change information is computed.
        this.spots = spots;
        notifyDataSetChanged();
    }

    public SpotViewHolder createSpotViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.spot_row, parent, false);
        return new SpotViewHolder(view);
    }

    class SpotViewHolder extends RecyclerView.ViewHolder {
        final View rowView;
        final ImageView typeIcon;
        final TextView labelView;
        /**
         * Null until the first bind; the click listener reads it at click time, so a recycled
         * holder reports its newly bound spot.
         */
        Spot spot;

        SpotViewHolder(View rowView) {
            super(rowView);
            this.rowView = rowView;
            typeIcon = (ImageView)rowView.
                    findViewById(R.id.spot_list_type_icon);
            labelView = (TextView)rowView.
                    findViewById(R.id.spot_list_adapter_label);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifySpotClicked(spot);
                }
            });
        }

        void bind(Spot spot) {
            this.spot = spot;
            labelView.setText(spot.getName());
            // Types other than these three leave the icon as it was, which on a recycled row is
            // the previous spot's icon.
            switch (spot.getType()) {
                case FAVORITE:
                    typeIcon.setImageResource(R.drawable.ic_favorite_marker);
                    break;
                case HISTORY:
                    typeIcon.setImageResource(R.drawable.ic_action_history);
                    break;
                case GOOGLE_PREDICTION:
                    typeIcon.setImageResource(R.drawable.ic_action_search);
                    break;
                default:
                    break;
            }
        }
    }

    public interface SpotClickListener {
        void onSpotClicked(Spot spot);
    }
}
