/*
 * Shows search results for places or products. onCreate takes the query text and type from the
 * launching intent, either from an advanced-search bundle (always places) or from plain text and
 * type extras, then calls loadData. loadData builds the URL with buildUrl and queues a GET on the
 * shared Volley queue. The activity itself is the success listener, and the error listener is a
 * VolleyErrorHandler whose retry calls loadData again. onResponse parses the body into mPlaces or
 * mProducts and sets the list adapter, or shows the no-results view. Tapping a row opens the
 * matching details screen for that index.
 */
package com.valnonix.followme.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.SearchResultsAdapter;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.PlacesParser;
import com.valnonix.followme.parsing.ProductsParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

public class SearchResultsActivity extends AppCompatActivity implements Response.Listener<String> {

    private RecyclerView mSearchResultsList;
    private CustomProgressDialog mProgressDialog;
    private TextView mNoResultsFound;
    /**
     * Filled by onResponse. The click handler indexes it by row position, so it must be the same
     * list the adapter was built from; the same holds for mProducts.
     */
    private ArrayList<Place> mPlaces;
    private ArrayList<Product> mProducts;
    private String mQueryText;
    /**
     * Decides both the parser in onResponse and the details screen opened on a tap; any value
     * other than places_arg is treated as products.
     */
    private String mQueryType;
    private CustomToast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);

        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(this);
        mToast.setText(R.string.loading_data_error);

        // An advanced-search bundle takes precedence over the plain extras. Its name entry becomes
        // the query text and the type is fixed to places, which matches the places parser that
        // onResponse uses for that case.
        if(getIntent().getBundleExtra(getString(R.string.advanced_search)) != null){
            Bundle advancedSearch = getIntent().getBundleExtra(getString(R.string.advanced_search));
            mQueryText = advancedSearch.getString(getString(R.string.name));
            mQueryType = getString(R.string.places_arg);
        }
        else {
            this.mQueryText = getIntent().getStringExtra(getString(R.string.search_query_text));
            mQueryType = getIntent().getStringExtra(getString(R.string.search_query_type));
        }

        // An empty query gets a title of its own; the query itself stays as typed.
        String title = mQueryText.isEmpty() ? getString(R.string.results) : mQueryText;

        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setText(title)
                .setDisplayHomeAsEnabled(true)
                .setSearchVisibility(View.GONE)
                .build();
        toolBarUtil.setUp();

        mSearchResultsList = (RecyclerView)findViewById(R.id.search_results_list);


        // This branch must match the one in onResponse: a places type reads mPlaces, and anything
        // else reads mProducts, each at the tapped row's position.
        mSearchResultsList.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                    @Override
                    public void click(View view, int position) {
                        //place details or product details
                        Intent intent;
                        if (mQueryType.equals(getString(R.string.places_arg))) {
                            intent = new Intent(SearchResultsActivity.this, PlaceDetailsActivity.class);
                            intent.putExtra(getString(R.string.place_arg), mPlaces.get(position));
                        }
                        else {
                            intent = new Intent(SearchResultsActivity.this, ProductDetailsActivity.class);
                            intent.putExtra(getString(R.string.product_arg), mProducts.get(position));
                        }
                        startActivity(intent);
                    }
                }));
        mSearchResultsList.setLayoutManager(new LinearLayoutManager(this));
        mNoResultsFound = (TextView)findViewById(R.id.no_results_found);
        // Starts the first load only after the list and the empty-state view are found, since
        // onResponse writes to both.
        loadData();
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
     * Shows the progress dialog and queues the search, passing the same dialog on to the error
     * handler. The handler's retry button calls this method again, which builds a fresh request
     * from the same intent.
     */
    public void loadData(){
        mProgressDialog.show();
        try {
            String url = buildUrl();
            StringRequest searchRequest = new StringRequest(Request.Method.GET, url,
                    this, getVolleyErrorHandler());
            VolleySingleton.getInstance(this).addToRequestQueue(searchRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the intent. Advanced search sends city_id, subcat_id and name as
     * query parameters, each named by its string resource and valued from the bundle. Otherwise
     * the type and text become two path segments after search/. appendPath encodes each segment,
     * so a type t and the text "ice cream" give .../ws/search/t/ice%20cream.
     */
    private String buildUrl(){
        Uri.Builder builder;
        if(getIntent().getBundleExtra(getString(R.string.advanced_search)) != null){
            builder = Uri
                    .parse("http://api.example/ws/advancedsearch").buildUpon();

            Bundle advancedSearch = getIntent().getBundleExtra(getString(R.string.advanced_search));
            builder.appendQueryParameter(getString(R.string.city_id),
                    advancedSearch.getString(getString(R.string.city_id)));
            builder.appendQueryParameter(getString(R.string.subcat_id),
                    advancedSearch.getString(getString(R.string.subcat_id)));
            builder.appendQueryParameter(getString(R.string.name),
                    advancedSearch.getString(getString(R.string.name)));
        }else {
            builder = Uri
                    .parse("http://api.example/ws/search/").buildUpon();
            builder.appendPath(mQueryType).appendPath(mQueryText);
        }
        return builder.build().toString();
    }


    /**
     * The retry listener reloads before it dismisses the dialog. The handler is given the same
     * progress dialog that loadData shows.
     */
    private VolleyErrorHandler getVolleyErrorHandler(){
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadData();
                        dialog.dismiss();
                    }
                });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    @Override
    public void onResponse(String response) {
        // Dismissed first, so the spinner goes away whatever the outcome below.
        mProgressDialog.dismiss();
        // An empty body is handled like an empty list: the list is hidden and the no-results text
        // is shown.
        if(response.isEmpty()){
            updateUI(false);
        }else {
            try{
                // The parser choice mirrors onCreate: advanced search always yields places, and
                // otherwise mQueryType selects places or products.
                if(getIntent().getBundleExtra(getString(R.string.advanced_search)) != null){
                    mPlaces = new PlacesParser().parse(response);
                    if (mPlaces.isEmpty())
                        updateUI(false);
                    else {
                        mSearchResultsList.setAdapter(new SearchResultsAdapter(mPlaces, this));
                    }
                }else {
                    if (mQueryType.equals(getString(R.string.places_arg))) {
                        mPlaces = new PlacesParser().parse(response);
                        if (mPlaces.isEmpty())
                            updateUI(false);
                        else {
                            mSearchResultsList.setAdapter(new SearchResultsAdapter(mPlaces, this));
                        }
                    } else {
                        mProducts = new ProductsParser().parse(response);
                        if (mProducts.isEmpty())
                            updateUI(false);
                        else {
                            // The products adapter takes the context first and the list second,
                            // the reverse of the places constructor.
                            mSearchResultsList.setAdapter(new SearchResultsAdapter(this, mProducts));
                        }
                    }
                }
            }catch (Exception e){
                // Any parse or adapter failure shows the load-error toast and leaves the list as
                // it was.
                mToast.show();
            }
        }
    }

    /**
     * Switches between the list and the no-results text; exactly one of the two is visible
     * afterward.
     */
    private void updateUI(boolean isResultsFound){
        if(isResultsFound) {
            mSearchResultsList.setVisibility(View.VISIBLE);
            mNoResultsFound.setVisibility(View.GONE);
        }else {
            mSearchResultsList.setVisibility(View.GONE);
            mNoResultsFound.setVisibility(View.VISIBLE);
        }
    }
}
