/*
 * Saves the device-group table as one JSON string under "alldevs" and rebuilds it with Gson; the
 * generic put/get helpers underneath handle single values.
 */
package com.fl.light.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fl.light.MyApplication;
import com.fl.light.bean.ChooseFLBean;
import com.fl.light.bean.DmFLGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads and writes the app's "drivelight" preferences in private mode.
 */
public final class PreferenceFLUtil {

    /**
     * Generic types are erased at runtime, so Gson needs this token to rebuild a Hashtable of
     * DmFLGroup lists rather than plain maps.
     */
    public static final Type DEVICE_MAP_TYPE = new TypeToken<Hashtable<String, List<DmFLGroup>>>() {
    }.getType();

    static {
        new TypeToken<List<List<ChooseFLBean>>>() {
        }.getType();
    }

    /**
     * Always reads as a String, so a key stored by putPreference as an Integer, Boolean, Float or
     * Long throws ClassCastException here.
     */
    public static Object getPreference(String defaultValue, String key) {
        return MyApplication.instance.getSharedPreferences("drivelight", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static Hashtable<String, List<DmFLGroup>> loadDevices() {
        return new Gson().fromJson(String.valueOf(getPreference("", "alldevs")), DEVICE_MAP_TYPE);
    }

    /**
     * Picks the typed setter from the value's runtime class and saves anything else as its
     * toString(); a null value throws at that call.
     */
    public static void putPreference(Object value, String key) {
        SharedPreferences.Editor edit = MyApplication.instance.getSharedPreferences("drivelight", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else {
            edit.putString(key, value.toString());
        }
        // commit() writes synchronously on the calling thread and returns only after the write,
        // unlike apply().
        edit.commit();
    }

    public static void saveDevices(Hashtable<String, List<DmFLGroup>> groupsByKey) {
        // Pairs with loadDevices, which reads the same key with DEVICE_MAP_TYPE.
        putPreference(String.valueOf(new Gson().toJson(groupsByKey)), "alldevs");
    }
}
