/*
 * Shows a settings screen that lists five unit and display preferences, each with its current
 * label, and opens a picker dialog when a row is tapped. onCreateView creates a UnitPreferences,
 * restyles the activity's shared top toolbar for this screen and fills the list. onDestroyView
 * puts back the toolbar's other styling: the search hint title and a white background. The
 * fragment registers itself as the DialogListener of each dialog. A confirmed choice therefore
 * comes back through onSelectionConfirmed, which rebuilds the list from the stored preferences and
 * notifies the MapCallbacks given to setCallback.
 */
package com.peldavel.settings;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.mapactivity.MapCallbacks;
import com.peldavel.settings.dialog.DateFormatDialog;
import com.peldavel.settings.dialog.DialogListener;
import com.peldavel.settings.dialog.MapTypeDialog;
import com.peldavel.settings.dialog.PrecipitationDialog;
import com.peldavel.settings.dialog.TemperatureDialog;
import com.peldavel.settings.dialog.WindDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements DialogListener {

    private View rootView;
    private ListView unitsList;
    /**
     * Created in onCreateView. Every label in the list is read through it, so the list shows what
     * is stored at the moment loadUnits runs.
     */
    private UnitPreferences unitPreferences;

    //custom toolbar
    private Toolbar toolbar;
    /**
     * These toolbar widgets belong to the activity layout, not to rootView. Changes made to them
     * outlive this fragment's view, which is why onDestroyView undoes them.
     */
    private ImageButton menuButton, upButton;
    private TextView titleView;
    private FrameLayout rightButton;
    private UnitsAdapter adapter;
    /**
     * Must be set through setCallback before any selection is confirmed, because
     * onSelectionConfirmed calls it without a null check.
     */
    private MapCallbacks callback;

    /**
     * Looks up the toolbar widgets from the activity and replaces the menu button with a white up
     * arrow on a grey bar, hiding the right-hand button. It fills the fields that onDestroyView
     * later resets, so it has to run first.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) (getActivity()).findViewById(R.id.toolbar_top);
        menuButton = (ImageButton) (getActivity()).findViewById(R.id.menu_buton);
        upButton = (ImageButton) (getActivity()).findViewById(R.id.up_button);
        rightButton = (FrameLayout) (getActivity()).findViewById(R.id.top_toolbar_right_button);

        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.wezr_grey));
        menuButton.setVisibility(View.INVISIBLE);
        upButton.setVisibility(View.VISIBLE);
        upButton.setImageResource(R.drawable.ic_action_up_white);
        rightButton.setVisibility(View.INVISIBLE);

        setupUpButton();
        setupTitle();
    }

    private void setupTitle() {
        titleView = (TextView) (getActivity()).findViewById(R.id.toolbar_title);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.settings);
        titleView.setClickable(false);
        titleView.setGravity(Gravity.CENTER);
    }

    /**
     * Going up pops the fragment back stack rather than finishing the activity.
     */
    private void setupUpButton() {
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Builds one row per setting, with the current label wrapped in parentheses as "(label)". A
     * new adapter is made on each call, and that is how onSelectionConfirmed refreshes the shown
     * values. The row order here must match the positions handled in setupItemClicks.
     */
    private void loadUnits() {


        List<UnitsAdapter.UnitItem> items = new ArrayList();
        items.add(new UnitsAdapter.UnitItem(getString(R.string.temperature), "(" + unitPreferences.getTemperatureLabel() + ")"));
        items.add(new UnitsAdapter.UnitItem(getString(R.string.wind), "(" + unitPreferences.getWindLabel() + ")"));
        items.add(new UnitsAdapter.UnitItem(getString(R.string.precipitation), "(" + unitPreferences.getPrecipitationLabel() + ")"));
        items.add(new UnitsAdapter.UnitItem(getString(R.string.date_format), "(" + unitPreferences.getDateFormatLabel() + ")"));
        items.add(new UnitsAdapter.UnitItem(getString(R.string.map_type), "(" + unitPreferences.getMapTypeLabel() + ")"));
        adapter = new UnitsAdapter(getActivity(), items);

        unitsList = (ListView) rootView.findViewById(R.id.units_list);
        unitsList.setAdapter(adapter);
        setupItemClicks();
    }

    private void setupItemClicks() {

        // Kept in a local variable because inside the anonymous listener, this refers to the
        // listener and not to the fragment.
        final SettingsFragment fragment = this;
        unitsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the row order from loadUnits: 0 temperature, 1 wind, 2
                // precipitation, 3 date format, 4 map type. Each dialog reports back to this
                // fragment. Any other position does nothing.
                switch (position) {
                    case 0:

                        TemperatureDialog temperatureDialog = new TemperatureDialog();
                        temperatureDialog.setListener(fragment);
                        temperatureDialog.show(getFragmentManager(), null);
                        break;
                    case 1:
                        WindDialog windDialog = new WindDialog();
                        windDialog.setListener(fragment);
                        windDialog.show(getFragmentManager(), null);
                        break;
                    case 2:
                        PrecipitationDialog precipitationDialog = new PrecipitationDialog();
                        precipitationDialog.setListener(fragment);
                        precipitationDialog.show(getFragmentManager(), null);
                        break;
                    case 3:
                        DateFormatDialog dateFormatDialog = new DateFormatDialog();
                        dateFormatDialog.setListener(fragment);
                        dateFormatDialog.show(getFragmentManager(), null);
                        break;
                    case 4:
                        MapTypeDialog mapTypeDialog = new MapTypeDialog();
                        mapTypeDialog.setListener(fragment);
                        mapTypeDialog.show(getFragmentManager(), null);
                        break;
                }
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting_layout, container, false);
        // Created before setupToolbar and loadUnits, since loadUnits reads every label from it.
        unitPreferences = new UnitPreferences(getActivity());
        setupToolbar();
        loadUnits();
        return rootView;
    }

    @Override
    public void onSelectionConfirmed() {
        loadUnits();
        callback.onSettingsChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        menuButton.setVisibility(View.VISIBLE);
        upButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.search_hint);
        toolbar.setBackgroundColor(Color.WHITE);
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.wezr_grey));
        titleView.setGravity(Gravity.LEFT);
        titleView.setClickable(true);
        upButton.setImageResource(R.drawable.ic_action_up);
        rightButton.setVisibility(View.GONE);

    }

    public void setCallback(MapCallbacks cb) {
        this.callback = cb;
    }

}
