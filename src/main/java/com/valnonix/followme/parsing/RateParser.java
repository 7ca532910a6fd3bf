/*
 * Reads the newrate number and returns it, narrowed to float, as the only element of a list. A
 * missing newrate throws JSONException.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RateParser implements Parser {
    @Override
    public ArrayList parse(String data) throws JSONException {
        JSONObject mainObject = new JSONObject(data);
        ArrayList<Float> value = new ArrayList<>();
        value.add((float) mainObject.getDouble("newrate"));
        return value;
    }
}
