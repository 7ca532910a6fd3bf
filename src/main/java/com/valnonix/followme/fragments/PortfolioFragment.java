/*
 * Loads one place's portfolio and lists its works in a grid. onCreate reads the place id and
 * prepares a progress dialog and an error toast. onCreateView sets up the grid with an empty
 * placeholder adapter and a tap listener, then calls loadData, which fetches the portfolio by id
 * through the shared Volley queue, parses it into Work items and swaps in a new adapter. Tapping a
 * work opens PortfolioDetailsActivity with that work's id and name, and network failures go to a
 * VolleyErrorHandler whose retry runs loadData again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.activities.PortfolioDetailsActivity;
import com.valnonix.followme.adapters.WorksListAdapter;
import com.valnonix.followme.models.Work;
import com.valnonix.followme.parsing.PortfolioParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.PortfolioDetailsPopUp;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

public class PortfolioFragment extends Fragment {
    /**
     * Bundle key for the place id; onCreate leaves mId at 0 when no arguments are set.
     */
    private static final String ARG_PARAM_ID = "id";
    /**
     * The place id is appended directly to this base, so id 12 ends the path in 12.
     */
    private static final String GET_PORTFOLIO_URL = "http://places.example/ws/place_portfolio/";
    private ProgressDialog mProgressDialog;
    private PortfolioDetailsPopUp portfolioDetailsPopUp;
    private TextView mInfo;

    private int mId;
    private CustomToast mToast;
    private OnFragmentInteractionListener mListener;
    private RecyclerView mWorksList;
    /**
     * Set only when a response parses; the placeholder adapter from onCreateView is not kept here,
     * but it has no items to tap before this is set.
     */
    private WorksListAdapter mWorksAdapter;

    public PortfolioFragment() {
        // Required empty public constructor
    }

    public static PortfolioFragment newInstance(int id) {
        PortfolioFragment fragment = new PortfolioFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getInt(ARG_PARAM_ID);
        }
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(getActivity());
        mToast.setText(getString(R.string.loading_data_error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View portfolioView = inflater.inflate(R.layout.fragment_portfolio, container, false);
        mInfo = (TextView) portfolioView.findViewById(R.id.portfolio_info);
        mWorksList = (RecyclerView) portfolioView.findViewById(R.id.portfolio_works_list);
        // The column count comes from a resource integer, so it can differ by screen
        // configuration.
        mWorksList.setLayoutManager(new GridLayoutManager(getActivity(), getResources()
                .getInteger(R.integer.portfolio_span)));

        mWorksList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new
                RecyclerItemClickListener.OnRecyclerItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent intent = new Intent(getActivity(), PortfolioDetailsActivity.class);
                // getItemId returns a long, which is narrowed to int for the id extra.
                intent.putExtra(getString(R.string.id_arg),(int) mWorksAdapter.getItemId(position));
                intent.putExtra(getString(R.string.name_arg),mWorksAdapter.getItemName(position));
                startActivity(intent);
            }
        }));
        // Placeholder with an empty list, so the RecyclerView has an adapter until loadData
        // replaces it.
        mWorksList.setAdapter(new WorksListAdapter(getActivity(),new ArrayList<Work>()));
        // A fresh request starts each time the view is created.
        loadData();
        return portfolioView;
    }

    /**
     * Forwards the uri to the listener only when one is set.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void loadData() {
        // Shown before queuing; onResponse dismisses it before parsing, so a parse failure ends
        // with the toast and no dialog.
        mProgressDialog.show();
        StringRequest portfolioRequest = new StringRequest(Request.Method.GET, GET_PORTFOLIO_URL +
                mId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mProgressDialog.dismiss();
                    PortfolioParser portfolioParser = new PortfolioParser();
                    ArrayList<Work> workList = portfolioParser.parse(response);
                    // Each successful load builds a new adapter instead of updating the
                    // placeholder, and mWorksAdapter then serves the tap handler.
                    mWorksAdapter = new WorksListAdapter(getActivity(), workList);
                    mWorksList.setAdapter(mWorksAdapter);
                }catch (JSONException e) {
                    mToast.show();
                }
            }
        },getVolleyErrorHandler());
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(portfolioRequest);
    }

    /**
     * Failure handler for loadData that shares the progress dialog; its retry button reloads and
     * then closes the dialog.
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

    /**
     * Page label from the portfolio_text resource; getString needs the fragment to be attached.
     */
    public String getTitle() {
        return getString(R.string.portfolio_text);
    }
}
