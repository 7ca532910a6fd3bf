/*
 * Turns AppBarLayout offset callbacks into three states and calls onStateChanged only when the new
 * state differs from the last one. Repeated offsets within one state are therefore reported once.
 */
package com.valnonix.followme.utils;

import android.support.design.widget.AppBarLayout;

/**
 * this class handle appBarLayout state change
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 2;

    /**
     * Starts at 0, which equals STATE_IDLE. A first offset inside the scroll range reports
     * nothing, while full expansion or full collapse reports at once.
     */
    private int mCurrentState;

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (mCurrentState != STATE_EXPANDED) {
                onStateChanged(appBarLayout, STATE_EXPANDED);
            }
            mCurrentState = STATE_EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != STATE_COLLAPSED) {
                onStateChanged(appBarLayout, STATE_COLLAPSED);
            }
            mCurrentState = STATE_COLLAPSED;
        } else {
            if (mCurrentState != STATE_IDLE) {
                onStateChanged(appBarLayout, STATE_IDLE);
            }
            mCurrentState = STATE_IDLE;
        }
    }
}
