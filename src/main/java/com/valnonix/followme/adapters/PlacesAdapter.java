/*
 * Binds a list of Place objects to place rows, showing each name, a logo loaded with Picasso, and
 * a favorite icon whose state comes from the favorites held by the FollowMe singleton. Each row
 * holder sends clicks from several views to one handler that dispatches on the view id. The action
 * area opens PlaceDetailsActivity with the place. Share passes the logo drawable and name to the
 * owning HomeFragment. Favorite updates the place through FavoritesUtil and then rebinds the row.
 * The fragment must be attached when the adapter is built, because its activity becomes the
 * context.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.PlaceDetailsActivity;
import com.valnonix.followme.caching.FavoritesProductsTable;
import com.valnonix.followme.fragments.HomeFragment;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.utils.FavoritesUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter class shows the Places Lists
 */

public class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.ItemRowHolder> {

    HomeFragment mFragment;
    ArrayList<Place> mPlaces;
    Context mContext;
    boolean mIsFavoriteEnable;
    private FavoritesUtil mFavoritesUtil;

    public PlacesAdapter(HomeFragment fragment, ArrayList<Place> places) {
        this.mFragment = fragment;
        // getActivity() is read once here. The result must be non-null and an Activity, since
        // onCreateViewHolder casts it.
        this.mContext = fragment.getActivity();
        // A single FavoritesUtil for places is shared by every row holder's favorite click.
        this.mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PLACE, null);
        this.mPlaces = places;
        mIsFavoriteEnable = true;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRow = ((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.place_row, parent, false);

        ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);
        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {

        Place place = mPlaces.get(position);
        holder.itemName.setText(place.getName());
        Picasso.with(mContext).load(place.getLogo()).into(holder.itemImage);
        // The favorites collection is looked up by place id with a null default, and a non-null
        // entry marks the place as a favorite. Both branches set the icon, so a recycled row never
        // shows the previous place's state.
        if (FollowMe.getInstance().getFavoritesPlaces().get(place.getId(), null) != null) {
            holder.itemFavorite.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            holder.itemFavorite.setImageResource(R.drawable.ic_favorite);
        }
    }

    @Override
    public int getItemCount() {
        return mPlaces.size();
    }

    @Override
    public long getItemId(int position) {
        // The place id serves as the item id, which RecyclerView uses as a stable id only if
        // setHasStableIds(true) is set.
        return mPlaces.get(position).getId();
    }

    public Place getItem(int pos) {
        return mPlaces.get(pos);
    }

    public Place getPlace(int position) {
        return mPlaces.get(position);
    }

    public ArrayList<Place> getPlaces() {
        // Returns the live list rather than a copy, so changes made through it must be followed by
        // a notify call.
        return mPlaces;
    }


    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView itemName;
        public TextView itemInfo;
        public RatingBar itemRating;
        public TextView itemOffer;
        public ImageView itemImage;
        public ImageView itemFavorite;
        public ImageView itemShare;
        public ImageView itemLocation;
        private View mTopActionsArea;
        FavoritesProductsTable favoritesTable;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.itemName = (TextView) itemView.findViewById(R.id.category_place_name);
            this.itemRating = (RatingBar) itemView.findViewById(R.id.rating);
            this.itemImage = (ImageView) itemView.findViewById(R.id.category_place_image);
            this.mTopActionsArea = itemView.findViewById(R.id.top_actions_area);
            mTopActionsArea.setOnClickListener(this);

            this.itemLocation = (ImageView) itemView.findViewById(R.id.location);
            itemLocation.setOnClickListener(this);

            // keep the rating bar height proportional to its measured width
            itemRating.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The height is derived from the measured width, so the listener runs
                            // after layout, when that width is known.
                            int baseWidth = itemRating.getMeasuredWidth();
                            ViewGroup.LayoutParams params = itemRating.getLayoutParams();
                            // Example: a measured width of 200 gives a height of 40. The
                            // comparison skips setLayoutParams when the height already matches;
                            // without it, each new layout pass would fire this listener again and
                            // request yet another layout.
                            if (params.height != baseWidth / 5) {
                                params.height = baseWidth / 5;
                                itemRating.setLayoutParams(params);
                            }
                        }
                    });

            this.itemShare = (ImageView) itemView.findViewById(R.id.share);
            itemShare.setOnClickListener(this);

            this.itemFavorite = (ImageView) itemView.findViewById(R.id.favorite);
            itemFavorite.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Place place;
            switch (id) {
                case R.id.top_actions_area:
                    Intent placeDetails = new Intent(mContext, PlaceDetailsActivity.class);
                    // The place at the row's layout position goes under the key held in the
                    // place_arg string resource, together with a realState flag set to true.
                    placeDetails.putExtra(mContext.getString(R.string.place_arg),
                            mPlaces.get(this.getLayoutPosition()));
                    placeDetails.putExtra("realState", true);
                    mContext.startActivity(placeDetails);
                    break;
                case R.id.share:
                    place = mPlaces.get(this.getAdapterPosition());
                    // The drawable currently shown in the logo view is passed, so the shared image
                    // is whatever Picasso has loaded into it so far.
                    mFragment.share(itemImage.getDrawable(), place.getName());
                    break;
                case R.id.favorite:
                    mFavoritesUtil.updatePlaceFavorites(mPlaces.get(this.getLayoutPosition()));
                    // Rebinding just this row makes onBindViewHolder read the favorites again and
                    // swap the icon.
                    notifyItemChanged(this.getLayoutPosition());
                    break;

            }
        }
    }


}
