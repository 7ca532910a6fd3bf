/*
 * Binds a list of Order objects to order-history rows in a RecyclerView and lets the list be
 * narrowed by a search term matched against each order's id. onCreateViewHolder inflates a row,
 * and ItemRowHolder looks up its four text views once. onBindViewHolder then fills those views
 * from the order at the given position. search builds a new list from the current one and swaps it
 * in through update, so a second search narrows the already-filtered list. Calling update directly
 * with a fresh list clears the filtered flag.
 */
package com.valnonix.followme.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.models.Order;
import com.valnonix.followme.utils.FilterList;
import com.valnonix.followme.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter class shows the orders list items
 */

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrdersAdapter.ItemRowHolder>
        implements FilterList {

    /**
     * Current backing list, which is the filtered one after a search; update replaces it by
     * reference.
     */
    List<Order> mOrders;
    Context mContext;
    private boolean mIsFiltered;


    public MyOrdersAdapter(Context context, ArrayList<Order> orders) {
        this.mOrders = orders;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be an Activity, because this cast throws ClassCastException for any
        // other Context.
        View itemRow = ((Activity) mContext).getLayoutInflater()
                .inflate(R.layout.order_history_row, parent, false);

        ItemRowHolder itemRowHolder = new ItemRowHolder(itemRow);
        return itemRowHolder;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, final int position) {

        Order order = mOrders.get(position);
        holder.itemNumber.setText(StringUtil.formatNumbers(order.getId(), "#"));
        // createdAt must hold a date and a time separated by a space, such as a "yyyy-MM-dd
        // hh:mm:ss" string, which splits into two parts. Without a space, dateTime has only one
        // element and reading dateTime[1] throws ArrayIndexOutOfBoundsException.
        String[] dateTime = order.getCreatedAt().split(" ");
        holder.itemCreatedDate.setText(StringUtil.formatEnDates(dateTime[0], "yyyy-MM-dd"));
        holder.itemCreatedTime.setText(StringUtil.formatEnDates(dateTime[1], "hh:mm:ss"));
        // The status text comes from a fixed string resource and not from the order, so every row
        // shows the same status.
        holder.itemStatus.setText(mContext.getString(R.string.order_status_test));
    }

    public boolean isInRange(int number, int min, int max) {
        // The range is half-open: isInRange(0, 0, 5) is true and isInRange(5, 0, 5) is false.
        return (number >= min && number < max);
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    private String getTypeString(int type) {
        return "";
    }

    public void update(ArrayList<Order> orders) {
        mIsFiltered = false;

        mOrders = orders;
        notifyDataSetChanged();
    }

    @Override
    public void search(String criteria) {
        // The count is taken from the list currently shown, so the loop walks only the orders left
        // by any earlier search.
        int length = getItemCount();
        ArrayList<Order> filteredOrder = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            if (StringUtil.isCriteriaEqual(
                    mOrders.get(i).getId(), criteria)) {
                filteredOrder.add(mOrders.get(i));
            }
        }

        // update resets mIsFiltered to false, so the flag has to be set after this call and not
        // before it.
        update(filteredOrder);
        mIsFiltered = true;
    }

    @Override
    public void filter(HashMap<String, String> criteriaMap) {

    }

    public boolean isFiltered() {
        return mIsFiltered;
    }

    public Order getOrder(int position) {
        // position indexes the current list, which may be a filtered one, so it matches what the
        // RecyclerView shows.
        return mOrders.get(position);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView itemNumber;
        public TextView itemCreatedDate;
        public TextView itemCreatedTime;
        public TextView itemStatus;

        public ItemRowHolder(View itemView) {
            super(itemView);
            this.itemNumber = (TextView) itemView.findViewById(R.id.order_number);
            this.itemCreatedDate = (TextView) itemView.findViewById(R.id.creation_at_value);
            this.itemCreatedTime = (TextView) itemView.findViewById(R.id.creation_time_value);
            this.itemStatus = (TextView) itemView.findViewById(R.id.order_status_value);
        }
    }
}
