/*
 * Extracts the "token" string from a login response and returns it as the only element of a list;
 * a response without "token" throws JSONException.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject object = new JSONObject(startPoint);
        String accessToken = object.getString("token");
        ArrayList<String> token = new ArrayList<>();
        token.add(accessToken);
        return token;
    }
}
