/*
 * Shows the details of one event, fetched by an id passed in the launching intent. onCreate builds
 * the progress dialog, error toast and toolbar, finds the views and then starts the request. A
 * successful response is parsed and only its first event fills the banner, name, description,
 * horizontal gallery and ad slider. A network error goes to a handler whose retry button runs the
 * same request again. The back key and the toolbar's home item both close the screen, but back
 * first closes the search view if it is open.
 */
package com.valnonix.followme.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.PlaceGalleryAdapter;
import com.valnonix.followme.models.Event;
import com.valnonix.followme.parsing.EventsParser;
import com.valnonix.followme.utils.CirclePageIndicator;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import org.json.JSONException;

public class EventDetailsActivity extends AppCompatActivity {
    private static final String GET_DETAILS_URL = "http://app.example/ws/event_details/";
    private MaterialSearchView mSearchView;
    private CustomToast mToast;
    private ProgressDialog mProgressDialog;
    private int id;
    private ImageView mBanner;
    private TextView mName;
    private TextView mDetails;
    private RecyclerView mGallery;
    private ViewPager mPager;
    private CirclePageIndicator mCircleIndicator;
    private SliderUtil mSliderUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // The dialog is built once and shared with the error handler, so loadData and a retry both
        // show this same instance.
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mToast = new CustomToast(this);
        mToast.setText(getString(R.string.loading_data_error));
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar)).setContext(this).setDisplayHomeAsEnabled(true).setFilterVisibility(View.GONE).setText(getResources().getString(R.string.events_details_text)).build();
        toolBarUtil.setUp();
        // With no extra, id stays -1, and loadData appends that value to the URL unchanged.
        id = getIntent().getIntExtra(getString(R.string.event_id), -1);
        mSearchView = toolBarUtil.getSearchView();
        inflateViews();
        loadData();
    }

    private void inflateViews() {
        mBanner = ((ImageView) findViewById(R.id.image));
        mName = ((TextView) findViewById(R.id.name));
        mPager = (ViewPager) findViewById(R.id.image_slider_pager);
        mCircleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mDetails = (TextView) findViewById(R.id.details);
        mGallery = (RecyclerView) findViewById(R.id.gallery);
    }

    private void initializeViews(Event event) {
        Glide.with(this).load(event.getPhoto()).asBitmap().into(mBanner);
        mName.setText(event.getName());
        mDetails.setText(event.getDescription());
        mGallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGallery.setAdapter(new PlaceGalleryAdapter(this, event.getGallery()));
        // The slider is built only once the details arrive, so it stays unset when loading fails
        // or returns no event.
        mSliderUtil = new SliderUtil(findViewById(R.id.slider_parent), getAds());
        mSliderUtil.setUp(false);
    }

    private void loadData() {
        mProgressDialog.show();
        // The id is appended straight to the base path, for example id 7 requests
        // ".../event_details/7".
        StringRequest eventsRequest = new StringRequest(Request.Method.GET, GET_DETAILS_URL + id,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes on success, on an
                        // empty list and on a parse error alike.
                        mProgressDialog.dismiss();
                        try {
                            ArrayList<Event> eventsList = new EventsParser().parse(response);
                            // An empty result shows the same error toast as a JSON failure; when
                            // there are several events, the rest are ignored.
                            if (eventsList.size() != 0)
                                initializeViews(eventsList.get(0));
                            else
                                mToast.show();
                        } catch (JSONException e) {
                            mToast.show();
                        }
                    }
                }, getVolleyErrorHandler());
        VolleySingleton.getInstance(this).addToRequestQueue(eventsRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        // The retry listener calls loadData again, which reshows the dialog and queues a fresh
        // request; nothing limits how many times this can repeat.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each retry builds a new error handler for its new request.
                loadData();
                dialog.dismiss();
            }
        });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the event id field; only the menu item id is tested here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // Returning true consumes the search key so it never reaches the superclass
                // handler.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, and only a second press finishes the activity.
        if (mSearchView.isSearchOpen())
            mSearchView.closeSearch();
        else
            finish();
    }

    // The slider ads for this screen are the four starting at index 12.
    private String[] getAds() {
        // Indices 12 to 15 are read; slots past the end of a shorter list stay null.
        String[] ads = new String[4];
        for (int i = 0; i < 4 && i + 12 < FollowMe.getInstance().getAds().size(); i++)
            ads[i] = FollowMe.getInstance().getAds().get(i+12);
        return ads;
    }
}
