package com.valnonix.followme.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valnonix.followme.R;

/**
 * Info window of the places' markers: the place's name and its photo, whose URL is the marker's
 * tag.
 */
public class CustomInfoAdapter implements GoogleMap.InfoWindowAdapter {

    private Context mContext;

    public CustomInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns null so the map keeps its default frame around {@link #getInfoContents(Marker)}.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.info_window, null);
        ((TextView) infoWindow.findViewById(R.id.info_title)).setText(marker.getTitle());
        ImageView image = (ImageView) infoWindow.findViewById(R.id.info_image);
        Glide.with(mContext).load((String) marker.getTag())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // The map draws the window once, so it is shown again when the photo
                        // arrives later; the second time the photo comes from the memory cache.
                        if (!isFromMemoryCache && marker.isInfoWindowShown())
                            marker.showInfoWindow();
                        return false;
                    }
                })
                .into(image);
        return infoWindow;
    }
}
