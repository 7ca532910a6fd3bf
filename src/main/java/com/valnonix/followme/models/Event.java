/*
 * Holds one event as separate fields that are set one at a time. Each getter returns exactly what
 * its setter stored, and a field that was never set stays 0 or null.
 */
package com.valnonix.followme.models;

/**
 * Plain mutable model of a place's event, filled in by EventsParser. The gallery is set only on
 * the detail form.
 */
public class Event {

    private int mId;

    private String mName;

    private String mPhoto;

    private String mDescription;

    /**
     * Kept as the string received and never parsed into a date.
     */
    private String mDate;

    private String mLocation;

    /**
     * Stored and returned as the same array reference, so a change made through one side shows in
     * the other.
     */
    private String[] mGallery;

    public Event() {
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

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setLocation(String location) {
        this.mLocation = location;
    }

    public void setGallery(String[] gallery) {
        this.mGallery = gallery;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDate() {
        return mDate;
    }

    public String getLocation() {
        return mLocation;
    }

    public String[] getGallery() {
        return mGallery;
    }
}
