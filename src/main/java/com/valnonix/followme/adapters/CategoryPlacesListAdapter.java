/*
 * Shows places in rows built from either a default layout or one passed to the second constructor,
 * and turns taps on each row into actions. Binding fills the image, the name and whichever text
 * fields the layout has, and sets the favorite icon from the app-wide favorites held by FollowMe.
 * Each holder routes its clicks through one onClick: dialing, toggling the favorite and rebinding
 * the row, opening MapsActivity, sharing, or passing the tap to the host. Share and other taps
 * cast the context to CategoryPlacesActivity, so those actions need it as host.
 */
package com.valnonix.followme.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.MapsActivity;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.utils.FavoritesUtil;

import java.util.ArrayList;

public class CategoryPlacesListAdapter extends RecyclerView.Adapter<CategoryPlacesListAdapter.ItemRowHolder> {

    Context mContext;
    ArrayList<Place> mPlaces;
    /**
     * Sponsored places get their own view type, so RecyclerView recycles sponsor and default rows
     * in separate pools, although both inflate the same layout.
     */
    private static final int DEFAULT_PLACE = 0;
    private static final int SPONSOR_PLACE = 1;
    private boolean[] mIsFavorites;
    /**
     * A value of -1 means no custom layout: rows use category_places_row and show the place photo.
     * Any other value is a layout resource whose rows show the logo instead.
     */
    private int mLayout;
    // Constructor takes the data as parameter
    public CategoryPlacesListAdapter(Context context, ArrayList<Place> places) {
        mPlaces = places;
        mContext = context;
        mIsFavorites = new boolean[places.size()];
        mLayout = -1;
    }

    public CategoryPlacesListAdapter(Context context, ArrayList<Place> places, int layout) {
        mPlaces = places;
        mContext = context;
        mIsFavorites = new boolean[places.size()];
        mLayout = layout;
    }

    @Override
    public int getItemViewType(int position) {
        return mPlaces.get(position).getIsSponsor() ?  SPONSOR_PLACE : DEFAULT_PLACE;
    }

    /**
     * Shared by all holders but replaced by each new holder's constructor, so favorite taps on any
     * row go through the most recently created instance.
     */
    private FavoritesUtil favoritesUtil;

    // Facilitate the creation of ViewHolders
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // use the custom layout when one was given
        return mLayout != -1 ? new ItemRowHolder(LayoutInflater.from(mContext).inflate(mLayout, parent, false))
                : new ItemRowHolder(LayoutInflater.from(mContext).inflate(R.layout.category_places_row, parent, false));
    }

    // Assign data to the views
    @Override
    public void onBindViewHolder(final ItemRowHolder holder, int position) {
            Place place = mPlaces.get(position);
            if (mLayout != -1) {
                Glide.with(mContext).load(place.getLogo()).asBitmap().into(holder.itemImage);
            } else {
                Glide.with(mContext).load(place.getPhoto()).asBitmap().into(holder.itemImage);
            }
            holder.itemName.setText(place.getName());
            // A custom layout may lack the description, address or phone views, so each is filled
            // only when the holder found it.
            if (holder.itemDescription != null) {
                holder.itemDescription.setText(place.getInfo());
            }
        if (holder.itemAddress != null) {
            holder.itemAddress.setText(place.getAddress());
        }
        if (holder.itemPhone != null) {
            holder.itemPhone.setText(place.getPhone());
        }
            // The icon is set on every bind because a recycled holder still shows the previous
            // place's icon. A non-null entry for the place id marks it as a favorite.
            if (FollowMe.getInstance().getFavoritesPlaces().get(place.getId(), null) != null) {
                holder.itemFavorite.setImageResource(R.drawable.ic_favorite_selected);
            } else {
                holder.itemFavorite.setImageResource(R.drawable.ic_favorite);
            }
    }

    public ArrayList<Place> getPlaces() {
        return mPlaces;
    }

    @Override
    public int getItemCount() {
        return mPlaces.size();
    }

    public Place getPlace(int position) {
        return mPlaces.get(position);
    }

    // Class implementing the ViewHolder pattern
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemDescription;
        public TextView itemAddress;
        public TextView itemPhone;
        public RatingBar itemRating;
        public ImageView itemFavorite;
        public ImageView itemShare;
        private ImageView mLocationImage;

        /**
         * The row, the favorite, share, location and call icons all route to onClick.
         * The layout must contain favorite, share, location, call_button and rating, since those
         * are used without null checks.
         */
        public ItemRowHolder(View view) {

            super(view);
            view.setOnClickListener(this);
            itemImage = (ImageView) view.findViewById(R.id.category_place_image);
            itemName = (TextView) view.findViewById(R.id.category_place_name);
            itemRating = (RatingBar) view.findViewById(R.id.rating);
            itemFavorite = (ImageView) view.findViewById(R.id.favorite);
            itemDescription = (TextView) view.findViewById(R.id.category_place_description);
            itemAddress = (TextView) view.findViewById(R.id.address_text);
            itemPhone = (TextView) view.findViewById(R.id.phone_value);
            itemFavorite.setOnClickListener(this);
            favoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PLACE, null);
            itemShare = (ImageView) view.findViewById(R.id.share);
            itemShare.setOnClickListener(this);
            mLocationImage = (ImageView) view.findViewById(R.id.location);
            mLocationImage.setOnClickListener(this);
            view.findViewById(R.id.call_button).setOnClickListener(this);
            setRatingHeight();
        }

        // Makes the rating bar's height a fifth of its measured width
        private void setRatingHeight() {
            // The listener removes itself on the first layout pass, so the height is set once per
            // holder. For example, a measured width of 250 pixels gives a height of 250/5 = 50.
            ViewTreeObserver vto = itemRating.getViewTreeObserver();
            if ( vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        itemRating.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width  = itemRating.getMeasuredWidth();
                        ViewGroup.LayoutParams params = itemRating.getLayoutParams();
                        params.height = width/5;
                        itemRating.setLayoutParams(params);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.call_button:
                    // ACTION_DIAL opens the dialer with the number filled in instead of placing
                    // the call; the number comes from the place at the current adapter position.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.fromParts("tel", mPlaces.get(getAdapterPosition()).getPhone(), null));
                    mContext.startActivity(phoneIntent);
                    break;
                case R.id.favorite:
                    // After the favorites change, rebinding this row reruns the favorites lookup
                    // in onBindViewHolder, which swaps the icon.
                    favoritesUtil.updatePlaceFavorites(mPlaces.get(getLayoutPosition()));
                    notifyItemChanged(getLayoutPosition());
                    break;
                case R.id.location:
                    Intent intent = new Intent(mContext, MapsActivity.class);
                    // MapsActivity receives a list of places, here holding only this one.
                    ArrayList<Place> places = new ArrayList<Place>();
                    places.add(mPlaces.get(getLayoutPosition()));
                    intent.putParcelableArrayListExtra(mContext.getString(R.string.places_arg), places);
                    mContext.startActivity(intent);
                    break;
                case R.id.share:
                    // The host activity does the sharing, using the image as currently displayed
                    // and the place name.
                    Place sharePlace = mPlaces.get(getLayoutPosition());
                    ((CategoryPlacesActivity)mContext).share(itemImage.getDrawable(), sharePlace.getName());
                    break;
                // Taps on the row itself reach this branch and go to the host activity's click
                // method with the row's layout position.
                default:
                    ((CategoryPlacesActivity) mContext).click(v, getLayoutPosition());
                    break;
            }
        }

    }
}
