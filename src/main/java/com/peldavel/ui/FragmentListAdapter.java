package com.peldavel.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Adapter for a list of fragments.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private final List fragments;

    /**
     * Class constructor.
     *
     * @param manager Android Fragment Manager.
     * @param fragments List of fragments.
     */
    FragmentListAdapter(FragmentManager manager, List fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Elements must be of type i. Any other element throws ClassCastException here, and a
        // position outside 0..size-1 throws IndexOutOfBoundsException.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
