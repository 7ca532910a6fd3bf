/*
 * Keeps key-value settings in one private SharedPreferences file that the constructor opens, with
 * a single editor created once and reused by every save. Each saveData overload writes one string,
 * boolean or string set and commits it; each getData overload returns the stored value, or the
 * given default when the key is absent.
 */
package com.valnonix.followme.caching;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesHandler
{
    public static final String MyPREFERENCES = "FollowMe";
    SharedPreferences mSharedPref;
    SharedPreferences.Editor mEditor;

    public SharedPreferencesHandler(Context context){
        mSharedPref = context.getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
    }

    public void saveData(String key, String Value){
        mEditor.putString(key, Value);
        // commit writes to storage synchronously before returning, so a following getData sees the
        // value.
        mEditor.commit();
    }

    public String getData(String Key,String DefaultValue){
       return mSharedPref.getString(Key, DefaultValue);           
    }

    public void saveData(String key,Boolean Value){
        mEditor.putBoolean(key, Value);
        mEditor.commit();
    }

    public void saveData(String key, Set<String> Value){
        mEditor.putStringSet(key, Value);
        mEditor.commit();
    }

    public Set<String> getData(String Key,Set<String> DefaultValue){
        return mSharedPref.getStringSet(Key, DefaultValue);
    }

    /**
     * getBoolean returns a primitive, so a null DefaultValue cannot be unboxed and fails.
     */
    public Boolean getData(String Key,Boolean DefaultValue){
         return mSharedPref.getBoolean(Key, DefaultValue); 
    }      
}
