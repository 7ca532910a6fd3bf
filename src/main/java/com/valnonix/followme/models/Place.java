/*
 * Holds one place's details (identity, contact and social links, map position, rating, media,
 * nested products and enabled package types) and passes them between Android components as a
 * Parcelable. Callers fill it through setters, or Android rebuilds it from a Parcel via CREATOR,
 * which calls the protected Parcel constructor. That constructor reads fields in exactly the order
 * writeToParcel writes them. Nested products travel through Product's own parcel code, so only the
 * fields Product writes survive the trip. The PACKAGE_* constants are the codes hasType looks for
 * in the package-type array.
 */
package com.valnonix.followme.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Place implements Parcelable {

    private int mId;
    private String mName;
    private String mPhoto;
    private String mInfo;
    private String mMapMarkerInfo;
    private String mAddress;
    private String mLogo;
    private boolean mIsFavorite;
    private boolean mIsSponsor;
    private float mRating;
    private double mLat;
    private double mLng;
    private String mVideo;
    private String mPhone;
    private String mWebsite;
    private String mOpenTime;
    private String mCloseTime;
    private String mEmail;
    private String mFax;
    private ArrayList<Product> mProducts;
    private String mFacebook;
    private String mTwitter;
    private String mGooglePlus;
    /**
     * Package-type codes that hasType compares against the PACKAGE_* constants. It stays null
     * until setPackagesTypes or unparcelling assigns it.
     */
    private int[] mPackagesTypes;
    /**
     * Gallery image strings. The no-arg constructor starts this as a zero-length array rather than
     * null.
     */
    private String[] mGallery;
    private String mMarkerPhoto;

    /**
     * Codes a place's package-type array may hold. For example, hasType(PACKAGE_VIDEO) asks
     * whether the value 4 is present.
     */
    public static final int PACKAGE_FREE = 1;
    public static final int PACKAGE_BRANCHES = 2;
    public static final int PACKAGE_CONTACT_INFO = 3;
    public static final int PACKAGE_VIDEO = 4;
    public static final int PACKAGE_GALLERY = 5;
    public static final int PACKAGE_PORTFOLIO = 6;
    public static final int PACKAGE_EVENTS = 7;
    public static final int PACKAGE_BLOGS = 8;
    public static final int PACKAGE_PRODUCTS = 9;
    public static final int PACKAGE_SHOPPING = 10;
    public static final int PACKAGE_STREET_VIEW = 11;


    /**
     * Starts the gallery as an empty array so getGallery returns a usable array before setGallery
     * runs. Every other field keeps its Java default (null, 0 or false).
     */
    public Place()
    {
        this.mGallery = new String[]{};
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPhoto(String photo) {
        this.mPhoto = photo;
    }

    public void setInfo(String info) {
        this.mInfo = info;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.mIsFavorite = isFavorite;
    }

    public void setRating(float rating)
    {
        this.mRating = rating;
    }

    public void setLat(double lat)
    {
        this.mLat = lat;
    }

    public void setLng(double lng)
    {
        this.mLng = lng;
    }

    public void setProducts(ArrayList<Product> products) {
        this.mProducts = products;
    }

    public void setVideo(String video) { this.mVideo = video; }

    public void setIsSponsor(boolean isSponsor) { this.mIsSponsor = isSponsor; }

    public void setMapMarkerInfo(String mapMarkerInfo) { this.mMapMarkerInfo = mapMarkerInfo; }

    public void setEmail(String email) { this.mEmail = email; }

    public void setFax(String fax) { this.mFax = fax; }

    public void setWebsite(String website) { this.mWebsite = website; }

    public void setOpenTime(String openTime) { this.mOpenTime = openTime; }

    public void setCloseTime(String closeTime) { this.mCloseTime = closeTime; }

    public void setPhone(String phone) { this.mPhone = phone; }

    public void setFacebook(String facebook) { this.mFacebook = facebook; }

    public void setTwitter(String twitter) { this.mTwitter = twitter; }

    public void setGooglePlus(String googlePlus) { this.mGooglePlus = googlePlus; }

    public void setPackagesTypes(int[] packagesTypes) { this.mPackagesTypes = packagesTypes; }

    /**
     * Replaces the gallery outright, so passing null discards the constructor's empty-array
     * default.
     */
    public void setGallery(String[] gallery) { this.mGallery = gallery; }

    public void setMarkerPhoto(String markerPhoto) {
        this.mMarkerPhoto = markerPhoto;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPhoto() {
        return this.mPhoto;
    }

    public String getInfo() {
        return this.mInfo;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public String getLogo() {
        return this.mLogo;
    }

    public boolean getIsFavorite() { return this.mIsFavorite; }

    public float getRating() {  return this.mRating; }

    public double getLat() { return this.mLat; }

    public double getLng() { return this.mLng; }

    public String getPhone() { return this.mPhone; }

    public String getEmail() { return this.mEmail; }

    public String getVideo() { return this.mVideo; }

    public String getMapMarkerInfo() { return this.mMapMarkerInfo; }

    public String getFax() { return this.mFax; }

    public String getWebsite() { return this.mWebsite; }

    public String getOpenTime() { return this.mOpenTime; }

    public String getCloseTime() { return this.mCloseTime; }

    public boolean getIsSponsor() { return this.mIsSponsor; }

    /**
     * Returns the stored list itself, so callers that modify it change this place's products.
     */
    public ArrayList<Product> getProducts() {
        return this.mProducts;
    }

    public String getFacebook() {
        return mFacebook;
    }

    public String getTwitter() { return mTwitter; }

    public String getGooglePlus() { return mGooglePlus; }

    /**
     * Returns the stored array, not a copy, so edits by the caller affect later hasType results.
     */
    public int[] getPackagesTypes() { return mPackagesTypes; }

    public String[] getGallery() { return mGallery; }

    /**
     * Builds a new LatLng from the separate lat and lng fields on every call. If neither setter
     * has run, it yields (0.0, 0.0).
     */
    public LatLng getLocation() {
        return new LatLng(this.mLat, this.mLng);
    }

    public String getMarkerPhoto() {
        return mMarkerPhoto;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. If one side changes without the
     * other, every later field is read from the wrong position.
     */
    protected Place(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mPhone = in.readString();
        mVideo = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        mIsSponsor = in.readByte() != 0;
        mMapMarkerInfo = in.readString();
        mAddress = in.readString();
        mEmail = in.readString();
        mFax = in.readString();
        mWebsite = in.readString();
        mOpenTime = in.readString();
        mCloseTime = in.readString();
        mPhoto = in.readString();
        mInfo = in.readString();
        mLogo = in.readString();
        mLat = in.readDouble();
        mLng = in.readDouble();
        mRating = in.readFloat();
        // Rebuilds each nested product through Product.CREATOR, so a product carries only the
        // fields Product.writeToParcel wrote.
        mProducts = in.createTypedArrayList(Product.CREATOR);
        mIsFavorite = in.readByte() != 0;
        mFacebook = in.readString();
        mTwitter = in.readString();
        mGooglePlus = in.readString();
        // A null array written by writeIntArray or writeStringArray comes back as null here. So
        // the gallery can end up null after unparcelling, despite the no-arg constructor's
        // default.
        mPackagesTypes = in.createIntArray();
        mGallery = in.createStringArray();
        mMarkerPhoto = in.readString();
    }

    /**
     * Scans the package-type array linearly. With types {1, 4, 9}, hasType(4) returns true and
     * hasType(5) returns false. Duplicates make no difference, an empty array always gives false,
     * and a null array throws NullPointerException, so the types must be set first.
     */
    public boolean hasType(int type) {
        for (int i : mPackagesTypes) {
            if (type == i) {
                return true;
            }
        }

        return false;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed order that the Parcel constructor reads back; the flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mVideo);
        // Booleans are stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mIsSponsor ? 1 : 0));
        dest.writeString(mMapMarkerInfo);
        dest.writeString(mAddress);
        dest.writeString(mEmail);
        dest.writeString(mFax);
        dest.writeString(mWebsite);
        dest.writeString(mOpenTime);
        dest.writeString(mCloseTime);
        dest.writeString(mPhoto);
        dest.writeString(mInfo);
        dest.writeString(mLogo);
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
        dest.writeFloat(mRating);
        // Delegates each product to Product.writeToParcel. writeTypedList accepts a null list, and
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(mProducts);
        dest.writeByte((byte) (mIsFavorite ? 1 : 0));
        dest.writeString(mFacebook);
        dest.writeString(mTwitter);
        dest.writeString(mGooglePlus);
        dest.writeIntArray(mPackagesTypes);
        dest.writeStringArray(mGallery);
        dest.writeString(mMarkerPhoto);
    }

    /**
     * Android uses this to rebuild places, and arrays of places, from a Parcel.
     */
    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
