// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): a bag of named parameters.
package com.ss.avframework.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * One HashMap holds all values; getInt and getLong give 0 when a key is missing or non-numeric.
 */
public class TEBundle {
    private final Map<String, Object> values = new HashMap<>();

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    public void setLong(String key, long value) {
        values.put(key, value);
    }

    public void setDouble(String key, double value) {
        values.put(key, value);
    }

    public void setBool(String key, boolean value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    /** Copies {@code other}'s values over this one's. */
    public void putAll(TEBundle other) {
        values.putAll(other.values);
    }

    public void release() {
        values.clear();
    }
}
