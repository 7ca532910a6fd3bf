/*
 * Backs a ViewPager of places, building each page from a layout with a rounded-corner photo and
 * the place name. instantiateItem adds the inflated page to the container and returns that same
 * view as the page key. Because of this, isViewFromObject can compare by identity and destroyItem
 * can remove the key after casting it back to a View. Tapping a page opens the products screen for
 * that place, passing its name and id.
 */
package com.valnonix.followme.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.ProductsActivity;
import com.valnonix.followme.models.Place;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adapter used to display a slider of places.
 */
public class ProductsSliderAdapter extends PagerAdapter {

    /**
     * Held by reference and sized by getCount, so a change to it shows only after the pager is
     * notified.
     */
    private ArrayList<Place> mPlaces;
    private Context mContext;

    public ProductsSliderAdapter(Context context, ArrayList<Place> places) {

        this.mPlaces = places;
        this.mContext = context;

    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {

        // The inflater comes from the context's system service, so any Context works here, not
        // only an Activity.
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.product_slider_item, container, false);

        ImageView productImage = (ImageView) itemView.findViewById(R.id.product_image);
        TextView productName = (TextView) itemView.findViewById(R.id.product_name);

        // Place shown at this position.
        final Place place = mPlaces.get(position);

        // Corners are rounded with radius 10 and margin 0, using bitmaps from Glide's shared pool.
        Glide.with(mContext).load(place.getPhoto()).asBitmap()
                .transform(new RoundedCornersTransformation(Glide.get(mContext).getBitmapPool(), 10, 0))
                .into(productImage);
        productName.setText(place.getName());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the products page for the selected place.
                Intent productsIntent = new Intent(mContext, ProductsActivity.class);

                // The place is looked up again from the captured position at click time, so it
                // reflects the list contents at that moment rather than at page creation.
                Place selectedPlace = mPlaces.get(position);

                productsIntent.putExtra(mContext.getString(R.string.place_name_arg), selectedPlace.getName());
                productsIntent.putExtra(mContext.getString(R.string.place_id_arg), selectedPlace.getId());

                mContext.startActivity(productsIntent);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mPlaces.size();
    }
}
