/*
 * Launch screen. onCreate loads the saved user and the favorite products and places from the local
 * tables into the FollowMe singleton. showSplash pairs a request for the ads list with a start of
 * MainActivity delayed by 3000 ms. The ads end up either parsed from the response or set to an
 * empty list after a parse or network error.
 */
package com.valnonix.followme.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.caching.FavoritesPlacesTable;
import com.valnonix.followme.caching.FavoritesProductsTable;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.models.User;
import com.valnonix.followme.parsing.AdsParser;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class SplashActivity extends AppCompatActivity {

    /**
     * A tag shared by loadAds and onStop, so the cancel affects only this request.
     */
    private static final String LOAD_ADS_TAGS = "loadAds";
    private static final String GET_ADS = "http://api.example/ws/advs/";
    private Handler mHandler;
    private VideoView mVideoView;

    /**
     * Every resume calls showSplash, which queues an ads request and a delayed start; onStop drops
     * both.
     */
    @Override
    public void onResume() {
        super.onResume();
        showSplash();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mVideoView = (VideoView) findViewById(R.id.splash_video);
        mHandler = new Handler();
        //get user data from database
        ProfileTable profileTable = new ProfileTable(this);
        ArrayList<User> users =  profileTable.read(null);
        // No stored row leaves the user null; otherwise only the first row is used.
        if(users == null || users.isEmpty()){
            FollowMe.getInstance().setUser(null);
        }else{
            FollowMe.getInstance().setUser(users.get(0));
        }
        profileTable.close();

        FavoritesProductsTable myFavoritesTable = new FavoritesProductsTable(this);
        // read(null) on this table yields a list whose first element is the SparseArray of
        // favorites, hence get(0) and the cast. That list must therefore be non-empty; the places
        // table below is read the same way.
        SparseArray<Product> productSparseArray = (SparseArray<Product>) myFavoritesTable.read(null).get(0);
        FollowMe.getInstance().setFavoritesProducts(productSparseArray);

        FavoritesPlacesTable favoritesPlacesTable = new FavoritesPlacesTable(this);
        SparseArray<Place> placeSparseArray = (SparseArray<Place>) favoritesPlacesTable.read(null).get(0);
        FollowMe.getInstance().setFavoritesPlaces(placeSparseArray);

    }


    public void showSplash() {
        loadAds();
        // If the ads reply has not arrived when start runs, the onStop that follows may cancel it
        // before setAds is called.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 3000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels by tag. loadAds sets the same LOAD_ADS_TAGS tag on its request.
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(LOAD_ADS_TAGS);
        // A null token removes every pending callback on this handler, including the delayed
        // start.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void loadAds() {

        StringRequest adsRequest = new StringRequest(Request.Method.GET,
                GET_ADS,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            FollowMe.getInstance().setAds(new AdsParser().parse(response));

                        } catch (JSONException e) {
                            // A malformed body and a failed request both store an empty list, so
                            // the ads are set to a list either way.
                            FollowMe.getInstance().setAds(new ArrayList<>());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FollowMe.getInstance().setAds(new ArrayList<>());
            }
        });
        adsRequest.setTag(LOAD_ADS_TAGS);
        VolleySingleton.getInstance(this).addToRequestQueue(adsRequest);
    }

    private void start() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        this.finish();
    }
}
