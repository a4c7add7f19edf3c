/*
 * Wraps one SharedPreferences file named by PREFS_FILE_NAME, storing strings and string sets under
 * PreferenceKeys names. Every write opens an editor and calls commit, which writes synchronously
 * before returning. Removal writes "" or an empty set instead of deleting the entry.
 */
package com.syreza.common.helper.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SyreZaPreference {

    public static final String PREFS_FILE_NAME = "pad_time_pref";
    private Context context;
    private SharedPreferences settings;


    public SyreZaPreference(Context c) {
        // Mode 0 is Context.MODE_PRIVATE; the context is not kept, so the context field stays
        // null.
        settings = c.getSharedPreferences(PREFS_FILE_NAME, 0);

    }

    public void addValue(PreferenceKeys key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key.getKey(), value);
        editor.commit();

    }

    public String getValue(PreferenceKeys key) {
        return settings.getString(key.getKey(), "");
    }

    public void addList(PreferenceKeys key, ArrayList<String> list) {
        // Saved as a set, so duplicate entries collapse and list order is lost.
        Set<String> sList=new HashSet();
        sList.addAll(list);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key.getKey(), sList);
        editor.commit();


    }

    public Set<String> getList(PreferenceKeys key) {
        try {
            // Null when the key was never stored; a plain string under the key makes getStringSet
            // throw, and the catch returns null.
            return settings.getStringSet(key.getKey(), null);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;

    }

    public void clearSharedPreference() {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public void removeValue(PreferenceKeys key) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key.getKey(), "");
        editor.commit();
    }

    public void removeValueOfList(PreferenceKeys key)
    {
        Set<String> sList=new HashSet();
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(key.getKey(), sList);
        editor.commit();
    }


}
