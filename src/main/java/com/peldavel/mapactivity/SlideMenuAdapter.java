/*
 * Feeds the drawer list with one text row per DrawerItem, reusing recycled row views through a
 * ViewHolder stored as the view's tag.
 */
package com.peldavel.mapactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavel.R;

import java.util.ArrayList;

public class SlideMenuAdapter extends BaseAdapter {

    public static class DrawerItem {
        String title;

        public DrawerItem(String title) {
            this.title = title;
        }
    }

    Context context;
    ArrayList<DrawerItem> items;

    public SlideMenuAdapter(Context context, ArrayList<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        View v = view;
        // A fresh holder is created on every call but replaced by the tagged one when a recycled
        // view is passed in.
        ViewHolder holder = new ViewHolder();

        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so the layout parameters on the row's root element in XML
            // are not applied.
            v = layoutInflater.inflate(R.layout.drawer_item, null);

            holder.titleView = (TextView) v.findViewById(R.id.title);

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        DrawerItem row = (DrawerItem) getItem(position);
        // A null entry leaves the recycled view's previous title in place.
        if (row != null) {
            holder.titleView.setText(row.title);
        }
        return v;
    }

    static class ViewHolder
    {
        TextView titleView;
    }
}
