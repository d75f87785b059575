/*
 * Wraps two SharedPreferences stores. The typed get and set methods use the app's default
 * preferences under keys the caller supplies. The APP_EDITOR file holds a counter, a rating flag
 * and notch and keyboard heights under fixed keys. The two stores are separate, so writing
 * "counter" through setIntegerPreference does not change getCounter. Setters on the default store
 * write with commit() and return its result, while APP_EDITOR setters use apply() and return
 * nothing.
 */
package com.selvolor.outrovideo.textanimation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceUtil {
    private static final String APP_EDITOR = "APP_EDITOR";
    public static final String ASK_RATE_TIME = "ASK_RATE_TIME";
    public static final String CLICK_COUNT = "click_count";
    public static final String DATA_BACKGROUND = "DATA_BACKGROUND";
    public static final String DATA_DOWNLOADED = "data_downloaded";
    public static final String DATA_EFFECT_LOTTIE = "DATA_EFFECT_LOTTIE";
    public static final String DATA_FONT = "DATA_FONT";
    public static final String DATA_FRAME_VIDEO_VIP = "data_frame_video_vip";
    public static final String DATA_ICON = "DATA_ICON";
    public static final String DATA_SHAPE = "DATA_SHAPE";
    public static final String DATA_STICKER = "DATA_STICKER";
    public static final String DATA_TEMPLATE = "DATA_TEMPLATE";
    public static final String IS_PAID_UNLOCK = "IS_PAID_UNLOCK";
    public static final String MEMORY_OF_DEVICE = "MEMORY_OF_DEVICE";
    public static final String RATE_COUNT = "RATE_COUNT";
    public static final String SHOWED_ADS_FULL_OPEN = "SHOWED_ADS_FULL_OPEN";
    public static final String TIMELINE_NOTE_NOT_SHOW_AGAIN = "TIMELINE_NOTE_NOT_SHOW_AGAIN";

    private PreferenceUtil() {
    }

    /**
     * Returns defaultValue both when the key is absent and when no preferences object comes back.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return (PreferenceManager.getDefaultSharedPreferences(context) == null || PreferenceManager.getDefaultSharedPreferences(context) == null) ? defaultValue : PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * The counter reads as 1 until it is first written, so the first increateCounter stores 2.
     */
    public static int getCounter(Context context) {
        return context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).getInt("counter", 1);
    }

    public static float getFloatPreference(Context context, String key, float defaultValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences != null ? defaultSharedPreferences.getFloat(key, defaultValue) : defaultValue;
    }

    /**
     * Returns -1 until setHeightOfNotch has stored a value.
     */
    public static int getHeightOfNotch(Context context) {
        return context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).getInt("height_of_notch", -1);
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences != null ? defaultSharedPreferences.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * Reads the key setHeightOfKeyboard writes, with -1 meaning nothing is stored yet.
     */
    public static int getKeyboard(Context context) {
        return context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).getInt("height_of_keyboard", -1);
    }

    public static long getLongPreference(Context context, String key, long defaultValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences != null ? defaultSharedPreferences.getLong(key, defaultValue) : defaultValue;
    }

    /**
     * A missing key yields the empty string, while null comes back only when there is no
     * preferences object, so callers may need to handle both.
     */
    public static String getStringPreference(Context context, String key) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences != null) {
            return defaultSharedPreferences.getString(key, "");
        }
        return null;
    }

    /**
     * Stores getCounter()+1 with apply(), which updates memory at once and finishes the disk write
     * in the background.
     */
    public static void increateCounter(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).edit();
        edit.putInt("counter", getCounter(context) + 1);
        edit.apply();
    }

    /**
     * Defaults to false; setRated writes this same is_rated_2 key.
     */
    public static boolean isRated(Context context) {
        return context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).getBoolean("is_rated_2", false);
    }

    /**
     * commit() writes synchronously and reports success, so this blocks the caller until the write
     * ends; false also means no preferences object was available.
     */
    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * Follows the same commit-and-report pattern as setBooleanPreference, for a float.
     */
    public static boolean setFloatPreference(Context context, String key, float value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    /**
     * The value is visible to getKeyboard at once through apply(), even before the disk write
     * completes.
     */
    public static void setHeightOfKeyboard(Context context, int height) {
        SharedPreferences.Editor edit = context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).edit();
        edit.putInt("height_of_keyboard", height);
        edit.apply();
    }

    public static void setHeightOfNotch(Context context, int height) {
        SharedPreferences.Editor edit = context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).edit();
        edit.putInt("height_of_notch", height);
        edit.apply();
    }

    /**
     * Uses the same commit-and-report pattern, for an int under a caller-supplied key.
     */
    public static boolean setIntegerPreference(Context context, String key, int value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * Uses the same commit-and-report pattern, for a long.
     */
    public static boolean setLongPreference(Context context, String key, long value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * Writes the key that isRated reads, through apply().
     */
    public static void setRated(Context context, boolean rated) {
        SharedPreferences.Editor edit = context.getSharedPreferences(APP_EDITOR, Context.MODE_PRIVATE).edit();
        edit.putBoolean("is_rated_2", rated);
        edit.apply();
    }

    /**
     * Unlike the other setters, a null or empty key returns false before anything is written; a
     * null value makes putString remove the entry.
     */
    public static boolean setStringPreference(Context context, String key, String value) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putString(key, value);
        return edit.commit();
    }
}
