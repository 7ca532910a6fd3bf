/*
 * Shows a gallery of images that Glide loads from an array of image source strings, one per
 * position, each drawn with rounded corners. The inflated row is itself the ImageView, and the
 * item count is the array length.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.valnonix.followme.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adapter class shows the gallery images
 */

public class PlaceGalleryAdapter extends RecyclerView.Adapter<PlaceGalleryAdapter.ItemRowHolder> {

    String[] images;
    Context context;

    public PlaceGalleryAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cast to Activity to reach its layout inflater, so it must be an Activity.
        View itemRow = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.place_gallery_image, parent, false);

        ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);
        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {

      // A new rounded-corners transformation is built on each bind from Glide's shared bitmap
      // pool, with radius 15 and margin 1.
      Transformation<Bitmap> transformation = new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 15, 1);

        // The string at this position is loaded as a bitmap and transformed before it is set into
        // the row's image view.
        Glide.with(context).load(images[position]).asBitmap().transform(transformation)
                .into(holder.itemImage);

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;

        public ItemRowHolder(View itemView) {
            super(itemView);
            // The root view of place_gallery_image must itself be an ImageView, or this cast
            // throws ClassCastException.
            this.itemImage = (ImageView) itemView;
        }
    }
}
