package com.caltanex.app.helper;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class JsonHelper {
    /** The bean from a JSON body, or null when the body is no JSON object of that shape. */
    public static <T> T asBean(Class<T> clazz, byte[] json) {
        try {
            return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
