package com.fl.light.utils;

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
 * Reads and writes the app's "drivelight" preferences in private mode (0).
 */
public final class PreferenceFLUtil {

    /**
     * Gson needs this token to restore the generic map type, which is erased at runtime.
     */
    public static final Type DEVICE_MAP_TYPE = new TypeToken<Hashtable<String, List<DmFLGroup>>>() {
    }.getType();

    static {
        new TypeToken<List<List<ChooseFLBean>>>() {
        }.getType();
    }

    /**
     * The default comes first and the key second; the default is returned when the key is absent.
     */
    public static Object getPreference(String str, String str2) {
        return MyApplication.instance.getSharedPreferences("drivelight", 0).getString(str2, str);
    }

    /**
     * Callers can get null when no device map has been saved yet.
     */
    public static Hashtable<String, List<DmFLGroup>> loadDevices() {
        return new Gson().fromJson(String.valueOf(getPreference("", "alldevs")), DEVICE_MAP_TYPE);
    }

    /**
     * The value comes first and the key second. Any other type is stored as its toString(), so a
     * null value throws.
     */
    public static void putPreference(Object obj, String str) {
        SharedPreferences.Editor edit = MyApplication.instance.getSharedPreferences("drivelight", 0).edit();
        if (obj instanceof String) {
            edit.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            edit.putInt(str, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            edit.putBoolean(str, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            edit.putFloat(str, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            edit.putLong(str, ((Long) obj).longValue());
        } else {
            edit.putString(str, obj.toString());
        }
        // commit() writes synchronously and blocks the calling thread.
        edit.commit();
    }

    public static void saveDevices(Hashtable<String, List<DmFLGroup>> hashtable) {
        putPreference(String.valueOf(new Gson().toJson((Object) hashtable)), "alldevs");
    }
}
