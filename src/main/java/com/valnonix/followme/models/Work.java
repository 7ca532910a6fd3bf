/*
 * Mutable holder for one portfolio entry: PortfolioParser creates it with the no-arg constructor
 * and fills it through the setters. The getters hand the stored values back unchanged, with no
 * validation or defaults.
 */
package com.valnonix.followme.models;

public class Work {

    private int mId;

    private String mName;

    private String mPhoto;

    private String mDescription;

    /**
     * PortfolioParser sets this only on the first work of a "portfolio" response, and it is null
     * until set. getGallery returns this same array reference, not a copy.
     */
    private String[] mGallery;

    public Work() {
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

    public String[] getGallery() {
        return mGallery;
    }
}
