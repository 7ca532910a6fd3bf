package com.valnonix.followme.interfaces;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager. Being a page-change listener itself, it gets the pager's events
 * and forwards them.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    void notifyDataSetChanged();
}
