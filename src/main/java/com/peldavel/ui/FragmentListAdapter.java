package com.peldavel.ui;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.r;

import java.util.List;

/**
 * Adapter for a list of fragments.
 */
public class FragmentListAdapter extends r {
    private final List fragments;

    /**
     * Class constructor.
     *
     * @param manager Android Fragment Manager.
     * @param fragments List of fragments.
     */
    FragmentListAdapter(n manager, List fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public i a(int position) {
        // Elements must be of type i. Any other element throws ClassCastException here, and a
        // position outside 0..size-1 throws IndexOutOfBoundsException.
        return (i) this.fragments.get(position);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }
}
