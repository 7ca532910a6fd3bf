/*
 * A dialog that narrows a search through five chained dropdowns: country, state, city, category
 * and subcategory. Each dropdown is filled by a GET request on the shared Volley queue. mLoadType
 * decides which URL loadData requests, which progress bar updateProgress toggles, and which list
 * and spinner updateSpinners fills. Picking an item stores its position as the spinner tag, sets
 * mLoadType to the next level and calls loadData; picking a city starts the category load. Search
 * needs both a city tag and a subcategory tag, and opens SearchResultsActivity with their ids and
 * the typed name.
 */
package com.valnonix.followme.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.SearchResultsActivity;
import com.valnonix.followme.models.Category;
import com.valnonix.followme.models.GlobalPlace;
import com.valnonix.followme.parsing.CategoriesParser;
import com.valnonix.followme.parsing.GlobalPlacesParser;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;

public class AdvancedSearchDialog extends Dialog {
    /**
     * Load types, one per dropdown. The value selects the URL, the progress bar and the list that
     * gets filled.
     */
    private static final int COUNTRIES = 0;
    private static final int STATES = 1;
    private static final int CITIES = 2;
    private static final int CATEGORIES = 3;
    private static final int SUBCATEGORIES = 4;
    private Context mContext;
    /**
     * Lists parsed from the latest response for each level. A spinner tag is an index into the
     * matching list.
     */
    private ArrayList<GlobalPlace> mCountries;
    private ArrayList<GlobalPlace> mStates;
    private ArrayList<GlobalPlace> mCities;
    private ArrayList<Category> mCategories;
    private ArrayList<Category> mSubCategories;
    private MaterialBetterSpinner mCountriesSpinner;
    private MaterialBetterSpinner mStatesSpinner;
    private MaterialBetterSpinner mCitiesSpinner;
    private MaterialBetterSpinner mCategoriesSpinner;
    private MaterialBetterSpinner mSubCategoriesSpinner;
    private MaterialProgressBar mCountriesProgress;
    private MaterialProgressBar mStatesProgress;
    private MaterialProgressBar mCitiesProgress;
    private MaterialProgressBar mCategoriesProgress;
    private MaterialProgressBar mSubCategoriesProgress;
    private EditText mSearchEdit;
    private Button mSearch;
    private Button mCancel;
    /**
     * Names the list the current request fills, and is read by loadData, updateProgress and
     * updateSpinners. It starts at 0 (COUNTRIES), so the first loadData fetches countries. Each
     * response and error puts back the type its request was made for before reading it.
     */
    private int mLoadType;
    private int mSelectedPosition;
    /**
     * Holds the loading error text set in onCreate. The search button passes its own message
     * instead.
     */
    private CustomToast mToast;

    /**
     * Keeps the context used for adapters, the toast, the error handler, starting activities and
     * the request queue.
     */
    public AdvancedSearchDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public AdvancedSearchDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_search);
        Window window = getWindow();
        // A transparent window background lets the layout's own background show. The window width
        // is stretched to the screen and the height wraps the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The current attributes are copied first, so only width and height change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        mCountriesSpinner = (MaterialBetterSpinner) findViewById(R.id.countries_spinner);
        mStatesSpinner = (MaterialBetterSpinner) findViewById(R.id.states_spinner);
        mCitiesSpinner = (MaterialBetterSpinner) findViewById(R.id.cities_spinner);
        mCategoriesSpinner = (MaterialBetterSpinner) findViewById(R.id.categories_spinner);
        mSubCategoriesSpinner = (MaterialBetterSpinner) findViewById(R.id.sub_categories_spinner);

        mCountriesProgress = (MaterialProgressBar) findViewById(R.id.countries_progress);
        mStatesProgress = (MaterialProgressBar) findViewById(R.id.states_progress);
        mCitiesProgress = (MaterialProgressBar) findViewById(R.id.cities_progress);
        mCategoriesProgress = (MaterialProgressBar) findViewById(R.id.categories_progress);
        mSubCategoriesProgress = (MaterialProgressBar) findViewById(R.id.sub_categories_progress);

        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearch = (Button) findViewById(R.id.search);
        mCancel = (Button) findViewById(R.id.cancel);
        mToast = new CustomToast(mContext);
        // The default text is set so that a bare show() after a parse failure shows the loading
        // error.
        mToast.setText(R.string.loading_data_error);
        // Listeners are attached before the first load. mLoadType is still 0 at this point, so
        // countries are requested.
        initializeViews();
        loadData();
    }

    private void initializeViews() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvancedSearchDialog.this.dismiss();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag holds the picked position. A null tag means nothing has been picked at
                // that level since the tag was last cleared.
                if (mCitiesSpinner.getTag() != null && mSubCategoriesSpinner.getTag() != null) {
                    Bundle bundle = new Bundle();
                    // Both tags are indexes into the last loaded lists. The subcategory id is
                    // joined with an empty string so it can be stored as a string.
                    bundle.putString(getContext().getString(R.string.city_id), mCities.get((Integer) mCitiesSpinner.getTag()).getId());
                    bundle.putString(getContext().getString(R.string.subcat_id), mSubCategories.get((Integer) mSubCategoriesSpinner.getTag()).getCategoryId() + "");
                    bundle.putString(getContext().getString(R.string.name), mSearchEdit.getText().toString());
                    Intent intent = new Intent(getContext(), SearchResultsActivity.class);
                    // The city id, subcategory id and name travel together as one Bundle under the
                    // advanced_search key.
                    intent.putExtra(getContext().getString(R.string.advanced_search), bundle);
                    getContext().startActivity(intent);
                } else {
                    mToast.show(mContext.getString(R.string.city_or_sucategories_error));
                }
            }
        });
        // Clears the state text, stores the country position that loadData reads for the states
        // URL, and requests the states.
        mCountriesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mStatesSpinner.setText("");
                mCountriesSpinner.setTag(position);
                mLoadType = STATES;
                loadData();
            }
        });
        // Clears the city text and tag before loading, so an old city position is not used against
        // the new city list.
        mStatesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCitiesSpinner.setText("");
                mCitiesSpinner.setTag(null);
                mStatesSpinner.setTag(position);
                mLoadType = CITIES;
                loadData();
            }
        });
        // Clears the subcategory text and tag in the same way before loading the subcategories of
        // the picked category.
        mCategoriesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSubCategoriesSpinner.setText("");
                mSubCategoriesSpinner.setTag(null);
                mCategoriesSpinner.setTag(position);
                mLoadType = SUBCATEGORIES;
                loadData();
            }
        });
        // The category URL does not use the city, so categories are fetched again each time a city
        // is picked.
        mCitiesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCitiesSpinner.setTag(position);
                mLoadType = CATEGORIES;
                loadData();
            }
        });
        // Subcategory is the last level, so a pick only records the position that search reads.
        mSubCategoriesSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSubCategoriesSpinner.setTag(position);
            }
        });
    }

    /**
     * Shows or hides the progress bar for the level in mLoadType. Values outside 0 to 4 do
     * nothing.
     */
    private void updateProgress(int visibility) {
        switch (mLoadType) {
            case COUNTRIES: {
                mCountriesProgress.setVisibility(visibility);
            }
            break;
            case STATES: {
                mStatesProgress.setVisibility(visibility);
            }
            break;
            case CITIES: {
                mCitiesProgress.setVisibility(visibility);
            }
            break;
            case CATEGORIES: {
                mCategoriesProgress.setVisibility(visibility);
            }
            break;
            case SUBCATEGORIES: {
                mSubCategoriesProgress.setVisibility(visibility);
            }
            break;
        }
    }

    /**
     * Builds the URL for mLoadType, shows that level's progress bar and queues a GET. The STATES,
     * CITIES and SUBCATEGORIES URLs read the parent spinner tag as an index into the parent list,
     * so the parent must already be loaded and picked. For example, with the country at position 2
     * picked, the states URL ends with mCountries.get(2).getId().
     */
    private void loadData() {
        String url = "";
        switch (mLoadType) {
            case COUNTRIES: {
                url = "http://app-server.example/ws/countries";
            }
            break;
            case STATES: {
                url = "http://app-server.example/ws/states/" + mCountries.get((Integer) mCountriesSpinner.getTag()).getId();
            }
            break;
            case CITIES: {
                url = "http://app-server.example/ws/city/" + mStates.get((Integer) mStatesSpinner.getTag()).getId();
            }
            break;
            case CATEGORIES: {
                url = "http://app-server.example/ws/categories?type=all";
            }
            break;
            case SUBCATEGORIES: {
                url = "http://app-server.example/ws/get_subcat/" + mCategories.get((Integer) mCategoriesSpinner.getTag()).getCategoryId();
            }
            break;
        }
        updateProgress(View.VISIBLE);
        // Copied because a pick made while this request is pending changes the field; the
        // callbacks would otherwise act on the wrong level.
        final int loadType = mLoadType;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mLoadType = loadType;
                // The bar is hidden before parsing, so it disappears even when parsing fails.
                updateProgress(View.GONE);
                try {
                    updateSpinners(response);
                } catch (JSONException e) {
                    // A response that does not parse shows the loading error toast and leaves the
                    // spinner's earlier adapter in place.
                    mToast.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                mLoadType = loadType;
                updateProgress(View.GONE);
                // Network and HTTP errors are passed to a new VolleyErrorHandler.
                getVolleyErrorHandler().onErrorResponse(error);
            }
        });
        // Uses the app-wide queue; results come back through the listeners above.
        VolleySingleton.getInstance(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Parses the response into the list for mLoadType, replacing any earlier list. It then sets an
     * adapter of the item names on the matching spinner and makes that spinner focusable.
     */
    private void updateSpinners(String response) throws JSONException {
        ArrayAdapter<String> adapter;
        switch (mLoadType) {
            case COUNTRIES: {
                mCountries = new GlobalPlacesParser().parse(response);
                adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_row, GlobalPlace.getNames(mCountries));
                mCountriesSpinner.setAdapter(adapter);
                mCountriesSpinner.setFocusable(true);
                mCountriesSpinner.setFocusableInTouchMode(true);
            }
            break;
            case STATES: {
                mStates = new GlobalPlacesParser().parse(response);
                adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_row, GlobalPlace.getNames(mStates));
                mStatesSpinner.setAdapter(adapter);
                mStatesSpinner.setFocusable(true);
                mStatesSpinner.setFocusableInTouchMode(true);
            }
            break;
            case CITIES: {
                mCities = new GlobalPlacesParser().parse(response);
                adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_row, GlobalPlace.getNames(mCities));
                mCitiesSpinner.setAdapter(adapter);
                mCitiesSpinner.setFocusable(true);
                mCitiesSpinner.setFocusableInTouchMode(true);
            }
            break;
            case CATEGORIES: {
                mCategories = new CategoriesParser().parse(response);
                adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_row, Category.getNames(mCategories));
                mCategoriesSpinner.setAdapter(adapter);
                mCategoriesSpinner.setFocusable(true);
                mCategoriesSpinner.setFocusableInTouchMode(true);
            }
            break;
            case SUBCATEGORIES: {
                mSubCategories = new CategoriesParser().parse(response);
                adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_row, Category.getNames(mSubCategories));
                mSubCategoriesSpinner.setAdapter(adapter);
                mSubCategoriesSpinner.setFocusable(true);
                mSubCategoriesSpinner.setFocusableInTouchMode(true);
            }
            break;
        }
    }

    /**
     * Declares a single no-argument search callback.
     */
    public interface OnSearchClickListener {
        void onSearch();
    }

    /**
     * Creates a new handler on every call, bound to the dialog's context.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {
        return new VolleyErrorHandler(mContext);
    }
}
