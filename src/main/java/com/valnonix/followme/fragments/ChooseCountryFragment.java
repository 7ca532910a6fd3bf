/*
 * Fetches the country list with one GET, shows the names in a ListView, and on a tap saves the
 * chosen country's id and finishes the host activity. The position of the tapped row is used as
 * the index into mCountries, so the adapter's names must keep that list's order. A failed request
 * offers a retry, which reruns the same load with the same progress dialog.
 */
package com.valnonix.followme.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.models.GlobalPlace;
import com.valnonix.followme.parsing.GlobalPlacesParser;
import com.valnonix.followme.utils.CustomProgressDialog;
import com.valnonix.followme.utils.CustomToast;
import com.valnonix.followme.utils.VolleyErrorHandler;
import com.valnonix.followme.utils.VolleySingleton;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Lists the countries. A tap keeps the country's id as the chosen location in the app's
 * preferences and closes the host screen.
 */
public class ChooseCountryFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String GET_COUNTRIES_URL = "http://app-server.example/ws/countries";
    /**
     * Preference key under which the chosen country's id is saved.
     */
    private static final String COUNTRY_KEY = "country_id";

    private ListView mCountriesList;
    /**
     * Stays null until the first response parses; before that no adapter is set, so there are no
     * rows to tap.
     */
    private ArrayList<GlobalPlace> mCountries;
    private CustomProgressDialog mProgressDialog;
    private CustomToast mCustomToast;

    public ChooseCountryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new CustomProgressDialog(getActivity());
        // The message is set only once, so every load and every retry shows the same text.
        mProgressDialog.setMessage(getString(R.string.loading_message));
        mCustomToast = new CustomToast(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View countriesView = inflater.inflate(R.layout.fragment_choose_country, container, false);
        mCountriesList = (ListView) countriesView.findViewById(R.id.countries_list);
        mCountriesList.setOnItemClickListener(this);
        // Loading starts each time the view is created, so a rebuilt view fetches the list again.
        loadData();
        return countriesView;
    }

    private void loadData() {
        mProgressDialog.show();
        StringRequest countriesRequest = new StringRequest(Request.Method.GET, GET_COUNTRIES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so both a good response and bad JSON clear the
                        // dialog.
                        mProgressDialog.dismiss();
                        try {
                            mCountries = new GlobalPlacesParser().parse(response);
                            // Names follow the current language, as GlobalPlace.getNames picks them.
                            mCountriesList.setAdapter(new ArrayAdapter<>(getActivity(),
                                    R.layout.country_row, GlobalPlace.getNames(mCountries)));
                        } catch (JSONException e) {
                            // On bad JSON the list keeps its previous contents and only a toast is
                            // shown.
                            mCustomToast.show(getString(R.string.loading_data_error));
                        }
                    }
                }, getVolleyErrorHandler());

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(countriesRequest);
    }

    private VolleyErrorHandler getVolleyErrorHandler() {
        VolleyErrorHandler volleyErrorHandler = new VolleyErrorHandler(getActivity(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A retry reruns the whole load, which shows the dialog again.
                        loadData();
                        dialogInterface.dismiss();
                    }
                });
        volleyErrorHandler.setProgressDialog(mProgressDialog);
        return volleyErrorHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is saved rather than the name, so the stored value does not depend on the display
        // language.
        FollowMe.getInstance().getPreferencesHandler()
                .saveData(COUNTRY_KEY, mCountries.get(position).getId());
        // Closes the host screen right after saving; its caller reads the choice from the
        // preferences.
        getActivity().finish();
    }
}
