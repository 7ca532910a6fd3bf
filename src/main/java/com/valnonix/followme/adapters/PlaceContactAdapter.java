/*
 * Shows a row of contact icons for a place, pairing each drawable resource id with the link string
 * at the same index in a second array. A row whose link is null or empty hides its icon, and
 * tapping a visible icon opens its link with an ACTION_VIEW intent. The image array sets the item
 * count and both arrays are read by the same position, so the link array must be at least as long
 * as the image array.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;

/**
 * Adapter class shows the place contact items
 */

public class PlaceContactAdapter extends RecyclerView.Adapter<PlaceContactAdapter.ItemRowHolder> {

    private String[] mValues;
    private Context mContext;
    private int[] mImages;

    public PlaceContactAdapter(Context context, int[] items, String[] values) {
        mContext = context;
        mImages = items;
        mValues = values;
    }


    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRow = ((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.place_profile_contact_row, parent, false);

        ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);
        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {
        // A position with no link still exists but collapses to GONE, so it takes no space and
        // can't be tapped. Both branches set visibility, so a recycled row never keeps the state
        // of an earlier position.
        if (mValues[position] != null && !mValues[position].isEmpty()) {
            holder.itemImage.setVisibility(View.VISIBLE);
            // Glide loads the drawable resource id for this position as a bitmap into the icon.
            Glide.with(mContext).load(mImages[position]).asBitmap().into(holder.itemImage);
        } else {
            holder.itemImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The image array alone decides how many rows exist.
        return mImages.length;
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView itemImage;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.itemImage = (ImageView) itemView.findViewById(R.id.contact_image);
            // The holder acts as its own click listener, so one listener object serves the icon
            // for every position this holder is bound to.
            itemImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current adapter position picks the link paired with the tapped icon.
            // Uri.parse turns it into a URI, and the scheme of that URI decides which app handles
            // ACTION_VIEW.
            int position = this.getAdapterPosition();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mValues[position]));
            if (browserIntent != null)
                mContext.startActivity(browserIntent);

        }
    }
}
