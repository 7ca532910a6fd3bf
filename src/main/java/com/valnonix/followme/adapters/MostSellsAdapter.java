/*
 * Shows best-selling products in shopping_browse_row rows. Each row holds a Glide-loaded image,
 * the name, the formatted price, a rating and a favorite icon. The icon is chosen from the
 * app-wide favorites in FollowMe. Favorite taps toggle the product through FavoritesUtil and
 * rebind the row, and share taps pass the image and name to the owning ShoppingFragment. Any other
 * tap opens ProductDetailsActivity directly with the product as an extra. The context is the
 * fragment's activity and is cast to Activity for inflating, so the fragment must be attached when
 * this is built.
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

import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.fragments.ShoppingFragment;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.FavoritesUtil;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;

public class MostSellsAdapter extends RecyclerView.Adapter<MostSellsAdapter.ItemRowHolder> {

	private ArrayList<Product> mProducts;
	private Context mContext;
	/**
	 * Shared by every row, but replaced by each new holder with an identical fresh instance.
	 */
	private FavoritesUtil mFavoritesUtil;
	private ShoppingFragment mShoppingFragment;

	public MostSellsAdapter(ShoppingFragment shoppingFragment, ArrayList<Product> products) {
		this.mShoppingFragment = shoppingFragment;
		this.mContext = shoppingFragment.getActivity();
		this.mProducts = products;
	}

	@Override
	public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View v = ((Activity) mContext).getLayoutInflater()
				.inflate(R.layout.shopping_browse_row, viewGroup, false);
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

		itemRowHolder.itemName.setText(product.getName());

		double price = product.getPrice();
		// Unlike the discount rows, only the plain price is shown, formatted with the currency
		// text from resources.
		itemRowHolder.itemPrice.setText(StringUtil.formatPrice(price, mContext.getString(R.string.coin_text)));

		itemRowHolder.itemRating.setRating(product.getRating());
		itemRowHolder.itemView.setTag(i);

		// Any entry under the product id marks it selected. Both branches set the icon so recycled
		// rows never keep a stale one.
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
		public TextView itemName;
		public RatingBar itemRating;
		public ImageView itemImage;
		public ImageView itemFavorite;
		public ImageView itemShare;
		public View divider;

		public ItemRowHolder(View view) {
			super(view);

			view.setOnClickListener(this);

			itemImage = view.findViewById(R.id.product_image);
			itemName = view.findViewById(R.id.product_name);
			itemPrice = view.findViewById(R.id.product_price);

			itemFavorite = view.findViewById(R.id.favorite);
			itemFavorite.setOnClickListener(this);

			mFavoritesUtil = new FavoritesUtil(mContext, FavoritesUtil.FAVORITE_PRODUCT, null);

			itemShare = view.findViewById(R.id.share);
			itemShare.setOnClickListener(this);

			itemRating = view.findViewById(R.id.rating);
			// Keeps the rating bar's height at one fifth of its width, so 200 px wide gives 40 px
			// tall. The equality check matters because setLayoutParams triggers another layout and
			// this listener would otherwise fire forever.
			itemRating.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout()
				{
					// gets rating width
					int width = itemRating.getMeasuredWidth();
					// changes the progress height to the width / 5
					ViewGroup.LayoutParams params = itemRating.getLayoutParams();
					if (params.height != width / 5) {
						params.height = width / 5;
						itemRating.setLayoutParams(params);
					}
				}
			});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.favorite:
					// Toggling changes the favorites store. The row is then rebound so
					// onBindViewHolder reads the new state and switches the icon.
					mFavoritesUtil.updateProductFavorites(mProducts.get(getLayoutPosition()));
					notifyItemChanged(getLayoutPosition());
					break;
				case R.id.share:
					// Share uses whatever drawable Glide has set so far, so a tap before the image
					// loads passes the placeholder or nothing.
					Product product = mProducts.get(getAdapterPosition());
					mShoppingFragment.share(itemImage.getDrawable(), product.getName());
					break;
				default:
					Intent productDetails = new Intent(mContext, ProductDetailsActivity.class);
					// The product goes into the intent under the product_arg key, so it must be
					// Parcelable or Serializable for putExtra to accept it.
					productDetails.putExtra(mContext.getString(R.string.product_arg), mProducts.get(getAdapterPosition()));
					mContext.startActivity(productDetails);
					break;
			}
		}
	}
}
