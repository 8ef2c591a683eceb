package com.caltanex.app.util;

import android.net.Uri;

public class MyUtils {
    /** The value of a query parameter of a link, or "" when it has none. */
    public static String getValueByName(String url, String name) {
        String value = Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }

    public static String getDomain(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
