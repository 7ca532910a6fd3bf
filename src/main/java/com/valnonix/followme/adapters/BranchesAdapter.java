/*
 * Lists branch places with name, photo and address, and turns taps on each row into navigation.
 * Tapping the top area opens BranchesDetailsActivity with the branch id. The location icon opens
 * MapsActivity with a one-element list holding that branch. The share icon hands the row's
 * displayed image and the branch name to the owning BranchesFragment. The context is the
 * fragment's activity, captured once in the constructor.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.BranchesDetailsActivity;
import com.valnonix.followme.activities.MapsActivity;
import com.valnonix.followme.caching.FavoritesProductsTable;
import com.valnonix.followme.fragments.BranchesFragment;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.utils.FavoritesUtil;

import java.util.ArrayList;

public class BranchesAdapter extends RecyclerView.Adapter<BranchesAdapter.ItemRowHolder> {

    Context mContext;
    ArrayList<Place> mBranches;
    BranchesFragment mBranchesFragment;

    public BranchesAdapter(BranchesFragment branchesFragment,
                           ArrayList<Place> branches) {
        mBranchesFragment = branchesFragment;
        // The fragment must already be attached to an activity here. The context is taken from it
        // only once, then cast to Activity for inflating rows and used to start activities.
        mContext = mBranchesFragment.getActivity();
        mBranches = branches;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.branch_list_row, parent, false );
        // return a new holder instance
        ItemRowHolder itemRowHolder = new ItemRowHolder(v);
        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
        Place place = mBranches.get(position);
        holder.itemName.setText(place.getName());
        // Glide loads the photo asynchronously into the row's image view, replacing what a
        // recycled holder showed before.
        Glide.with(mContext).load(place.getPhoto()).asBitmap().into(holder.itemImage);
        holder.itemAddress.setText(place.getAddress());
    }

    @Override
    public int getItemCount() {
        return mBranches.size();
    }

    /**
     * One holder listens on three views and tells them apart by view id in onClick.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemOffer;
        public TextView itemInfo;
        public TextView itemAddress;
        public ImageView itemFavorite;
        public ImageView itemShare;
        public ImageView itemLocation;
        public RatingBar itemRating;
        FavoritesProductsTable favoritesTable;
        FavoritesUtil favoritesUtil;

        public ItemRowHolder(View view) {
            super(view);
            // Only the top area opens the details screen, not the whole row.
            view.findViewById(R.id.top_actions_area).setOnClickListener(this);
            itemName = (TextView) view.findViewById(R.id.branch_name);
            itemAddress = (TextView) view.findViewById(R.id.branch_address);
            itemImage = (ImageView) view.findViewById(R.id.branch_image);
            itemLocation = (ImageView) view.findViewById(R.id.location);
            itemLocation.setOnClickListener(this);
            itemShare = (ImageView) view.findViewById(R.id.share);
            itemShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_actions_area:
                    Intent placeDetails = new Intent(mContext, BranchesDetailsActivity.class);
                    // The extra's key is the id_arg string resource, so the details screen must
                    // read the id under that same key.
                    placeDetails.putExtra(mContext.getString(R.string.id_arg),
                            mBranches.get(getLayoutPosition()).getId());
                    mContext.startActivity(placeDetails);
                    break;
                case R.id.location:
                    Intent mapIntent = new Intent(mContext, MapsActivity.class);
                    // MapsActivity takes a list of places, so the single branch is wrapped in a
                    // new list and passed as parcelables.
                    ArrayList<Place> places = new ArrayList<>();
                    places.add(mBranches.get(getLayoutPosition()));
                    mapIntent.putParcelableArrayListExtra(mContext.getString(R.string.places_arg),
                            places);
                    mContext.startActivity(mapIntent);
                    break;
                case R.id.share:
                    Place shareBranch = mBranches.get(getAdapterPosition());
                    // Shares the drawable currently shown in the row's image view rather than
                    // loading the photo again.
                    mBranchesFragment.share(itemImage.getDrawable(), shareBranch.getName());
                    break;
            }
        }
    }
}
