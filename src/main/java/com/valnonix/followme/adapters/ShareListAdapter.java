/*
 * Shows sharing options as rows of a name and an icon, read at the same index from two parallel
 * lists. The row count comes from the icon list, so the name list needs at least as many entries.
 */
package com.valnonix.followme.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.R;

import java.util.ArrayList;

/**
 * Adapter used to display a list of sharing options.
 */
public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ItemRowHolder> {

    private Context mContext;
    private ArrayList<String> mNames;
    private ArrayList<Drawable> mImages;

    public ShareListAdapter(Context context, ArrayList<String> names, ArrayList<Drawable> images) {

        this.mContext = context;
        this.mNames = names;
        this.mImages = images;

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the root's layout attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_item, null);
        ItemRowHolder itemRowHolder = new ItemRowHolder(view);
        return itemRowHolder;

    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {

        // Name and icon come from the same index i in the two lists.
        holder.itemName.setText(mNames.get(i));
        holder.itemImage.setImageDrawable(mImages.get(i));
    }

    @Override
    public int getItemCount() {
        // Counted from the icon list only.
        return mImages.size();
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView itemName;
        public ImageView itemImage;

        public ItemRowHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.share_image);
            itemName = (TextView) view.findViewById(R.id.share_name);
        }
    }

}
