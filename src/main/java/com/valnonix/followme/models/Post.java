/*
 * Holds one post's numeric and string ids, text, image URL, sender name and image, creation time
 * and link, and passes them between Android components as a Parcelable. Fields are filled one by
 * one through setters after the empty constructor. writeToParcel and the Parcel constructor must
 * keep the same field order, because a parcel stores bare values with no names.
 */
package com.valnonix.followme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Post implements Parcelable {

    private int mId;
    /**
     * Kept separately from the numeric id; neither is derived from the other, and both are
     * parcelled independently.
     */
    private String mIdString;
    private String mImageUrl;
    private String mText;
    private String mName;
    private String mSenderImage;
    /**
     * Creation time stored as an unparsed string.
     */
    private String mCreatedAt;
    private String mLink;

    public Post()
    {

    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setIdString(String idString) {
        this.mIdString = idString;
    }

    public void setSenderImage(String photo) {
        this.mSenderImage = photo;
    }

    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setCreatedAt(String createdAt) {
        this.mCreatedAt = createdAt;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getSenderImage() {
        return mSenderImage;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public String getText() {
        return this.mText;
    }

    public int getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getLink() { return this.mLink; }

    public String getIdString() { return this.mIdString; }

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes fields in a fixed order with the string id last. The Parcel constructor below reads
     * them back in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mImageUrl);
        dest.writeString(mText);
        dest.writeString(mSenderImage);
        dest.writeString(mName);
        dest.writeString(mCreatedAt);
        dest.writeString(mLink);
        dest.writeString(mIdString);
    }

    /**
     * Mirrors writeToParcel read for read. Swapping any two reads would silently put, for example,
     * the text into the image URL field, with no error raised.
     */
    protected Post(Parcel in) {
        mId = in.readInt();
        mImageUrl = in.readString();
        mText = in.readString();
        mSenderImage = in.readString();
        mName = in.readString();
        mCreatedAt = in.readString();
        mLink = in.readString();
        mIdString = in.readString();
    }

    /**
     * Android uses this to rebuild posts, and arrays of posts, from a Parcel.
     */
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
