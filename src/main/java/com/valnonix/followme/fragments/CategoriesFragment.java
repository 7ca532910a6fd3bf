/*
 * Shows every category in a grid whose column count comes from a resource, loaded once when the
 * view is created. Tapping a category opens CategoryPlacesActivity with its name, in Arabic when
 * the device language is Arabic, and its id. mCategories keeps the full parsed list. search
 * filters the adapter and shows or hides the no-items text; onBackPressed restores the full list
 * when a filter is active, and otherwise finishes the activity.
 */
package com.valnonix.followme.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.CategoryPlacesActivity;
import com.valnonix.followme.adapters.CategoriesAdapter;
import com.valnonix.followme.models.Category;
import com.valnonix.followme.parsing.CategoriesParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.SliderUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

public class CategoriesFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ArrayList<Category> mCategories;

    private OnFragmentInteractionListener mListener;
    private RecyclerView mCategoriesList;
    private CategoriesAdapter mCategoriesAdapter;
    private SliderUtil mSliderUtil;
    private ProgressDialog mProgressDialog;
    private CustomToast mCustomToast;
    private TextView mNoItemsFound;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CategoriesFragment.
     */
    public static CategoriesFragment newInstance(String param1, String param2) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CategoriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mCustomToast = new CustomToast(getActivity());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parent = inflater.inflate(R.layout.fragment_categories, container, false);
        // Returns true, so every hover event is consumed here after the toast is shown.
        parent.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View view, MotionEvent motionEvent) {
                Toast.makeText(getActivity(), "hover", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        mCategoriesList = (RecyclerView) parent.findViewById(R.id.categories);
        // The span count comes from an integer resource, so it can differ between device
        // configurations.
        mCategoriesList.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.categories_span_count)));
        mCategoriesList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                    @Override
                    public void click(View view, int position) {
                        Intent intent = new Intent(getActivity(), CategoryPlacesActivity.class);

                        Category category = mCategoriesAdapter.getCategory(position);
                        // Locale.getLanguage returns "ar" for Arabic, and only then is the Arabic
                        // name sent.
                        if (Locale.getDefault().getLanguage().equals("ar"))
                            intent.putExtra(getString(R.string.category_name_arg), category.getCategoryNameAr());
                        else intent.putExtra(getString(R.string.category_name_arg), category.getCategoryName());
                        // The category id is passed alongside the name under the id_arg key.
                        intent.putExtra(getString(R.string.id_arg), category.getCategoryId());
                        startActivity(intent);

                    }
                }));

        mNoItemsFound = (TextView) parent.findViewById(R.id.no_items_text);
        loadData();
        return parent;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The slider animation restarts on attach only when a slider exists; onDetach stops it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mSliderUtil != null) mSliderUtil.animate();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSliderUtil != null) mSliderUtil.stopSlider();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Requests categories of all types in a single call.
     */
    private final static String GET_CATEGORIES_URL = "http://app-backend.example/ws/categories?type=all";

    private void loadData() {
        mProgressDialog.show();
        StringRequest categoriesRequest = new StringRequest(Request.Method.GET,
                GET_CATEGORIES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.dismiss();
                        try {
                            // The full list is kept in mCategories so that onBackPressed can pass
                            // it back to the adapter to undo a search filter.
                            mCategories = new CategoriesParser().parse(response);
                            mCategoriesAdapter = new CategoriesAdapter(getActivity(), mCategories);
                            mCategoriesList.setAdapter(mCategoriesAdapter);
                        } catch (JSONException e) {
                            mCustomToast.show(getString(R.string.loading_data_error));
                        }
                    }
                }, getVolleyErrorHandler());

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(categoriesRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(),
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
     * Needs mCategoriesAdapter, which exists only after the first successful load. The no-items
     * text is visible exactly when the filter leaves zero items.
     */
    public void search(String key) {
        mCategoriesAdapter.search(key);
        if (mCategoriesAdapter.getItemCount() != 0) mNoItemsFound.setVisibility(View.GONE);
        else mNoItemsFound.setVisibility(View.VISIBLE);
    }

    /**
     * With an active filter, the full list is restored and the no-items text is hidden. When the
     * list is unfiltered, or the adapter is not loaded yet, the host activity is finished.
     */
    public void onBackPressed() {
        if (mCategoriesAdapter != null && mCategoriesAdapter.isFiltered()) {
            mNoItemsFound.setVisibility(View.GONE);
            mCategoriesAdapter.update(mCategories);
        } else {
            getActivity().finish();
        }
    }
}
