package com.beldavik.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base of the fragment pager adapters whose pages are rebuilt when their tab list changes: pages
 * are kept as saved state once off screen, and a subclass returning POSITION_NONE from
 * getItemPosition gets all pages recreated on notifyDataSetChanged. Only the page on show is
 * marked visible to the user.
 */
public abstract class SarrsMovieStatePagerAdaper extends FragmentStatePagerAdapter {

    public SarrsMovieStatePagerAdaper(FragmentManager fm) {
        super(fm);
    }
}
