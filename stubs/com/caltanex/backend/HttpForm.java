// Part of the loopback servers that stand in for the web services this app calls (ShopBackend, ImServer,
// SpeechServer, VolcApiServer): the name=value pairs of a query string or a form body.
package com.caltanex.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class HttpForm {
    private HttpForm() {
    }

    /** The decoded pairs of an application/x-www-form-urlencoded text; empty for null. */
    public static Map<String, String> parse(String text) {
        Map<String, String> q = new HashMap<>();
        if (text == null || text.isEmpty()) return q;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
