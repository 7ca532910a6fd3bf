/*
 * Turns a JSON product response into a list of Product models. parse takes the product array from
 * the first key found, checking place, product, result, order_details and then products, and
 * passes it to getProducts. A gallery array, if present, is attached only to the first product.
 * Every product gets the category id given to the constructor, so the no-argument constructor
 * leaves it at 0.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsParser implements Parser {

    private int mCategoryId;

    public ProductsParser() {
    }

    public ProductsParser(int categoryId) {
        mCategoryId = categoryId;
    }

    @Override
    public ArrayList parse(String data) throws JSONException {
        ArrayList<Product> products;
        JSONObject mainObject = new JSONObject(data);
        // The first matching key wins, so a response with both place and product is read from
        // place. If none of the first four keys is present, products must exist or getJSONArray
        // throws JSONException.
        if (mainObject.has("place")) {
            products = getProducts(mainObject.getJSONArray("place"));
        } else if (mainObject.has("product")) {
            products = getProducts(mainObject.getJSONArray("product"));
        } else if (mainObject.has("result")) {
            products = getProducts(mainObject.getJSONArray("result"));
        } else if (mainObject.has("order_details")) {
            products = getProducts(mainObject.getJSONArray("order_details"));
        } else {
            products = getProducts(mainObject.getJSONArray("products"));
        }
        // The gallery is attached to element 0, so this branch assumes the product array holds at
        // least one entry.
        if (mainObject.has("gallery")) {
            JSONArray galleryArray = mainObject.getJSONArray("gallery");
            products.get(0).setGallery(getGallery(galleryArray));
        }
        return products;
    }

    /**
     * Reads the elements in order. id and price arrive as strings and are parsed, so a non-numeric
     * value throws NumberFormatException. Missing optional keys fall back to an empty string or 0.
     */
    public ArrayList<Product> getProducts(JSONArray jsonArray) throws JSONException {
        ArrayList<Product> products = new ArrayList<>();
        Product product;
        JSONObject mObject;
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            mObject = jsonArray.getJSONObject(i);
            product = new Product();
            product.setId(Integer.parseInt(mObject.getString("id")));
            product.setName(mObject.getString("name"));
            // A bare photo file name gets the product upload path in front of it; without a photo
            // key the image URL is the empty string.
            product.setImageUrl(mObject.has("photo") ? "http://app-server.example/public/upload/store/products/" + mObject.getString
                    ("photo") : "");
            product.setPrice(Double.parseDouble(mObject.getString("price")));
            // Only products with an amount get a quantity and a computed total.
            // calculateTotalPrice runs after price and quantity have both been set.
            if (mObject.has("amount")) {
                product.setQuantity(mObject.getString("amount"));
                product.calculateTotalPrice();
            }
            product.setDiscount(mObject.has("discount") ? mObject.getString("discount") : "");
            product.setDescription(mObject.has("text") ? mObject.getString("text") : "");
            product.setStatus(mObject.has("status") ? mObject.getString("status") : "");
            // rate also arrives as a string and is parsed to a float, giving 0 when absent, while
            // store_id and ratecounter are read as JSON integers.
            product.setRating(mObject.has("rate") ? Float.parseFloat(mObject.getString("rate")) : 0);
            product.setPlaceId(mObject.has("store_id") ? mObject.getInt("store_id") : 0);
            product.setRateCounter(mObject.has("ratecounter") ? mObject.getInt("ratecounter") : 0);
            product.setNote(mObject.has("note") ? mObject.getString("note") : "");
            product.setCategoryId(mCategoryId);
            products.add(product);
        }
        return products;
    }

    /**
     * Returns one full gallery URL per element, with the same order and length as the array. Each
     * element must carry a photo string.
     */
    private String[] getGallery(JSONArray jsonArray) throws JSONException {
        String[] gallery;
        JSONObject mObject;
        int length = jsonArray.length();
        gallery = new String[length];
        for (int i = 0; i < length; i++) {
            mObject = jsonArray.getJSONObject(i);
            gallery[i] = "http://app-server.example/public/upload/store/products/gallery/" + mObject.getString("photo");
        }
        return gallery;
    }
}
