/*
 * Holds one product's catalogue data together with its cart state. The catalogue data covers names
 * and descriptions with NameAr/DescriptionAr variants, prices, gallery, rating, status, and offer
 * and size flags; the cart state covers selected size, quantity as a string and a computed total.
 * Quantity starts at "1", and incrementQuantity and calculateTotalPrice both parse it back to an
 * int, so it must stay a whole-number string. Call calculateTotalPrice after changing quantity or
 * price to refresh the total. writeToParcel and CREATOR carry only some of the fields, and Place's
 * nested product list also travels through them.
 */
package com.valnonix.followme.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    private int mId;
    private String mImageUrl;
    private String mName, mNameAr;
    private String mDescription;
    private String mDescriptionAr;
    private String mDiscount;
    /**
     * Price strings set by the four-argument constructor or setPrices. calculateTotalPrice ignores
     * them and uses mPrice instead.
     */
    private String[] mPrices;
    private String[] mGallery;
    /**
     * The total is written only by calculateTotalPrice or setTotalPrice, and is never recomputed
     * on read.
     */
    private String mOldPrice, mTotalPrice;
    /**
     * Quantity is held as a decimal string. Non-numeric or null text makes incrementQuantity and
     * calculateTotalPrice throw NumberFormatException.
     */
    private String mQuantity;
    private int imageRes;
    private boolean mIsFavorite;
    private int mSelectedSize = 0;
    private String mStatus;
    private int mRateCounter;
    private float mRating;
    private String mNote;
    /**
     * The offer flag starts at 0. mHasSize copies HAS_SIZE as each instance is created, so it
     * takes whatever HAS_SIZE holds at that moment.
     */
    private int mIsOffer = 0, mHasSize = HAS_SIZE;
    private int mPlaceId;
    private int mCategoryId;
    /**
     * hasStatus compares against these exact strings, so mStatus must match them character for
     * character.
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_INACTIVE = "disactive";
    private int mProductType;

    /**
     * Product-type codes that hasType compares against. The no-arg constructor sets DEFAULT.
     */
    public static final int DEFAULT = 0;
    public static final int BUY_AND_CART = 2;
    public static final int BUY = 3;
    /**
     * Unit price used by calculateTotalPrice.
     */
    private double mPrice;

    /**
     * Not final, so reassigning it changes the starting mHasSize of every product created
     * afterwards.
     */
    public static int HAS_SIZE = 0;

    /**
     * Quantity begins at "1", so incrementing or totalling works without a prior setQuantity call.
     */
    public Product()
    {
        mQuantity = String.valueOf(1);
        mProductType = DEFAULT;
    }

    /**
     * Also starts quantity at "1". The product type keeps the int default 0, which equals DEFAULT,
     * and the gallery stays null.
     */
    public Product(String imageUrl, String name, String description, String[] prices) {
        mImageUrl = imageUrl;
        mName = name;
        mDescription = description;
        mPrices = prices;
        mQuantity = String.valueOf(1);
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setPlaceId(int id) {
        this.mPlaceId = id;
    }

    public void setPrice(double price) { this.mPrice = price; }

    public void setCategoryId(int id) {
        this.mCategoryId = id;
    }

    public void setTotalPrice(String totalPrice) {
        this.mTotalPrice = totalPrice;
    }

    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    public void setSelectedSize(int selectedSize) {
        this.mSelectedSize = selectedSize;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNameAr(String nameAr) {
        this.mNameAr = nameAr;
    }

    public void setHasSize(int hasSize) {
        this.mHasSize = hasSize;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.mDescriptionAr = descriptionAr;
    }

    public void setPrices(String[] prices) {
        this.mPrices = prices;
    }

    public void setOldPrice(String oldPrice) {
        this.mOldPrice = oldPrice;
    }

    public void setQuantity(String quantity) {
        this.mQuantity = quantity;
    }

    public void setIsOffer(int isOffer) {
        this.mIsOffer = isOffer;
    }

    public void setProductType(int productType) {
        this.mProductType = productType;
    }

    public void setImageRes(int res) {
        this.imageRes = res;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.mIsFavorite = isFavorite;
    }

    public void setDiscount(String discount) { this.mDiscount = discount; }

    public void setStatus(String status) { this.mStatus = status; }

    public void setGallery(String[] gallery) {
        this.mGallery = gallery;
    }

    public void setRating(float rating) {
        this.mRating = rating;
    }

    public void setRateCounter(int rateCounter) { this.mRateCounter = rateCounter; }

    public void setNote(String note) { this.mNote = note; }

    public int getId() {
        return this.mId;
    }

    public int getPlaceId() {
        return this.mPlaceId;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public int getSelectedSize() {
        return this.mSelectedSize;
    }

    public String getName() {
        return this.mName;
    }

    public int getCategoryId() { return this.mCategoryId; }

    public String getNameAr() {
        return mNameAr;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public String getDescriptionAr() {
        return mDescriptionAr;
    }

    public String[] getPrices() {
        return this.mPrices;
    }

    public String getOldPrice() {
        return this.mOldPrice;
    }

    public String getQuantity() {
        return this.mQuantity;
    }

    public String getTotalPrice() {
        return this.mTotalPrice;
    }

    public int getHasSize() {
        return this.mHasSize;
    }

    public int getIsOffer() {
        return this.mIsOffer;
    }

    public int getProductType() {
        return this.mProductType;
    }

    public int getImageRes() {
        return this.imageRes;
    }

    public boolean getIsFavorite() { return this.mIsFavorite; }

    public String getDiscount() {
        return this.mDiscount;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public String[] getGallery() { return this.mGallery; }

    public float getRating() {
        return this.mRating;
    }

    public int getRateCounter() { return this.mRateCounter; }

    public String getNote() {  return this.mNote; }

    /**
     * Returns a new array with mImageUrl first, followed by the gallery entries. For example,
     * gallery {"a", "b"} gives {imageUrl, "a", "b"}, and an empty gallery gives a one-element
     * array. mGallery must be set first, because its length is read.
     */
    public String[] getGalleryAndMainImage() {

        String[] tempGallery = new String[mGallery.length + 1];
        tempGallery[0] = mImageUrl;

        // Result index i takes gallery index i - 1, shifting every entry right by one to make room
        // for the main image.
        for (int i = 1; i < tempGallery.length; i++) {
            tempGallery[i] = mGallery[i - 1];
        }

        return tempGallery;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ids, names, descriptions, selected size, old and total price strings, quantity, size
     * and offer flags, price, type, rating, rate counter, note, place and category. The price
     * array, gallery, discount, status, favourite flag and image value are not written, so they
     * come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mImageUrl);
        dest.writeString(mName);
        dest.writeString(mNameAr);
        dest.writeString(mDescription);
        dest.writeString(mDescriptionAr);
        dest.writeInt(mSelectedSize);
        dest.writeString(mOldPrice);
        dest.writeString(mQuantity);
        dest.writeString(mTotalPrice);
        dest.writeInt(mHasSize);
        dest.writeInt(mIsOffer);
        dest.writeDouble(mPrice);
        dest.writeInt(mProductType);
        dest.writeFloat(mRating);
        dest.writeInt(mRateCounter);
        dest.writeString(mNote);
        dest.writeInt(mPlaceId);
        dest.writeInt(mCategoryId);
    }

    /**
     * Rebuilds through the no-arg constructor, so unwritten fields get its defaults, and the
     * preset quantity "1" is overwritten by the parcelled value. Reads must follow writeToParcel's
     * order exactly.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            Product product = new Product();
            product.mId = source.readInt();
            product.mImageUrl = source.readString();
            product.mName = source.readString();
            product.mNameAr = source.readString();
            product.mDescription = source.readString();
            product.mDescriptionAr = source.readString();
            product.mSelectedSize = source.readInt();
            product.mOldPrice = source.readString();
            product.mQuantity = source.readString();
            product.mTotalPrice = source.readString();
            product.mHasSize = source.readInt();
            product.mIsOffer = source.readInt();
            product.mPrice = source.readDouble();
            product.mProductType = source.readInt();
            product.mRating = source.readFloat();
            product.mRateCounter = source.readInt();
            product.mNote = source.readString();
            product.mPlaceId = source.readInt();
            product.mCategoryId = source.readInt();
            return product;
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Round-trips the quantity string through an int, so "3" becomes "4". If parsing fails, the
     * exception is thrown before the field changes. The total price is not refreshed.
     */
    public void incrementQuantity() {

        int quantity = Integer.parseInt(mQuantity);
        quantity++;
        this.mQuantity = String.valueOf(quantity);

    }

    /**
     * Multiplies the parsed quantity by mPrice and stores the double's string form. Quantity "3"
     * at price 2.5 gives "7.5", and "2" at 5.0 gives "10.0".
     */
    public void calculateTotalPrice() {

        int quantity = Integer.parseInt(mQuantity);
        double total = quantity * mPrice;
        this.mTotalPrice = total + "";
    }

    /**
     * The argument is the receiver of equals, so an unset status simply yields false, while a null
     * argument throws NullPointerException.
     */
    public boolean hasStatus(String status) {
        return status.equals(mStatus);
    }

    /**
     * Exact match on the product type, so hasType(BUY) is true only when the type is 3.
     */
    public boolean hasType(int type) {
        return mProductType == type;
    }

}
