// Stand-in for TTNet's URL helper (com.bytedance.frameworks.baselib.network.http.util.UrlUtils):
// splits a URL into base (scheme://host[:port]) and path, moving its query into the map.
package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.util.Map;

public class UrlUtils {
    public static Pair<String, String> parseUrl(String url, Map<String, String> queryMap) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return null;
        }
        if (queryMap != null) {
            for (String name : uri.getQueryParameterNames()) {
                queryMap.put(name, uri.getQueryParameter(name));
            }
        }
        String path = uri.getEncodedPath();
        return new Pair<>(uri.getScheme() + "://" + uri.getEncodedAuthority(), path == null || path.isEmpty() ? "/" : path);
    }
}
