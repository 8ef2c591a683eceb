// Stand-in for the TTSDK live player's URL composer (com.pandora.live.player.been.TTLiveURLComposer,
// ttsdk-ttlivepull): the stream's URLs by source, as the JSON stream info the player reads.
package com.pandora.live.player.been;

import org.json.JSONException;
import org.json.JSONObject;

public class TTLiveURLComposer {

    public static final String MEDIA_ENCODE_TYPE_H264 = "h264";
    public static final String MEDIA_SOURCE_TYPE_MAIN = "main";
    public static final String MEDIA_FORMAT_FLV = "flv";

    private final JSONObject info = new JSONObject();

    public void addUrl(String url, String encodeType, String sourceType, String format) {
        try {
            info.put(sourceType, new JSONObject().put("url", url).put("codec", encodeType).put("format", format));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getStreamInfo() {
        return info.toString();
    }
}
