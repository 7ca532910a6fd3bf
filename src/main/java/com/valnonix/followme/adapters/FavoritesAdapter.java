/*
 * Lists either favorite places or favorite products. Both are kept in SparseArrays and read by
 * index with valueAt, so rows follow the arrays' key order. The adapter is in one mode at a time,
 * held in mRowType and set by the constructor or setter that was used. The view type, layout,
 * bound fields, item count and click handling all follow that mode. Remove deletes the entry
 * through FavoritesUtil, drops it from the array and notifies the removal. Any other tap opens the
 * place or product details activity with the item as an extra. The context is cast to Activity, so
 * it must be one.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.PlaceDetailsActivity;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.FavoritesUtil;
import com.valnonix.followme.utils.StringUtil;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ItemRowHolder> {

    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_PLACE = 1;

    /**
     * Selects which of the two arrays is live; the other may stay null.
     */
    private int mRowType;
    private SparseArray<Product> mProducts;
    private SparseArray<Place> mPlaces;
    private Context mContext;
    /**
     * Set by the setters and again by every holder constructor, so the last one created wins. Its
     * kind follows mRowType at that moment.
     */
    private FavoritesUtil mFavoritesUtil;

    public FavoritesAdapter(Context context, SparseArray<Place> places) {
        this.mContext = context;
        this.mPlaces = places;
        this.mRowType = TYPE_PLACE;
    }

    public FavoritesAdapter(SparseArray<Product> product, Context context) {
        this.mContext = context;
        this.mProducts = product;
        this.mRowType = TYPE_PRODUCT;
    }

    /**
     * The list is not notified here, so the caller must notify the adapter for existing rows to
     * redraw with the new data.
     */
    public void setProducts(SparseArray<Product> products) {
        this.mProducts = products;
        this.mRowType = TYPE_PRODUCT;
        mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PRODUCT, null);
    }

    public void setPlaces(SparseArray<Place> places) {
        this.mPlaces = places;
        this.mRowType = TYPE_PLACE;
        mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PLACE, null);
    }

    /**
     * Rows of the two types use different layouts, so a holder made for one is never bound as the
     * other.
     */
    @Override
    public int getItemViewType(int position) {
        return mRowType;
    }

    /**
     * True only when no product array was ever set. An empty but non-null array returns false.
     */
    public boolean isEmptyProducts() {
        return mProducts == null;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v;

        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        // Every row uses the layout of the current mRowType, which is also its view type.
        if (mRowType == TYPE_PLACE) {
            v = inflater.inflate(R.layout.favorites_places_row, viewGroup,false);
        } else {
            v = inflater.inflate(R.layout.favorites_products_row, viewGroup,false);
        }

        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int i) {

        Place place = null;
        Product product = null;

        // Only the array of the current mode is read, so the other one may be null.
        if (mRowType == TYPE_PLACE) {
            place = mPlaces.valueAt(i);
        } else {
            product = mProducts.valueAt(i);
        }

        // In product mode place stays null, so the null check picks the product's fields.
        itemRowHolder.itemName.setText(place != null ? place.getName() : product.getName());

        Glide.with(mContext)
                .load(place != null ? place.getPhoto() : product.getImageUrl())
                .asBitmap()
                .into(itemRowHolder.itemImage);

        // Only product rows look up a price view; in place mode itemPrice is null and must not be
        // touched.
        if (product != null) {
			itemRowHolder.itemPrice.setText(StringUtil.formatPrice(product.getPrice(), mContext.getString(R.string.coin_text)));
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the live array, so the other array being null does no harm.
        return mRowType == TYPE_PLACE ? mPlaces.size() : mProducts.size();
    }

    /**
     * The result is a Place or a Product according to the current mode, and callers must cast it
     * to match.
     */
    public Object getItem(int position) {
        return mRowType == TYPE_PLACE ?
                mPlaces.valueAt(position) : mProducts.valueAt(position);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView itemName;
        public TextView itemDescription;
        public ImageView itemImage;
        public TextView itemPrice;
        private Button mItemRemove;

        public ItemRowHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            itemName = view.findViewById(R.id.name);

            // The lookups follow mRowType at creation time, which also chose the inflated layout,
            // so each holder only seeks ids its own layout has.
            if (mRowType == TYPE_PLACE) {
                itemDescription = view.findViewById(R.id.description);
            }
            itemImage = view.findViewById(R.id.image);

            if (mRowType == TYPE_PRODUCT) {
                itemPrice = view.findViewById(R.id.price);
            }

            if (mRowType == TYPE_PLACE) {
                mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PLACE, null);
            } else {
                mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PRODUCT, null);
            }

            mItemRemove = view.findViewById(R.id.remove);
            mItemRemove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.remove:
                    // The id is read with valueAt before removeAt, because afterwards that index
                    // points at the next entry. With keys 3, 7 and 9, removing row 1 deletes the
                    // entry under key 7, and key 9 moves to index 1.
                    if (mRowType == TYPE_PLACE) {
                        mFavoritesUtil.delete(mPlaces.valueAt(getLayoutPosition()).getId());
                        mPlaces.removeAt(getLayoutPosition());
                    } else {
                        mFavoritesUtil.delete(mProducts.valueAt(getLayoutPosition()).getId());
                        mProducts.removeAt(getLayoutPosition());
                    }
                    // The holder's layout position is not yet updated when notifyItemRemoved is
                    // called, so it still names the removed row.
                    notifyItemRemoved(getLayoutPosition());
                    break;
                default:
                    if (mRowType == TYPE_PLACE) {
                        intent = new Intent(mContext, PlaceDetailsActivity.class);
                        intent.putExtra(mContext.getString(R.string.place_arg), mPlaces.valueAt(getLayoutPosition()));
                    } else {
                        intent = new Intent(mContext, ProductDetailsActivity.class);
                        intent.putExtra(mContext.getString(R.string.product_arg), mProducts.valueAt(getLayoutPosition()));
                    }
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

}
