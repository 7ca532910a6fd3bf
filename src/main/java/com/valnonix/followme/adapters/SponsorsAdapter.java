/*
 * Shows sponsor places as a list of logo images loaded with Glide. It also gives callers the place
 * at a position or the whole backing list.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Place;

import java.util.ArrayList;

/**
 * Adapter used to display a list of sponsor logos.
 */
public class SponsorsAdapter extends RecyclerView.Adapter<SponsorsAdapter.ItemRowHolder> {


    ArrayList<Place> mPlaces;
    Context mContext;

    public SponsorsAdapter(Context context, ArrayList<Place> places) {
        this.mContext = context;
        this.mPlaces = places;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // onCreateViewHolder casts the context to Activity for its layout inflater, so it must be
        // one.
        final View itemRow = ((Activity) mContext).getLayoutInflater().inflate(R.layout.sponsor_image, viewGroup, false);
        final ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);

        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder Holder, int position) {

        // Only the place's logo is shown; no other place field is bound.
        Glide.with(mContext).load(mPlaces.get(position).getLogo()).asBitmap().into(Holder.itemImage);
    }

    @Override
    public int getItemCount() {

        return mPlaces.size();
    }

    public Place getSponsor(int position) {
        return mPlaces.get(position);
    }

    /**
     * Returns the same list the adapter displays, so edits made through it appear only after a
     * notify call.
     */
    public ArrayList<Place> getPlaces() {
        return mPlaces;
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;

        public ItemRowHolder(View view) {
            super(view);
            // The inflated root is itself cast to ImageView, so the sponsor_image layout's root
            // must be an ImageView.
            this.itemImage = (ImageView) view;
        }
    }
}
