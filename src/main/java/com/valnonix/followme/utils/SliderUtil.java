/*
 * Drives an image ViewPager found inside a slider view. The pager is fed by one of three sources
 * chosen at construction: image strings, drawable resource ids, or a list of places. setUp finds
 * the pager, optionally fixes its height, installs the matching adapter, shows a page indicator
 * for multi-image sources, and can start auto-advance. The AutomaticSlider runnable reposts itself
 * on the shared Handler every DURATION milliseconds until stopSlider removes it. It moves forward
 * under English and backward under any other language. Call setProductsHeight before setUp for the
 * height to apply.
 */
package com.valnonix.followme.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnonix.followme.R;
import com.valnonix.followme.adapters.ImagesSliderAdapter;
import com.valnonix.followme.adapters.ProductsSliderAdapter;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;

import java.util.ArrayList;
import java.util.Locale;

public class SliderUtil {

    /**
     * Delay in milliseconds between automatic page changes. It is used for the first post and for
     * every repost.
     */
    private static final long DURATION = 2000;

    private Handler mHandler;
    private View mSlider;
    private String[] mResources;
    private int[] mResourcesInt;
    private ViewPager mPager;
    private ArrayList<Place> mPlaces;
    private boolean mShowSmallImagesList;
    private int mProductHeight;
    private AutomaticSlider automaticSlider;
    private View currentView;
    private RecyclerView mSmallImagesList;

    public SliderUtil(View slider, String[] resources) {
        mSlider = slider;
        mResources = resources;
        // new Handler() binds to the looper of the constructing thread, so construct on the UI
        // thread for page changes to run there.
        mHandler = new Handler();
    }

    public SliderUtil(View slider, int[] resources) {
        mSlider = slider;
        mResourcesInt = resources;
        mHandler = new Handler();
    }

    public SliderUtil(View slider, ArrayList<Place> places) {
        mSlider = slider;
        mPlaces = places;
        mHandler = new Handler();
    }

    public SliderUtil(View slider, int[] resources, boolean showSmallImagesList) {
        mSlider = slider;
        mResourcesInt = resources;
        mShowSmallImagesList = showSmallImagesList;
        mHandler = new Handler();
    }

    public SliderUtil(ViewPager slider, ArrayList<Product> products) {
        mPager = slider;
    }


    public void setProductsHeight(int height) {
        mProductHeight = height;
    }

    public void setUp(boolean isAnimate) {


        // The slider layout must contain a ViewPager with the id image_slider_pager.
        mPager = (ViewPager) mSlider.findViewById(R.id.image_slider_pager);

        // Zero means no height was set, and the pager keeps its layout parameters. Any other value
        // replaces them with full width and that height in pixels.
        if (mProductHeight != 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mProductHeight);
            mPager.setLayoutParams(layoutParams);
        }

        // The first non-null source wins, checked in the order places, strings, then ids.
        if (mPlaces != null) {
            mPager.setAdapter(new ProductsSliderAdapter(mSlider.getContext(), mPlaces));
            // Under Arabic, the places slider opens on its last page; five places start at index
            // 4.
            if (Locale.getDefault().getLanguage().equals("ar"))
                mPager.setCurrentItem(mPlaces.size() - 1);
        } else if (mResources != null) {
            // Under Arabic, the adapter gets its flag set to true and the pager is sent to index
            // length, one past the last array index. What that position shows depends on the
            // adapter.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                mPager.setAdapter(new ImagesSliderAdapter(mSlider.getContext(), mResources, true));
                mPager.setCurrentItem(mResources.length);
            } else
                mPager.setAdapter(new ImagesSliderAdapter(mSlider.getContext(), mResources));
        } else if (mResourcesInt != null) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                mPager.setAdapter(new ImagesSliderAdapter(mSlider.getContext(), mResourcesInt, true));
                mPager.setCurrentItem(mResourcesInt.length);
            } else
                mPager.setAdapter(new ImagesSliderAdapter(mSlider.getContext(), mResourcesInt, false));
        }

        // Places never get an indicator. Image sources get one only when they hold two or more
        // entries.
        if (mPlaces == null && getResourcesLength() > 1) {
            CirclePageIndicator indicator = (CirclePageIndicator) mSlider.findViewById(R.id.indicator);
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(mPager);
        }
        if (isAnimate)
            animate();
    }

    /**
     * Uses the string array when present, otherwise the id array.
     */
    private int getResourcesLength() {
        return mResources != null ? mResources.length : mResourcesInt.length;
    }

    /**
     * The runnable is created once and reused, so calling this after stopSlider resumes from the
     * stored position instead of resetting. Calling it again without stopSlider posts the same
     * runnable a second time. Places need more than one entry to animate, while the image arrays
     * have no length check.
     */
    public void animate() {
        if (mPlaces != null && mPlaces.size() > 1) {
            if (automaticSlider == null)
                automaticSlider = new AutomaticSlider(mPlaces.size(), mPager);
            mHandler.postDelayed(automaticSlider, DURATION);
        } else if (mResources != null) {
            if (automaticSlider == null)
                automaticSlider = new AutomaticSlider(mResources, mPager);
            mHandler.postDelayed(automaticSlider, DURATION);
        } else if (mResourcesInt != null) {
            if (automaticSlider == null)
                automaticSlider = new AutomaticSlider(mResourcesInt, mPager);
            mHandler.postDelayed(automaticSlider, DURATION);
        }
    }

    public void stopSlider() {
        mHandler.removeCallbacks(automaticSlider);
    }

    /**
     * The cast expects an ImagesSliderAdapter. With the places source the pager holds a
     * ProductsSliderAdapter, and the cast throws ClassCastException.
     */
    public Drawable getDrawable() {
        ImagesSliderAdapter imagesSliderAdapter = (ImagesSliderAdapter) mPager.getAdapter();
        return imagesSliderAdapter.getDrawable();
    }

    /**
     * A non-static inner class, so run can reach the outer Handler to schedule itself again.
     */
    public class AutomaticSlider implements Runnable {

        private int mPosition;
        private int mLength;
        private ViewPager mPager;

        /**
         * Each constructor starts at 0 under English and at the last index under any other
         * language, and moves the pager there at once.
         */
        public AutomaticSlider(String[] resources, ViewPager pager) {
            mLength = resources.length;
            if (Locale.getDefault().getLanguage().equals("en"))
                mPosition = 0;
            else
                mPosition = mLength - 1;
            mPager = pager;
            mPager.setCurrentItem(mPosition);
        }

        public AutomaticSlider(int length, ViewPager pager) {
            mLength = length;
            if (Locale.getDefault().getLanguage().equals("en"))
                mPosition = 0;
            else
                mPosition = mLength - 1;
            mPager = pager;
            mPager.setCurrentItem(mPosition);
        }

        public AutomaticSlider(int[] resources, ViewPager pager) {
            mLength = resources.length;
            if (Locale.getDefault().getLanguage().equals("en"))
                mPosition = 0;
            else
                mPosition = mLength - 1;
            mPager = pager;
            mPager.setCurrentItem(mPosition);
        }

        @Override
        public void run() {
            updatePosition();
            mPager.setCurrentItem(mPosition);
            // Each run schedules the next one, so the cycle continues until stopSlider removes the
            // pending post.
            mHandler.postDelayed(this, DURATION);
        }

        /**
         * The language is read again on every tick. With length 3 under English, starting at 0,
         * ticks set positions 1, 2, 3, 4, then 0. Under other languages, starting at 2, they set
         * 1, 0, -1, then 2.
         */
        private void updatePosition() {
            if (Locale.getDefault().getLanguage().equals("en"))
                if (mPosition > mLength)
                    mPosition = 0;
                else
                    mPosition++;
            else if (mPosition < 0)
                mPosition = mLength - 1;
            else
                mPosition--;
        }
    }
}
