/*
 * Pulls the string values of a caller-chosen list of keys out of one JSON object.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KeysParser implements Parser {

    /**
     * Holds the caller's list itself, so changes made to it before parse are seen.
     */
    ArrayList<String> mKeys ;

    public KeysParser(ArrayList<String> keys){
        this.mKeys = keys;
    }

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject jsonObject = new JSONObject(startPoint);
        ArrayList<String> result = new ArrayList<>();
        int regKeysNum = mKeys.size();
        for (int i = 0 ; i < regKeysNum ; i++){
            // Results match the keys in order and count; any missing key throws JSONException and
            // no list is returned.
            result.add(jsonObject.getString(mKeys.get(i)));
        }
        return result;
    }
}
