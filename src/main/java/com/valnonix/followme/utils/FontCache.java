package com.valnonix.followme.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from the assets once and keeps it.
 */
public class FontCache {

    private static HashMap<String, Typeface> sFonts = new HashMap<>();

    /**
     * @param fontPath the font's path in the assets, such as "fonts/GOUDYSTO.TTF".
     */
    public static Typeface getTypeface(String fontPath, Context context) {
        Typeface typeface = sFonts.get(fontPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            sFonts.put(fontPath, typeface);
        }
        return typeface;
    }
}
