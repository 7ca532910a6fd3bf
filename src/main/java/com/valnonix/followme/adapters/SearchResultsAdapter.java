/*
 * Binds search results to simple rows of image, name, description line and rating, from either a
 * product list or a place list. The constructor that is used decides which list is set, and the
 * other stays null. onBindViewHolder and getItemCount both branch on whether the product list is
 * null. For a product, the description line shows the formatted price; for a place, it shows the
 * place info. Each holder also sets its rating bar's height once, after the first layout.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;

/**
 * Adapter used to display search results of either products or places.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ItemRowHolder> {

    private Context mContext;
    private ArrayList<Product> mProducts;
    private ArrayList<Place> mPlaces;

    /**
     * Product mode; the place list stays null.
     */
    public SearchResultsAdapter(Context context, ArrayList<Product> products) {
        this.mProducts = products;
        this.mContext = context;
    }

    /**
     * Place mode, told apart from the product constructor only by argument order; the product list
     * stays null.
     */
    public SearchResultsAdapter(ArrayList<Place> mPlaces, Context mContext) {
        this.mPlaces = mPlaces;
        this.mContext = mContext;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View itemRow = ((Activity) mContext).getLayoutInflater().inflate(R.layout.simple_search_item, viewGroup, false);
        final ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);

        return itemRowHolder;
    }

    /**
     * Picks one source per position: the product when the product list exists, otherwise the
     * place. Every field below is then taken from whichever one was picked.
     */
    @Override
    public void onBindViewHolder(ItemRowHolder Holder, int position) {

        Product product = null;
        Place place = null;
        if (mProducts != null) {
            product = mProducts.get(position);
        } else {
            place = mPlaces.get(position);
        }

        // Products show their image URL, and places show their logo.
        Glide.with(mContext).load(product != null ? product.getImageUrl() : place.getLogo())
                .asBitmap().into(Holder.itemImage);
        Holder.itemName.setText(product != null ? product.getName() : place.getName());
        Holder.itemDescription.setText(product != null ?
                StringUtil.formatPrice(product.getPrice(), mContext.getString(R.string.coin_text)) : place.getInfo());
        // Both branches feed the same rating bar, so products and places rate on the same scale.
        Holder.itemRating.setRating(product != null ? product.getRating() : place.getRating());
    }

    public Product getProduct(int position) {
        return mProducts.get(position);
    }

    private void loadImage(ImageView image, String imagePath) {
        Glide.with(mContext).load(imagePath).asBitmap().into(image);
    }

    /**
     * Setting a product list also switches a place-mode adapter to product mode, because every
     * branch tests the product list first.
     */
    public void updateList(ArrayList<Product> newList) {
        this.mProducts = newList;
        notifyDataSetChanged();
    }

    /**
     * Counts whichever list is in use, checking the product list first.
     */
    @Override
    public int getItemCount() {
        return mProducts != null ? mProducts.size() : mPlaces.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public View divider;
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemDescription;
        public RatingBar itemRating;

        public ItemRowHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.search_image);
            itemName = (TextView) view.findViewById(R.id.search_name);
            itemDescription = (TextView) view.findViewById(R.id.search_description);
            itemRating = (RatingBar) view.findViewById(R.id.search_rating);
            // Runs once per holder at creation, not on each bind, because the bar's width does not
            // depend on the bound item.
            setRatingHeight();
        }

        // Sets the rating bar height of each item
        // according to rating view size
        private void setRatingHeight() {
            final ViewTreeObserver vto = itemRating.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Removes itself first, so the height is set once, after the bar has been
                        // measured.
                        itemRating.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int ratingSize = itemRating.getMeasuredWidth();
                        ViewGroup.LayoutParams imageParams = itemRating.getLayoutParams();

                        // A fifth of the measured width: a 200 px wide bar gets a height of 40 px.
                        imageParams.height = ratingSize / 5;

                        itemRating.setLayoutParams(imageParams);
                    }
                });
            }
        }
    }
}
