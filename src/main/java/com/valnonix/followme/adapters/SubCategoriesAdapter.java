/*
 * Shows a list of subcategory names in a RecyclerView and keeps a single row marked selected.
 * Selection lives in a per-position boolean array plus the index and view of the current choice.
 * Binding copies the array onto recycled views, and a row click moves the mark from the old view
 * to the clicked one without a rebind. Replacing the list through update resets the choice to the
 * first entry.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.models.Category;

import java.util.ArrayList;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ItemRowHolder> {
    ArrayList<Category> categories;
    Context context;
    /**
     * View of the currently selected row, captured during binding, so a click can clear its
     * highlight directly.
     */
    View lastSelected;
    int lastSelectedPosition;
    /**
     * Selection flag per position, sized to the list when the list is non-empty.
     */
    boolean[] isSelected;
    public SubCategoriesAdapter(Context context, ArrayList<Category> categories){
        this.categories = categories;
        this.context = context;
        initializeSelectedInfo();
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be an Activity, since its inflater is reached through a cast.
        View itemRow = ((Activity)context).getLayoutInflater().inflate(R.layout.sub_category_row, parent, false);
        ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);
        return itemRowHolder;
    }

    private void initializeSelectedInfo(){
        int categoriesCount = categories.size();
        // With an empty list the array and index are left untouched; nothing is bound then,
        // because getItemCount is zero.
        if (categoriesCount != 0){
            isSelected = new boolean[categoriesCount];
            isSelected[0] = true;
            lastSelectedPosition = 0;
        }
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {
        // Recycled views carry the state of their previous row, so each bind sets it from the
        // array.
        holder.itemView.setSelected(isSelected[position]);
        if(position == lastSelectedPosition){
            lastSelected = holder.itemView;
        }
        if (categories != null && categories.size() != 0)
            holder.itemText.setText(categories.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position){
        return categories.get(position).getCategoryId();
    }

    public void update(ArrayList<Category> subCategories){
        categories = subCategories;
        initializeSelectedInfo();
        notifyDataSetChanged();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView itemText;

        public ItemRowHolder(View view) {
            super(view);
            // The inflated row root is itself the TextView.
            itemText = (TextView) view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with row 0 selected, tapping row 3 clears flag 0, sets flag 3,
                    // stores 3 as the last position, unhighlights the old view and highlights this
                    // one.
                    int currentSelectedPos = getLayoutPosition();
                    isSelected[lastSelectedPosition] = false;
                    isSelected[currentSelectedPos] = true;
                    lastSelectedPosition = currentSelectedPos;

                    lastSelected.setSelected(false);

                    view.setSelected(true);
                    lastSelected = view;
                }
            });
        }

    }
}
