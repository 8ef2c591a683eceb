/*
 * Lazily builds one shared OkHttp client with 30-second connect and read timeouts and an in-memory
 * cookie jar, so cookies last only as long as the process.
 */
package com.caltanex.app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/** One OkHttp client for the app; its cookie jar keeps the session cookies of the web services. */
public class OkhttpUtils {
    public static final CookieJar cookieJar = new CookieJar() {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            for (Cookie c : list) {
                // A new cookie replaces any stored cookie with the same name and domain, whatever
                // its path.
                cookies.removeIf(old -> old.name().equals(c.name()) && old.domain().equals(c.domain()));
                cookies.add(c);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> out = new ArrayList<>();
            // Only cookies whose domain, path and secure rules match the request URL are sent.
            for (Cookie c : cookies) if (c.matches(url)) out.add(c);
            return out;
        }
    };
    private static OkHttpClient instance;

    /**
     * Synchronized so that two first calls cannot build two clients.
     */
    public static synchronized OkHttpClient getOkhttpInstance() {
        if (instance == null)
            instance = new OkHttpClient.Builder().cookieJar(cookieJar).connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
        return instance;
    }
}
