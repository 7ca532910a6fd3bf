/*
 * Fills event_row views from a list of events: name, description, date and location as text, plus
 * the photo loaded by Glide. The context is cast to Activity to get its inflater, so it must be an
 * Activity. getItemId returns each event's own id, so rows are keyed by event when stable ids are
 * enabled.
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
import com.valnonix.followme.models.Event;

import java.util.ArrayList;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.ItemRowHolder> {

	Context mContext;
	ArrayList<Event> mEvents;

	public EventsListAdapter(Context context, ArrayList<Event> events) {
		mContext = context;
		mEvents = events;
	}

	@Override
	public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View v = ((Activity) mContext).getLayoutInflater()
				.inflate(R.layout.event_row, viewGroup, false);
		ItemRowHolder mh = new ItemRowHolder(v);
		return mh;
	}

	@Override
	public void onBindViewHolder(final ItemRowHolder itemRowHolder, int position) {

		Event event = mEvents.get(position);

		itemRowHolder.itemName.setText(event.getName());
		itemRowHolder.itemDescription.setText(event.getDescription());
		itemRowHolder.itemDate.setText(event.getDate());
		itemRowHolder.itemLocation.setText(event.getLocation());

		Glide.with(mContext)
				.load(event.getPhoto())
				.asBitmap()
				.into(itemRowHolder.itemImage);

	}

	@Override
	public int getItemCount() {
		return mEvents.size();
	}

	public Event getEvent(int position) {
		// Returns null only for an empty list. On a non-empty list, an out-of-range position still
		// throws from ArrayList.get: with 3 events, position 3 throws.
		return getItemCount() > 0 ? mEvents.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mEvents.get(position).getId();
	}

	/**
	 * Looks up the five row views once, so binding only sets their content.
	 */
	public class ItemRowHolder extends RecyclerView.ViewHolder {

		public TextView itemName;
		public TextView itemDescription;
		public ImageView itemImage;
		public TextView itemDate;
		public TextView itemLocation;

		public ItemRowHolder(View view) {
			super(view);

			itemName = view.findViewById(R.id.post_title);
			itemDescription = view.findViewById(R.id.post_description);
			itemImage = view.findViewById(R.id.post_image);
			itemDate = view.findViewById(R.id.create_at);
			itemLocation = view.findViewById(R.id.location_value);
		}
	}

}
