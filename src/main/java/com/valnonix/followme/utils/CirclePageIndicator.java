/*
 * Sizes and paints a row of dots for a ViewPager's pages and keeps the filled dot on the current
 * page. The indicator registers itself as a page-change listener on the pager, records the
 * selected page, redraws, and passes each callback on to an optional second listener. The page
 * count is read from the adapter only at measure and draw time, so notifyDataSetChanged has to run
 * after the count changes for the width to follow.
 */
package com.valnonix.followme.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valnonix.followme.R;
import com.valnonix.followme.interfaces.PageIndicator;

/**
 * Draws one circle per page of the bound ViewPager, the current page's one filled, in a row
 * centred in the view.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mRadius;
    private Paint mFillPaint;
    private Paint mStrokePaint;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The radius is 4 dp, for example 8 px on a density-2 screen.
        mRadius = 4 * density;
        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // The outline is 1 dp wide, for example 2 px at density 2.
        mStrokePaint.setStrokeWidth(density);
        mStrokePaint.setColor(ContextCompat.getColor(context, R.color.colorHint));
    }

    private int getCount() {
        // No pager or no adapter counts as zero pages, so the view measures to its padding alone
        // and draws nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null)
            return 0;
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Circles are one diameter apart.
        int width = (int) (count * 4 * mRadius) + getPaddingLeft() + getPaddingRight();
        // Height is one diameter plus the stroke width, plus 1 px after the int cast. A radius of
        // 8 and a stroke of 2 give 16 + 2 = 18, then 19, before padding. At the same radius, 5
        // pages measure 5 × 32 = 160 px wide.
        int height = (int) (2 * mRadius + mStrokePaint.getStrokeWidth()) + 1 + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's measure spec cap or override these wanted sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0)
            return;
        float step = 4 * mRadius;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The row is centred and x is the first dot's centre. With a content width of 200, 5 pages
        // and a step of 32, x is 20 + 16 = 36, so the dots sit at 36, 68, 100, 132 and 164.
        float x = getPaddingLeft() + (contentWidth - count * step) / 2 + step / 2;
        // This is the vertical centre of the area inside the padding.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The current page gets the filled paint and every other page the outline. If
            // mCurrentPage is outside 0 to count-1, no dot is filled.
            canvas.drawCircle(x + i * step, y, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
        }
    }

    /**
     * Binding the pager already bound only refreshes the current page, so the listener is
     * never added twice.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager != view) {
            if (mViewPager != null)
                mViewPager.removeOnPageChangeListener(this);
            mViewPager = view;
            mViewPager.addOnPageChangeListener(this);
        }
        // Reads the pager's item, so the filled dot matches even when the pager is not on page 0.
        mCurrentPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The initial position is applied after binding; setCurrentItem moves the pager as well as
        // the dot.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a bound pager. The dot is updated at once instead of waiting for onPageSelected.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one forward listener is kept: a new call replaces the old one, and null stops
        // forwarding.
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null)
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null)
            mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null)
            mListener.onPageScrollStateChanged(state);
    }
}
