/*
 * Shows the photo gallery of one place in a grid loaded from the server. newInstance stores the
 * place id, and onCreate reads it and prepares the progress dialog and error toast. onCreateView
 * sets up the grid and calls loadData, which requests the gallery for that id. A successful
 * response is parsed into a list of strings and wrapped in a new GalleryAdapter, while a parse
 * failure shows the toast. The error handler's try-again button repeats loadData. onAttach keeps
 * the host as the listener only if the host implements the callback interface.
 */
package com.valnonix.followme.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.GalleryAdapter;
import com.valnonix.followme.parsing.GalleryParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class GalleryFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_ID = "id";
    /**
     * The place id is appended to this base in loadData.
     */
    private static final String GET_GALLERY =
            "http://api-host.example/ws/place_gallery/";
    private RecyclerView mGalleryList;
    private OnFragmentInteractionListener mListener;
    private int mId;
    private CustomProgressDialog mProgressDialog;
    private CustomToast mToast;

    public GalleryFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a {@link GalleryFragment} instance
     * @param id the id of the place
     * @return {@link GalleryFragment}
     */
    public static GalleryFragment newInstance(int id){
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mId stays 0 and the gallery for id 0 is requested.
        if (getArguments() != null) {
           mId = getArguments().getInt(ARG_ID);
        }
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(getActivity());
        // The toast text is set from the resource id here, while EventsFragment passes the
        // resolved string.
        mToast.setText(R.string.loading_data_error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        mGalleryList = (RecyclerView) view.findViewById(R.id.gallery_list);
        // The number of grid columns comes from the gallery_span_count integer resource, so it can
        // differ per device configuration.
        mGalleryList.setLayoutManager(new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.gallery_span_count)));
        loadData();
        return view;
    }

    /*
    * Loads the data from server
    * */
    private void loadData() {
        // For place id 7 this builds place_gallery/7.
        String url = GET_GALLERY + mId;

        mProgressDialog.show();
        StringRequest galleryRequest =
                new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       // The dialog is dismissed first so it closes even if parsing then fails.
                       mProgressDialog.dismiss();

                       GalleryParser parser = new GalleryParser();
                        try{
                           ArrayList<String> gallery = parser.parse(response);

                           // Each successful load installs a new adapter, replacing any earlier
                           // one.
                           mGalleryList.setAdapter(new GalleryAdapter(getActivity(), gallery));
                        }catch(JSONException e){
                            // Malformed JSON only shows the loading-error toast, and the grid
                            // keeps its previous adapter.
                            mToast.show();
                        }
                    }
                }, getVolleyErrorHandler());

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(galleryRequest);

    }

    /**
     * Creates and returns an {@link VolleyErrorHandler} instance for this fragment
     */
    private VolleyErrorHandler getVolleyErrorHandler(){
        // The handler is configured step by step through setters, and a fresh one is created for
        // every request, retries included.
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity());
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        volleyErrorHandler.showLoadingError();
        // Try again re-runs loadData, which shows the progress dialog and queues a new request,
        // then closes the error dialog.
        volleyErrorHandler.setTryAgainListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadData();
                dialogInterface.dismiss();
            }
        });
        return volleyErrorHandler;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null and onButtonPressed
        // does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops onButtonPressed from reaching a host the fragment has left.
        mListener = null;
    }

    /**
     * Implemented by hosts that want to receive interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
