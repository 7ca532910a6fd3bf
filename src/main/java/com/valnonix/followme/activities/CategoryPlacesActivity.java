/*
 * Shows the places or products of one category, chosen by the launching intent, in a two-column
 * grid with sub-category tabs, an ad slider and a horizontal sponsor strip. onCreate requests the
 * category's sub-categories. The first response builds the tabs and then either fills the grid
 * with the first sub-category's places or chains a second request for its products. Later tab
 * selections reload the grid through the same loadData and handleJson path. The isSubCategories
 * flag decides how each response is parsed, so it must be true only for that first request. Search
 * submissions, item taps and sponsor taps open other activities, and sharing may wait on a
 * storage-permission request.
 */
package com.valnonix.followme.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.CategoryPlacesListAdapter;
import com.valnonix.followme.adapters.ProductsListAdapter;
import com.valnonix.followme.adapters.SponsorsAdapter;
import com.valnonix.followme.models.Category;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.CategoriesParser;
import com.valnonix.followme.parsing.PlacesParser;
import com.valnonix.followme.parsing.ProductsParser;
import com.valnonix.followme.utils.AppBarStateChangeListener;
import com.valnonix.followme.utils.CirclePageIndicator;
import com.valnonix.followme.utils.Constants;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.PermissionsUtil;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ShareUtil;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public class CategoryPlacesActivity extends AppCompatActivity implements RecyclerItemClickListener.OnRecyclerItemClickListener, View.OnClickListener, MaterialSearchView.OnQueryTextListener {
    /**
     * Base URL; onCreate appends the category id and an ecommerce type query, so id 5 gives
     * ".../get_subcat/5?type=ecommerce".
     */
    private static final String SHOPPING_SUB_CATEGORIES = "http://places-app.example/ws/get_subcat/";
    private RecyclerView mRecyclerViewPlacesList;
    private CategoryPlacesListAdapter mPlacesListAdapter;
    /**
     * Category id from the intent; it is -1 when the extra is absent and is still sent to the
     * server as is.
     */
    private int mId;
    /**
     * Switches the screen between products (true) and places (false): search hint, map button, tab
     * URLs, response parsing and tap targets all depend on it.
     */
    private boolean mIsShopping;
    private FloatingActionButton mShowMap;
    private MaterialSearchView mSearchView;
    private ProgressDialog mProgress;
    /**
     * True only while the first, sub-category response is awaited; handleJson clears it after that
     * response, and loadData clears it when parsing fails.
     */
    private boolean isSubCategories;
    private TabLayout mSubCategoriesTab;
    private ProductsListAdapter mProductsListAdapter;
    /**
     * Products of the selected sub-category; filled only in shopping mode, and click indexes it by
     * grid position.
     */
    private ArrayList<Product> mProducts;
    private RecyclerView mSponsorsList;
    private CirclePageIndicator mCircleIndicator;
    private SliderUtil mSliderUtil;
    private ViewPager mImageSlider;
    private AppBarLayout mAppBar;
    private CustomToast mToast;
    /**
     * Image and text are kept across a storage-permission request so onRequestPermissionsResult
     * can share them once it is granted.
     */
    private Drawable mShareDrawable;
    private String mShareExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_places);
        Intent intent = getIntent();
        String categoryName = intent.getStringExtra(getString(R.string.category_name_arg));
        mId = intent.getIntExtra(getString(R.string.id_arg), -1);
        mIsShopping = intent.getBooleanExtra(getString(R.string.is_shopping_args), false);
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setFilterVisibility(View.GONE)
                .setDisplayHomeAsEnabled(true)
                .setText(categoryName)
                .build();
        toolBarUtil.setUp();
        mSearchView = toolBarUtil.getSearchView();
        if (mIsShopping)
            mSearchView.setHint(getString(R.string.search_products));
        else
            mSearchView.setHint(getString(R.string.search_places));
        mSearchView.setOnQueryTextListener(this);
        mProgress = new CustomProgressDialog(this);
        mProgress.setMessage(getString(R.string.loading_message));
        mToast = new CustomToast(this);
        mToast.setText(R.string.loading_data_error);
        inflateViews();
        initializeViews();
        // Must be set before loadData so that the first response is parsed as a category list.
        isSubCategories = true;
        // Starts with an empty adapter so the map button has a list to read before any response
        // arrives.
        mPlacesListAdapter = new CategoryPlacesListAdapter(this, new ArrayList<Place>());
        // Both modes request the same sub-category URL; only the handling of the response differs.
        loadData(SHOPPING_SUB_CATEGORIES + mId + "?type=ecommerce");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the ad slider whenever the screen returns to the foreground; onStop stops it
        // again.
        if (mSliderUtil != null)
            mSliderUtil.animate();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSliderUtil != null)
            mSliderUtil.stopSlider();
    }

    /**
     * Must run before initializeViews, which uses every view found here.
     */
    private void inflateViews() {
        mImageSlider = (ViewPager) findViewById(R.id.image_slider_pager);
        mCircleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mSponsorsList = (RecyclerView) findViewById(R.id.sponsors);
        mRecyclerViewPlacesList = (RecyclerView) findViewById(R.id.places_list);
        mSubCategoriesTab       = (TabLayout) findViewById(R.id.sub_categories_tab);
        mShowMap = (FloatingActionButton) findViewById(R.id.show_map);
        mAppBar  = (AppBarLayout) findViewById(R.id.toolbar_layout);
    }


    private void initializeViews() {
        // In shopping mode the map button is hidden. Otherwise it opens MapsActivity with the
        // places the grid adapter holds at tap time, so the map matches the currently selected
        // tab.
        if (!mIsShopping)
            mShowMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showMapIntent = new Intent(CategoryPlacesActivity.this, MapsActivity.class);
                    showMapIntent.putParcelableArrayListExtra(getString(R.string.places_arg), mPlacesListAdapter.getPlaces());
                    startActivity(showMapIntent);
                }
            });
        else
            mShowMap.setVisibility(View.GONE);
        String[] ads = getAds();
        mSliderUtil = new SliderUtil(findViewById(R.id.slider_parent), ads);
        mSliderUtil.setUp(false);

        mSponsorsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Sponsor taps open that sponsor's products; the adapter is cast to SponsorsAdapter, which
        // handleJson sets once the first non-empty place list arrives.
        mSponsorsList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnRecyclerItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent productsIntent = new Intent(CategoryPlacesActivity.this, ProductsActivity.class);
                Place place = ((SponsorsAdapter) mSponsorsList.getAdapter()).getSponsor(position);
                productsIntent.putExtra(getString(R.string.place_name_arg), place.getName());
                productsIntent.putExtra(getString(R.string.place_id_arg), place.getId());
                startActivity(productsIntent);
            }
        }));

        mRecyclerViewPlacesList.setLayoutManager(new GridLayoutManager(this, 2));
        mSubCategoriesTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorRed));

        // Hides the map button while the app bar is collapsed and shows it in every other state.
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == AppBarStateChangeListener.STATE_COLLAPSED)
                    mShowMap.hide();
                else
                    mShowMap.show();
            }
        });
    }

    private String[] getAds() {
        return Constants.PLACE_ADS;
    }

    /**
     * Adds one plain tab per constant category name and scrolls when there are more than two;
     * these tabs carry no tag and get no selection listener.
     */
    private void addSubCategories() {
        String[] categories = Constants.CATEGORIES.categories;
        int length = categories.length;
        mSubCategoriesTab.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorRed));
        if (length > 2)
            mSubCategoriesTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < length; i++)
            mSubCategoriesTab.addTab(mSubCategoriesTab.newTab().setText(categories[i]));
    }

    private void configSubCategoriesTab(ArrayList<Category> categories) {
        final int length = categories.size();
        // With zero or one sub-category no tabs or listener are added, so the grid only ever shows
        // the first category's data.
        if (length <= 1)
            return;
        mSubCategoriesTab.setTabGravity(TabLayout.GRAVITY_FILL);
        // Three or more tabs scroll; with exactly two they share the width in fixed mode.
        if (length > 2)
            mSubCategoriesTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            mSubCategoriesTab.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < length; i++) {
            TabLayout.Tab tab = mSubCategoriesTab.newTab();
            Category category = categories.get(i);
            // The tag holds the category id, which the selection listener appends to the load URL.
            tab.setTag(category.getCategoryId());
            TextView tView = (TextView) LayoutInflater.from(this).inflate((R.layout.textview_tabs), null);
            // The Arabic name is shown when the device language is Arabic; the other name is shown
            // otherwise.
            if (Locale.getDefault().getLanguage().equals("ar"))
                tView.setText(category.getCategoryNameAr());
            else
                tView.setText(category.getCategoryName());
            tab.setCustomView(tView);
            mSubCategoriesTab.addTab(tab);
        }
        // The listener is attached after all tabs exist, so TabLayout's automatic selection of the
        // first added tab starts no load; that tab's data comes from handleJson instead.
        // Reselecting the current tab does not reload.
        mSubCategoriesTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mIsShopping)
                    loadData("http://places-app.example/ws/subcatproduct/" + tab.getTag());
                else
                    loadData("http://places-app.example/ws/get_places/" + tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Builds places from constant arrays: id 1 uses the Hotels set, id 2 the COFFE set, and any
     * other id the RESTAURANTS set. The loop runs over images, so names must be at least as long.
     */
    private ArrayList<Place> getPlacesMockup(int id) {
        ArrayList<Place> places = new ArrayList<>();
        String[] names, images;
        names = Constants.PLACES.RESTAURANTS.names;
        images = Constants.PLACES.RESTAURANTS.images;
        if (id == 1) {
            names = Constants.PLACES.Hotels.names;
            images = Constants.PLACES.Hotels.images;
        } else if (id == 2) {
            names = Constants.PLACES.COFFE.names;
            images = Constants.PLACES.COFFE.images;
        }
        Place place;
        int length = images.length;
        for (int i = 0; i < length; i++) {
            place = new Place();
            place.setName(names[i]);
            place.setPhoto(images[i]);
            places.add(place);
        }
        return places;
    }

    /**
     * Works like getPlacesMockup but also sets a logo from the RESTAURANTS logo array for every
     * id, so that array must be at least as long as the chosen images array.
     */
    private ArrayList<Place> getSponsors(int id) {
        ArrayList<Place> places = new ArrayList<>();
        String[] names, images, logos;
        names = Constants.PLACES.RESTAURANTS.names;
        images = Constants.PLACES.RESTAURANTS.images;
        logos = Constants.PLACES.RESTAURANTS.logo;
        if (id == 1) {
            names = Constants.PLACES.Hotels.names;
            images = Constants.PLACES.Hotels.images;
            logos = Constants.PLACES.RESTAURANTS.logo;
        } else if (id == 2) {
            names = Constants.PLACES.COFFE.names;
            images = Constants.PLACES.COFFE.images;
            logos = Constants.PLACES.RESTAURANTS.logo;
        }
        Place place;
        int length = images.length;
        for (int i = 0; i < length; i++) {
            place = new Place();
            place.setName(names[i]);
            place.setPhoto(images[i]);
            place.setLogo(logos[i]);
            places.add(place);
        }
        return places;
    }

    @Override
    public void click(View view, int position) {
        Intent placeDetailsIntent = new Intent(this, PlaceDetailsActivity.class);
        Place place = mPlacesListAdapter.getPlace(position);
        if (mIsShopping) {
            placeDetailsIntent = new Intent(this, ProductDetailsActivity.class);
            placeDetailsIntent.putExtra(getString(R.string.place_id_arg), mProducts.get(position).getPlaceId());
            placeDetailsIntent.putExtra(getString(R.string.product_arg), mProducts.get(position));
        } else {
            placeDetailsIntent.putExtra(getString(R.string.is_shopping_args), mIsShopping);
            placeDetailsIntent.putExtra(getString(R.string.place_arg), place);
        }
        // When the category id is 22, a boolean extra is added for either target.
        if (mId == 22)
            placeDetailsIntent.putExtra("realState", true);
        startActivity(placeDetailsIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home item closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The hardware search key is consumed, so it does nothing here.
            case KeyEvent.KEYCODE_SEARCH:
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search view and finishes the activity only when no search is
        // open.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Shows the shared progress dialog and queues a GET on the app-wide Volley queue. Success
     * dismisses the dialog and passes the body to handleJson. A parse failure shows the
     * loading-error toast and leaves sub-category mode, so later responses are parsed as places or
     * products.
     */
    public void loadData(final String url) {
        mProgress.show();
        StringRequest dataRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgress.dismiss();
                        try {
                            handleJson(response, url);
                        } catch (JSONException e) {
                            mToast.show();
                            isSubCategories = false;
                        }
                    }
                },
                getVolleyErrorHandler(url));
        VolleySingleton.getInstance(this).addToRequestQueue(dataRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler(final String url) {
        // The error dialog's button repeats the same request for the same URL; the handler also
        // receives the progress dialog.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadData(url);
                dialog.dismiss();
            }
        });
        volleyErrorHandler.setProgressDialog(mProgress);
        return volleyErrorHandler;
    }

    /**
     * Parses a response according to the mode: the first response as categories, later ones as
     * products in shopping mode or as places otherwise. Only the places branches set places, which
     * then decide the sponsor strip and the map button.
     */
    private void handleJson(String json, String url) throws JSONException {
        ArrayList<Place> places = null;
        if (isSubCategories) {
            CategoriesParser categoriesParser = new CategoriesParser();
            ArrayList<Category> categories = categoriesParser.parse(json);
            configSubCategoriesTab(categories);
            // In shopping mode with at least one sub-category, the grid waits for a chained
            // product request. Volley runs its listener in a later callback, after isSubCategories
            // is cleared below, so that response is parsed as products.
            if (mIsShopping && !categories.isEmpty()) {
                loadData("http://places-app.example/ws/subcatproduct/" + categories.get(0).getCategoryId());
            }
            else {
                // With no sub-categories, places stays null and the adapter is built with null.
                if (!categories.isEmpty())
                    places = categories.get(0).getPlaces();
                mPlacesListAdapter = new CategoryPlacesListAdapter(this, places);
                mRecyclerViewPlacesList.setAdapter(mPlacesListAdapter);
            }
            isSubCategories = false;
        } else if (mIsShopping) {
            ProductsParser productsParser = new ProductsParser(mId);
            mProducts = productsParser.parse(json);
            mProductsListAdapter = new ProductsListAdapter(this, mProducts);
            mRecyclerViewPlacesList.setAdapter(mProductsListAdapter);
        } else {
            PlacesParser placesParser = new PlacesParser();
            places = placesParser.parse(json);
            mPlacesListAdapter = new CategoryPlacesListAdapter(this, places);
            mRecyclerViewPlacesList.setAdapter(mPlacesListAdapter);
        }
        // The sponsor strip is filled once, from the first non-empty place list. If no adapter has
        // been set by then, the strip is hidden, and nothing here makes it visible again.
        if (places != null && !places.isEmpty() && mSponsorsList.getAdapter() == null) {
            SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(this, getSponsorsPlaces(places));
            mSponsorsList.setAdapter(sponsorsAdapter);
        } else if (mSponsorsList.getAdapter() == null) mSponsorsList.setVisibility(View.GONE);
        // The map button follows the latest place list, so it stays hidden in shopping mode, where
        // places remains null.
        if (places != null && !places.isEmpty())
            mShowMap.setVisibility(View.VISIBLE);
        else
            mShowMap.setVisibility(View.GONE);
    }

    /**
     * Keeps the places whose sponsor flag is set, in their original order; the result may be
     * empty.
     */
    private ArrayList<Place> getSponsorsPlaces(ArrayList<Place> places) {
        ArrayList<Place> sponors = new ArrayList<>();
        int length = places.size();
        Place place;
        for (int i = 0; i < length; i++) {
            place = places.get(i);
            if (place.getIsSponsor()) {
                sponors.add(place);
            }
        }
        return sponors;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Hands the query to SearchResultsActivity with a product or places type depending on the
        // mode; returning false leaves the rest of the submit handling to the search view.
        Intent placeSearchActiviy = new Intent(this, SearchResultsActivity.class);
        placeSearchActiviy.putExtra(getString(R.string.search_query_text), query);
        if (mIsShopping)
            placeSearchActiviy.putExtra(getString(R.string.search_query_type), getString(R.string.product_arg));
        else
            placeSearchActiviy.putExtra(getString(R.string.search_query_type), getString(R.string.places_arg));
        startActivity(placeSearchActiviy);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    public void share(Drawable drawable, String sku) {
        // When both arguments are given, stores them and shares at once if the permission check
        // returns true; otherwise sharing continues in onRequestPermissionsResult. If either
        // argument is null, the previously stored image and text are shared instead.
        if (drawable != null && sku != null) {
            mShareDrawable = drawable;
            mShareExtra = sku;
            String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE };
            String explanation = getString(R.string.share_image_explanation);
            if (PermissionsUtil.check(this, permissions, 0, explanation))
                ShareUtil.share(this, mShareDrawable, mShareExtra);
        } else {
            ShareUtil.share(this, mShareDrawable, mShareExtra);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        int length = grantResults.length;
        // Shares the stored image and text when the first result is granted; the request code and
        // any later results are not checked.
        if (length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ShareUtil.share(this, mShareDrawable, mShareExtra);
        }
    }
}
