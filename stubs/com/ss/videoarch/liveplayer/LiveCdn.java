// Stand-in for the live CDN that the TTSDK pusher and the RTC mixing server push to and the live player pulls
// from (a service that can't be had here): the streams being pushed now, by URL. A player playing a URL whose
// push ends is told so.
package com.ss.videoarch.liveplayer;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LiveCdn {

    private static final Map<String, String> STREAMS = new TreeMap<>();
    private static final Map<String, List<Runnable>> WATCHERS = new TreeMap<>();

    /** Starts (or replaces) the stream at {@code url}; {@code what} says what is pushed. */
    public static synchronized void publish(String url, String what) {
        if (TextUtils.isEmpty(url)) return;
        STREAMS.put(url, what);
        Log.i("LiveCdn", "push " + url + ": " + what);
    }

    public static void unpublish(String url) {
        List<Runnable> ended;
        synchronized (LiveCdn.class) {
            if (STREAMS.remove(url) == null) return;
            ended = WATCHERS.remove(url);
        }
        if (ended != null) for (Runnable r : ended) r.run();
    }

    static synchronized boolean isLive(String url) {
        return url != null && STREAMS.containsKey(url);
    }

    static synchronized void watch(String url, Runnable onEnd) {
        WATCHERS.computeIfAbsent(url, u -> new ArrayList<>()).add(onEnd);
    }

    static synchronized void unwatch(String url, Runnable onEnd) {
        List<Runnable> list = WATCHERS.get(url);
        if (list != null) list.remove(onEnd);
    }

    /** The streams being pushed now, "URL: what" a line (for the steps). */
    public static synchronized String streams() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : STREAMS.entrySet()) {
            List<Runnable> players = WATCHERS.get(e.getKey());
            out.append(e.getKey()).append(": ").append(e.getValue()).append(", ")
                    .append(players == null ? 0 : players.size()).append(" playing\n");
        }
        return out.length() == 0 ? "(no stream)" : out.toString().trim();
    }
}
