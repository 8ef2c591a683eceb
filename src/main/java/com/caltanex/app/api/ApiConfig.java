package com.caltanex.app.api;

import java.nio.charset.StandardCharsets;

/**
 * Where the web services live. The hosts come from the setting "caltanex.api.url" (a system property); the
 * backend stand-in sets it to its own address.
 */
public class ApiConfig {
    public static final boolean DEBUG = false;
    public static final int MINI_PROGRAM_TYPE = 0;
    public static String SP_API_URL = System.getProperty("caltanex.api.url", "https://member.example");
    public static String SP_API_URL_MALL = System.getProperty("caltanex.api.url", "https://mall.example");
    private static String host = SP_API_URL_MALL;

    public static String getHost() {
        return host;
    }

    public static void setHost(String h) {
        host = h;
    }

    public static String convert(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
