/*
 * Holds a place with an id and names in English and Arabic, and its static getNames() picks one
 * name per place for display.
 */
package com.valnonix.followme.models;

import java.util.ArrayList;
import java.util.Locale;

public class GlobalPlace {
    private String mId;

    private String mNameEn;

    private String mNameAr;

    public GlobalPlace(String id, String nameEn, String nameAr) {
        mId = id;
        mNameEn = nameEn;
        mNameAr = nameAr;
    }

    public GlobalPlace() {

    }

    public void setId(String id) {
        mId = id;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public void setNameAr(String nameAr) {
        mNameAr = nameAr;
    }

    public String getId() {
        return mId;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public String getNameAr() {
        return mNameAr;
    }

    /**
     * The English name is chosen only when the default language is "en", and the Arabic name in
     * all other cases. The locale is read again for every element.
     */
    public static String[] getNames(ArrayList<GlobalPlace> places) {
        int size = places.size();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            if (Locale.getDefault().getLanguage().equals("en")) {
                names[i] = places.get(i).getNameEn();
            } else {
                names[i] = places.get(i).getNameAr();
            }
        }
        return names;
    }
}
