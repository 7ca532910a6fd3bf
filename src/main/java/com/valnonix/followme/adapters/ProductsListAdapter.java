/*
 * Binds a list of products to recycler rows that show image, name, formatted price and a favorite
 * icon, hosted by either a products fragment or a category places activity. Each constructor
 * stores only its own host, and the other host field stays null. The row holder's click handler
 * tests the fragment field to decide whether to delegate to the fragment or to act through the
 * activity context. Favorite state is read from the app-wide FollowMe instance at bind time. A
 * favorite click toggles it through FavoritesUtil and then rebinds that row, so the icon follows.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.PlaceDetailsActivity;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.fragments.ProductsFragment;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.FavoritesUtil;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to display a list of products, either inside a products
 * fragment or inside a category places activity.
 */
public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ItemRowHolder> {

    /**
     * Used for inflating, string lookups, Glide and starting activities; onCreateViewHolder casts
     * it to Activity, so it must be one.
     */
    Context mContext;
    List<Product> mProducts;
    /**
     * One flag per product, sized to the list in each constructor and again in updateList.
     */
    boolean[] isAnimated;
    /**
     * Single fade-in animation, created lazily by initializeFadeIn and reused for every position.
     */
    Animation fadeIn;
    int lastPosition;
    View firstView;
    /**
     * Set only by the fragment constructor; when it is null, the row holder takes the activity
     * behaviour.
     */
    private ProductsFragment mProductsFragment;
    private FavoritesUtil mFavoritesUtil;
    /**
     * Set only by the activity constructor, and used for sharing when there is no fragment.
     */
    private CategoryPlacesActivity mPlacesActivity;

    /**
     * The fragment's activity becomes the context, so the fragment must already be attached when
     * the adapter is built.
     */
    public ProductsListAdapter(ProductsFragment productsFragment, ArrayList<Product> products) {
        this.mProducts = products;
        this.mContext = productsFragment.getActivity();
        this.mProductsFragment = productsFragment;
        isAnimated = new boolean[products.size()];
    }

    public ProductsListAdapter(CategoryPlacesActivity placesActivity, ArrayList<Product> products) {
        this.mProducts = products;
        this.mPlacesActivity = placesActivity;
        this.mContext = placesActivity;
        isAnimated = new boolean[products.size()];
    }

    /**
     * Inflates the row against the parent without attaching it, because the RecyclerView attaches
     * rows itself.
     */
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View itemRow = ((Activity) mContext).getLayoutInflater().inflate(R.layout.products_list_row, viewGroup, false);
        final ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);

        return itemRowHolder;
    }

    /**
     * Fills a recycled row from the product at this position. The favorite icon is set on every
     * bind, so a reused holder never keeps the previous product's state.
     */
    @Override
    public void onBindViewHolder(final ItemRowHolder Holder, final int position) {

        final Product product = mProducts.get(position);
        loadImage(Holder.itemImage, product.getImageUrl());
        Holder.itemName.setText(product.getName());

        double price = product.getPrice();
        Holder.itemPrice.setText(StringUtil.formatPrice(price, mContext.getString(R.string.coin_text)));

        // The row view's tag carries the bound position.
        Holder.itemView.setTag(position);

        // A product counts as a favorite when the favorites collection returns a non-null entry
        // for its id.
        if (FollowMe.getInstance().getFavoritesProducts().get(product.getId(), null) != null) {
            Holder.itemFavorite.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            Holder.itemFavorite.setImageResource(R.drawable.ic_favorite);
        }
    }

    public Product getProduct(int position) {
        return mProducts.get(position);
    }

    private void loadImage(ImageView image, String imagePath) {
        Glide.with(mContext).load(imagePath).asBitmap().into(image);
    }

    /**
     * Replaces the list reference rather than copying it, then resizes the flag array to the new
     * count before notifyDataSetChanged rebinds the rows.
     */
    public void updateList(ArrayList<Product> newList) {

        this.mProducts = newList;
        isAnimated = new boolean[getItemCount()];
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        return mProducts.size();
    }

    /**
     * Builds the 0-to-1 alpha animation on first use (one second, decelerating) and afterwards
     * only changes its delay, at 50 ms per position: position 4 starts after 200 ms. Because there
     * is one shared instance, each call overwrites the offset set by the previous call.
     */
    private void initializeFadeIn(int position) {
        if (fadeIn == null) {
            fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(1000);
        }
        fadeIn.setStartOffset(position * 50);

    }

    /**
     * Holds one row's views and handles clicks on the row, the share icon, the favorite icon and,
     * in the activity host, the visit-place button, dispatching on the clicked view's id.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RatingBar itemRating;
        public View divider;
        public TextView itemName;
        public ImageView itemImage;
        public TextView itemPrice;
        public Button itemVisitPlace;
        public ImageView itemShare;
        public ImageView itemFavorite;

        public ItemRowHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            itemImage = (ImageView) view.findViewById(R.id.product_image);
            itemName = (TextView) view.findViewById(R.id.product_name);
            itemPrice = (TextView) view.findViewById(R.id.product_price);
            itemShare = (ImageView) view.findViewById(R.id.share);
            itemShare.setOnClickListener(this);

            itemFavorite = (ImageView) view.findViewById(R.id.favorite);
            // Creates the product-favorites helper into the adapter-wide field that the favorite
            // click uses.
            mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PRODUCT, null);
            itemFavorite.setOnClickListener(this);

            itemVisitPlace = (Button) view.findViewById(R.id.visit_place_page);
            // The visit-place button is made visible and clickable only when there is no fragment,
            // which means the category places activity is the host.
            if (mProductsFragment == null) {
                itemVisitPlace.setVisibility(View.VISIBLE);
                itemVisitPlace.setOnClickListener(this);
            }
        }

        // Sets the rating bar height of each item
        // according to rating view size
        private void setRatingHeight() {
            final ViewTreeObserver vto = itemRating.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // Removes itself first, so the resize runs only once, after the first
                        // layout has given the bar a measured width.
                        itemRating.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        int ratingSize = itemRating.getMeasuredWidth();
                        ViewGroup.LayoutParams imageParams = itemRating.getLayoutParams();

                        // Height becomes a fifth of the width: a 250 px wide bar becomes 50 px
                        // tall.
                        imageParams.height = ratingSize / 5;

                        itemRating.setLayoutParams(imageParams);
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.visit_place_page:
                    // Open place details for the selected product.
                    Intent visitPlaceIntent = new Intent(mContext, PlaceDetailsActivity.class);
                    // The Place sent to the details screen carries only the product's place id.
                    Place place = new Place();
                    place.setId(mProducts.get(getAdapterPosition()).getPlaceId());
                    visitPlaceIntent.putExtra(mContext.getString(R.string.place_arg), place);
                    mContext.startActivity(visitPlaceIntent);
                    break;

                case R.id.share:
                    Product product = mProducts.get(getAdapterPosition());
                    // Shares the row's currently displayed image drawable and the product name
                    // through whichever host is set.
                    if (mProductsFragment != null) {
                        mProductsFragment.share(itemImage.getDrawable(), product.getName());
                    } else {
                        mPlacesActivity.share(itemImage.getDrawable(), product.getName());
                    }
                    break;

                case R.id.favorite:
                    // Toggle the product in favorites.
                    mFavoritesUtil.updateProductFavorites(mProducts.get(getLayoutPosition()));
                    // Rebinding the row makes onBindViewHolder read the favorites collection again
                    // and switch the icon.
                    notifyItemChanged(getLayoutPosition());
                    break;

                // Covers the row itself. The fragment host receives the view and position;
                // otherwise the product details screen is opened directly.
                default:
                    if (mProductsFragment != null) {
                        mProductsFragment.click(view, getLayoutPosition());
                    } else {
                        // Item clicked.
                        Intent productDetails = new Intent(mContext, ProductDetailsActivity.class);
                        Product item = mProducts.get(getAdapterPosition());
                        // The product is marked as Product.BUY before it goes into the intent, and
                        // its place id is sent as a separate extra alongside it.
                        item.setProductType(Product.BUY);
                        productDetails.putExtra(mContext.getString(R.string.product_arg), item);
                        productDetails.putExtra(mContext.getString(R.string.place_id_arg), item.getPlaceId());
                        mContext.startActivity(productDetails);
                    }
                    break;
            }

        }
    }
}
