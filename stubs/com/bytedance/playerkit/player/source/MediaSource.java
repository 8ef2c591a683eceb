// Stand-in for the VOD player kit's media source (com.bytedance.playerkit.player.source.MediaSource):
// what a video view plays, with extras that the app attaches to it.
package com.bytedance.playerkit.player.source;

import java.util.HashMap;
import java.util.Map;

public class MediaSource {

    private final String mMediaId;
    private final String mUrl;
    private final Map<String, Object> mExtras = new HashMap<>();

    public MediaSource(String mediaId, String url) {
        mMediaId = mediaId;
        mUrl = url;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void putExtra(String key, Object value) {
        mExtras.put(key, value);
    }

    public Object getExtra(String key) {
        return mExtras.get(key);
    }
}
