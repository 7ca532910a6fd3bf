/*
 * Converts the "orders" array into Order objects carrying only id, creation time and numeric
 * status, one per entry in order.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Order;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        JSONArray ordersJson = allData.getJSONArray("orders");
        return getOrders(ordersJson);
    }

    private ArrayList<Order> getOrders(JSONArray orders) throws JSONException {
        int ordersLength = orders.length();
        ArrayList<Order> ordersData = new ArrayList<>();
        for (int i = 0; i < ordersLength; i++) {
            JSONObject orderObject = orders.getJSONObject(i);
            ordersData.add(getOrder(orderObject));
        }
        return ordersData;
    }

    private Order getOrder(JSONObject orderObject) throws JSONException {
        Order order = new Order();
        // Fields are set in order, and any exception silently stops the rest. So an entry with
        // status "x" keeps its id and creation time but gets its default status, and the order is
        // added to the list either way.
        try {
            order.setId(orderObject.getString("id"));
            order.setCreatedAt(orderObject.getString("created_at"));
            order.setStatus(Integer.parseInt(orderObject.getString("status")));
        } catch (Exception e) {
        }
        return order;
    }
}
