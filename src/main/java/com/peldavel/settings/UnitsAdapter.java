/*
 * Adapts a list of title/value pairs to rows of the settings list, inflating row_units and filling
 * its two text views. The layout resource passed to ArrayAdapter is 0 because getView inflates the
 * row itself.
 */
package com.peldavel.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldavel.R;

import java.util.List;

public class UnitsAdapter extends ArrayAdapter<UnitsAdapter.UnitItem> {
    public UnitsAdapter(Context ctx, List<UnitItem> units) {
        super(ctx, 0, units);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Recycled rows are reused. Their ViewHolder is kept in the view tag, so the two
        // findViewById lookups happen only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_units, parent, false);
        }
        // Checking the tag, not just whether convertView is null, also covers a passed-in view
        // that has no holder yet.
        viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.row_unit_title);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.row_unit_label);
            convertView.setTag(viewHolder);
        }
        final UnitItem item = getItem(position);

        viewHolder.titleView.setText(item.getTitle());
        viewHolder.valueView.setText(item.getValue());


        return convertView;
    }

    public static class UnitItem {

        private String title, value;

        public UnitItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

    }

    private class ViewHolder {
        public TextView titleView;
        public TextView valueView;
    }
}
