/*
 * Reads and writes the Application's preferences file. The type of defaultValue picks the getter:
 * a Boolean default reads a boolean, and any other default must be a String or null. save stores
 * Booleans as booleans and every other value as its String.valueOf text, so 42 becomes "42", and
 * commit writes synchronously.
 */
package com.pelrerex.hrbrid.util;

import android.content.SharedPreferences;

import com.pelrerex.hrbrid.BinatoneApplication;

/**
 * 读写应用的 SharedPreferences, 值为 String 或 boolean
 */
public class SPUtils {

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = BinatoneApplication.getInstance().mSp;
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        }
        return (T) sp.getString(key, (String) defaultValue);
    }

    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = BinatoneApplication.getInstance().mSp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }
}
