/*
 * Builds a single Order from an order details response. The id and payment type come from the
 * "order" object, and the discount and products come from the first element of the "bill" array.
 * The result is a one-element list. The address and location helpers convert raw address fields
 * into strings or a LatLng.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Order;
import com.valnonix.followme.models.Product;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        JSONObject orderObject = allData.getJSONObject("order");
        JSONArray billArray = allData.getJSONArray("bill");
        // Only the first bill entry is used; an empty "bill" array throws JSONException from
        // getJSONObject(0).
        Order order = getOrder(orderObject, billArray.getJSONObject(0));
        JSONArray orderDetails = allData.getJSONArray("extra_details");
        ArrayList <Order> ordersData = new ArrayList<>();
        ordersData.add(order);
        return ordersData;
    }

    private ArrayList<Product> getProducts(JSONArray products) throws JSONException {
        int orderDetailsLength = products.length();
        ArrayList<Product> productsArray = new ArrayList<>();
        for (int i = 0 ; i < orderDetailsLength ; i++){
            productsArray.add(getProduct(products.getJSONObject(i)));
        }
        return productsArray;
    }

    private Order getOrder(JSONObject orderJsonObject, JSONObject billObject) throws JSONException {
            Order order = new Order();
            order.setId(orderJsonObject.getString("id"));
            order.setDiscount(billObject.getString("discount"));
            order.setProducts(getProducts(billObject.getJSONArray("products")));
            // Any failure here, such as a missing key or a non-numeric value like "cash", is
            // swallowed and leaves the order's default payment type.
            try {
                order.setPaymentType(Integer.parseInt(orderJsonObject.getString("payment_type")));
            }catch (Exception e){}
        return order;
    }

    private Product getProduct(JSONObject productJson) throws JSONException {
        Product product = new Product();
        product.setId(productJson.getInt("id"));
        product.setQuantity(productJson.getString("amount"));
        // Price arrives as a string; a non-numeric value throws NumberFormatException, which is
        // not a JSONException and propagates out of parse.
        product.setPrice(Double.parseDouble(productJson.getString("price")));
        return product;
    }

    /**
     * For type 2, only slot 0 is filled, with a free-text address, and slot 1 stays null. Any
     * other type fills slot 0 with lat and slot 1 with lng, as strings.
     */
    private String[] getAddresses(JSONObject addressObject, int type) throws JSONException {
        String[] addresses = new String[2];
        if(type == 2){
            addresses[0] = addressObject.getString("address");
        }else{
            addresses[0] = addressObject.getString("lat");
            addresses[1] = addressObject.getString("lng");
        }
        return addresses;
    }

    /**
     * Returns null when either coordinate is missing or unparsable. For example, a type 2 array
     * has null in slot 1, parseDouble throws, and the result is null.
     */
    private LatLng getLocation(String[] addresses){
        LatLng latLng = null;
        try {
            Double lat = Double.parseDouble(addresses[0]);
            Double lng = Double.parseDouble(addresses[1]);
            latLng = new LatLng(lat, lng);
        }catch (Exception e){}
        return latLng;
    }
}
