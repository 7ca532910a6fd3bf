/*
 * Shows the events of one place in a vertical list loaded from the server. newInstance stores the
 * place id in the arguments, and onCreate reads it back and builds the progress dialog and error
 * toast that loadData relies on. onCreateView sets up the list and its tap handling, then starts
 * loadData. A successful response is parsed into events and wrapped in a new adapter, and a tap on
 * a row opens the details screen with that event's id. On a network error the handler's try-again
 * button calls loadData again.
 */
package com.valnonix.followme.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.valnonix.followme.activities.EventDetailsActivity;
import com.valnonix.followme.adapters.EventsListAdapter;
import com.valnonix.followme.models.Event;
import com.valnonix.followme.parsing.EventsParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.RecyclerItemClickListener;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A simple {@link Fragment} subclass.
 */
public class EventsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM_ID = "id";

    private OnFragmentInteractionListener mListener;

    RecyclerView mEventsList;

    /**
     * loadData appends the place id to this base, so place id 12 requests place_events/12.
     */
    private static final String GET_EVENTS_URL = "http://api-host.example/ws/place_events/";

    private EventsListAdapter mEventsAdapter;

    private int mId;
    private ProgressDialog mProgressDialog;

    private CustomToast mToast;

    public EventsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a {@link EventsFragment} instance
     * @param id the id of the place
     * @return {@link EventsFragment}
     */
    public static EventsFragment newInstance(int id){
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is built by the empty constructor instead of
        // newInstance, mId stays 0 and id 0 is requested.
        if (getArguments() != null) {
            mId = getArguments().getInt(ARG_PARAM_ID);
        }
        // The dialog and toast are created once here and reused by every loadData call, retries
        // included, so onCreate has to run before onCreateView starts the first load.
        mProgressDialog = new CustomProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading_message));

        mToast = new CustomToast(getActivity());
        mToast.setText(getString(R.string.loading_data_error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View eventsParent = inflater.inflate(R.layout.fragment_events, container, false);

        mEventsList = (RecyclerView)eventsParent.findViewById(R.id.events_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mEventsList.setLayoutManager(layoutManager);

        mEventsList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnRecyclerItemClickListener() {
            @Override
            public void click(View view, int position) {
                // The adapter exists only after the first successful response, so taps before that
                // are ignored; if getEvent returns null for the position, the tap is also skipped.
                if (mEventsAdapter != null) {
                    Event event = mEventsAdapter.getEvent(position);
                    if (event != null) {
                        Intent eventDetails = new Intent(getActivity(), EventDetailsActivity.class);
                        // The extra is keyed by the event_id string resource, so the details
                        // screen has to read it with the same key.
                        eventDetails.putExtra(getString(R.string.event_id), event.getId());

                        startActivity(eventDetails);
                    }
                }
            }
        }));

        // Loading starts each time the view is created, so a recreated view fetches the events
        // again.
        loadData();

        return eventsParent;
    }

    /**
     * Loads data from server
     */
    private void loadData(){
        mProgressDialog.show();
        StringRequest eventsRequest = new StringRequest(Request.Method.GET, GET_EVENTS_URL + mId,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing so it closes whether or not the
                        // JSON parses.
                        mProgressDialog.dismiss();
                        EventsParser parser = new EventsParser();
                        try{
                            ArrayList<Event> events = parser.parse(response);
                            // Each successful load replaces the adapter, and the tap handler
                            // always reads from the current one.
                            mEventsAdapter=new EventsListAdapter(getActivity(), events);
                            mEventsList.setAdapter(mEventsAdapter);
                        }catch (JSONException e){
                            // Malformed JSON only shows the loading-error toast, and the list
                            // keeps any adapter it already had.
                            mToast.show();
                        }
                    }
                }
                ,
                getVolleyErrorHandler());

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(eventsRequest);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Creates and returns a {@link VolleyErrorHandler} instance for this fragment
     */
    private VolleyErrorHandler getVolleyErrorHandler(){
        // A new handler is built on each loadData call, retries included. Its try-again button
        // re-runs loadData, which shows the progress dialog and queues a fresh request, then
        // closes the error dialog.
        VolleyErrorHandler volleyErrorHandler =
                new VolleyErrorHandler(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadData();
                        dialogInterface.dismiss();
                    }
                });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps onButtonPressed from calling into a host the fragment has
        // left.
        mListener = null;
    }

    /**
     * getString needs the fragment attached to a context, so the title is only available while
     * attached.
     */
    public String getTitle() {
        return getString(R.string.event_text);
    }

    /**
     * Callback for passing interactions in this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
