/*
 * Key-value store for the app's settings in one private SharedPreferences file, reached through a
 * lazily built singleton. The plain setters use apply, which updates memory at once and writes to
 * disk in the background. The Sync variants use commit, which blocks until the disk write ends.
 * Getters return the default when a key is absent.
 */
package com.mellenor.snakemerge.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellenor.snakemerge.SMApplication;

public class PrefUtil {
    public static final String TAG = PrefUtil.class.getName();

    private static final String PREF_NAME = "snakemerge";

    private SharedPreferences mPref;

    /**
     * Runs on the first getInstance call, so SMApplication must already be created by then.
     */
    private PrefUtil() {
        mPref = SMApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static abstract class SingletonHolder {
        private static final PrefUtil INSTANCE = new PrefUtil();

        static PrefUtil get() {
            return INSTANCE;
        }
    }

    public static PrefUtil getInstance() {
        return SingletonHolder.get();
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so a null value throws NullPointerException;
     * setLong behaves the same way.
     */
    public void setBoolean(String key, Boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public void setBooleanSync(String key, Boolean value) {
        // Blocks the calling thread until the write reaches disk, so the value is stored before
        // this returns.
        mPref.edit().putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void clear(String key) {
        mPref.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return mPref.contains(key);
    }

    public void setFloat(String key, float value) {
        mPref.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return mPref.getFloat(key, defValue);
    }

    public void setInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public void setIntSync(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    /**
     * Reading a key stored under another type, such as an int read with getString, throws
     * ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void setLong(String key, Long value) {
        mPref.edit().putLong(key, value).apply();
    }

    public void setLongSync(String key, long value) {
        mPref.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }

    public void setString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public void setStringSync(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }
}
