/*
 * Wraps one private SharedPreferences file, named by spName, with typed put and get methods. A
 * single Editor made in the constructor is reused by every write, and each write calls apply, so
 * changes are saved asynchronously while reads through sp see them at once. The one-argument
 * getters supply fixed defaults: "" for strings, -1 for numbers, false for booleans and null for
 * string sets.
 */
package com.evdevia.englishab.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SharedPreferencesUtils(Context context, String spName) {
        super();
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Commits an empty edit straight away; no stored value changes.
        editor.commit();
    }

    public void put(String key, String val) {
        editor.putString(key, val).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defVal) {
        return sp.getString(key, defVal);
    }

    public void put(String key, int val) {
        editor.putInt(key, val).apply();
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defVal) {
        return sp.getInt(key, defVal);
    }

    public void put(String key, long val) {
        editor.putLong(key, val).apply();
    }

    public long getLong(String key) {
        return getLong(key, -1);
    }

    public long getLong(String key, long defVal) {
        return sp.getLong(key, defVal);
    }

    public void put(String key, float val) {
        editor.putFloat(key, val).apply();
    }

    public float getFloat(String key) {
        return getFloat(key, -1.0f);
    }

    public float getFloat(String key, float defVal) {
        return sp.getFloat(key, defVal);
    }

    public void put(String key, boolean val) {
        editor.putBoolean(key, val).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return sp.getBoolean(key, defVal);
    }

    public void put(String key, Set<String> val) {
        editor.putStringSet(key, val).apply();
    }

    public Set<String> getStringSet(String key) {
        // Returns null when the key is absent, so callers must check before use.
        return getStringSet(key, null);
    }

    public Set<String> getStringSet(String key, Set<String> defVal) {
        return sp.getStringSet(key, defVal);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void remove(String key) {
        editor.remove(key).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear() {
        // Removes every key in this file, including ones not written through this wrapper.
        editor.clear().apply();
    }

}
