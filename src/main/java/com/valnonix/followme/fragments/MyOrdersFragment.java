/*
 * Shows the signed-in user's order history as a grid and opens the products of a tapped order in
 * BasketActivity. The history request uses the access token of the user held by FollowMe, and a
 * successful parse stores the full list in mOrders and puts it in a new MyOrdersAdapter.
 * mMyOrdersAdapter stays null until that first load succeeds; search and onBackPressed check for
 * this. A tap stores the order id in mId, and getDetails then fetches that order's products. Back
 * first restores the unfiltered list when a search is active, and only then finishes the activity.
 */
package com.valnonix.followme.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.BasketActivity;
import com.valnonix.followme.adapters.MyOrdersAdapter;
import com.valnonix.followme.models.Order;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.OrderHistoryParser;
import com.valnonix.followme.parsing.ProductsParser;
import com.valnonix.followme.utils.Constants;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.NetworkUtil;
import com.valnonix.followme.utils.NoInternetDialog;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.StringUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class MyOrdersFragment extends Fragment implements
        RecyclerItemClickListener.OnRecyclerItemClickListener {
    /**
     * Request code whose RESULT_OK answer triggers a reload of the history.
     */
    private static final int LOGIN_REQUEST = 0 ;
    /**
     * The current user's access token is appended directly after "token=".
     */
    private static final String ORDERS_HISTORY_URL = "https://shop.example" +
            "/api/history?token=";
    private RecyclerView mOrderHistoryList;
    MyOrdersAdapter historyAdapter;
    private CustomProgressDialog mProgressDialog;
    /**
     * Unfiltered history, used to restore the adapter after a search.
     */
    private ArrayList<Order> mOrders;
    private MyOrdersAdapter mMyOrdersAdapter;
    private CustomToast mCustomToast;
    private String mId;
    EditText searchEdit;
    ImageView filterImage;

    ArrayList<Order> filteredOrders;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View orderHistoryView = inflater.inflate(R.layout.fragment_history, container, false);
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mCustomToast = new CustomToast(getActivity());
        mCustomToast.setText(getString(R.string.loading_data_error));
        mOrderHistoryList = (RecyclerView) orderHistoryView.findViewById(R.id.history);
        // Positions index into the adapter's list, which a search filters.
        mOrderHistoryList.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(),
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                    @Override
                    public void click(View view, int position) {
                        // The id goes through the mId field because getDetails and its retry read
                        // it from there.
                        mId = mMyOrdersAdapter.getOrder(position).getId();
                        getDetails();
                    }
                }));
        // The column count comes from an integer resource, so it can differ between screen
        // configurations.
        mOrderHistoryList.setLayoutManager(new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.order_history_span)));
        // Fetched each time the view is created, so returning to a recreated view reloads the
        // history.
        loadData();
        return orderHistoryView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    public void loadData() {
        String historyUrl = ORDERS_HISTORY_URL + FollowMe.getInstance().getCurrentUser().getAccessToken();
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, historyUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is closed before parsing so the error toast is not hidden
                        // behind it.
                        mProgressDialog.dismiss();
                        try {
                            mOrders = new OrderHistoryParser().parse(response);
                            // A new adapter on every load drops any active search filter.
                            mMyOrdersAdapter = new MyOrdersAdapter(getActivity(), mOrders);
                            mOrderHistoryList.setAdapter(mMyOrdersAdapter);

                        } catch (JSONException e) {
                            mCustomToast.setText(getString(R.string.loading_data_error));
                            mCustomToast.show();
                        }
                    }
                },getVolleyErrorHandler());
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        // Retry reruns loadData; getDetails gives its handler a retry of its own.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadData();
                        dialogInterface.dismiss();
                    }
                }, Constants.ACTIVITIES_REQUESTS_CODES.REFRESH_MY_ORDERS);
        // Lets a failed request close the shared spinner.
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }


    @Override
    public void click(View view, int position) {
        // When connected it only shows a fresh progress dialog; offline, the no-internet dialog's
        // button reloads the history rather than any order detail.
        if (NetworkUtil.isConnected()) {
             ProgressDialog progressDialog = new CustomProgressDialog(getActivity());
            progressDialog.show();
        } else {
            NoInternetDialog.with(getActivity()).show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    loadData();
                }
            });
        }
    }
    public void search(String query) {
        // The adapter exists only after the order history has loaded
        if (mMyOrdersAdapter != null) {
            mMyOrdersAdapter.search(query);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This code reloads whatever the result; the login code reloads only on RESULT_OK.
        if (requestCode == Constants.ACTIVITIES_REQUESTS_CODES.REFRESH_MY_ORDERS) {
            loadData();
        } else if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    private void getDetails() {
        mProgressDialog.show();
        // Uses the id stored by the last tap, so a retry asks again for that same order.
        String url = "https://shop.example/ws/orderdetails/" + mId;
        StringRequest request = new StringRequest(Request.Method.GET, url
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                // An answer that arrives after the screen was left opens nothing.
                if (getActivity() == null) return;
                try {
                    ArrayList<Product> products =
                            new ProductsParser().parse(response);
                    // The Order carries only the parsed products so BasketActivity can show them.
                    Order order = new Order();
                    order.setProducts(products);
                    Intent intent = new Intent(getActivity(), BasketActivity.class);
                    // The true flag tells BasketActivity it is showing a past order.
                    intent.putExtra(getString(R.string.is_orders_args), true);
                    // The title joins the order_text string, a space and the order id.
                    String orderTitle = StringUtil.formatText(getString(R.string.order_text), " ",
                            mId);
                    intent.putExtra(getString(R.string.name_arg), orderTitle);
                    intent.putExtra(getString(R.string.order_arg), order);
                    startActivity(intent);
                } catch (JSONException e) {
                    mCustomToast.show();
                }
            }
        },getVolleyErrorHandler());
        ((VolleyErrorHandler) request.getErrorListener()).setTryAgainListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getDetails();
                dialogInterface.dismiss();
            }
        });
        // Queued only after the retry listener has been swapped, so a failure dialog here reruns
        // getDetails instead of loadData.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * The first press with an active filter puts the full mOrders list back; a press with no
     * filter, or before any load, finishes the activity.
     */
    public void onBackPressed() {
        if (mMyOrdersAdapter != null && mMyOrdersAdapter.isFiltered()) {
            mMyOrdersAdapter.update(mOrders);
        } else {
            getActivity().finish();
        }
    }
}
