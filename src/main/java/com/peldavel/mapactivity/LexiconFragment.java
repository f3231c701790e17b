/*
 * Shows the lexicon screen and takes over the activity's shared top toolbar for it. When the view
 * is created, it hides the menu and right buttons, shows a white up arrow on a grey bar and sets a
 * centred, non-clickable title. The up arrow pops the fragment back stack. When the view is
 * destroyed, the same toolbar views are reset to the map's look, so setup and teardown must change
 * the same set of views.
 */
package com.peldavel.mapactivity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.peldavel.R;

public class LexiconFragment extends Fragment {
    private View rootView;
    private Toolbar toolbar;
    private ImageButton menuButton;
    private ImageButton upButton;
    private FrameLayout rightButton;
    private TextView titleView;

    private void setupViews()
    {
        // Toolbar views are looked up in the host activity, not in rootView, because the toolbar
        // belongs to the activity and outlives this fragment.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_top);
        menuButton = (ImageButton) getActivity().findViewById(R.id.menu_buton);
        upButton = (ImageButton) getActivity().findViewById(R.id.up_button);
        rightButton = (FrameLayout) getActivity().findViewById(R.id.top_toolbar_right_button);

        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.wezr_grey));
        menuButton.setVisibility(View.INVISIBLE);
        upButton.setVisibility(View.VISIBLE);
        upButton.setImageResource(R.drawable.ic_action_up_white);
        rightButton.setVisibility(View.INVISIBLE);

        // upButton must already be assigned above, since setupUpButton attaches its listener to
        // it.
        setupUpButton();
        setupTitle();
    }

    private void setupTitle()
    {
        titleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(getString(R.string.lexicon));
        titleView.setClickable(false);
        titleView.setGravity(Gravity.CENTER);
    }

    private void setupUpButton()
    {
        upButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Goes back by popping the fragment back stack rather than finishing the activity.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_icon, container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The fields used here are set by setupViews during onCreateView, so this relies on that
        // having run.
        super.onDestroyView();

        // Restore the shared toolbar to its map state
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
}
