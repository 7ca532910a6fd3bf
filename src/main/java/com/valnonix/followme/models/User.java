/*
 * Holds a user's account data, contact details, two sets of address fields, location strings and
 * profile fields, and passes a subset of them between Android components as a Parcelable.
 * Everything is filled through setters after the empty constructor; setLocation sets latitude and
 * longitude together. writeToParcel and the Parcel constructor carry the same sixteen fields in
 * the same order. Fields outside that set come back null, or false for the location toggle, on the
 * receiving side.
 */
package com.valnonix.followme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    private int mId;
    private String mAccessToken;
    /**
     * Free-form strings that this class never checks or normalises. Floor and apartment number
     * each have a 2-suffixed counterpart that is stored independently.
     */
    private String mFirstName, mLastName, mEmail, mPassword, mMobile, mWorkPhone, mCity, mArea, mStreet, mBuildNumber, mFloor, mFloor2, mApartmentNumber, mApartmentNumber2;
    /**
     * Both addresses start as empty strings, so getAddress and getAddress2 return "" rather than
     * null until set. setAddress(null) or setAddress2(null) still stores null.
     */
    private String mAddress = "";
    private String mAddress2 = "";
    /**
     * Coordinates are kept as strings exactly as passed to setLocation, with no parsing or range
     * check.
     */
    private String mLat, mLng;
    private boolean mLocationToggle;
    private String mPhoto;
    private String mBirthDate;
    /**
     * Starts at -1 before setGender is called; any other int is stored as given.
     */
    private int mGender = -1;
    private String mUserName;
    private String mUrl;

    public void setId(int id) {
        this.mId = id;
    }

    public void setPhoto(String photo)
    {
        this.mPhoto = photo;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setAddress2(String address) {
        this.mAddress2 = address;
    }

    public void setGender(int gender) {
        this.mGender = gender;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public void setWorkPhone(String workPhone) {
        this.mWorkPhone = workPhone;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public void setBuildNumber(String buildNumber) {
        this.mBuildNumber = buildNumber;
    }

    public void setFloor(String floor) {
        this.mFloor = floor;
    }

    public void setFloor2(String floor2) {
        this.mFloor2 = floor2;
    }

    public void setApartmentNumber2(String apartmentNumber2) {
        this.mApartmentNumber2 = apartmentNumber2;
    }

    public void setApartmentNumber(String apartmentNumber) {
        this.mApartmentNumber = apartmentNumber;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setBirthDate(String birthDate) { this.mBirthDate = birthDate; }

    public void setUserName(String userName) { this.mUserName = userName; }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getWorkPhone() {
        return mWorkPhone;
    }

    public String getCity() {
        return mCity;
    }

    public String getArea() {
        return mArea;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getBuildNumber() {
        return mBuildNumber;
    }

    public String getFloor() {
        return mFloor;
    }

    public String getFloor2() {
        return mFloor2;
    }

    public String getApartmentNumber() {
        return mApartmentNumber;
    }

    public String getApartmentNumber2() {
        return mApartmentNumber2;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * Sets both coordinates in one call; neither coordinate has a setter of its own.
     */
    public void setLocation(String lat, String lng) {
        this.mLat = lat;
        this.mLng = lng;
    }

    public String getLat() {
        return mLat;
    }

    public String getLng() { return mLng; }

    public void setLocationToggle(boolean locationToggle) { this.mLocationToggle = locationToggle; }

    public boolean getLocationToggle() { return mLocationToggle; }

    public String getPhoto()
    {
        return mPhoto;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public int getId() {
        return this.mId;
    }

    public String getAddress2() { return mAddress2; }

    public int getGender() { return mGender; }

    public String getBirthDate() { return mBirthDate; }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getUserName() { return mUserName; }

    /**
     * Leaves every field at its initializer: empty-string addresses, gender -1, and null, 0 or
     * false for the rest.
     */
    public User()
    {

    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes sixteen fields. Last name, password, work phone, city, area, street, build number,
     * both coordinates and the location toggle are not among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mPhoto);
        dest.writeString(mUrl);
        dest.writeString(mFirstName);
        dest.writeString(mEmail);
        dest.writeString(mMobile);
        dest.writeString(mFloor);
        dest.writeString(mAddress);
        dest.writeString(mAddress2);
        dest.writeString(mApartmentNumber);
        dest.writeString(mApartmentNumber2);
        // Gender is the only int besides the id. It sits between the apartment numbers and
        // mFloor2, and the Parcel constructor reads it at the same position.
        dest.writeInt(mGender);
        dest.writeString(mFloor2);
        dest.writeString(mBirthDate);
        dest.writeString(mAccessToken);
        dest.writeString(mUserName);
    }

    /**
     * Field initializers run before these reads, so the parcelled values, null included, replace
     * the empty-string addresses and the -1 gender.
     */
    protected User(Parcel in) {
        mId = in.readInt();
        mPhoto = in.readString();
        mUrl = in.readString();
        mFirstName = in.readString();
        mEmail = in.readString();
        mMobile = in.readString();
        mFloor = in.readString();
        mAddress = in.readString();
        mAddress2 = in.readString();
        mApartmentNumber = in.readString();
        mApartmentNumber2 = in.readString();
        mGender = in.readInt();
        mFloor2 = in.readString();
        mBirthDate = in.readString();
        mAccessToken = in.readString();
        mUserName = in.readString();
    }

    /**
     * Android uses this to rebuild users, and arrays of users, from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
