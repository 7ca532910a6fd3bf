/*
 * Shows a list of products as discount rows. Each row holds a Glide-loaded image, the name, a
 * price with its discount, a rating and a favorite icon. The icon is chosen by looking up the
 * product id in the app-wide favorites from FollowMe. Taps go back to the owning ShoppingFragment:
 * share passes the loaded image and name, favorite toggles the product through FavoritesUtil and
 * rebinds the row, and any other tap calls onClickProduct with the row position. The context is
 * the fragment's activity, cast to Activity for inflating, so the fragment must be attached when
 * the adapter is built.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.fragments.ShoppingFragment;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.FavoritesUtil;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;

public class DiscountsAdapter extends RecyclerView.Adapter<DiscountsAdapter.ItemRowHolder> {

    private ArrayList<Product> mProducts;
    private Context mContext;
    /**
     * One instance serves every row, but each new holder replaces it with a fresh one built the
     * same way.
     */
    private FavoritesUtil mFavoritesUtil;
    private ShoppingFragment mShoppingFragment;

    public DiscountsAdapter(ShoppingFragment shoppingFragment, ArrayList<Product> products) {
        this.mShoppingFragment = shoppingFragment;
        this.mContext = shoppingFragment.getActivity();
        this.mProducts = products;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = ((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.discounts_row, viewGroup, false);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ItemRowHolder itemRowHolder, int i) {

        Product product = mProducts.get(i);

        Glide.with(mContext)
                .load(product.getImageUrl())
                .asBitmap()
                .into(itemRowHolder.itemImage);

        itemRowHolder.itemTitle.setText(product.getName());
        itemRowHolder.itemPrice.setText(getPrice(product.getPrice(), product.getDiscount()));
        itemRowHolder.itemRating.setRating(product.getRating());

        // get with a null default returns null only when the id is absent, so any stored entry
        // marks the product as a favorite. Both branches set the icon so a recycled holder never
        // keeps the previous row's state.
        if (FollowMe.getInstance().getFavoritesProducts().get(product.getId(), null) != null) {
            itemRowHolder.itemFavorite.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            itemRowHolder.itemFavorite.setImageResource(R.drawable.ic_favorite);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView itemPrice;
        public TextView itemTitle;
        public ImageView itemImage;
        public RatingBar itemRating;
        public ImageView itemFavorite;
        public ImageView itemShare;

        public ItemRowHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            itemImage = view.findViewById(R.id.feed_image);

            itemRating = view.findViewById(R.id.rating);
            // Keeps the rating bar's height at one fifth of its measured width, so a 250 px wide
            // bar becomes 50 px tall.
            itemRating.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout()
                {
                    // gets rating width
                    int width = itemRating.getMeasuredWidth();
                    // changes the progress height to the width / 5
                    ViewGroup.LayoutParams params = itemRating.getLayoutParams();
                    // setLayoutParams requests a new layout, which fires this listener again, so
                    // the equality check is what stops an endless relayout loop.
                    if (params.height != width / 5) {
                        params.height = width / 5;
                        itemRating.setLayoutParams(params);
                    }
                }
            });

            itemPrice = view.findViewById(R.id.fee_price);
            itemTitle = view.findViewById(R.id.feed_title);

            itemFavorite = view.findViewById(R.id.favorite);
            // Runs once per holder and overwrites the adapter-wide field.
            mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PRODUCT, null);
            itemFavorite.setOnClickListener(this);

            itemShare = view.findViewById(R.id.share);
            itemShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
			// The row view is registered with this same listener, so a tap anywhere outside the
			// share and favorite icons falls through to the default branch.
			switch (v.getId()) {
				case R.id.share:
					Product product = mProducts.get(getAdapterPosition());
					mShoppingFragment.share(itemImage.getDrawable(), product.getName());
					break;
				case R.id.favorite:
                    mFavoritesUtil.updateProductFavorites(mProducts.get(getLayoutPosition()));
					// Rebinding runs onBindViewHolder again, which re-reads the favorites and
					// swaps the icon.
					notifyItemChanged(getLayoutPosition());
					break;
				default:
					mShoppingFragment.onClickProduct(getLayoutPosition());
					break;
			}
        }
    }

    /**
     * Builds "price (discount% off)" with only the price part colored. If the formatted price is 8
     * characters long, the span covers characters 0 to 8, and the space and discount text keep the
     * default color.
     */
    private Spannable getPrice(double amount, String discount) {
        String price = StringUtil.formatPrice(amount, mContext.getString(R.string.coin_text));
        // The discount text is built by StringUtil.formatText from "(", the discount string and "%
        // off)".
        String offDiscount = StringUtil.formatText(new String[] { "(", discount, "% off)" });
        Spannable spannable = new SpannableString(price  + " " + offDiscount);
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorTitle));
        // The inclusive flags only matter if text is later inserted at the span's edges; this
        // Spannable is not edited after it is returned.
        spannable.setSpan(fcs, 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

}
