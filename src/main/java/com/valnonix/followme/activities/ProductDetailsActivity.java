/*
 * Shows a product in three steps: the Product from the intent is drawn at once, a GET for its
 * details then replaces it and adds the image slider, and each button acts on whatever mProduct
 * holds when it is tapped. Favorite, rate and cart taps all go through onClick. Rating and detail
 * loading share one progress dialog and one error-handler factory, whose retry re-sends the
 * matching request. The favorites helper opens a database that onDestroy closes.
 */
package com.valnonix.followme.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.ProductsParser;
import com.valnonix.followme.parsing.RateParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.FavoritesUtil;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.StringUtil;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Shows the Product passed under product_arg, then its full details (gallery included) once they
 * load. The user can toggle it in favorites, rate it and add it to the cart. A sent rating is
 * returned to the caller as a float under rating_args with RESULT_OK.
 */
public class ProductDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String GET_DETAILS_URL = "http://app-server.example/ws/product_details/";
    private static final String RATE_URL = "http://places.example/ws/rate/";

    private Product mProduct;
    /**
     * Defaults to -1 when the intent carries no place id; this screen only passes it on to the
     * basket screen.
     */
    private int mPlaceId;

    private CustomProgressDialog mProgressDialog;
    private CustomToast mToast;
    private ToolBarUtil mToolBarUtil;

    private TextView mName;
    private TextView mPrice;
    private TextView mDescription;
    private ImageView mFavorite;
    private RatingBar mRating;
    private Button mSubmitRate;
    private Button mAddToCart;

    private FavoritesUtil mFavoritesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        mProgressDialog = new CustomProgressDialog(this);
        mToast = new CustomToast(this);

        // The product extra must be present, because initializeViews and loadData read its name
        // and id straight away.
        mProduct = getIntent().getParcelableExtra(getString(R.string.product_arg));
        mPlaceId = getIntent().getIntExtra(getString(R.string.place_id_arg), -1);

        mToolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this)
                .setDisplayHomeAsEnabled(true)
                .setFilterVisibility(View.GONE)
                .setSearchVisibility(View.GONE)
                .build();
        mToolBarUtil.setUp();

        // Order matters here: the views must be found before initializeViews fills them, and the
        // toolbar built above must exist before showProduct sets its title. loadData comes last
        // because its response redraws the same views.
        inflateViews();
        initializeViews();
        loadData();
    }

    private void inflateViews() {
        mName = (TextView) findViewById(R.id.product_name);
        mPrice = (TextView) findViewById(R.id.product_price);
        mDescription = (TextView) findViewById(R.id.product_description);
        mFavorite = (ImageView) findViewById(R.id.favorite);
        mRating = (RatingBar) findViewById(R.id.rate_action);
        mSubmitRate = (Button) findViewById(R.id.submit_rate);
        mAddToCart = (Button) findViewById(R.id.add_to_cart);
    }

    private void initializeViews() {
        showProduct();

        // The helper gets the heart image so it can switch its picture; updateImage shows the
        // stored state for this product id.
        mFavoritesUtil = new FavoritesUtil(this, FavoritesUtil.FAVORITE_PRODUCT, mFavorite);
        mFavoritesUtil.updateImage(mProduct.getId());
        mFavorite.setOnClickListener(this);
        mSubmitRate.setOnClickListener(this);
        mAddToCart.setOnClickListener(this);
    }

    private void showProduct() {
        mToolBarUtil.setText(mProduct.getName());
        mName.setText(mProduct.getName());
        mPrice.setText(StringUtil.formatPrice(mProduct.getPrice(), getString(R.string.coin_text)));
        mDescription.setText(mProduct.getDescription());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorite:
                // Passes the current product, which after loading is the detailed copy from the
                // server.
                mFavoritesUtil.updateProductFavorites(mProduct);
                break;
            case R.id.submit_rate:
                submitRate();
                break;
            case R.id.add_to_cart:
                addToCart();
                break;
        }
    }

    private void addToCart() {
        // The product goes into the order held by the FollowMe instance, which outlives this
        // screen. The basket is then opened with the same place id this screen received.
        FollowMe.getInstance().getOrder().addProduct(mProduct);
        Intent basket = new Intent(this, BasketActivity.class);
        basket.putExtra(getString(R.string.place_id_arg), mPlaceId);
        startActivity(basket);
    }

    private void loadData() {
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mProgressDialog.show();
        // The product id is appended to the URL, so id 12 gives .../product_details/12.
        StringRequest detailsRequest = new StringRequest(Request.Method.GET,
                GET_DETAILS_URL + mProduct.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog also closes on an empty list or bad
                // JSON.
                mProgressDialog.dismiss();
                try {
                    ArrayList<Product> products = new ProductsParser().parse(response);
                    // With an empty list the intent's product stays on screen and only the error
                    // toast appears.
                    if (products.isEmpty()) {
                        mToast.show(getString(R.string.loading_data_error));
                    } else {
                        // Only the first parsed product is used. It replaces the intent's copy, so
                        // later rating, favorite and cart actions use the server's data.
                        mProduct = products.get(0);
                        showProduct();
                        showGallery();
                    }
                } catch (JSONException e) {
                    mToast.show(getString(R.string.loading_data_error));
                }
            }
        }, getVolleyErrorHandler(false));

        // Volley runs the listener on the main thread, so it may touch the views directly.
        VolleySingleton.getInstance(this).addToRequestQueue(detailsRequest);
    }

    /**
     * The main image comes first, then the gallery.
     */
    private void showGallery() {
        SliderUtil sliderUtil = new SliderUtil(findViewById(R.id.slider_parent),
                mProduct.getGalleryAndMainImage());
        sliderUtil.setUp(false);
    }

    /**
     * The rating goes in the URL with its decimal part, e.g. ".../rate/product/5/4.0".
     */
    private void submitRate() {
        mProgressDialog.setMessage(getString(R.string.sending_messages));
        mProgressDialog.show();
        // The product_arg string resource doubles as the item-type segment of the path.
        String rateUrl = RATE_URL + getString(R.string.product_arg) + "/" + mProduct.getId() + "/"
                + mRating.getRating();
        StringRequest rateRequest = new StringRequest(Request.Method.GET, rateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.dismiss();
                        try {
                            // The first value the rate parser returns is taken as the product's
                            // new rating.
                            float newRate = (Float) new RateParser().parse(response).get(0);
                            mProduct.setRating(newRate);
                            Intent result = new Intent();
                            result.putExtra(getString(R.string.rating_args), newRate);
                            // The result is only stored here; the caller receives it when this
                            // activity finishes, for example through the home button. A later
                            // successful rating overwrites it.
                            setResult(RESULT_OK, result);
                            mToast.show(getString(R.string.send_success_message));
                        } catch (JSONException e) {
                            // A parse failure sets no result for this attempt.
                            mToast.show(getString(R.string.send_data_error));
                        }
                    }
                }, getVolleyErrorHandler(true));

        VolleySingleton.getInstance(this).addToRequestQueue(rateRequest);
    }

    /**
     * The retry button repeats the request that failed.
     */
    private VolleyErrorHandler getVolleyErrorHandler(final boolean isSending) {
        // The flag picks what a retry re-sends: true means the rating, false means the details
        // load. Each request builds its own handler.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isSending)
                            submitRate();
                        else
                            loadData();
                        // The dialog closes after the request has been queued again.
                        dialogInterface.dismiss();
                    }
                });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        // Only the rating handler is switched to its sending-error form; the details handler keeps
        // its default.
        if (isSending)
            volleyErrorHandler.showSendingError();
        return volleyErrorHandler;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here hands back any rating result stored by submitRate.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The favorites database is closed before the activity is torn down.
        mFavoritesUtil.closeDB();
        super.onDestroy();
    }
}
