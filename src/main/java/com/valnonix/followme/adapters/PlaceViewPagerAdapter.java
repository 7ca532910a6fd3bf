/*
 * Supplies fragments and tab titles to a ViewPager, reversing their order when isRTL is set so the
 * first section appears at the last position. getItem and getPageTitle use the same mirrored
 * index, which keeps each title paired with its fragment.
 */
package com.valnonix.followme.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Adapter class shows the fragments with view pager
 */

public class PlaceViewPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> mSections;
    public ArrayList<String> mTitles;
    boolean isRTL;

    public PlaceViewPagerAdapter(FragmentManager fragmentManager,
                                 ArrayList<Fragment> mSections, boolean isRTL) {
        super(fragmentManager);
        this.mSections = mSections;
        this.isRTL = isRTL;
    }

    /**
     * Titles must be set before the pager asks for page titles, and there must be at least
     * getCount() of them, because mTitles is null until this call.
     */
    public void setTitles(ArrayList<String> titles) {
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Mirrored index: with 3 sections, position 0 maps to 2, position 1 to 1 and position 2 to
        // 0.
        if (isRTL)
            return mSections.get((getCount() - 1) - position);
        else
            return mSections.get(position);
    }

    @Override
    public int getCount() {
        // The fragment list alone sets the page count, which is also used to mirror title
        // positions.
        return mSections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (isRTL)
            return mTitles.get((getCount() - 1) - position);
        else
            return mTitles.get(position);
    }
}
