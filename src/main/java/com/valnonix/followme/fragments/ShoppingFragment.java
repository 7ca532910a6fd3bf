/*
 * Shows a shopping screen with an image pager and an ad slider at the top, a horizontal row of
 * categories and a two-tab grid of products fetched over HTTP with Volley. onCreateView builds
 * every view and requests only the categories. handleJson handles that response by requesting
 * discounts, and choosing a tab later reloads the grid from the discounts or most-sells address.
 * Every request goes through loadData, which shows the one shared progress dialog; the response
 * returns through handleJson, and a failure goes to an error handler that can rerun the same
 * request. mProducts and mSelectedPosition link a product click to the rating update in
 * onActivityResult.
 */
package com.valnonix.followme.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.activities.MainActivity;
import com.valnonix.followme.activities.ProductDetailsActivity;
import com.valnonix.followme.adapters.DiscountsAdapter;
import com.valnonix.followme.adapters.ImagesSliderAdapter;
import com.valnonix.followme.adapters.MostSellsAdapter;
import com.valnonix.followme.adapters.ShoppingCategoriesAdapter;
import com.valnonix.followme.models.Category;
import com.valnonix.followme.models.Product;
import com.valnonix.followme.parsing.CategoriesParser;
import com.valnonix.followme.parsing.ProductsParser;
import com.valnonix.followme.utils.CirclePageIndicator;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.PermissionsUtil;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ShareUtil;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

/**
 * Implements the item-click callback for the categories row only; the products grid gets its own
 * anonymous listener in onCreateView.
 */
public class ShoppingFragment extends Fragment implements RecyclerItemClickListener.OnRecyclerItemClickListener {

    /**
     * Request code checked in onActivityResult; a rating is updated only when it arrives with
     * RESULT_OK.
     */
    private static final int PRODUCT_DETAILS_REQUEST = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These three addresses also act as keys: handleJson compares the request URL against them to
     * choose the parser, layout and adapter.
     */
    private static final String ECOMMERCE_CATEGORIES_URL = "http://api.shop.example/ws/categories?type=ecommerce";
    private static final String DISCOUNTS_URL = "http://api.shop.example/ws/ecommerceproducts?type=discounts";
    private static final String MOST_SELL_URL = "http://api.shop.example/ws/ecommerceproducts?type=mostsell";
    private String mParam1;
    private String mParam2;
    private ViewPager mImagesSlider;
    private CirclePageIndicator mCirclePageIndicator;
    private RecyclerView mCategoriesList;
    private TabLayout mFeedsTab;
    private RecyclerView mProductsList;
    /**
     * Last product list parsed in handleJson. Grid click positions and mSelectedPosition index
     * into it, and it stays null until the first product response parses.
     */
    private ArrayList<Product> mProducts;
    private CustomToast mToast;
    private CustomProgressDialog mProgressDialog;
    private ShoppingCategoriesAdapter mCategoriesAdapter;
    /**
     * Position of the product last opened through onClickProduct, read back when its details
     * screen returns.
     */
    private int mSelectedPosition;
    /**
     * Drawable and text from the last share call that had both, kept so a later call with a null
     * argument shares them again.
     */
    private Drawable mShareDrawable;
    private String mShareExtra;
    private SliderUtil mSliderUtil;

    private OnFragmentInteractionListener mListener;

    public ShoppingFragment() {
    }

    /**
     * Packs the two strings into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static ShoppingFragment newInstance(String param1, String param2) {
        ShoppingFragment fragment = new ShoppingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Prepared once with the loading-error text; handleJson shows it whenever a response fails
        // to parse as JSON.
        mToast = new CustomToast(getActivity());
        mToast.setText(getString(R.string.loading_data_error));
        // One dialog serves every request: loadData shows it, and the success path or the error
        // handler takes it down.
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_shopping, container, false);
        mImagesSlider = (ViewPager) parent.findViewById(R.id.image_slider_pager);
        // The top pager shows the fixed image list from getMockupsImages, with the circle
        // indicator following its pages.
        mImagesSlider.setAdapter(new ImagesSliderAdapter(getActivity(), getMockupsImages()));
        mCirclePageIndicator = (CirclePageIndicator) parent.findViewById(R.id.indicator);
        mCirclePageIndicator.setViewPager(mImagesSlider);
        mCategoriesList = (RecyclerView) parent.findViewById(R.id.categories_list);
        mCategoriesList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        // Taps on category items are routed to this fragment's click method.
        mCategoriesList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        // Starts empty; handleJson replaces this adapter with one holding the parsed categories,
        // and click reads from whichever is current.
        mCategoriesAdapter = new ShoppingCategoriesAdapter(getActivity(), new ArrayList<Category>());
        mCategoriesList.setAdapter(mCategoriesAdapter);
        mFeedsTab = (TabLayout) parent.findViewById(R.id.feeds_tab);
        mFeedsTab.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.colorOrange), ContextCompat.getColor(getActivity(), R.color.colorOrange));
        mFeedsTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mFeedsTab.setTabMode(TabLayout.MODE_FIXED);
        // Each tab uses an inflated TextView as its custom view and carries its label text as the
        // tag, which onTabSelected compares to pick the address.
        TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_tabs, null);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTitle));
        textView.setText(getString(R.string.discounts_text));
        mFeedsTab.addTab(mFeedsTab.newTab().setTag(getString(R.string.discounts_text)).setCustomView(textView));
        TextView textView2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_tabs, null);
        textView2.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTitle));
        textView2.setText(getString(R.string.most_sells));
        mFeedsTab.addTab(mFeedsTab.newTab().setTag(getString(R.string.most_sells)).setCustomView(textView2));
        mFeedsTab.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), R.color.colorBlack));
        // The listener is attached after both tabs are added, so adding them loads nothing, and
        // reselecting the current tab does nothing.
        mFeedsTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab whose tag is not the discounts label loads most sells.
                if (tab.getTag().toString().equalsIgnoreCase(getString(R.string.discounts_text)))
                    loadData(DISCOUNTS_URL);
                else
                    loadData(MOST_SELL_URL);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mProductsList = (RecyclerView) parent.findViewById(R.id.products_list);
        // Starts with the discounts span and an empty discounts adapter, matching the first tab,
        // until handleJson replaces both.
        mProductsList.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.shopping_discounts_span)));
        mProductsList.setAdapter(new DiscountsAdapter(this, new ArrayList<Product>()));
        // Builds a details intent for the tapped product after marking it as BUY; it reads
        // mProducts, so a product response must have filled the list first.
        mProductsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnRecyclerItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                Product product = mProducts.get(position);
                product.setProductType(Product.BUY);
                intent.putExtra(getString(R.string.product_arg), product);

            }
        }));
        // The slider is created here, so onAttach finds it null on the first attach and only
        // resumes it on a later attach.
        // A view made again stops the slider of the view before it.
        if (mSliderUtil != null) mSliderUtil.stopSlider();
        // Ads come from getAds, so some slots can be null when the global ads list is short.
        mSliderUtil = new SliderUtil(parent.findViewById(R.id.slider_parent), getAds());
        mSliderUtil.setUp(true);
        // Only categories are requested here; the discounts request follows once the categories
        // response has been handled.
        loadData(ECOMMERCE_CATEGORIES_URL);
        return parent;
    }


    /**
     * Remembers the position so onActivityResult updates the same item, and opens the details
     * screen for a result so the rating returns to this fragment.
     */
    public void onClickProduct(int position) {
        mSelectedPosition = position;
        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
        intent.putExtra(getString(R.string.product_arg), mProducts.get(position));
        startActivityForResult(intent, PRODUCT_DETAILS_REQUEST);
    }

    /**
     * Builds a fixed list of four sample products with names, prices and image addresses, without
     * any network request.
     */
    private ArrayList<Product> getProducts() {
        ArrayList<Product> products = new ArrayList<>();
        Product product = new Product();
        product.setImageUrl("http://media.tiffany.com/is/image/Tiffany/EcomBrowseM/return-to-tiffany-double-chain-heart-tag-necklace-36339535_959759_ED.jpg?op_usm=1.00,1.00,6.00&defaultImage=NoImageAvailable&&");
        product.setName("Neklace");
        product.setPrice(20.0);
        products.add(product);
        Product product2 = new Product();
        product2.setName("Watch");
        product2.setPrice(50);
        product2.setImageUrl("http://i.ebayimg.com/00/s/MjM2WDMxNQ==/z/fAIAAOSwaB5XvL-x/$_57.JPG?set_id=80000000000");
        products.add(product2);
        Product product3 = new Product();
        product3.setName("Jacket");
        product3.setPrice(10);
        product3.setImageUrl("https://static1.squarespace.com/static/560a1c09e4b0b632352d71dd/t/56283edfe4b052cf19157c66/1445478114125/?format=500w");
        products.add(product3);
        Product product4 = new Product();
        product4.setName("Printer");
        product4.setPrice(30);
        product4.setImageUrl("http://blog.inkjetwholesale.com.au/wp-content/uploads/2015/05/laser-printers.jpg");
        products.add(product4);
        return products;
    }

    /**
     * With both arguments present, they are stored and the two storage permissions are checked,
     * and sharing runs at once only when check returns true. A call with either argument null
     * skips the check and shares the pair stored by the last complete call, which is still null if
     * no such call came first.
     */
    public void share(Drawable drawable, String extra) {
        if (drawable != null && extra != null) {
            mShareDrawable = drawable;
            mShareExtra = extra;
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            String message = getString(R.string.share_image_explanation);
            if (PermissionsUtil.check(getActivity(), permissions, 0, message)) {
                ShareUtil.share(getActivity(), mShareDrawable, mShareExtra);
            }
        } else
            ShareUtil.share(getActivity(), mShareDrawable, mShareExtra);
    }

    /**
     * Builds seven fixed categories, each with an id and English and Arabic names.
     */
    private ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        Category category = new Category();
        category.setCategoryId(1);
        category.setCategoryName("Food");
        category.setCategoryNameAr("طعام");
        categories.add(category);
        category = new Category();
        category.setCategoryId(2);
        category.setCategoryName("Gym");
        category.setCategoryNameAr("العاب رياضية");
        categories.add(category);
        category = new Category();
        category.setCategoryId(3);
        category.setCategoryName("Stations");
        category.setCategoryNameAr("محطات");
        categories.add(category);
        category = new Category();
        category.setCategoryId(4);
        category.setCategoryName("Banks");
        category.setCategoryNameAr("بنوك");
        categories.add(category);
        category = new Category();
        category.setCategoryId(5);
        category.setCategoryName("Restaurants");
        category.setCategoryNameAr("مطاعم");
        categories.add(category);
        category = new Category();
        category.setCategoryId(6);
        category.setCategoryName("Hotels");
        category.setCategoryNameAr("فنادق");
        categories.add(category);
        category = new Category();
        category.setCategoryId(6);
        category.setCategoryName("Fast Food");
        category.setCategoryNameAr("اكلاس سريعة");
        categories.add(category);
        return categories;
    }

    // Slider ads are taken from the global ads list starting at index 8
    private String[] getAds() {
        // Always returns four slots, and a slot with no matching ad stays null. With 10 ads, i
        // takes 0 and 1, copying ads 8 and 9, then stops at i = 2 because 10 < 10 fails. With 8 or
        // fewer ads, all four slots stay null.
        String[] ads = new String[4];
        if (FollowMe.getInstance().getAds() != null && FollowMe.getInstance().getAds().size() > 8) {
            for (int i = 0; i < 4 && i + 8 < FollowMe.getInstance().getAds().size(); i++)
                ads[i] = FollowMe.getInstance().getAds().get(i + 8);
        }
        return ads;
    }

    /**
     * Fixed list of four image addresses shown in the top pager.
     */
    private String[] getMockupsImages() {
        String[] images = {
                "https://s-media-cache-ak0.pinimg.com/736x/49/19/8c/49198cfeae620c76ac2ceca1ee57a431.jpg",
                "http://i.huffpost.com/gadgets/slideshows/315081/slide_315081_2859054_free.jpg",
                "http://gaia.adage.com/images/bin/image/medium/Burger_King_French_Fry_Burger_3x2.jpg?1377704539",
                "http://bilgilistesi.com/wp-content/uploads/2016/02/Ortalama-olarak-McDonalds-her-saniye%E2%80%99de-67-hamburger-satmakta.jpg"
        };

        return images;
    }

    /**
     * Queues a GET on the shared Volley queue. The url is captured so that the success path and
     * the retry both know which request this was.
     */
    private void loadData(final String url) {
        mProgressDialog.show();
        StringRequest shoppingRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                handleJson(response, url);
            }
        }, getVolleyErrorHandler(url));

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(shoppingRequest);

    }

    /**
     * The dialog button reruns loadData with the same url, so the user can retry as often as they
     * like. The handler also receives the shared progress dialog.
     */
    private VolleyErrorHandler getVolleyErrorHandler(final String url) {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadData(url);
                dialog.dismiss();
            }
        });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    private void handleJson(String response, String url) {
        // An answer that arrives after the screen was left has no screen to fill.
        if (getActivity() == null) return;
        try {
            // Categories are matched with exact equals, and any other url is treated as a product
            // list.
            if (url.equals(ECOMMERCE_CATEGORIES_URL)) {
                ArrayList<Category> categories = new CategoriesParser().parse(response);
                mCategoriesAdapter = new ShoppingCategoriesAdapter(getActivity(), categories);
                mCategoriesList.setAdapter(mCategoriesAdapter);
                // Chains the discounts request, so the grid fills only after the categories row.
                loadData(DISCOUNTS_URL);
            } else {
                // mProducts is replaced before the new adapter is set, so click positions index
                // the list now shown.
                mProducts = new ProductsParser().parse(response);
                mProgressDialog.dismiss();
                // Most sells and discounts differ only in span count and adapter class, and both
                // span counts come from integer resources.
                if (url.equalsIgnoreCase(MOST_SELL_URL)) {
                    mProductsList.setLayoutManager(new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(R.integer.shopping_most_sells_span)));
                    mProductsList.setAdapter(new MostSellsAdapter(this, mProducts));
                } else {
                    mProductsList.setLayoutManager(new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(R.integer.shopping_discounts_span)));
                    mProductsList.setAdapter(new DiscountsAdapter(this, mProducts));
                }
            }
        } catch (JSONException exception) {
            // A parse failure leaves the previous adapter and mProducts in place and only shows
            // the loading-error toast.
            mToast.show();
        }
    }

    /**
     * Maps each category to its Arabic name when the device language code is "ar" and to its
     * English name otherwise, keeping the input order; an empty list gives an empty result.
     */
    private ArrayList<String> getCategoriesNames(ArrayList<Category> categories) {
        ArrayList<String> names = new ArrayList<>();

        int categoriesLength = categories.size();
        for (int i = 0; i < categoriesLength; i++) {
            if (Locale.getDefault().getLanguage().equals("ar"))
                names.add(categories.get(i).getCategoryNameAr());
            else
                names.add(categories.get(i).getCategoryName());
        }
        return names;
    }

    /**
     * Forwards the uri to mListener when one is set and does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Resumes the slider only when an earlier onCreateView has already built one.
        super.onAttach(context);
        if (mSliderUtil != null)
            mSliderUtil.animate();
    }

    @Override
    public void onDetach() {
        // Stops the slider when the fragment leaves its activity, the counterpart of the resume in
        // onAttach.
        super.onDetach();
        if (mSliderUtil != null)
            mSliderUtil.stopSlider();
    }


    /**
     * Callback through which onButtonPressed reports a uri to whoever is set as mListener.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rating defaults to 0 when the extra is missing, and the selected item is redrawn
        // even when data is null.
        if (requestCode == PRODUCT_DETAILS_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                float rating = data.getFloatExtra(getString(R.string.rating_args), 0);
                mProducts.get(mSelectedPosition).setRating(rating);
            }
            mProductsList.getAdapter().notifyItemChanged(mSelectedPosition);
        }
    }

    @Override
    public void click(View view, int position) {
        // Opens the places of the tapped category flagged as shopping. It starts from the host
        // activity under MainActivity.SHOPPING_LOGIN_REQUEST, so the result goes to the activity
        // and not to this fragment's onActivityResult.
        Intent intent = new Intent(getActivity(), CategoryPlacesActivity.class);
        intent.putExtra(getString(R.string.category_name_arg), mCategoriesAdapter.getCategoryName(position));
        intent.putExtra(getString(R.string.id_arg), mCategoriesAdapter.getCategory(position).getCategoryId());
        intent.putExtra(getString(R.string.is_shopping_args), true);
        getActivity().startActivityForResult(intent, MainActivity.SHOPPING_LOGIN_REQUEST);
    }
}
