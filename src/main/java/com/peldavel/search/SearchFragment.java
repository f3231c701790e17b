/*
 * Shows a spot search screen that borrows the hosting activity's toolbar. While its view exists it
 * reveals the search field and the up and clear buttons and hides the title and menu, then
 * restores them in onDestroyView. Typed text goes to SearchPresenter, which answers through
 * SearchCallback. A chosen spot is passed to the host, which must implement SpotChosenListener,
 * and the fragment then pops itself off the back stack. The presenter is created in onCreateView
 * and connected and disconnected in onStart and onStop.
 */
package com.peldavel.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.access.NetworkChecker;
import com.peldavel.analytics.AnalyticsManager;
import com.peldavel.favorite.SpotListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements SearchCallback {
    public interface SpotChosenListener {
        void onFavoriteSelected(Spot spot, boolean fromFavorites);
    }

    /**
     * Set on attach and cleared in onDetach, so onSpotSelected only works while the fragment is
     * attached.
     */
    private SpotChosenListener host;
    private SearchPresenter presenter;

    private AnalyticsManager analytics;

    private NetworkChecker connectivityChecker;

    private EditText searchField;
    private TextWatcher searchWatcher;
    private FrameLayout toolbarRightButton;
    private ImageButton menuButton;
    private TextView toolbarTitle;
    private ImageButton clearSearchButton;
    private ImageButton upButton;
    private InputMethodManager inputMethodManager;

    private View rootView;

    private SpotListAdapter spotAdapter;

    /**
     * Taps reach the presenter only when ensureConnected returns true, so a tap while offline does
     * nothing here.
     */
    private void initAdapter() {
        spotAdapter = new SpotListAdapter(new SpotListAdapter.SpotClickListener() {
            @Override
            public void onSpotClicked(Spot spot) {
                if (connectivityChecker.ensureConnected()) {
                    presenter.selectSpot(spot);
                }
            }
        });
    }

    private void attachHost(Context context) {
        if (context instanceof SpotChosenListener) {
            host = (SpotChosenListener) context;
        } else {
            // A host without SpotChosenListener fails at attach time, not later when a spot is
            // chosen.
            throw new RuntimeException(context.toString()
                    + " must implement " + SpotChosenListener.class.getSimpleName());
        }
    }

    private void bindToolbar() {
        // These views belong to the activity layout, not the fragment's, so the activity must have
        // inflated them before onCreateView runs.
        toolbarRightButton = (FrameLayout) getActivity().findViewById(R.id.top_toolbar_right_button);
        toolbarRightButton.setVisibility(View.VISIBLE);

        menuButton = (ImageButton) getActivity().findViewById(R.id.menu_buton);
        menuButton.setVisibility(View.INVISIBLE);

        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.GONE);

        bindUpButton();
        bindSearchField();
        bindClearButton();
    }

    private void bindSearchField() {
        searchField = (EditText) getActivity().findViewById(R.id.search_spot);

        searchField.setVisibility(View.VISIBLE);
        searchField.requestFocus();

        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field does not search, so the list keeps its last results unless
                // the clear button empties it.
                if (s.length() > 0) {
                    presenter.search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchField.addTextChangedListener(searchWatcher);
    }

    private void bindUpButton() {
        upButton = (ImageButton) getActivity().findViewById(R.id.up_button);
        upButton.setVisibility(View.VISIBLE);

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    private void bindClearButton() {
        clearSearchButton = (ImageButton) getActivity().findViewById(R.id.clear_search);
        clearSearchButton.setVisibility(View.VISIBLE);

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher with empty text, which it ignores, so the adapter
                // is emptied directly.
                searchField.setText("");
                spotAdapter.setSpots(new ArrayList<Spot>());
            }
        });
    }

    @Override
    public void onSpotSelected(Spot spot) {
        host.onFavoriteSelected(spot, false);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onSpotsLoaded(List<Spot> spots) {
        spotAdapter.setSpots(spots);
    }

    /**
     * Deprecated in API 23.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Below API 23 only this overload attaches the host.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachHost(activity);
        }
    }

    /**
     * Available as of API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        // The version check keeps the host from being attached twice, since on API 23 and later
        // the framework's onAttach(Context) also calls onAttach(Activity).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onAttach(context);
            attachHost(context);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectivityChecker = new NetworkChecker(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        analytics = new AnalyticsManager(getActivity().getApplication(), getClass().getSimpleName());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // Forces the soft keyboard open for the search field; onStop hides it again using this
        // view's window token.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Each view creation builds a new presenter with a new PlacesSearchClient and SpotManager.
        presenter = new SearchPresenter.Builder(getActivity(), this).build();

        bindToolbar();
        // initAdapter must run before setAdapter below, and its click handler uses the
        // connectivityChecker made in onCreate.
        initAdapter();

        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list_spot);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(spotAdapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearSearchButton.setVisibility(View.INVISIBLE);
        toolbarRightButton.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        upButton.setVisibility(View.INVISIBLE);

        // The watcher is still attached at this point, so clearing the text fires it with empty
        // text, which it ignores.
        searchField.setText("");
        // The field belongs to the activity, so the watcher is taken off with this view.
        searchField.removeTextChangedListener(searchWatcher);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        host = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connecting here and disconnecting in onStop ties the Places client to the time the
        // fragment is started.
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.stop();

        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
}
