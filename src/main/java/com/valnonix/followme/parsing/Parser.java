/*
 * Contract shared by the response parsers: take the raw JSON text and return a list whose element
 * type each implementation decides, so callers cast the elements.
 */
package com.valnonix.followme.parsing;

import java.util.ArrayList;

import org.json.JSONException;

public interface Parser {
    ArrayList parse(String startPoint) throws JSONException;
}
