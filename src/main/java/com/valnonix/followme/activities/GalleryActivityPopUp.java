/*
 * Shows a full-screen, swipeable pager of image URLs taken from the intent, opened at the chosen
 * position on a black window background.
 */
package com.valnonix.followme.activities;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;

import com.valnonix.followme.R;
import com.valnonix.followme.adapters.ImagesSliderAdapter;

import java.util.ArrayList;

public class GalleryActivityPopUp extends AppCompatActivity {
    Context context;
    EditText commentEdit;
    ImageView send;
    int themeResId;
    private ArrayList<String> mImagesUrls;
    private int mSelectedPosition;
    private String mImageUrl;
    private int mImageRes;
    Animator mCurrentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_pop_up);
        // This second call replaces the layout set just before it, so the views looked up below
        // come from the zoom layout.
        setContentView(R.layout.zoom_in_layout);
        mImagesUrls = getIntent().getStringArrayListExtra(getString(R.string.images_urls));
        // Without the extra, the pager opens at the first image.
        mSelectedPosition = getIntent().getIntExtra(getString(R.string.selected_position), 0);
        ViewPager imagesPager = (ViewPager) findViewById(R.id.zommed_images_pager);
        imagesPager.setAdapter(new ImagesSliderAdapter(this, mImagesUrls, R.layout.gallery_image_slider));
        // The adapter must be set first, or there are no pages for this position to select.
        imagesPager.setCurrentItem(mSelectedPosition);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorBlack)));
    }
}
