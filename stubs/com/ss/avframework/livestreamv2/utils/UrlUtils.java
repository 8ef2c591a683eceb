// Stand-in for the TTSDK push engine (com.ss.avframework, ttsdk-ttlivepush): URL helpers.
package com.ss.avframework.livestreamv2.utils;

import android.net.Uri;

public class UrlUtils {
    /** {@code url} with the query parameter {@code key=value} added. */
    public static String AddParam(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}
