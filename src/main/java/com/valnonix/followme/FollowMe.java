/*
 * Application subclass that starts the app's SDKs and keeps process-wide state: the signed-in
 * user, the current basket order, ad strings, and favorite places and products. onCreate builds a
 * separate FollowMe object, gives it a SharedPreferencesHandler and applies the saved language.
 * getInstance then hands out that object, so screens share state through it rather than through
 * the system-created Application.
 */
package com.valnonix.followme;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;

import com.facebook.FacebookSdk;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.models.Order;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.models.User;
import com.valnonix.followme.utils.NetworkUtil;
import com.valnonix.followme.utils.ValidationUtil;
import com.twitter.sdk.android.core.Twitter;

import java.util.ArrayList;
import java.util.Locale;

public class FollowMe extends Application {

    /**
     * Shared instance returned by getInstance. onCreate assigns it; if getInstance runs first, the
     * object it creates has no preferences handler.
     */
    private static FollowMe sFollowMe;
    private SharedPreferencesHandler mSharedPreferencesHandler;
    private User mUser;
    /**
     * Starts as an empty Order so the basket can be read before any product is added.
     */
    private Order mOrder = new Order();
    private ArrayList<String> mAds;
    /**
     * Favorites are keyed by int and start empty rather than null.
     */
    private SparseArray<Place> mFavoritesPlaces = new SparseArray<>();
    private SparseArray<Product> mFavoritesProducts = new SparseArray<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The utility classes receive the application context here, before any screen can use
        // them.
        NetworkUtil.setContext(this);
        ValidationUtil.setContext(this);
        FacebookSdk.sdkInitialize(this);
        Twitter.initialize(this);
        // State lives on this new object, not on this Application, so the handler and language are
        // set on it for getInstance callers.
        sFollowMe = new FollowMe();
        sFollowMe.mSharedPreferencesHandler = new SharedPreferencesHandler(this);
        // false because there is no Activity to restart at process start.
        sFollowMe.updateAppLan(this, false);
    }

    public static FollowMe getInstance() {
        if (sFollowMe == null) {
            sFollowMe = new FollowMe();
        }
        return sFollowMe;
    }


    /**
     * Picks ar-EG when the saved language equals the Arabic label string, and en-US otherwise,
     * then applies it only when the default language differs. For example, if the saved value
     * matches arabic_text while the default is English, the locale, configuration and layout
     * direction switch to Arabic and true is returned; a second call returns false. When
     * isRestartActivity is true, context must be an Activity, which is finished and relaunched by
     * its own class.
     */
    public boolean updateAppLan(Context context, boolean isRestartActivity) {
        boolean isUpdated = false;
        // An unset preference reads as empty and falls through to English.
        String value = mSharedPreferencesHandler.getData(context.getString(R.string.language_key), "");
        Locale locale = new Locale("en", "US");
        if (value.equals(context.getString(R.string.arabic_text))) {
            locale = new Locale("ar", "EG");
        }
        if (Locale.getDefault().getLanguage() != locale.getLanguage()) {
            Locale.setDefault(locale);
            Resources resources = context.getApplicationContext().getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            configuration.setLayoutDirection(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            if (isRestartActivity) {
                ((Activity) context).finish();
                context.startActivity(new Intent(context, context.getClass()));
            }
            isUpdated = true;
        }
        return isUpdated;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getCurrentUser() {
        return mUser;
    }

    public void setOrder(Order order) {
        mOrder = order;
    }

    public Order getOrder() {
        return mOrder;
    }

    public void setAds(ArrayList<String> ads) {
        mAds = ads;
    }

    public ArrayList<String> getAds() {
        return mAds;
    }

    public SharedPreferencesHandler getPreferencesHandler() {
        return mSharedPreferencesHandler;
    }

    public void setFavoritesPlaces(SparseArray<Place> places) {
        mFavoritesPlaces = places;
    }

    public void setFavoritesProducts(SparseArray<Product> products) {
        mFavoritesProducts = products;
    }

    public SparseArray<Place> getFavoritesPlaces() {
        return mFavoritesPlaces;
    }

    public SparseArray<Product> getFavoritesProducts() {
        return mFavoritesProducts;
    }
}
