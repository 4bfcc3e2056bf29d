/*
 * Stores string and int values in one private SharedPreferences file named "ACache", reached
 * through a process-wide instance. init must run before getInstance, which returns null until
 * then. A later init replaces the instance.
 */
package com.caldevia.baseutils.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值缓存, kept in SharedPreferences
 */
public class ACache {
    private static ACache instance;
    private final SharedPreferences sp;

    private ACache(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("ACache", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new ACache(context);
    }

    public static ACache getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, and a read right after it still sees the new
        // value in memory.
        sp.edit().putString(key, value).apply();
    }

    /**
     * null when the key was never written
     */
    public String getAsString(String key) {
        return sp.getString(key, null);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key was never written
     */
    public int getInt(String key) {
        return sp.getInt(key, 0);
    }
}
