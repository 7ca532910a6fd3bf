/*
 * Shows one or more images full-screen in a swipeable pager inside a dialog. Each constructor
 * stores a single image URL, a single drawable resource id, or a list of URLs with a starting
 * index; onCreate then builds the pager adapter from whichever was stored. The constructors
 * without a theme argument use R.style.ZoomDialogTheme.
 */
package com.valnonix.followme.utils;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import com.valnonix.followme.R;
import com.valnonix.followme.adapters.ImagesSliderAdapter;

import java.util.ArrayList;

public class ZoomDialog extends Dialog {
    Context context;
    Animator mCurrentAnimator;
    ImageView send;
    EditText commentEdit;
    int themeResId;
    /**
     * Stays 0 unless an imageRes constructor set it, and is only read when neither a URL nor a
     * list was given.
     */
    private int mImageRes;
    private String mImageUrl;
    private ArrayList<String> mImagesUrls;
    /**
     * Stays 0 outside the list constructor, so a single-image pager opens on its only page.
     */
    private int mSelectedPosition;

    public ZoomDialog(Context context, int themeResId, String imageUrl) {
        super(context, themeResId);
        this.context = context;
        mImageUrl = imageUrl;
    }

    public ZoomDialog(Context context, int themeResId, int imageRes) {
        super(context, themeResId);
        this.context = context;
        mImageRes = imageRes;
    }

    public ZoomDialog(Context context, String imageUrl) {
        super(context, R.style.ZoomDialogTheme);
        this.context = context;
        mImageUrl = imageUrl;
    }

    /**
     * The caller's list is stored by reference and is only read later, in onCreate.
     */
    public ZoomDialog(Context context, ArrayList<String> imageUrl, int selectedPosition) {
        super(context, R.style.ZoomDialogTheme);
        this.context = context;
        mImagesUrls = imageUrl;
        mSelectedPosition=selectedPosition;

    }

    public ZoomDialog(Context context, int imageRes) {
        super(context, R.style.ZoomDialogTheme);
        this.context = context;
        mImageRes = imageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.zoom_in_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.zommed_images_pager);
        // Pages come from mImagesUrls when the list constructor set it, else from the one image given.
        ImagesSliderAdapter adapter = mImagesUrls != null ? new ImagesSliderAdapter(context, mImagesUrls, R.layout.gallery_image_slider)
                : mImageUrl != null ? new ImagesSliderAdapter(context, new String[]{mImageUrl})
                : new ImagesSliderAdapter(context, new int[]{mImageRes});

        pager.setAdapter(adapter);
        // With a list of three URLs and selectedPosition 2, the pager opens on the third image.
        pager.setCurrentItem(mSelectedPosition);
    }
}
