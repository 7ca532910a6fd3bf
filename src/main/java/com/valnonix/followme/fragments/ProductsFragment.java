/*
 * Shows the products of one place in a grid and opens a product's details when one is tapped.
 * newInstance stores a product type and a place id, and onCreate reads them and prepares the
 * progress dialog and toast. onCreateView installs an adapter with an empty list before loadData
 * fetches and parses the products through the shared Volley queue. Parsed products are pushed into
 * that same adapter, or the grid is swapped for a no-items message when the list is empty. The
 * fragment itself is the adapter's click callback, and share remembers the last image and text so
 * that a later call without content can send them again.
 */
package com.valnonix.followme.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.adapters.ProductsListAdapter;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.ProductsParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.PermissionsUtil;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ShareUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class ProductsFragment extends Fragment implements RecyclerItemClickListener.OnRecyclerItemClickListener {
    /**
     * Request code sent with the details intent; because the activity starts it, the activity
     * receives the result.
     */
    private static final int UPDATE_PRODUCT_REQUEST = 0;
    private static final String GET_PRODUCTS = "http://places.example/ws/place_product/";
    private static final String ARG_PRODUCT_TYPE = "productType";
    private static final String ARG_PLACE_ID = "placeId";
    private TextView mOrderItemsNumber;
    private ProductsListAdapter mProductsListAdapter;
    private RecyclerView mProductsList;
    private CustomProgressDialog mProgressDialog;
    private CustomToast mCustomToast;
    private TextView mNoItems;
    private Drawable mShareDrawable;
    private String mShareExtra;

    /**
     * Package-private, and both stay 0 when no arguments are set.
     */
    int mProductType;
    int mPlaceId;

    public ProductsFragment() {
        // Required empty public constructor
    }

    public static ProductsFragment newInstance(int productType, int placeId) {
        ProductsFragment fragment = new ProductsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PRODUCT_TYPE, productType);
        args.putInt(ARG_PLACE_ID, placeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductType = getArguments().getInt(ARG_PRODUCT_TYPE);
            mPlaceId = getArguments().getInt(ARG_PLACE_ID);
        }

        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mCustomToast = new CustomToast(getActivity());
        mCustomToast.setText(getString(R.string.loading_data_error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parent = inflater.inflate(R.layout.fragment_products, container, false);
        mOrderItemsNumber = (TextView) parent.findViewById(R.id.order_items_number);
        mProductsList = (RecyclerView) parent.findViewById(R.id.products_list);
        mProductsList.setLayoutManager(new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.products_span_count)));
        mNoItems = (TextView) parent.findViewById(R.id.no_items_text);
        // The adapter receives this fragment, and this one instance is kept, so loadData updates
        // it rather than replacing it.
        mProductsListAdapter = new ProductsListAdapter(this,new ArrayList<Product>());
        mProductsList.setAdapter(mProductsListAdapter);
        if (mProductType == Product.BUY_AND_CART) {
        }

        loadData();
        return parent;

    }

    @Override
    public void click(View view, int position) {
        // Copies mProductType onto the tapped Product before sending it, so the details screen
        // sees this list's type along with the place id.
        Intent productDetails = new Intent(getActivity(), ProductDetailsActivity.class);
        Product product = mProductsListAdapter.getProduct(position);
        product.setProductType(mProductType);
        productDetails.putExtra(getString(R.string.product_arg),product);
        productDetails.putExtra(getString(R.string.place_id_arg), mPlaceId);
        // Started through the activity, so the activity's onActivityResult, not this fragment's,
        // gets the result with code UPDATE_PRODUCT_REQUEST.
        getActivity().startActivityForResult(productDetails, UPDATE_PRODUCT_REQUEST);
    }


    /**
     * Builds four fixed sample products with names, descriptions, prices and image addresses, each
     * stamped with the current mProductType.
     */
    private ArrayList<Product> getProductsMockup() {
        ArrayList<Product> products = new ArrayList<>();
        Product product = new Product();
        product.setName("HeadPhone");
        product.setDescription("head phone");
        product.setPrice(200);
        product.setImageUrl("http://core0.staticworld.net/images/article/2014/08/marblue-headfoams-headphones-100409145-large.jpg");
        product.setProductType(mProductType);
        products.add(product);

        Product product1 = new Product();
        product1.setName("ChargeCable");
        product1.setDescription("ChargeCable");
        product1.setPrice(150);
        product1.setImageUrl("https://reprog.files.wordpress.com/2012/10/usb-charger-cable-for-the-apple-iphone-ipad-ipod-12-p.jpeg");
        product1.setProductType(mProductType);
        products.add(product1);

        Product product2 = new Product();
        product2.setName("Keyboard");
        product2.setDescription("Keyboard");
        product2.setPrice(50);
        product2.setImageUrl("https://assets.razerzone.com/eeimages/products/76/razer-tron-keyboard-gallery-2.png");
        product2.setProductType(mProductType);
        products.add(product2);

        Product product3 = new Product();
        product3.setName("Mouse");
        product3.setDescription("Mouse");
        product3.setPrice(40);
        product3.setImageUrl("http://compass.microsoft.com/assets/4b/d0/4bd0d69b-f194-4364-b5f7-d7bc95e795bc.jpg?n=mk_ambi_blk_large.jpg;");
        product3.setProductType(mProductType);
        products.add(product3);

        return products;
    }

    private void loadData() {
        // Shows the dialog and queues a GET for this place's products; place id 5, for example,
        // appends 5 to GET_PRODUCTS.
        mProgressDialog.show();
        StringRequest productsRequest = new StringRequest(Request.Method.GET, GET_PRODUCTS+mPlaceId, new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so both the parsed path and the failed path leave the
                // dialog closed.
                mProgressDialog.dismiss();
                try {
                    ProductsParser productsParser = new ProductsParser();
                    ArrayList<Product> productsList = productsParser.parse(response);
                    // An empty result hides the grid and shows the no-items text and leaves the
                    // adapter unchanged.
                    if (productsList.isEmpty()) {
                        mProductsList.setVisibility(View.GONE);
                        mNoItems.setVisibility(View.VISIBLE);
                    } else {
                        mProductsListAdapter.updateList(productsList);
                    }
                }catch (JSONException e) {
                    mCustomToast.show();
                }

            }
        },getVolleyErrorHandler());

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(productsRequest);
    }

    /**
     * Failure handler that shares mProgressDialog; its retry button calls loadData again, which
     * shows the dialog anew, and then closes the error dialog.
     */
    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadData();
                dialogInterface.dismiss();
            }
        });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }


    public void share(Drawable image, String description) {
        // without new content, share the last remembered image and text
        if (image == null || description == null) {
            ShareUtil.share(getActivity(), mShareDrawable, mShareExtra);
            return;
        }
        // New content is cached before the permission check, so it is kept even when check returns
        // false and nothing is shared yet; a later call with nulls then shares it.
        mShareDrawable = image;
        mShareExtra = description;
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        String explanation = getString(R.string.share_image_explanation);
        // Storage read and write permissions are checked with request code 0 and an explanation
        // string, and sharing happens here only when check returns true.
        if (PermissionsUtil.check(getActivity(), permissions, 0, explanation)) {
            ShareUtil.share(getActivity(), mShareDrawable, mShareExtra);
        }
    }

    /**
     * Page label from the products_text resource.
     */
    public String getTitle() {
        return getString(R.string.products_text);
    }
}
