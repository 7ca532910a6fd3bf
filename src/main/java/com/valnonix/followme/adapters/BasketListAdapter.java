/*
 * Shows basket products as rows with image, name, quantity and total price, in one of two modes
 * fixed at construction. In edit mode, each quantity edit and each remove tap is sent to the
 * hosting BasketActivity with the row's position, so the context must be that activity. In
 * show-order mode the quantity field is disabled and the remove button hidden. While binding, a
 * product whose total price is still null is asked to compute it.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.BasketActivity;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.utils.Constants;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;

public class BasketListAdapter extends RecyclerView.Adapter<BasketListAdapter.ItemRowHolder> {

    private Context mContext;
    private ArrayList<Product> mProducts;
    /**
     * When true the rows are read-only: no quantity watcher, a disabled quantity field and no
     * remove button; it never changes after construction.
     */
    private boolean mIsShowOrder;
    // Constructor takes the data as parameter
    public BasketListAdapter(Context context, ArrayList<Product> products, boolean isShowOrder) {
        mContext = context;
        mProducts = products;
        mIsShowOrder = isShowOrder;
    }

    // Facilitate the creation of ViewHolders
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The context is cast to Activity to get its inflater, so the adapter must be built with
        // an activity.
        View v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.basket_row, parent, false );
        // return a new holder instance
        ItemRowHolder itemRowHolder = new ItemRowHolder(v);
        return itemRowHolder;
    }

    // Assign data to the views
    @Override
    public void onBindViewHolder(final ItemRowHolder holder, final int position) {
            Product product = mProducts.get(position);
            holder.itemName.setText(product.getName());
            // A rebound holder drops the watcher of its last bind before its text is set.
            holder.itemQuantity.removeTextChangedListener(holder.quantityWatcher);
            holder.itemQuantity.setText(product.getQuantity());
            // Products in the REAL_STATE_CATEGORY_ID category have no quantity, so the field and
            // its label are hidden. The else branch shows them again because a recycled holder may
            // have hidden them for an earlier product.
            if(product.getCategoryId() == Constants.WEBSERVICE_URLS.REAL_STATE_CATEGORY_ID){
                holder.itemQuantity.setVisibility(View.GONE);
                holder.itemQuantityText.setVisibility(View.GONE);
            }
            else {
                holder.itemQuantity.setVisibility(View.VISIBLE);
                holder.itemQuantityText.setVisibility(View.VISIBLE);
            }
            if (!mIsShowOrder) {
                // The new watcher is saved on the holder so the next bind of this holder can
                // remove it before setting new text. Without that, each rebind would add another
                // watcher, and old ones would report edits against other rows.
                holder.itemQuantity.addTextChangedListener(holder.quantityWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before,
                                              int count) {
                        // Empty text is ignored, so clearing the field to type a new number does
                        // not push an empty quantity. The position is read at edit time, so it
                        // follows the row if the list changes.
                        if (!text.toString().isEmpty()) {
                            ((BasketActivity) mContext).updateProductQuantity(text.toString(), holder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                // In the order view the quantity reads as plain text: transparent background and
                // no editing.
                holder.itemQuantity.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorTransparent));
                holder.itemQuantity.setEnabled(false);
            }

            Glide.with(mContext).load(product.getImageUrl()).asBitmap().into(holder.itemImage);
            // The total is computed once and stored on the product, so later binds of the same
            // product reuse it.
            if (product.getTotalPrice() == null) {
                product.calculateTotalPrice();
            }
            holder.itemPrice.setText(StringUtil.formatPrice(product.getTotalPrice(), mContext.getString(R.string.coin_text)));
    }

    @Override
    public int getItemCount() {
            return mProducts.size();
    }

    // Class implementing the ViewHolder pattern
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public TextView itemName;
        public TextView itemPrice;
        public EditText itemQuantity;
        public TextView itemQuantityText;
        public Button itemRemove;
        public TextWatcher quantityWatcher;
        
        public ItemRowHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.basket_row_image);
            itemName = (TextView) view.findViewById(R.id.basket_row_name);
            itemPrice = (TextView) view.findViewById(R.id.basket_row_price_value);
            itemQuantity = (EditText) view.findViewById(R.id.basket_row_quantity_value);
            itemQuantityText = (TextView) view.findViewById(R.id.basket_row_quantity);
            itemRemove = (Button) view.findViewById(R.id.basket_row_remove);
            // mIsShowOrder is fixed for the adapter's life, so setting the remove button once per
            // holder covers every later bind.
            if (mIsShowOrder) {
                itemRemove.setVisibility(View.GONE);
            } else {
                // Removal is delegated to BasketActivity with the position the row has in the
                // layout at tap time.
                itemRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BasketActivity)mContext).removeProduct(getLayoutPosition());
                    }
                });
            }
        }
    }
    
}
