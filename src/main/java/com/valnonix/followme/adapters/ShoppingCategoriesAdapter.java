/*
 * Shows shopping categories as rows of a localized name and a photo, and exposes lookups by
 * position. onBindViewHolder and getCategoryName use the same rule: the Arabic name when the
 * default locale's language is "ar", and the regular name otherwise. This keeps the shown text and
 * the returned text in step. getItemId reports the category's own id rather than its position.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Category;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter used to display a list of shopping categories.
 */
public class ShoppingCategoriesAdapter extends RecyclerView.Adapter<ShoppingCategoriesAdapter.ItemRowHolder> {
    /**
     * onCreateViewHolder casts this to Activity for its layout inflater, so it must be one.
     */
    Context mContext;
    ArrayList<Category> mCategories;

    public ShoppingCategoriesAdapter(Context context, ArrayList<Category> categories) {
        this.mCategories = categories;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View itemRow = ((Activity) mContext).getLayoutInflater().inflate(R.layout.category_image_row, viewGroup, false);
        final ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);

        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder Holder, int position) {

        // Load the needed category name according to user current language.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            Holder.itemName.setText(mCategories.get(position).getCategoryNameAr());
        } else {
            Holder.itemName.setText(mCategories.get(position).getCategoryName());
        }

        Glide.with(mContext)
                .load(mCategories.get(position).getCategoryPhoto())
                .asBitmap()
                .into(Holder.itemImage);
    }

    /**
     * Gives callers the same text the row shows, under the same language rule.
     */
    public String getCategoryName(int position) {
        Category category = getCategory(position);
        // Load the needed category name according to user current language.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            return category.getCategoryNameAr();
        } else {
            return category.getCategoryName();
        }
    }

    /**
     * Returns the category's id, not its position: a category with id 12 at position 0 gives 12.
     */
    @Override
    public long getItemId(int position) {
        return mCategories.get(position).getCategoryId();
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    /**
     * Returns the list's own element, not a copy.
     */
    public Category getCategory(int position) {
        return mCategories.get(position);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView itemName;
        public ImageView itemImage;

        public ItemRowHolder(View view) {
            super(view);

            itemName = (TextView) view.findViewById(R.id.category_name);
            itemImage = (ImageView) view.findViewById(R.id.category_image);

        }

    }
}
