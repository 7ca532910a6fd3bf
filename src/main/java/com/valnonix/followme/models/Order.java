/*
 * Models a cart or order as a list of products plus two running totals, the items price and the
 * unit count. addProduct, removeProduct and updateProduct keep these totals in step with the list.
 * getTotalPrice() adds the separate mTotalPrice field to the items price. The products, discount
 * and totals travel in a parcel, and getProductsJson() turns the product list into a JSON request
 * body.
 */
package com.valnonix.followme.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order implements Parcelable {
    private static final int ADD = 0;
    private static final int REMOVE = 1;
    private User mUser;
    private String mNote;
    private String mId;
    private String mSubTotal;
    private int mStatus;

    private String mOrderDetails;

    /**
     * Added on top of the items price in getTotalPrice(). In the code shown it is only assigned
     * from a parcel.
     */
    private double mTotalPrice = 0;

    /**
     * Running sum of the product totals, adjusted as each product is added, removed or updated,
     * rather than recomputed on every read.
     */
    private double mItemsPrice = 0;

    private String mDiscount;
    private ArrayList<Product> mProducts = new ArrayList<>();

    private String mAddress;
    private String mCreatedAt;
    private LatLng mLocation;


    private int mPaymentType;

    private int mTotalQuantity;

    /**
     * The discount starts as "0" so getDiscount() and the parcel never see null for a new order.
     */
    public Order() {
        mDiscount = "0";
    }


    public void setLocation(LatLng location) {
        mLocation = location;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public void setPaymentType(int paymentType) {
        mPaymentType = paymentType;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }

    public void setOrderDetails(String orderDetails) {
        mOrderDetails = orderDetails;
    }

    public void setDiscount(String discount) {
        mDiscount = discount;
    }

    public void setProducts(ArrayList<Product> products) {
        mProducts = products;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public ArrayList<Product> getProducts() {
        return mProducts;
    }

    public void setOrderNote(String note) {
        mNote = note;
    }

    public String getNote() {
        return mNote;
    }

    public int getPaymentType() {
        return mPaymentType;
    }

    public String getId() {
        return mId;
    }


    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLocation() {
        return mLocation;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Recomputes the sum from the products only when the list is non-empty and the running sum is
     * exactly 0. For example, totals "4.5" and "3" with a sum of 0 give 7.5, which is stored and
     * returned. Any non-zero sum is returned as is.
     */
    public double getItemsTotal() {
        if (!(mProducts.isEmpty())) {
            if (mItemsPrice == 0) {
                for (int i = 0, size = mProducts.size(); i < size; i++) {
                    mItemsPrice += Double.parseDouble(mProducts.get(i).getTotalPrice());
                }
            }
        }
        return mItemsPrice;
    }

    public String getDiscount() {
        return mDiscount;
    }

    /**
     * Products are matched by id. A new product has its total calculated and that total added. A
     * product already in the list gets one more unit, and its unit price is added. For an existing
     * product at 2.5, the sum rises by 2.5. The unit count rises by one on every call.
     */
    public void addProduct(Product product) {
        int index = searchProduct(product.getId());
        if (index == -1) {
            product.calculateTotalPrice();
            mItemsPrice += Double.parseDouble(product.getTotalPrice());
            mProducts.add(product);
            ++mTotalQuantity;
        } else {
            Product temp = mProducts.get(index);
            temp.incrementQuantity();
            temp.calculateTotalPrice();
            mItemsPrice += (temp.getPrice());
            mProducts.set(index, temp);
            ++mTotalQuantity;
        }
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when none does.
     */
    private int searchProduct(int id) {
        int i, size = mProducts.size();
        int index = -1;
        for (i = 0; i < size; i++) {
            if (id == mProducts.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The position must be a valid index. Both the product's total price and its parsed quantity
     * are taken off the running totals before it is removed.
     */
    public void removeProduct(int position) {
        double price = Double.parseDouble(mProducts.get(position).getTotalPrice());
        mItemsPrice -= price;
        mTotalQuantity -= Integer.parseInt(mProducts.get(position).getQuantity());
        mProducts.remove(position);
    }

    /**
     * An empty or "0" quantity leaves everything unchanged. Going from "2" to "5" at a unit price
     * of 3.0 gives a difference of 3 and an added 9.0, applied to the items sum, the product total
     * and the unit count. A quantity that is not a number throws NumberFormatException.
     */
    public void updateProduct(int position, String quantity) {
        Product temp = mProducts.get(position);
        if (!quantity.isEmpty()) {
            if (!(quantity.equals("0"))) {
                int difference = Integer.parseInt(quantity) - Integer.parseInt(temp.getQuantity());
                double newPrice = difference * temp.getPrice();
                mItemsPrice += newPrice;
                temp.setQuantity(quantity);
                double totalPrice = Double.parseDouble(temp.getTotalPrice());
                totalPrice += newPrice;
                temp.setTotalPrice(totalPrice + "");
                mTotalQuantity += difference;
                mProducts.set(position, temp);
            }
        }
    }

    public double getTotalPrice() {
        return mTotalPrice + mItemsPrice;
    }

    public int getProductsSize() {
        return mProducts.size();
    }

    public String getTotalQuantity() {
        return String.valueOf(mTotalQuantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only these five fields go into the parcel, in this order. createFromParcel reads them in
        // the same order, and all other fields keep their constructor defaults.
        parcel.writeList(mProducts);
        parcel.writeString(mDiscount);
        parcel.writeDouble(mItemsPrice);
        parcel.writeDouble(mTotalPrice);
        parcel.writeInt(mTotalQuantity);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            Order order = new Order();
            order.mProducts = source.readArrayList(Product.class.getClassLoader());
            order.mDiscount = source.readString();
            order.mItemsPrice = source.readDouble();
            order.mTotalPrice = source.readDouble();
            order.mTotalQuantity = source.readInt();
            return order;
        }

        @Override
        public Order[] newArray(int i) {
            return new Order[i];
        }
    };

    /**
     * Builds {"product":[...]} with one object per product, holding id, amount, price, discount
     * and an empty note. Every value is a string. An empty list gives an empty array.
     */
    public String getProductsJson() throws JSONException {
        JSONObject order;
        Product temp;
        int size = mProducts.size();
        JSONObject item;
        JSONArray products = new JSONArray();
        for (int i = 0; i < size; i++) {
            item = new JSONObject();
            temp = mProducts.get(i);
            item.put("id", "" + temp.getId());
            item.put("amount", temp.getQuantity());
            item.put("price", temp.getPrice() + "");
            item.put("discount", "" + temp.getDiscount());
            item.put("note", "");
            products.put(item);
        }
        order = new JSONObject();
        order.put("product", products);
        return order.toString();
    }


}
