/*
 * Holds the category list and the sponsor list for the home screen. Sponsors stay null unless
 * setSponsors() is called.
 */
package com.valnonix.followme.models;

import java.util.ArrayList;

public class HomeData {
    private ArrayList<Category> mCategories;
    private ArrayList<Place> mSponsors;

    public HomeData(ArrayList<Category> categories) {
        mCategories = categories;
    }

    public HomeData() {

    }


    public void setSponsors(ArrayList<Place> sponsors) {
        mSponsors = sponsors;
    }

    public ArrayList<Place> getSponsors() {
        return mSponsors;
    }

    public void setCategories(ArrayList<Category> categories) {
        mCategories = categories;
    }

    public ArrayList<Category> getCategories() {
        return mCategories;
    }
}
