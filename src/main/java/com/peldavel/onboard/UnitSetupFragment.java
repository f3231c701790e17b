/*
 * Shows the onboarding unit page, where a tap anywhere on its root layout pops the fragment back
 * stack to return to the previous page.
 */
package com.peldavel.onboard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.peldavel.R;

public class UnitSetupFragment extends Fragment {
    private View rootView;

    /**
     * Needs rootView, so it is called from onCreateView after inflation; popBackStack does nothing
     * when the back stack is empty.
     */
    private void setupBackButton() {
        RelativeLayout unitLayout = rootView.findViewById(R.id.onboard_unit_layout);
        unitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.on_board_unit_layout, container, false);

        setupBackButton();

        return rootView;
    }
}
