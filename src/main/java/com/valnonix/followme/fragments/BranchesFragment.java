/*
 * Shows the branches for the id passed in the arguments. loadData fetches them with a GET, parses
 * them into Place objects with PlacesParser and sets a BranchesAdapter that receives this
 * fragment. Each request gets its own error handler, whose retry runs loadData again. share stores
 * an image and text, checks the storage permissions, and shares right away only when the check
 * passes.
 */
package com.valnonix.followme.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.BranchesAdapter;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.parsing.PlacesParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.PermissionsUtil;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.ShareUtil;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class BranchesFragment extends Fragment {
    private static final String ARG_PARAM_ID = "id";
    private final static String GET_BRANCHES_URL = "http://app-backend.example/ws/place_branches/";
    private int mId;
    private String mParam2;

    private RecyclerView mBranchesList;
    /**
     * Holds the last parsed list; a new one replaces it on each successful load.
     */
    private ArrayList<Place> mBranches;
    private OnFragmentInteractionListener mListener;
    private ProgressDialog mProgressDialog;
    private CustomToast mCustomToast;
    private Drawable mShareDrawable;
    private String mShareExtra;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id Id whose branches are loaded.
     * @return A new instance of fragment BranchesFragment.
     */
    public static BranchesFragment newInstance(int id) {
        BranchesFragment fragment = new BranchesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public BranchesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is built here, before onCreateView calls loadData, which shows it.
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mCustomToast = new CustomToast(getActivity());
        if (getArguments() != null) {
            mId = getArguments().getInt(ARG_PARAM_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View branchesView = inflater.inflate(R.layout.fragment_branches, container, false);

        mBranchesList = (RecyclerView) branchesView.findViewById(R.id.branches_list);
        mBranchesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        mBranchesList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
                    @Override
                    public void click(View view, int position) {

                    }
                }));
        loadData();
        return branchesView;
    }

    private void loadData() {
        mProgressDialog.show();
        // The id is appended to the base path. For example, an mId of 5 requests the base followed
        // by "5".
        StringRequest branchesRequest = new StringRequest(Request.Method.GET,
                GET_BRANCHES_URL + mId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before parsing, so that a JSONException leaves only the error
                        // toast on screen.
                        mProgressDialog.dismiss();
                        try {
                            mBranches = new PlacesParser().parse(response);
                            // The adapter is given the fragment itself, not the activity.
                            mBranchesList.setAdapter(new BranchesAdapter(BranchesFragment.this, mBranches));
                        } catch (JSONException e) {
                            mCustomToast.show(getString(R.string.loading_data_error));
                        }
                    }
                }, getVolleyErrorHandler());

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(branchesRequest);
    }

    /**
     * A retry calls loadData again, which builds a fresh handler for the new request and then
     * closes the error dialog. The handler closes mProgressDialog on failure.
     */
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
     * Forwards the URI only while a listener is set. onDetach clears it, so a detached fragment
     * forwards nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public String getName() {
        return getString(R.string.branches_text);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * When both values are given, they are kept in fields and the two storage permissions are
     * checked with request code 0. Sharing happens here only if the check returns true. When
     * either value is null, the pair stored last is shared instead, and that pair stays null until
     * some call has supplied both values.
     */
    public void share(Drawable drawable, String extra) {
        if (drawable != null && extra != null) {
            mShareDrawable = drawable;
            mShareExtra = extra;
            String[] permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            String explanation = getString(R.string.share_image_explanation);
            if (PermissionsUtil.check(getActivity(), permission, 0, explanation))
                ShareUtil.share(getActivity(), mShareDrawable, mShareExtra);
        } else ShareUtil.share(getActivity(), mShareDrawable, mShareExtra);
    }
}
