/*
 * Shows one place by taking a Place from the launching intent, fetching its full record from the
 * details web service, and then filling the toolbar title, the banner, an ad slider and a set of
 * tab fragments chosen from the place's package types. onCreate sets up the dialogs, the toolbar
 * search and the views before loadData queues the request. The response handler replaces mPlace
 * and calls configUI, which builds the fragment list and its titles together through getFragments
 * and then hands them to configTabs. Tab selection and the permission callback both work through
 * the tabs_content container, so the fragment shown there is the one asked to share. The slider
 * exists only after a successful load, which is why resume and pause check it for null.
 */
package com.valnonix.followme.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.fragments.BlogsFragment;
import com.valnonix.followme.fragments.BranchesFragment;
import com.valnonix.followme.fragments.EventsFragment;
import com.valnonix.followme.fragments.GalleryFragment;
import com.valnonix.followme.fragments.PlaceProfileFragment;
import com.valnonix.followme.fragments.PortfolioFragment;
import com.valnonix.followme.fragments.ProductsFragment;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.PlacesParser;
import com.valnonix.followme.utils.AppBarStateChangeListener;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import org.json.JSONException;

public class PlaceDetailsActivity extends AppCompatActivity implements
        View.OnClickListener, MaterialSearchView.OnQueryTextListener {

    private static final int TAB_PLACE_PROFILE = 0;

    private static final int TAB_BRANCHES = 1;

    private static final int TAB_EVENTS = 2;

    private static final int TAB_BLOGS = 3;

    private static final int TAB_PORTFOLIO = 4;

    private static final int TAB_PRODUCTS = 5;

    private static final String GET_DETAILS_URL = "http://directory-api.example/ws/place/";

    private int mId;

    /**
     * Read from the "realState" intent extra and false when it is absent; it is consulted only
     * when the banner is loaded.
     */
    private boolean mIsRealState;

    private MaterialSearchView mSearchView;

    TabLayout mPlaceSections;

    FrameLayout mSectionsContent;

    private ImageView mBannerImage;

    private FloatingActionButton mStreetViewButton;

    private AppBarLayout appBarLayout;

    private ToolBarUtil mToolBarUtil;

    private ProgressDialog mProgressDialog;

    private SliderUtil mSliderUtil;

    private CustomToast mToast;

    /**
     * Tab titles, rebuilt by getFragments alongside the fragment list; configTabs reads title i
     * for tab i.
     */
    private ArrayList<String> mSectionsTitles;

    /**
     * Starts as the Place passed in the intent, whose id builds the request URL, and is replaced
     * by the first parsed place once the details answer arrives.
     */
    Place mPlace;

    RecyclerView servicesList;

    RadioGroup servicesSelections;

    LinearLayout servicesNames;

    ImageView favoritesImage;

    TextView name, discountValue, description, address, workTime;

    RatingBar ratingBar;

    LinearLayout bottomFeedBacks;

    LinearLayout gallery;

    RecyclerView galleryList;

    String placeName;

    ProgressDialog progressDialog;

    String placeID;

    View generateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);

        // Shown by loadData and dismissed by the response listener; the same dialog is also handed
        // to the error handler.
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));

        // This one toast carries the loading-error text and is shown both for an empty result and
        // for a JSON parse failure.
        mToast = new CustomToast(this);
        mToast.setText(getString(R.string.loading_data_error));

        // getExtras() must be non-null and must carry the place under place_arg, because loadData
        // uses its id right away.
        mPlace = getIntent().getExtras().getParcelable(getString(R.string.place_arg));
        mIsRealState = getIntent().getExtras().getBoolean("realState", false);

        mStreetViewButton = (FloatingActionButton) findViewById(R.id.show_street_view);

        // Street View is given the current mPlace, so after a load it receives the refreshed
        // record rather than the one from the intent.
        mStreetViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(PlaceDetailsActivity.this,
                        StreetViewActivity.class).putExtra(getString(R.string.place_arg), mPlace));
            }
        });

        mToolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .build();

        mToolBarUtil.setUp();

        // Submitted queries come back to onQueryTextSubmit because the activity registers itself
        // as the listener here.
        mSearchView = mToolBarUtil.getSearchView();
        mSearchView.setHint(getString(R.string.search_places));
        mSearchView.setOnQueryTextListener(this);

        progressDialog = new ProgressDialog(PlaceDetailsActivity.this);

        // Views must be looked up before initializeViews attaches the app bar listener, and both
        // must happen before loadData, whose answer fills them.
        inflateViews();
        initializeViews();
        loadData();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        startActivity(intent);
    }

    private void inflateViews() {

        mBannerImage = (ImageView) findViewById(R.id.place_banner);
        mPlaceSections = (TabLayout) findViewById(R.id.place_sections);
        mSectionsContent = (FrameLayout) findViewById(R.id.tabs_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.toolbar_layout);

    }

    @Override
    public void onResume() {
        super.onResume();

        // mSliderUtil is created only in configUI after a successful load, so before that there is
        // nothing to animate or stop.
        if (mSliderUtil != null)
            mSliderUtil.animate();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mSliderUtil != null)
            mSliderUtil.stopSlider();
    }

    /**
     * Requests GET_DETAILS_URL followed by the place id through the shared Volley queue; for
     * example, id 42 gives .../ws/place/42. On success the first parsed place replaces mPlace and
     * configUI runs, while network errors go to the handler from getVolleyErrorHandler, whose
     * retry calls this method again.
     */
    private void loadData() {

        mProgressDialog.show();

        StringRequest detailsRequest = new StringRequest(Request.Method.GET,
                GET_DETAILS_URL + mPlace.getId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        mProgressDialog.dismiss();

                        try {
                            ArrayList places = new PlacesParser().parse(response);
                            // A valid answer may hold no place, for example a removed one.
                            if (places.isEmpty()) {
                                mToast.show();
                                return;
                            }
                            mPlace = (Place) places.get(0);
                            configUI();

                        } catch (JSONException e) {
                            mToast.show();
                        }
                    }
                }, getVolleyErrorHandler());

        VolleySingleton.getInstance(this).addToRequestQueue(detailsRequest);
    }

    /**
     * Builds a new handler for each request. Its dialog button re-runs loadData and then dismisses
     * the dialog, and it is given the same progress dialog that loadData shows.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {

        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        loadData();
                        dialogInterface.dismiss();
                    }
                });

        volleyErrorHandler.setProgressDialog(mProgressDialog);

        return volleyErrorHandler;
    }

    /**
     * Adds one custom text tab per fragment only when there are two or more. With a single
     * fragment the tab bar keeps whatever visibility the layout gives it, and the first fragment,
     * already placed by configUI, is the only content.
     */
    private void configTabs(final ArrayList<Fragment> fragments) {

        if (fragments.size() > 1) {

            mPlaceSections.setVisibility(View.VISIBLE);
            mPlaceSections.setTabGravity(TabLayout.GRAVITY_FILL);

            int numberOfTabs = fragments.size();

            // More than three tabs scroll. For example, profile, branches, events and gallery make
            // four and get MODE_SCROLLABLE, while three or fewer are fixed and fill the width.
            if (numberOfTabs > 3)
                mPlaceSections.setTabMode(TabLayout.MODE_SCROLLABLE);
            else
                mPlaceSections.setTabMode(TabLayout.MODE_FIXED);

            for (int i = 0; i < numberOfTabs; i++) {

                TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.textview_tabs, null);
                tabTextView.setText(mSectionsTitles.get(i));

                mPlaceSections.addTab(mPlaceSections.newTab().setCustomView(tabTextView));
            }

            // The listener is set after the tabs are added, so selecting the first tab while
            // adding does not trigger a replace, since configUI has already shown fragment 0. Tab
            // positions map directly to indexes in fragments, and reselecting a tab does nothing.
            mPlaceSections.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    replaceFragment(fragments.get(tab.getPosition()));
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    private void initializeViews() {

        // Hides the Street View button while the app bar is fully collapsed and shows it in every
        // other state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {

                if (state == AppBarStateChangeListener.STATE_COLLAPSED) {
                    mStreetViewButton.hide();
                } else {
                    mStreetViewButton.show();
                }
            }
        });

    }

    private void configUI() {

        // Called only from the success path of loadData, so mPlace here is the parsed record.
        mToolBarUtil.setText(mPlace.getName());

        if (mIsRealState)
            Glide.with(this).load(mPlace.getPhoto()).into(mBannerImage);
        else
            Glide.with(this).load(mPlace.getPhoto()).into(mBannerImage);

        // The slider is built over slider_parent with the four-slot array from getAds, so some
        // slots may be null when the app-wide list is short.
        mSliderUtil = new SliderUtil(findViewById(R.id.slider_parent), getAds());
        mSliderUtil.setUp(true);

        ArrayList<Fragment> fragments = getFragments();
        // Fragment 0 is always the place profile, so it is shown before the tabs exist. configTabs
        // must come after getFragments because it reads the titles that call fills.
        replaceFragment(fragments.get(0));

        configTabs(fragments);
    }

    /**
     * Takes entries 4 to 7 of the app-wide ads list: i = 0 reads index 4 and i = 3 reads index 7.
     * Slots past the end of a shorter list stay null.
     */
    private String[] getAds() {

        String[] ads = new String[4];
        for (int i = 0; i < 4 && i + 4 < FollowMe.getInstance().getAds().size(); i++)
            ads[i] = FollowMe.getInstance().getAds().get(i + 4);

        return ads;
    }

    /**
     * Swaps whatever is in tabs_content for the given fragment; onRequestPermissionsResult looks
     * up this same container to find the current fragment.
     */
    private void replaceFragment(Fragment fragmentToReplace) {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.tabs_content, fragmentToReplace);
        // The details answer may arrive after the screen went to the background.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The hardware search key is consumed here and does nothing, while every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;

            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Back first closes an open search view and finishes the activity only when search is already
     * closed.
     */
    @Override
    public void onBackPressed() {

        if (mSearchView.isSearchOpen())
            mSearchView.closeSearch();
        else
            finish();
    }

    /**
     * The profile always comes first, then branches, events, gallery, blogs and portfolio in that
     * fixed order, each only when hasType reports that package; for example, a place with branches
     * and gallery gets profile, branches and gallery. The products fragment is added last and at
     * most once, and when both the products and shopping packages are present, the Product.BUY
     * variant replaces the default one.
     */
    private ArrayList<Fragment> getFragments() {

        mSectionsTitles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(PlaceProfileFragment.newInstance(mPlace));
        mSectionsTitles.add(getString(R.string.place_profile_text));

        if (mPlace.hasType(Place.PACKAGE_BRANCHES)) {
            fragments.add(BranchesFragment.newInstance(mPlace.getId()));
            mSectionsTitles.add(getString(R.string.branches_text));
        }

        if (mPlace.hasType(Place.PACKAGE_EVENTS)) {
            fragments.add(EventsFragment.newInstance(mPlace.getId()));
            mSectionsTitles.add(getString(R.string.event_text));
        }

        if (mPlace.hasType(Place.PACKAGE_GALLERY)) {
            fragments.add(GalleryFragment.newInstance(mPlace.getId()));
            mSectionsTitles.add(getString(R.string.gallery_text));
        }

        if (mPlace.hasType(Place.PACKAGE_BLOGS)) {
            fragments.add(BlogsFragment.newInstance(mPlace.getId()));
            mSectionsTitles.add(getString(R.string.blog_text));
        }

        if (mPlace.hasType(Place.PACKAGE_PORTFOLIO)) {
            fragments.add(PortfolioFragment.newInstance(mPlace.getId()));
            mSectionsTitles.add(getString(R.string.portfolio_text));
        }

        Fragment products = null;

        if (mPlace.hasType(Place.PACKAGE_PRODUCTS)) {
            products = ProductsFragment.newInstance(Product.DEFAULT,
                    mPlace.getId());
            mSectionsTitles.add(getString(R.string.products_text));
        }

        if (mPlace.hasType(Place.PACKAGE_SHOPPING)) {
            products = ProductsFragment.newInstance(Product.BUY,
                    mPlace.getId());
            mSectionsTitles.add(getString(R.string.products_text));
        }

        if (products != null)
            fragments.add(products);

        return fragments;
    }

    /**
     * Starts SearchResultsActivity with the query under search_query_text and the places type
     * under search_query_type.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra(getString(R.string.search_query_text), query);
        intent.putExtra(getString(R.string.search_query_type),
                getString(R.string.places_arg));
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Only the first grant result is checked. The fragment currently in tabs_content is then
        // asked to share.
        int grantResultsLength = grantResults.length;

        // With an empty result array nothing happens.
        if (grantResultsLength > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            FragmentManager supportFragmentManager = getSupportFragmentManager();

            Fragment fragment = supportFragmentManager.findFragmentById(R.id.tabs_content);

            // Only the branches and products fragments respond, each getting null for both share
            // arguments; any other fragment in the container, such as the profile, is left alone.
            if (fragment instanceof BranchesFragment)
                ((BranchesFragment) fragment).share(null, null);
            else if (fragment instanceof ProductsFragment)
                ((ProductsFragment) fragment).share(null, null);
        }
    }
}
