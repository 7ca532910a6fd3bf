/*
 * Shows a basket or a placed order as a list with item, discount and grand totals, and posts it to
 * the server. The order comes from the intent's parcel extra or, failing that, the shared order in
 * FollowMe, which is then edited in place. Sending needs a signed-in user; otherwise LoginActivity
 * is started for a result. Every exit returns RESULT_OK carrying the login flag. A successful post
 * replaces the shared order with an empty one and closes the screen.
 */
package com.valnonix.followme.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.BasketListAdapter;
import com.valnonix.followme.models.Order;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.StringUtil;
import com.valnonix.followme.utils.ToolBarUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class BasketActivity extends AppCompatActivity implements View.OnClickListener, Response.Listener<String> {
    private static final int LOGIN_REQUEST = 0;
    /**
     * Set when LoginActivity returns RESULT_OK and sent back to the caller under the login key.
     */
    private boolean mIsLogin;
    private View mContent;
    private ImageView mBasketEmpty;
    private EditText mNote;
    private RecyclerView mBasketList;
    private BasketListAdapter mBasketListAdapter;
    private EditText mCouponEdit;
    private Button mApplyCoupon;
    private TextView mItemsTotal;
    private TextView mDiscounts;
    private TextView mTotal;
    private RadioGroup mPaymentsTypes;
    private Button mSendOrder;
    private Order mOrder;
    /**
     * True when showing a placed order: rows are built in that mode and the order button is
     * hidden.
     */
    private boolean mIsShowOrder;
    /**
     * Store id posted with the order; -1 when the intent has none.
     */
    private int mPlaceId;
    private CustomProgressDialog mProgressDialog;
    private CustomToast mToast;
    private MaterialSearchView mSearchView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        mProgressDialog = new CustomProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.sending_messages));
        mToast = new CustomToast(this);
        mToast.setText(R.string.send_data_error);
        mContent = findViewById(R.id.content);
        mBasketEmpty = (ImageView) findViewById(R.id.basket_empty_image);
        mIsShowOrder = getIntent().getBooleanExtra(getString(R.string.is_orders_args), false);
        String title;
        if (getIntent().hasExtra(getString(R.string.name_arg))) {
            title = getIntent().getStringExtra(getString(R.string.name_arg));
        } else {
            title = getString(R.string.basket_text);
        }
        ToolBarUtil toolBarUtil = new ToolBarUtil.Builder(findViewById(R.id.toolbar))
                .setContext(this).setText(title).setFilterVisibility(View.GONE)
                .setDisplayHomeAsEnabled(true).setSearchVisibility(View.GONE).build();
        toolBarUtil.setUp();
        mSearchView = toolBarUtil.getSearchView();
        // The parcel extra wins. Without it, mOrder is the same object FollowMe holds, so quantity
        // edits and removals here change the shared basket.
        mOrder = getIntent().getParcelableExtra(getString(R.string.order_arg));
        if (mOrder == null) {
            mOrder = FollowMe.getInstance().getOrder();
        }
        // With no products the list views are never looked up, so loadInvoice and
        // updateProductQuantity must not run on this path.
        if (mOrder.getProducts().size() != 0) {
            inflateViews();
            initializeViews();
        } else {
            mBasketEmpty.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
        }
        // Read after the views are set up, since it is used only when the order is sent.
        mPlaceId = getIntent().getIntExtra(getString(R.string.place_id_arg), -1);
    }

    private void inflateViews() {
        mBasketList = (RecyclerView) findViewById(R.id.basket_list);
        mCouponEdit = (EditText) findViewById(R.id.coupon_edit);
        mApplyCoupon = (Button) findViewById(R.id.apply_coupon);
        mItemsTotal = (TextView) findViewById(R.id.invoice_total_item_value);
        mDiscounts = (TextView) findViewById(R.id.invoice_discount_value);
        mTotal = (TextView) findViewById(R.id.invoice_total_value);
        mPaymentsTypes = (RadioGroup) findViewById(R.id.payments_types);
        mSendOrder = (Button) findViewById(R.id.order);
        mNote = (EditText) findViewById(R.id.note);
    }

    private void initializeViews() {
        mBasketList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBasketListAdapter = new BasketListAdapter(this, mOrder.getProducts(), mIsShowOrder);
        mBasketList.setAdapter(mBasketListAdapter);
        mApplyCoupon.setOnClickListener(this);
        if (!mIsShowOrder) {
            mSendOrder.setOnClickListener(this);
        } else {
            mSendOrder.setVisibility(View.GONE);
        }
        loadInvoice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // getIntent returns the same Intent object each time, so the login extra added
                // here is part of the result set below.
                Intent returnIntent = getIntent();
                returnIntent.putExtra(getString(R.string.login), mIsLogin);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Stores the new quantity string at the row position, redraws that row and recomputes the
     * totals; position must be a valid row of the order.
     */
    public void updateProductQuantity(String quantity, int position) {
        mOrder.updateProduct(position, quantity);
        mBasketListAdapter.notifyItemChanged(position);
        loadInvoice();
    }

    /**
     * Removes the row and animates its removal. It then refreshes the totals or, once the order is
     * empty, swaps the content for the empty-basket image.
     */
    public void removeProduct(int position) {
        mOrder.removeProduct(position);
        mBasketListAdapter.notifyItemRemoved(position);
        if (mOrder.getProductsSize() != 0) {
            loadInvoice();
        } else {
            mBasketEmpty.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
        }
    }

    /**
     * All three amounts come from Order and are formatted with the currency label.
     */
    private void loadInvoice() {
        mItemsTotal.setText(StringUtil.formatPrice(mOrder.getItemsTotal(), getString(R.string.coin_text)));
        mDiscounts.setText(StringUtil.formatPrice(mOrder.getDiscount(), getString(R.string.coin_text)));
        mTotal.setText(StringUtil.formatPrice(mOrder.getTotalPrice(), getString(R.string.coin_text)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A signed-out user is sent to log in first and must tap again after returning,
            // because onActivityResult only records the login.
            case R.id.order:
                if (FollowMe.getInstance().getCurrentUser() != null) {
                    sendOrder();
                } else {
                    Intent loginActivity = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginActivity, LOGIN_REQUEST);
                }
                break;
        }
    }

    /**
     * Posts the order with the user's access token in the query string; onClick checks for a
     * current user before calling this. Volley builds the form fields lazily in getParams.
     */
    private void sendOrder() {
        mProgressDialog.show();
        String url = "https://shop.example/api/order/store?token=" + FollowMe.getInstance().getCurrentUser().getAccessToken();
        StringRequest orderRequest = new StringRequest(Request.Method.POST, url, this, getVolleyErrorHandler()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // If building the products JSON throws, no field has been put yet, so the form
                // goes out empty.
                try {
                    params.put("products", mOrder.getProductsJson());
                    params.put("store_id", mPlaceId + "");
                    params.put("note", mNote.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(orderRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        // Retry from the error dialog sends the whole order again and closes the dialog.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendOrder();
                dialog.dismiss();
            }
        });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        volleyErrorHandler.showSendingError();
        return volleyErrorHandler;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for the search key stops it from reaching the default handling.
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                // Consume the search key.
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Same result as the home button: RESULT_OK with the login flag.
        Intent returnIntent = getIntent();
        returnIntent.putExtra(getString(R.string.login), mIsLogin);
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onResponse(String response) {
        // The response body is not inspected. Any success closes the dialog, shows the success
        // toast and resets the shared order so the next basket starts empty.
        mProgressDialog.dismiss();
        mToast.show(getString(R.string.order_success_message));
        FollowMe.getInstance().setOrder(new Order());
        Intent returnIntent = getIntent();
        returnIntent.putExtra(getString(R.string.login), mIsLogin);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login sets the flag; nothing in this screen clears it.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            mIsLogin = true;
        }
    }
}
