/*
 * Binds a list of Work items to rows that show each item's name and an image that Glide loads as a
 * bitmap from the item's photo value. Positional accessors let callers fetch the id, name or whole
 * Work for a given row.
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
import com.valnonix.followme.models.Work;

import java.util.ArrayList;

public class WorksListAdapter extends RecyclerView.Adapter<WorksListAdapter.ItemRowHolder> {
    ArrayList<Work> mWorks;
    Context mContext;
    public WorksListAdapter(Context context, ArrayList<Work> works){
        mContext = context;
        mWorks = works;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Requires an Activity context, because of the cast used to reach its layout inflater.
        View itemRow = ((Activity)mContext).getLayoutInflater().inflate(R.layout.portfolio_row, parent, false);
        ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);
        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        Work work = mWorks.get(position);
        holder.itemName.setText(work.getName());
        // The load is issued on every bind, so a recycled row receives the picture of the item it
        // now shows.
        Glide.with(mContext).load(work.getPhoto())
                .asBitmap().into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        return mWorks.size();
    }

    /**
     * The id comes from the Work at that position, not from the adapter position.
     */
    public long getItemId(int position){return mWorks.get(position).getId();}
    public String getItemName(int position){return mWorks.get(position).getName();}
    public Work getWork(int position){return mWorks.get(position);}
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        ImageView itemImage;
        public ItemRowHolder(View view) {
            super(view);
            // The row layout must contain both ids; the views are looked up once per holder and
            // reused across binds.
            itemName = (TextView)view.findViewById(R.id.name);
            itemImage = (ImageView)view.findViewById(R.id.image);
        }
    }
}
