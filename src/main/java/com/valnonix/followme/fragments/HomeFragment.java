/*
 * Builds the home screen: a search box, a category list, a place list with its map, a shopping
 * slider and ad sliders, filled by a chain of network requests. onCreateView wires the views and
 * calls loadData on the home URL. handleJson routes each reply by its URL: the home reply triggers
 * the places request, the places reply triggers loadShoppingPlaces, and that reply triggers
 * loadAds, which dismisses the progress dialog that loadData opened. A parsed places list becomes
 * mPlacesAdapter, and updateMap reads it from there once getMapAsync reports the map ready. Ad
 * URLs are cached on the FollowMe instance, and a non-empty cached list skips the ads request.
 */
package com.valnonix.followme.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.MapsActivity;
import com.valnonix.followme.activities.SearchResultsActivity;
import com.valnonix.followme.activities.ShoppingActivity;
import com.valnonix.followme.activities.VideosActivity;
import com.valnonix.followme.adapters.PlacesAdapter;
import com.valnonix.followme.adapters.ShoppingCategoriesAdapter;
import com.valnonix.followme.models.Category;
import com.valnonix.followme.models.HomeData;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.parsing.AdsParser;
import com.valnonix.followme.parsing.CategoriesParser;
import com.valnonix.followme.parsing.HomeParser;
import com.valnonix.followme.parsing.PlacesParser;
import com.valnonix.followme.utils.AdvancedSearchDialog;
import com.valnonix.followme.utils.CirclePageIndicator;
import com.valnonix.followme.utils.Constants;
import com.valnonix.followme.utils.CustomInfoAdapter;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.PermissionsUtil;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ShareUtil;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Receives the map through onMapReady after setUpPlace or setUpSubCategories calls getMapAsync.
 */
public class HomeFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Category id sent by the real estate banner click, together with the shopping flag set to
     * true.
     */
    private static final int REAL_STATES_ID = 22;

    private TextView mSkip;
    private Button mGetStarted;
    private EditText mSearchEdit;
    private ViewPager mImageSlider;
    private PlacesAdapter mPlacesAdapter;
    private CirclePageIndicator mCircleIndicator;
    private GoogleMap mGoogleMap;
    private MapView mMap;

    /**
     * handleJson compares against this with equals, so loadData must receive this exact string for
     * the home branch to run.
     */
    private static final String HOME_DATA_URL = "http://service.example/ws/home";
    private static final String GET_ADS = "http://service.example/ws/advs/";

    /**
     * Categories from the home reply, which the categories list shows through its adapter.
     */
    private ArrayList<Category> mCategories;

    private RecyclerView mCategoriesList, mPlacesList;

    /**
     * Container views handed to SliderUtil; each one is filled only when its data arrives.
     */
    private View mTopAdsPager, mLeftAdsPager, mRightAdsPager, mShoppingProductsPager, mHomeAdsPager;

    /**
     * Last image and name passed to share with both non-null; a later call with a null argument
     * shares these instead.
     */
    private Drawable mShareDrawable;
    private String mShareName;

    /**
     * Created here so it exists before onCreateView calls loadData. loadData shows it, and it is
     * dismissed when the ad step ends or a reply fails to parse.
     */
    private CustomProgressDialog mProgressDialog;

    /**
     * setupAds reassigns this for every slider it builds, so it keeps only the last one; onResume
     * and onPause animate and stop that one alone.
     */
    private SliderUtil mSliderUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View home = inflater.inflate(R.layout.fragment_home4, container, false);

        mShoppingProductsPager = home.findViewById(R.id.shopping_products_slider);

        mGetStarted = (Button)home.findViewById(R.id.get_started);
        mSkip = (TextView)home.findViewById(R.id.skip);
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the add-place prompt in this view only; the shown code stores nothing, so
                // a new view shows it again.
                home.findViewById(R.id.add_place_parent).setVisibility(View.GONE);
            }
        });
        mGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.service.example/store/register"));
                startActivity(i);
            }
        });

        mTopAdsPager = home.findViewById(R.id.top_ads_pager);
        mLeftAdsPager = home.findViewById(R.id.left_ads_pager);
        mRightAdsPager = home.findViewById(R.id.right_ads_pager);
        mHomeAdsPager = home.findViewById(R.id.image_slider_parent);

        home.findViewById(R.id.shopping_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShoppingActivity.class));
            }
        });

        home.findViewById(R.id.navigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedSearchDialog advancedSearchDialog = new AdvancedSearchDialog(getActivity(),
                        R.style.DialogTheme);
                advancedSearchDialog.show();
            }
        });
        home.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = mSearchEdit.getText().toString();
                startSearchActivity(query);
            }
        });
        home.findViewById(R.id.videos_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VideosActivity.class));
            }
        });
        home.findViewById(R.id.real_state_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent categoryPlacesIntent = new Intent(getActivity(), CategoryPlacesActivity.class);
                categoryPlacesIntent.putExtra(getString(R.string.category_name_arg),
                        getString(R.string.real_state));
                // The real estate banner opens the category screen directly, marked as shopping
                // and with the fixed REAL_STATES_ID.
                categoryPlacesIntent.putExtra(getString(R.string.is_shopping_args), true);
                categoryPlacesIntent.putExtra(getString(R.string.id_arg), REAL_STATES_ID);
                startActivity(categoryPlacesIntent);
            }
        });

        mMap = (MapView)home.findViewById(R.id.map_view);
        // MapView needs its host lifecycle forwarded; this call and the overrides below pass
        // onCreate, onResume, onPause, onDestroy and onLowMemory through.
        mMap.onCreate(savedInstanceState);
        // Initializes the Maps classes so that BitmapDescriptorFactory can build marker icons in
        // updateMap.
        MapsInitializer.initialize(getActivity());

        mCategoriesList = (RecyclerView)home.findViewById(R.id.categories_list);
        mCategoriesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mCategoriesList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnRecyclerItemClickListener() {
            @Override
            public void click(View v, int position) {
                Intent intent = new Intent(getActivity(), CategoryPlacesActivity.class);
                // Items appear only after setUpHome sets this adapter, so a click finds a
                // ShoppingCategoriesAdapter and reads name and id at the same position.
                ShoppingCategoriesAdapter adapter = (ShoppingCategoriesAdapter)mCategoriesList.getAdapter();
                intent.putExtra(getString(R.string.category_name_arg), adapter.getCategoryName(position));
                intent.putExtra(getString(R.string.id_arg), adapter.getCategory(position).getCategoryId());
                startActivity(intent);
            }
        }));

        mPlacesList = (RecyclerView)home.findViewById(R.id.places_list);

        TextView showMap = (TextView)home.findViewById(R.id.show_map);
        showMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The places list has no adapter until the places request answers.
                if (mPlacesAdapter == null) return;
                Intent mapIntent = new Intent(getActivity(), MapsActivity.class);
                // The map screen gets the adapter's current places, so it shows whichever list the
                // latest places reply produced.
                mapIntent.putParcelableArrayListExtra(getString(R.string.places_arg),
                        mPlacesAdapter.getPlaces());
                startActivity(mapIntent);
            }
        });

        mPlacesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        mSearchEdit = (EditText)home.findViewById(R.id.search_edit);

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString();
                    startSearchActivity(query);
                    handled = true;
                }
                return handled;
            }
        });

        // Starts the request chain; each later step is started from the reply of the one before
        // it.
        loadData(HOME_DATA_URL);

        return home;
    }

    private void startSearchActivity(String query) {
        // An empty query opens nothing and leaves the box as typed; otherwise the box is cleared
        // before the results screen starts.
        if (!query.isEmpty()) {
            mSearchEdit.setText("");
            Intent searchIntent = new Intent(getActivity(), SearchResultsActivity.class);
            searchIntent.putExtra(getString(R.string.search_query_text), query);
            searchIntent.putExtra(getString(R.string.search_query_type), getString(R.string.places_arg));
            startActivity(searchIntent);
        }
    }

    private void loadAds() {
        // An empty cached list counts as uncached, so a failed earlier load is retried here.
        if(FollowMe.getInstance().getAds() == null || FollowMe.getInstance().getAds().isEmpty()) {
            StringRequest adsRequest = new StringRequest(Request.Method.GET, GET_ADS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog is dismissed before the activity check, so it still
                            // closes if the reply arrives after the fragment has left.
                            mProgressDialog.dismiss();
                            if (getActivity() == null) return;
                            try {
                                FollowMe.getInstance().setAds(new AdsParser().parse(response));
                                setupAds();
                            } catch (JSONException e) {
                                // On a parse failure an empty list is stored and no ads are shown;
                                // the empty list makes the next loadAds request again.
                                FollowMe.getInstance().setAds(new ArrayList<String>());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressDialog.dismiss();
                    FollowMe.getInstance().setAds(new ArrayList<String>());
                }
            });
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(adsRequest);
        } else {
            // With a non-empty cache the chain ends here at once, so the ad sliders are filled
            // without a request.
            mProgressDialog.dismiss();
            setupAds();
        }
    }

    private void setupAds() {
        // The top pager always gets these eight fixed drawables, never the fetched ads, so its
        // length check always passes.
        int[] topAds = { R.drawable.sign_up_slider, R.drawable.events_slider,
                R.drawable.portfolio_slider, R.drawable.blogs_slider,
                R.drawable.maps_slider, R.drawable.branches_slider,
                R.drawable.photo_gallery_slider, R.drawable.products_slider };
        if(topAds.length != 0) {
            mSliderUtil = new SliderUtil(mTopAdsPager, topAds);
            mSliderUtil.setUp(true);
        }
        // Ads are split by index: the home pager gets 0–3, the left pager 4–7, the right 8–11.
        // With 6 ads, home gets 4, left gets 2 (indices 4 and 5), and right gets none and is
        // skipped.
        String[] ads = getAds(4);
        if(ads.length != 0) {
            mSliderUtil = new SliderUtil(mLeftAdsPager, ads);
            mSliderUtil.setUp(true);
        }
        ads = getAds(8);
        if(ads.length != 0) {
            mSliderUtil = new SliderUtil(mRightAdsPager, ads);
            mSliderUtil.setUp(true);
        }
        if(getAds(0).length != 0) {
            mSliderUtil = new SliderUtil(mHomeAdsPager, getAds(0));
            mSliderUtil.setUp(true);
        }
    }

    /**
     * Returns a window of up to four ads from startIndex on, or an empty array when the cache is
     * null, empty or shorter than startIndex. For example, 10 ads with startIndex 8 give min(4, 2)
     * = 2 ads (indices 8 and 9), and 3 ads with startIndex 4 give max(0, −1) = 0.
     */
    private String[] getAds(int startIndex) {

        String[] ads;
        if(FollowMe.getInstance().getAds() != null && !FollowMe.getInstance().getAds().isEmpty()) {
            // Up to four, as many as the list holds from startIndex on.
            ads = new String[Math.max(0, Math.min(4, FollowMe.getInstance().getAds().size() - startIndex))];
            int counter = 0;
            // startIndex is a local copy advanced once per slot, so counter and the source index
            // step together.
            for(int i = 0; i < ads.length; i++)  {
                ads[counter++] = FollowMe.getInstance().getAds().get(startIndex++);
            }
        } else {
            ads = new String[0];
        }
        return ads;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
        // Only the slider held in mSliderUtil resumes; other sliders built by setupAds are not
        // restarted here.
        if(mSliderUtil != null)
            mSliderUtil.animate();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
        if(mSliderUtil != null)
            mSliderUtil.stopSlider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMap.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMap.onLowMemory();
    }

    private boolean mStopSliding;
    private Runnable mAnimateViewPager;
    private Handler mHandler;
    private static final long ANIM_VIEWPAGER_DELAY = 500;
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 1000;

    public void runnable(final int size) {
        // Each call replaces the handler and the runnable; the runnable does nothing until
        // something posts it.
        mHandler = new Handler();
        mAnimateViewPager = new Runnable() {
            public void run() {
                if (!mStopSliding) {
                    // With size 3 and the pager on item 2, it jumps back to 0 without smooth
                    // scrolling; otherwise it advances one item with animation.
                    if (mImageSlider.getCurrentItem() == size - 1) {
                        mImageSlider.setCurrentItem(0);
                    } else {
                        mImageSlider.setCurrentItem(mImageSlider.getCurrentItem() + 1, true);
                    }
                    // The runnable reposts itself, so once posted it keeps going every 500 ms
                    // until mStopSliding is true.
                    mHandler.postDelayed(mAnimateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    /**
     * Builds four categories from fixed names, with no request.
     */
    private ArrayList<Category> getMockupCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        categories.add(new Category("بيتزا"));
        categories.add(new Category("بحرية"));
        categories.add(new Category("فلافل"));
        categories.add(new Category("اسماك"));
        return categories;
    }

    private ArrayList<Place> getPlacesMockup(int index) {
        ArrayList<Place> places = new ArrayList<>();
        String[] images = Constants.PLACES.RESTAURANTS.images;
        String[] names = Constants.PLACES.RESTAURANTS.names;
        String[] address = Constants.PLACES.RESTAURANTS.address;
        int[] ids = Constants.PLACES.RESTAURANTS.id;
        // Index 1 selects hotels and index 2 coffee; any other value keeps restaurants.
        if(index == 1) {
            images = Constants.PLACES.Hotels.images;
            names = Constants.PLACES.Hotels.names;
            address = Constants.PLACES.Hotels.address;
            ids = Constants.PLACES.Hotels.id;
        } else if(index == 2) {
            ids = Constants.PLACES.COFFE.id;
            images = Constants.PLACES.COFFE.images;
            names = Constants.PLACES.COFFE.names;
            address = Constants.PLACES.COFFE.address;
        }
        Place place;
        // The loop is bounded by images, so ids, names and addresses must each be at least as long
        // or get throws.
        int length = images.length;
        for(int i = 0; i < length; i++) {
            place = new Place();
            place.setId(ids[i]);
            place.setName(names[i]);
            place.setPhoto(images[i]);
            place.setAddress(address[i]);
            places.add(place);
        }
        return places;
    }

    private DialogInterface.OnClickListener getSettingsClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system settings screen under the SYSTEM_SETTINGS request code, so its
                // result comes back through onActivityResult.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS),
                        Constants.ACTIVITIES_REQUESTS_CODES.SYSTEM_SETTINGS);
            }
        };
    }

    public void loadData(final String url) {
        // The chain calls this again for the places step while the dialog may already be showing;
        // the dialog stays up until the ad step or an error dismisses it.
        mProgressDialog.show();
        StringRequest homeRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleJson(response, url);
            }
        }, getVolleyErrorHandler(url));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(homeRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler(final String url) {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry reissues the same URL, so the chain resumes from the step that failed
                // rather than from the start.
                loadData(url);
                dialog.dismiss();
            }
        });
        // The error handler is given the shared dialog, so a failed step can act on the same
        // progress indicator the chain opened.
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    private void handleJson(String json, final String url) {
        // An answer that arrives after Home was left has no screen to fill.
        if (getActivity() == null) return;
        try {
            // Branch on the URL that was requested. Home leads to the places request for id 11,
            // any URL containing get_subcat shows sponsor places, and any other URL is treated as
            // a places list followed by the shopping request.
            if(url.equals(HOME_DATA_URL)) {
                setUpHome(json);
                loadData("http://service.example/ws/get_places/11");
            } else if(url.contains("http://service.example/ws/get_subcat/")) {
                setUpSubCategories(json);
            } else {
                setUpPlace(json);
                loadShoppingPlaces();
            }

        } catch (JSONException e) {
            // A parse failure stops the chain at this step, so later requests are never made; the
            // dialog is closed here because nothing downstream will close it.
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.loading_data_error), Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void setUpHome(String json) throws JSONException {
        // Only the first parsed element is used, and it is cast to HomeData.
        HomeData homeData = (HomeData)new HomeParser().parse(json).get(0);
        mCategories = homeData.getCategories();
        mCategoriesList.setAdapter(new ShoppingCategoriesAdapter(getActivity(), mCategories));
    }

    private void setUpSubCategories(String json) throws JSONException {
        ArrayList<Category> categories = new CategoriesParser().parse(json);
        // Keeps only the sponsor places of the first parsed category; the map then marks that
        // filtered list.
        mPlacesAdapter = new PlacesAdapter(this, getSponsorsPlaces(categories.get(0).getPlaces()));
        mPlacesList.setAdapter(mPlacesAdapter);
        // The map callback reads mPlacesAdapter, so the adapter is set before getMapAsync is
        // requested.
        mMap.getMapAsync(this);
    }

    private void setUpPlace(String json) throws JSONException {
        ArrayList<Place> places = new PlacesParser().parse(json);
        mPlacesAdapter = new PlacesAdapter(this, places);
        mPlacesList.setAdapter(mPlacesAdapter);
        mMap.getMapAsync(this);
    }

    /**
     * Copies, in their original order, the places whose sponsor flag is set; a list with no
     * sponsors gives an empty result.
     */
    private ArrayList<Place> getSponsorsPlaces(ArrayList<Place> placesData) {
        ArrayList<Place> arrayList = new ArrayList<>();
        Place place;
        int length = placesData.size();
        for(int i = 0; i < length; i++) {
            place = placesData.get(i);
            if(place.getIsSponsor())
                arrayList.add(place);
        }
        return arrayList;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        updateMap();
    }

    private void updateMap() {
        // Markers are created below with the place photo as their tag, alongside this info window
        // adapter.
        mGoogleMap.setInfoWindowAdapter(new CustomInfoAdapter(getActivity()));
        ArrayList<Place> places = mPlacesAdapter.getPlaces();

        Place place;
        int length = places.size();
        for(int i = 0; i < length; i++) {
            place = places.get(i);

            LatLng latLng = place.getLocation();
            final MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(place.getName());
            // Copied into finals because the Glide callback, an anonymous class, needs them after
            // the loop moves on.
            final Place finalPlace = place;
            // The marker is added once its icon bitmap has loaded
            Glide.with(getActivity()).load(place.getMarkerPhoto()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Markers are added as each image finishes loading, so their order follows
                    // load completion, not list order.
                    Marker marker = mGoogleMap.addMarker(markerOptions);
                    marker.setTag(finalPlace.getPhoto());
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Without its icon the place still gets the default marker.
                    mGoogleMap.addMarker(markerOptions).setTag(finalPlace.getPhoto());
                }
            });
        }

        // Centers the camera on the middle of the bounds at a fixed zoom of 10, without fitting
        // the bounds to the screen; this runs before the markers load.
        mGoogleMap.
                animateCamera(CameraUpdateFactory.newLatLngZoom(getMapBounds(places).getCenter(), 10));
    }

    /**
     * Only the southmost and northmost places set the bounds, including their longitudes. For
     * places at (10, 5), (20, 1) and (15, 9), the corners are (10, 1) and (20, 5), giving the
     * center (15, 3).
     */
    private LatLngBounds getMapBounds(ArrayList<Place> places) {
        LatLng southmost = getOutermostLocation(places, 0);
        LatLng northmost = getOutermostLocation(places, 1);
        return new LatLngBounds(new LatLng(southmost.latitude, Math.min(southmost.longitude, northmost.longitude)),
                new LatLng(northmost.latitude, Math.max(southmost.longitude, northmost.longitude)));
    }

    /**
     * Returns the lowest-latitude place when i is 0 and the highest-latitude place otherwise; ties
     * keep the earlier place. places must be non-empty, since get(0) throws on an empty list.
     */
    private LatLng getOutermostLocation(ArrayList<Place> places, int i) {
        LatLng latLng = places.get(0).getLocation();
        int size = places.size();
        for (int j = 1; j < size; j++) {
            if (i == 0) {
                if (latLng.latitude > places.get(j).getLat())
                    latLng = places.get(j).getLocation();
            } else {
                if (latLng.latitude < places.get(j).getLat())
                    latLng = places.get(j).getLocation();
            }
        }
        return latLng;
    }

    public void share(Drawable image, String name) {
        // A call with a null argument reuses the values stored by the last full call.
        if(image == null || name == null) {
            ShareUtil.share(getActivity(), mShareDrawable, mShareName);
        } else {
            mShareDrawable = image;
            mShareName = name;
            String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE };
            final String explanation = getString(R.string.share_image_explanation);
            // The share happens here only when the check passes; otherwise the image and name stay
            // stored for a later call with null arguments.
            if (PermissionsUtil.check(getActivity(), permissions, 0, explanation)) {
                ShareUtil.share(getActivity(), mShareDrawable, mShareName);
            }
        }
    }

    private void loadShoppingPlaces() {
        StringRequest homeRequest = new StringRequest(Request.Method.GET, "http://service.example/ws/get_places/7",
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply after the fragment has left is dropped, which also skips loadAds.
                if (getActivity() == null) return;
                try {
                    ArrayList<Place> places = new PlacesParser().parse(response);
                    // Fills the shopping slider straight from the parsed places; this list is not
                    // passed to mPlacesAdapter or the map.
                    new SliderUtil(mShoppingProductsPager, places).setUp(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the ads step and the dialog dismissal
                // still happen.
                loadAds();
            }
        }, getVolleyErrorHandler("http://service.example/ws/get_places/7"));
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(homeRequest);
    }

}
