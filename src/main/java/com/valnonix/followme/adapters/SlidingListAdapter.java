/*
 * Shows sliding items as rows of an icon and a name separated by dividers, with no divider under
 * the last row. addSliding caps the list at eight items. addSliding and remove both keep the
 * divider rule by also rebinding the row whose last-row status changes.
 */
package com.valnonix.followme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.models.SlidingItem;

import java.util.ArrayList;

/**
 * Adapter used to display a list of sliding items.
 */
public class SlidingListAdapter extends RecyclerView.Adapter<SlidingListAdapter.ItemRowHolder> {

    Context mContext;
    ArrayList<SlidingItem> mSlidingItems;

    public SlidingListAdapter(Context context, ArrayList<SlidingItem> slidingItems) {

        this.mContext = context;
        this.mSlidingItems = slidingItems;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.sliding_list_item, null);
        ItemRowHolder itemRowHolder = new ItemRowHolder(view);
        return itemRowHolder;

    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {

        SlidingItem slidingItem = mSlidingItems.get(i);
        // The item's image is a drawable resource id, set directly without Glide.
        loadImage(slidingItem.getItemImage(), holder.icon);
        holder.text.setText(slidingItem.getItemName());

        // Hide the divider after the last item.
        if (i == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    private void loadImage(int image, ImageView view) {

        view.setImageResource(image);
    }

    /**
     * Adds only while fewer than 8 items exist. From 3 to 4 items, index 2 is rebound so it shows
     * its divider again, and index 3 is announced as inserted.
     */
    public void addSliding(SlidingItem slidingItem) {

        if (getItemCount() < 8) {
            mSlidingItems.add(slidingItem);

            notifyItemChanged(getItemCount() - 2);
            notifyItemInserted(getItemCount() - 1);
        }

    }

    public void remove(int position) {
        mSlidingItems.remove(position);
        notifyItemRemoved(position);
        // A new last row hides its divider.
        if (position == getItemCount() && position > 0) notifyItemChanged(position - 1);
    }

    @Override
    public int getItemCount() {
        return mSlidingItems.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView icon;
        View divider;

        public ItemRowHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.spinner_item_name);
            icon = (ImageView) view.findViewById(R.id.spinner_item_image);
            divider = view.findViewById(R.id.divider);
        }
    }
}
