/*
 * Shows categories as rows of name and photo and can narrow the list by a text query. The name
 * shown and the name searched are both chosen by the device language: getCategoryName when it is
 * en, getCategoryNameAr otherwise. search replaces the adapter's list with the matches and marks
 * it filtered. update swaps in any list and clears that mark, so callers restore the full list by
 * passing it to update.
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
import com.valnonix.followme.utils.FilterList;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Category list adapter
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ItemRowHolder> implements FilterList {

    Context context;
    ArrayList<Category> categories;
    View lastSelected, firstView;
    /**
     * True only after search; update resets it to false.
     */
    boolean mIsFiltered;
    // Constructor takes the data as parameter
    public CategoriesAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
    }


    // Facilitate the creation of ViewHolders
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // get layout from category_item.xml
        View v = ((Activity)context).getLayoutInflater().inflate(R.layout.category_item, parent, false );
        // return a new holder instance
        ItemRowHolder itemRowHolder = new ItemRowHolder(v);
        return itemRowHolder;
    }

    // Assign data to the views
    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        Category category = categories.get(position);
        if (categories != null && categories.size() != 0) {


            // Any device language other than English uses the getCategoryNameAr text.
            if (Locale.getDefault().getLanguage().equals("en")) {
                holder.categoryName.setText(category.getCategoryName());
            } else {
                holder.categoryName.setText(category.getCategoryNameAr());
            }
            Glide.with(context).load(category.getCategoryPhoto()).asBitmap().into(holder.categoryImage);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Replaces the list reference wholesale and redraws every row; the adapter keeps the caller's
     * list object, not a copy.
     */
    public void update(ArrayList<Category> categories) {
        mIsFiltered = false;
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public void search(String query) {
        // For search by criteria
        int length = getItemCount();
        ArrayList<Category> filteredCategory = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            if (Locale.getDefault().getLanguage().equals("en")) {
                if (StringUtil.isCriteriaEqual(categories.get(i).getCategoryName(), query)) {
                    filteredCategory.add(categories.get(i));
                }
            } else {
                if (StringUtil.isCriteriaEqual(categories.get(i).getCategoryNameAr(), query)) {
                    filteredCategory.add(categories.get(i));
                }
            }
        }
        update(filteredCategory);
        // Set after update because update clears the flag.
        mIsFiltered = true;
    }

    @Override
    public void filter(HashMap<String, String> criteria) {

    }

    public boolean isFiltered() {
        return mIsFiltered;
    }

    /**
     * Positions refer to the current list, which after a search is the filtered one.
     */
    public Category getCategory(int position) {
        return categories.get(position);
    }
    // Class implementing the ViewHolder pattern
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView categoryImage;
        public TextView categoryName;

        public ItemRowHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.category_name);
            categoryImage = (ImageView) view.findViewById(R.id.category_photo);
        }

    }

}
