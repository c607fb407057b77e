/*
 * Reads and writes app settings in the private preferences file "sp_reader". The typed accessor is
 * picked from the runtime type of the value or default passed in.
 */
package com.alritix.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritix.reader.MyApplication;

/**
 * Key-value store over one preferences file. getValue returns the stored value in the type of the
 * default given, and the default itself when nothing is stored.
 */
public class SpUtils {

    private static final String FILE_NAME = "sp_reader";

    private static SharedPreferences sp() {
        return MyApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object getValue(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // The stored type must match the default's type: reading a key stored as an int with a
        // Long default throws ClassCastException. Any default that is not an Integer, Boolean,
        // Long or Float, such as a Double 1.5, reads the key as the string "1.5".
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Uses the same dispatch as getValue, so reading back with a default of the same type
        // returns what was put.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Passing a null value to putString removes the key, so the next read gives the
            // default.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
