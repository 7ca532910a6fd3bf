/*
 * Hosts the app's main screen: a navigation drawer whose rows choose the fragment shown in the
 * frame container, a toolbar with a search view, and round trips to login and settings. A drawer
 * tap saves the old and new positions in mPreviousPosition and mSelectedPosition, updates the
 * search view, and then swaps the fragment, opens settings or logs out. mSelectedPosition is
 * shared state, since search submission, back handling and the search hint all branch on it.
 * Screens that need a user start LoginActivity for a result, and onActivityResult then shows the
 * requested screen and adds a logout row, or restores the previous position.
 */
package com.valnonix.followme.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.SlidingListAdapter;
import com.valnonix.followme.caching.ProfileTable;
import com.valnonix.followme.caching.SharedPreferencesHandler;
import com.valnonix.followme.fragments.CategoriesFragment;
import com.valnonix.followme.fragments.FavoriteFragment;
import com.valnonix.followme.fragments.HomeFragment;
import com.valnonix.followme.fragments.MyOrdersFragment;
import com.valnonix.followme.fragments.ProfileFragment;
import com.valnonix.followme.fragments.ShoppingFragment;
import com.valnonix.followme.models.SlidingItem;
import com.valnonix.followme.parsing.HomeParser;
import com.valnonix.followme.utils.Constants;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ServicesSliderPopUp;
import com.valnonix.followme.utils.ToolBarUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements MaterialSearchView.OnQueryTextListener {

    /**
     * Request codes for activities started for a result, which onActivityResult uses to tell the
     * replies apart. SHOPPING_LOGIN_REQUEST is public, and its branch adds the logout row whenever
     * a user is set afterwards, whatever the result code.
     */
    public static final int SHOPPING_LOGIN_REQUEST = 2;
    private static final int RESTART_ACTIVITY_REQUEST = 0;
    private static final int MY_ORDERS_LOGIN_REQUEST = 1;
    private static final int PROFILE_LOGIN_REQUEST = 3;

    /**
     * Drawer row indexes. They match the order in which getSlidingItems builds the rows and the
     * indexes of mTitles, so reordering one means changing the others too. LOGOUT_POSITION is the
     * last row and exists only while a user is logged in.
     */
    private static final int HOME_POSITION = 0;
    private static final int CATEGORIES_POSITION = 1;
    private static final int SHOPPING_POSITION = 2;
    private static final int MY_ORDERS_POSITION = 3;
    private static final int FAVORITES_POSITION = 4;
    private static final int PROFILE_POSITION = 5;
    private static final int SETTINGS_POSITION = 6;
    private static final int LOGOUT_POSITION = 7;

    ToolBarUtil mToolBarUtil;
    String[] mTitles;
    DrawerLayout mNavigationDrawer;

    ActionBarDrawerToggle mDrawerToggle;
    RecyclerView mSlidingList;
    SlidingListAdapter mSlidingListAdapter;

    private MaterialSearchView mSearchView;
    private CustomToast mToast;

    private Set<String> mPlacesSuggestions;
    private Set<String> mProductsSuggestions;

    /**
     * Index of the drawer row last tapped. It starts at 0, so the activity opens on HOME_POSITION
     * with the search view hidden.
     */
    private int mSelectedPosition;
    // The position shown before the last drawer tap, given back when a login it asked for is cancelled.
    private int mPreviousPosition;
    private ImageView mSearchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToast = new CustomToast(this);

        // Titles are loaded first because getSlidingItems, the toolbar builder, getFragment and
        // onActivityResult all index into mTitles, up to index 7 for the logout row.
        mTitles = getResources().getStringArray(R.array.sliding_texts);
        mSlidingList = (RecyclerView) findViewById(R.id.list_slider_menu);

        mSlidingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSlidingListAdapter = new SlidingListAdapter(this, getSlidingItems());
        mSlidingList.setAdapter(mSlidingListAdapter);

        // Row taps go to DrawerItemClickListener, which uses the adapter position as the drawer
        // position.
        mSlidingList.addOnItemTouchListener(new RecyclerItemClickListener(this, new DrawerItemClickListener()));

        // The toolbar is built before replaceFragment below because getFragment writes the screen
        // title into it.
        mToolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setText(mTitles[0])
                .setSearchSuggestions(new String[0])
                .setDisplayHomeAsEnabled(true)
                .setOnQueryTextListener(this)
                .build();
        mToolBarUtil.setUp();

        // Shows HomeFragment at start, which matches mSelectedPosition already being
        // HOME_POSITION.
        replaceFragment(HOME_POSITION);
        // Both search widgets are taken from the toolbar before setUpSearchView, which reads them.
        mSearchImage = mToolBarUtil.getSearchImage();
        mSearchView = mToolBarUtil.getSearchView();
        showServicesPopUp();

        setUpSearchView();
        final TextView textView=new TextView(this);
        textView.setText("asdasd");

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setVisibility(View.GONE);
            }
        });
        mNavigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Both callbacks call invalidateOptionsMenu, so the options menu is rebuilt each time the
        // drawer opens or closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mNavigationDrawer, 0, 0) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mNavigationDrawer.addDrawerListener(mDrawerToggle);
        textView.setTextColor(getResources().getColor(R.color.colorAccent));
        // syncState matches the toolbar indicator to the drawer's current open or closed state
        // once the listener is attached.
        mDrawerToggle.syncState();

        // Builds a JSON object holding an "ads" array of two photo names and a "places" array with
        // the same place object added three times, then parses its string form with HomeParser.
        // Each JSONException is printed and does not stop onCreate.
        JSONObject jsonObject=new JSONObject();
        JSONArray ads=new JSONArray();
        ads.put("photo.jpg").put("photo1.jpg");
        JSONArray places=new JSONArray();
        JSONObject placeObject=new JSONObject();
        try {
           placeObject.put("id","1");
            placeObject.put("rating","12.5");
            placeObject.put("photo","photo.jpg");
            placeObject.put("name","KFC");
            placeObject.put("lat", "12.324234234");
            placeObject.put("lng","11.123123123");
            places.put(placeObject);
            places.put(placeObject);
            places.put(placeObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("places",places);
            jsonObject.put("ads",ads);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            new HomeParser().parse(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setUpSearchView() {
        // The hint and visibility are applied before the listener is attached. setSearchViewHint
        // runs again after each drawer tap and after a cancelled login.
        setSearchViewHint();
        mSearchView.setOnQueryTextListener(this);
    }

    /**
     * Applies the search UI for mSelectedPosition. Home hides both the search view and its image,
     * and every other position shows them. Favorites and profile get the places hint, shopping
     * gets products, and categories and orders get their own hints. Settings and logout show the
     * search view but keep whatever hint it had before.
     */
    private void setSearchViewHint() {
        if (mSelectedPosition == HOME_POSITION) {
            mSearchView.setVisibility(View.GONE);
            mSearchImage.setVisibility(View.GONE);
        } else {
            mSearchView.setVisibility(View.VISIBLE);
            mSearchImage.setVisibility(View.VISIBLE);

            if (mSelectedPosition == HOME_POSITION || mSelectedPosition == FAVORITES_POSITION
                    || mSelectedPosition == PROFILE_POSITION) {
                mSearchView.setHint(getString(R.string.search_places));
            } else if (mSelectedPosition == SHOPPING_POSITION) {
                mSearchView.setHint(getString(R.string.search_products));
            } else if (mSelectedPosition == CATEGORIES_POSITION) {
                mSearchView.setHint(getString(R.string.search_categories));
            } else if (mSelectedPosition == MY_ORDERS_POSITION) {
                mSearchView.setHint(getString(R.string.search_order));
            }
        }
    }

    private String[] getSuggestions() {
        int length = mPlacesSuggestions.size();
        String[] suggestions = new String[length];
        for (int i = 0; i < length; i++) {
            suggestions[i] = mPlacesSuggestions.iterator().next();
        }
        return suggestions;
    }

    /**
     * Shows the services slider once until the preference is cleared. The stored flag defaults to
     * true, so the first run shows the slider, and false is saved right after show(), so later
     * runs skip it.
     */
    private void showServicesPopUp() {
        SharedPreferencesHandler sharedPreferencesHandler = FollowMe.getInstance().getPreferencesHandler();
        String servicesKeys = getString(R.string.is_show_services_pop_up);
        if (sharedPreferencesHandler.getData(servicesKeys, true)) {
            ServicesSliderPopUp servicesSliderPopUp = new ServicesSliderPopUp(this, R.style.DialogTheme,
                    new int[]{R.drawable.shopping_popup, R.drawable.select_category, R.drawable.select_your_place,
                            R.drawable.real_state, R.drawable.use_app_slider});
            servicesSliderPopUp.show();

            sharedPreferencesHandler.saveData(servicesKeys, false);
        }
    }

    /**
     * Builds the drawer rows in the same order as the position constants, and each row takes its
     * title from the same index of mTitles. The logout row is added only when a user is logged in,
     * so the list has seven rows when signed out and eight when signed in. logout and the login
     * results remove or append that row to keep this rule.
     */
    private ArrayList<SlidingItem> getSlidingItems() {
        ArrayList<SlidingItem> slidingItems = new ArrayList<>();

        SlidingItem slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_home);
        slidingItem.setItemName(mTitles[0]);
        slidingItems.add(slidingItem);

        slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_category);
        slidingItem.setItemName(mTitles[1]);
        slidingItems.add(slidingItem);

        slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_shopping_cart);
        slidingItem.setItemName(mTitles[2]);
        slidingItems.add(slidingItem);

        slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_orders);
        slidingItem.setItemName(mTitles[3]);
        slidingItems.add(slidingItem);

        slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_sliding_favorites);
        slidingItem.setItemName(mTitles[4]);
        slidingItems.add(slidingItem);

        slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_profile);
        slidingItem.setItemName(mTitles[5]);
        slidingItems.add(slidingItem);

        slidingItem = new SlidingItem();
        slidingItem.setItemImage(R.drawable.ic_settings);
        slidingItem.setItemName(mTitles[6]);
        slidingItems.add(slidingItem);

        if (FollowMe.getInstance().getCurrentUser() != null) {
            slidingItem = new SlidingItem();
            slidingItem.setItemImage(R.drawable.ic_logout);
            slidingItem.setItemName(mTitles[7]);
            slidingItems.add(slidingItem);
        }
        return slidingItems;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home button press first by opening or closing the drawer.
        // Other items fall through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query goes to SearchResultsActivity as a places or products search, or is handed to
        // the categories or orders fragment being shown, which searches in place. The casts expect
        // frame_container to hold the fragment that matches mSelectedPosition. Settings and logout
        // positions ignore the query, and every case returns false.
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra(getString(R.string.search_query_text), query);
        if (mSelectedPosition == HOME_POSITION || mSelectedPosition == FAVORITES_POSITION ||
                mSelectedPosition == PROFILE_POSITION) {
            intent.putExtra(getString(R.string.search_query_type), getString(R.string.places_arg));
            startActivity(intent);
        } else if (mSelectedPosition == SHOPPING_POSITION) {
            intent.putExtra(getString(R.string.search_query_type), getString(R.string.products_text));
            startActivity(intent);
        } else if (mSelectedPosition == CATEGORIES_POSITION) {
            CategoriesFragment fragment = (CategoriesFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            fragment.search(query);
        } else if (mSelectedPosition == MY_ORDERS_POSITION) {
            MyOrdersFragment fragment = (MyOrdersFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            fragment.search(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing is not handled; only a submitted query acts.
        return false;
    }

    /**
     * Clears the current user and deletes every row of the cached profile table before updating
     * the UI. It returns to HOME_POSITION only when another screen is showing. The logout row is
     * removed at index 7, which is the last row because it exists only while signed in. The caller
     * then resets mSelectedPosition to home.
     */
    private void logout() {
        FollowMe.getInstance().setUser(null);
        ProfileTable profileTable = new ProfileTable(this);
        profileTable.deleteAll();
        profileTable.close();
        if (mSelectedPosition != HOME_POSITION) {
            mToolBarUtil.setText(mTitles[0]);
            replaceFragment(HOME_POSITION);
        }
        mToast.show(getString(R.string.logout));
        mSlidingListAdapter.remove(LOGOUT_POSITION);
    }

    /**
     * Puts the fragment that getFragment makes for position into frame_container. When getFragment
     * returns null, as for profile or orders with no user, nothing is replaced and the current
     * screen stays while LoginActivity opens.
     */
    public void replaceFragment(int position) {
        Fragment fragment = getFragment(position);
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frame_container, getFragment(position));
            transaction.commit();
        }
    }

    /**
     * Returns a new fragment for position and sets the toolbar title as a side effect. Profile and
     * orders need a logged-in user; without one, it starts LoginActivity with the matching request
     * code and returns null. Positions without a case, such as settings or logout, get an empty
     * Fragment and keep the current title. The drawer only sends positions below SETTINGS_POSITION
     * here.
     */
    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case HOME_POSITION:
                mToolBarUtil.setText(mTitles[position]);
                fragment = new HomeFragment();
                break;

            case CATEGORIES_POSITION:
                mToolBarUtil.setText(mTitles[position]);
                fragment = new CategoriesFragment();
                break;

            case SHOPPING_POSITION:
                mToolBarUtil.setText(mTitles[position]);
                fragment = new ShoppingFragment();
                break;

            case PROFILE_POSITION:
                if (FollowMe.getInstance().getCurrentUser() != null) {
                    mToolBarUtil.setText(mTitles[position]);
                    fragment = new ProfileFragment();
                } else {
                    startLoginActivity(PROFILE_LOGIN_REQUEST);
                }
                break;

            case FAVORITES_POSITION:
                mToolBarUtil.setText(mTitles[position]);
                fragment = new FavoriteFragment();
                break;

            case MY_ORDERS_POSITION:
                if (FollowMe.getInstance().getCurrentUser() != null) {
                    mToolBarUtil.setText(mTitles[position]);
                    fragment = new MyOrdersFragment();
                } else {
                    startLoginActivity(MY_ORDERS_LOGIN_REQUEST);
                }
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    private void startLoginActivity(int requestCode) {
        // The request code lets onActivityResult decide which screen to show once the login
        // returns.
        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivityForResult(loginActivity, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from settings, even a cancel, finishes this activity and starts a new
        // MainActivity, so onCreate rebuilds the drawer, titles and first screen.
        if (requestCode == RESTART_ACTIVITY_REQUEST) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else if (requestCode == PROFILE_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            replaceFragment(PROFILE_POSITION);
            SlidingItem slidingItem = new SlidingItem();
            slidingItem.setItemImage(R.drawable.ic_logout);
            slidingItem.setItemName(mTitles[LOGOUT_POSITION]);
            mSlidingListAdapter.addSliding(slidingItem);
        } else if (requestCode == SHOPPING_LOGIN_REQUEST) {
            if (FollowMe.getInstance().getCurrentUser() != null) {
                SlidingItem slidingItem = new SlidingItem();
                slidingItem.setItemImage(R.drawable.ic_logout);
                slidingItem.setItemName(mTitles[LOGOUT_POSITION]);
                mSlidingListAdapter.addSliding(slidingItem);
            }
        } else if (requestCode == MY_ORDERS_LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            replaceFragment(MY_ORDERS_POSITION);
            SlidingItem slidingItem = new SlidingItem();
            slidingItem.setItemImage(R.drawable.ic_logout);
            slidingItem.setItemName(mTitles[LOGOUT_POSITION]);
            mSlidingListAdapter.addSliding(slidingItem);
        } else if (requestCode == PROFILE_LOGIN_REQUEST || requestCode == MY_ORDERS_LOGIN_REQUEST) {
            // The login was cancelled, so the screen shown before the tap stays.
            mSelectedPosition = mPreviousPosition;
            setSearchViewHint();
        } else if (requestCode == Constants.ACTIVITIES_REQUESTS_CODES.REFRESH_MY_ORDERS) {
            // The login pop-up (LoginUtil) opens from this activity for the orders screen it shows.
            getSupportFragmentManager().findFragmentById(R.id.frame_container).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The hardware search key is consumed on release, so it triggers nothing here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, then an open drawer. On categories or orders, the
        // fragment's own onBackPressed takes it and the activity never reaches the default
        // handling from those screens. Any other screen uses the default behaviour.
        if (mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
        } else if (mNavigationDrawer.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            mNavigationDrawer.closeDrawer(Gravity.START | Gravity.LEFT, true);
        } else if (mSelectedPosition == CATEGORIES_POSITION) {
            CategoriesFragment fragment = (CategoriesFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            fragment.onBackPressed();
        } else if (mSelectedPosition == MY_ORDERS_POSITION) {
            MyOrdersFragment fragment = (MyOrdersFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows or hides only the search view; the search image and the hint stay as they are.
     */
    public void setSearchVisibility(int visibility) {
        mSearchView.setVisibility(visibility);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Runs for any permission request code. When the first result is a grant, the share action
        // runs again with null arguments on the home or shopping fragment being shown. An empty or
        // denied result, or any other fragment, does nothing.
        int length = grantResults.length;
        if (length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (fragment instanceof HomeFragment)
                ((HomeFragment) fragment).share(null, null);
            else if (fragment instanceof ShoppingFragment)
                ((ShoppingFragment) fragment).share(null, null);
        }
    }

    public class DrawerItemClickListener implements RecyclerItemClickListener.OnRecyclerItemClickListener {
        @Override
        public void click(View view, int position) {
            mPreviousPosition = mSelectedPosition;
            mSelectedPosition = position;
            setSearchViewHint();
            if (position < SETTINGS_POSITION) {
                replaceFragment(position);
            } else if (position == SETTINGS_POSITION) {
                startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), RESTART_ACTIVITY_REQUEST);
            } else if (position == LOGOUT_POSITION) {
                logout();
                mSelectedPosition = HOME_POSITION;
                setSearchViewHint();
            }
            mNavigationDrawer.closeDrawers();
        }
    }
}
