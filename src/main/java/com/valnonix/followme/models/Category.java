/*
 * Holds one category with an id, an English name, an Arabic name, a photo, and four lists:
 * products, subcategories, places and sponsors. It is passed between components as a Parcelable
 * that writes and reads its fields in a fixed order. The static getNames() turns a list of
 * categories into display labels for the device language.
 */
package com.valnonix.followme.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

public class Category implements Parcelable {
    private int mCategoryId;
    private String mCategoryName;
    private String mCategoryNameAr;
    private String mCategoryPhoto;
    /**
     * The four lists are stored and returned by reference, with no copy. No constructor sets them,
     * so they stay null until their setters run.
     */
    private ArrayList<Product> mItems;
    private ArrayList<Category> mSubCategories;
    private ArrayList<Place> mPlaces;
    private ArrayList<Place> mSponsors;

    public Category() {

    }

    public Category(String name) {
        mCategoryName = name;
    }

    public Category(String name, String photo) {
        mCategoryName = name;
        mCategoryPhoto = photo;
    }

    public void setCategoryId(int id) {
        mCategoryId = id;
    }

    public void setCategoryName(String name) {
        mCategoryName = name;
    }

    public void setCategoryNameAr(String name) {
        mCategoryNameAr = name;
    }

    public void setCategoryPhoto(String photo) {
        mCategoryPhoto = photo;
    }

    public void setItems(ArrayList<Product> items) {
        mItems = items;
    }

    public void setSubCategories(ArrayList<Category> categories) {
        mSubCategories = categories;
    }

    public void setPlaces(ArrayList<Place> place) {
        mPlaces = place;
    }

    public void setSponsors(ArrayList<Place> place) {
        mSponsors = place;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCategoryNameAr() {
        return mCategoryNameAr;
    }

    public String getCategoryPhoto() {
        return mCategoryPhoto;
    }

    public ArrayList<Product> getItems() {
        return mItems;
    }

    public ArrayList<Category> getSubCategories() {
        return mSubCategories;
    }

    public ArrayList<Place> getPlaces() {
        return mPlaces;
    }

    public ArrayList<Place> getSponsors() {
        return mSponsors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // createFromParcel reads these fields in exactly this order, so a new field must be added
        // at the same position in both methods.
        parcel.writeInt(mCategoryId);
        parcel.writeString(mCategoryName);
        parcel.writeString(mCategoryNameAr);
        parcel.writeString(mCategoryPhoto);
        parcel.writeList(mItems);
        parcel.writeList(mSubCategories);
        parcel.writeList(mPlaces);
        parcel.writeList(mSponsors);
    }


    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            Category category = new Category();
            category.mCategoryId = source.readInt();
            category.mCategoryName = source.readString();
            category.mCategoryNameAr = source.readString();
            category.mCategoryPhoto = source.readString();
            // Each list is read with its element class's loader. Parcel writes a null list as a
            // marker and reads it back as null, so unset lists come back unset.
            category.mItems = source.readArrayList(Product.class.getClassLoader());
            category.mSubCategories = source.readArrayList(Category.class.getClassLoader());
            category.mPlaces = source.readArrayList(Place.class.getClassLoader());
            category.mSponsors = source.readArrayList(Place.class.getClassLoader());

            return category;
        }

        @Override
        public Category[] newArray(int i) {
            return new Category[i];
        }
    };

    private ArrayList<Place> getSponsorsPlaces(ArrayList<Place> places) {
        ArrayList<Place> sponors = new ArrayList<>();
        int size = places.size();
        Place place;
        for (int i = 0; i < size; i++) {
            place = places.get(i);
            if (place.getIsSponsor()) {
                sponors.add(place);
            }
        }
        return sponors;
    }

    /**
     * Uses the English name only when the default locale's language is exactly "en". Every other
     * language gets the Arabic name. An empty list gives an empty array.
     */
    public static String[] getNames(ArrayList<Category> categories) {
        int size = categories.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            if (Locale.getDefault().getLanguage().equals("en")) {
                names[i] = categories.get(i).getCategoryName();
            } else {
                names[i] = categories.get(i).getCategoryNameAr();
            }
        }
        return names;
    }
}
