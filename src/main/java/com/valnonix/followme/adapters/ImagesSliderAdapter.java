/*
 * Pages images for a ViewPager from one of three sources: a String array, an ArrayList of strings,
 * or an int array of resource ids. The constructor used decides which field is set, and getCount
 * and instantiateItem test them in the order array, list, resources. Each page inflates
 * mImageLayout, whose root must be an ImageView because it is cast to one, and loads the image
 * with Glide before adding it to the pager. The RTL flag reverses page order for the array and
 * resource sources only.
 */
package com.valnonix.followme.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;

import java.util.ArrayList;

public class ImagesSliderAdapter extends PagerAdapter {

	Context mContext;
	int[] mResources;
	String[] mImagesArray;
	ArrayList<String> mImages;
	private int mImageLayout;
	private boolean mIsRtl;
	/**
	 * Holds the most recently created page's image. Pagers build neighbouring pages ahead of time,
	 * so this may not be the page on screen.
	 */
	private ImageView mImageView;
    private View.OnClickListener mOnClickListener;

	public ImagesSliderAdapter(Context context, ArrayList<String> imagesArray) {
		this.mContext = context;
		this.mImages = imagesArray;   
		this.mImageLayout = R.layout.image_slider;
	}

	public ImagesSliderAdapter(Context context, ArrayList<String> imagesArray, int imageLayout) {
		this.mContext = context;
		this.mImages = imagesArray;
		this.mImageLayout = imageLayout;
	}

	public ImagesSliderAdapter(Context context, int[] imagesArray, boolean isRtl) {
		this.mIsRtl = isRtl;
		this.mContext = context;
		this.mResources = imagesArray;
		this.mImageLayout = R.layout.image_slider;
	}

	public ImagesSliderAdapter(Context context, String[] imagesArray, boolean isRtl) {
		this.mIsRtl = isRtl;
		this.mContext = context;
		this.mImagesArray = imagesArray;
		this.mImageLayout = R.layout.image_slider;
	}

	public ImagesSliderAdapter(Context context, int[] imagesArray) {
		this.mIsRtl = false;
        this.mContext = context;
        this.mResources = imagesArray;
        this.mImageLayout = R.layout.image_slider;
    }

    public ImagesSliderAdapter(Context context, String[] imagesArray) {
        this.mIsRtl = false;
        this.mContext = context;
        this.mImagesArray = imagesArray;
        this.mImageLayout = R.layout.image_slider;
    }

	@Override
	public int getCount() {
		// If neither string source is set, the resource array is assumed to be present.
		return mImagesArray != null ? mImagesArray.length : mImages != null ? mImages.size() : mResources.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    @Override
    public View instantiateItem(ViewGroup view, int position) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the root's layout_ attributes are not applied, and addView gives the
        // page default parameters.
        View imageLayout = inflater.inflate(mImageLayout, null);

		mImageView = (ImageView) imageLayout;

		if (mImagesArray != null) {
			Glide.with(mContext)
					.load(mImagesArray[getPosition(position)])
					.asBitmap()
					.into(mImageView);
		} else if (mImages != null){

			// List pages ignore mIsRtl; the list constructors never set it, so it stays false.
			Glide.with(mContext)
					.load(mImages.get(position))
					.asBitmap()
					.into(mImageView);
		} else {
			Glide.with(mContext)
					.load(mResources[getPosition(position)])
					.asBitmap()
					.into(mImageView);
		}

		view.addView(imageLayout);

        return imageLayout;
    }

	private int getPosition(int position) {
		// Mirrors the index for RTL: with 4 images, position 0 maps to 3 and position 3 maps to 0.
		return mIsRtl ? getCount() - (position + 1) : position;
	}

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the page view itself as the key, which is why isViewFromObject
        // compares by identity and this cast is valid.
        container.removeView((View) object); 
    }

	/**
	 * Returns the drawable of the last page created, which may be a neighbour rather than the
	 * visible page.
	 */
	public Drawable getDrawable() {
		return mImageView.getDrawable();
	}
}
