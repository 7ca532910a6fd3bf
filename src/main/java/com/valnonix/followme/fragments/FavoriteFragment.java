/*
 * Shows the user's favorites in two tabs, places and products, both read from the FollowMe
 * singleton. onCreateView adds the tabs, then fills the list with favorite places in a grid as the
 * default view. Selecting a tab builds a new adapter from the matching favorites list and swaps
 * the layout manager: a grid for places and a single-column list for products.
 */
package com.valnonix.followme.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.adapters.FavoritesAdapter;
import com.valnonix.followme.models.Place;
import com.valnonix.followme.models.Product;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavoriteFragment extends Fragment {
    private FavoritesAdapter mFavoritesAdapter;
    private RecyclerView mFavoritesList;

    private TabLayout mTabs;

    int selectedPosition;
    TextView noResultsMessage;
    private ArrayList<Product> mProducts;
    private ArrayList<Place> mPlaces;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        mTabs = (TabLayout)view.findViewById(R.id.favorites_tabs);
        // The tabs are added before the selection listener is registered, so only later tab
        // selections reach the listener, after mFavoritesList has been assigned.
        setUpTabs();

        mFavoritesList = (RecyclerView)view.findViewById(R.id.favorites_list);

        mFavoritesList.setLayoutManager(new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.category_places_span_count)));

        // The first content matches tab 0, places, with the same grid span used when that tab is
        // selected again.
        mFavoritesAdapter = new FavoritesAdapter(getActivity(),
                FollowMe.getInstance().getFavoritesPlaces());

        mFavoritesList.setAdapter(mFavoritesAdapter);

        return view;
    }


    public void setUpTabs(){
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.places_arg)));
        mTabs.addTab(mTabs.newTab().setText(getString(R.string.products_text)));
        mTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the places tab because it is added first; any other position, here
                // only the products tab, takes the else branch.
                if (tab.getPosition() == 0){
                   mFavoritesAdapter = new FavoritesAdapter(getActivity(),
                           FollowMe.getInstance().getFavoritesPlaces());
                    mFavoritesList.setLayoutManager(new GridLayoutManager(getActivity(),
                            getResources().getInteger(R.integer.category_places_span_count)));
                }else {
                    // The products list comes first in these arguments, the reverse of the places
                    // call, which selects the other FavoritesAdapter constructor.
                    mFavoritesAdapter = new FavoritesAdapter(FollowMe.getInstance().getFavoritesProducts(),
                    getActivity());
                    mFavoritesList.setLayoutManager(new LinearLayoutManager(getActivity()));
                }
                // The favorites are read from the singleton again on every tab change, so changes
                // made elsewhere show up after switching tabs.
                mFavoritesList.setAdapter(mFavoritesAdapter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
