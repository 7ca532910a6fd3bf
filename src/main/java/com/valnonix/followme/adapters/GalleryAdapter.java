/*
 * Shows a list of image URLs, each loaded by Glide into a gallery_image view. Tapping an image
 * opens GalleryActivityPopUp with the tapped index and the whole list. Inflation uses
 * LayoutInflater.from, so the context need not be an Activity here.
 */
package com.valnonix.followme.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.GalleryActivityPopUp;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemRowHolder> {

    private Context mContext;
    private ArrayList<String> mImages;

    public GalleryAdapter(Context context, ArrayList<String> images) {
        this.mContext = context;
        this.mImages = images;
    }

    @Override
    public GalleryAdapter.ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.gallery_image, viewGroup, false);
        return new GalleryAdapter.ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final GalleryAdapter.ItemRowHolder viewHolder, int i) {
        // Each string is handed to Glide as the load source.
        Glide.with(mContext)
                .load(mImages.get(i))
                .asBitmap()
                .into(viewHolder.itemImage);
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public ImageView itemImage;

        public ItemRowHolder(View view) {
            super(view);
            itemImage = view.findViewById(R.id.gallery_image);
            // The listener is set once per holder but reads the position only at tap time, so a
            // recycled holder reports the row it currently shows.
            itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent zoomActivity = new Intent(mContext, GalleryActivityPopUp.class);
                    // The tapped image's index, so the popup opens at it.
                    zoomActivity.putExtra(mContext.getString(R.string.selected_position), getAdapterPosition());
                    // The whole list is sent so the popup can page through every image. ArrayList
                    // is Serializable, which is the putExtra overload this call uses.
                    zoomActivity.putExtra(mContext.getString(R.string.images_urls), mImages);
                    mContext.startActivity(zoomActivity);
                }
            });
        }
    }

}
