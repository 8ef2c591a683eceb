// Stand-in for the speech SDK's com.bytedance.speech.speechengine.SpeechEngine (ByteDance's, no registry serves
// it), text to speech only (engine_name "tts"), the members TextToAudioManager calls. Directive 1000 synthesises
// tts_text on a worker thread: message 1001 (data: the request id), a POST of the request (app id, token, cluster,
// uid, voice, speed, volume, text) to tts_address + tts_uri, whose answer is the audio (WAV); with tts_enable_dump
// it is written to tts_audio_path/tts_<request id>.wav; with tts_enable_player it "plays" (no device: message 1401,
// then the audio's length passes); then 1002. A failure gives 1003 (data: JSON err_code, err_msg). Directive 2001
// cancels (1002 follows); a start after a cancel runs once the cancelled task has ended. The SDK talks a websocket
// protocol; this one talks plain HTTP to the same address, and the setting (system property) "openspeech.url"
// replaces the address's scheme and host (SpeechServer sets it).
package com.bytedance.speech.speechengine;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SpeechEngine {
    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    private static final int DIRECTIVE_START = 1000, DIRECTIVE_CANCEL = 2001;
    private static final int MSG_SYNTHESIS_BEGIN = 1001, MSG_SYNTHESIS_END = 1002, MSG_ERROR = 1003,
            MSG_PLAYING = 1401;
    private static final int OK = 0, ERR_STATE = -1, ERR_PARAM = -2;

    private final Map<String, Object> options = new HashMap<>();
    private SpeechListener listener;
    private boolean created, initialised;
    private Thread worker;
    private volatile boolean cancelled;

    SpeechEngine() {
    }

    public long createEngine() {
        created = true;
        return System.identityHashCode(this);
    }

    /** 0 when created and configured for text to speech. */
    public int initEngine() {
        if (!created) return ERR_STATE;
        if (!"tts".equals(options.get("engine_name"))) return ERR_PARAM;
        initialised = true;
        return OK;
    }

    public void setListener(SpeechListener listener) { this.listener = listener; }

    public void setOptionString(String key, String value) { options.put(key, value); }

    public void setOptionInt(String key, int value) { options.put(key, value); }

    public void setOptionBoolean(String key, boolean value) { options.put(key, value); }

    public synchronized int sendDirective(int directive, String data) {
        if (!initialised) return ERR_STATE;
        if (directive == DIRECTIVE_CANCEL) {
            cancelled = true;
            if (worker != null) worker.interrupt();
            return OK;
        }
        if (directive != DIRECTIVE_START) return ERR_PARAM;
        if (worker != null && worker.isAlive() && !cancelled) return ERR_STATE;
        cancelled = false;
        Map<String, Object> request = new HashMap<>(options);
        Thread previous = worker;
        worker = new Thread(() -> {
            try {
                if (previous != null) previous.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synthesise(request);
        }, "SpeechEngine");
        worker.start();
        return OK;
    }

    public synchronized void destroyEngine() {
        cancelled = true;
        if (worker != null) worker.interrupt();
        initialised = created = false;
    }

    private void synthesise(Map<String, Object> o) {
        String reqId = UUID.randomUUID().toString().replace("-", "");
        send(MSG_SYNTHESIS_BEGIN, reqId);
        try {
            byte[] wav = post(o, reqId);
            if (Thread.currentThread().isInterrupted()) {
                send(MSG_SYNTHESIS_END, reqId);
                return;
            }
            if (Boolean.TRUE.equals(o.get("tts_enable_dump"))) {
                File dir = new File(str(o, "tts_audio_path"));
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(dir, "tts_" + reqId + ".wav"))) {
                    out.write(wav);
                }
            }
            if (Boolean.TRUE.equals(o.get("tts_enable_player"))) {
                send(MSG_PLAYING, reqId);
                try {
                    Thread.sleep(wavMillis(wav));
                } catch (InterruptedException e) {
                    // cancelled while playing
                }
            }
            send(MSG_SYNTHESIS_END, reqId);
        } catch (IOException | JSONException | RuntimeException e) {
            if (Thread.currentThread().isInterrupted()) {
                send(MSG_SYNTHESIS_END, reqId);
            } else {
                send(MSG_ERROR, "{\"err_code\":" + ERR_STATE + ",\"err_msg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
            }
        }
    }

    private byte[] post(Map<String, Object> o, String reqId) throws IOException, JSONException {
        String text = str(o, "tts_text");
        if (text.isEmpty()) throw new IOException("tts_text is empty");
        String token = str(o, "token");
        JSONObject body = new JSONObject()
                .put("app", new JSONObject().put("appid", str(o, "appid")).put("token", token).put("cluster", str(o, "tts_cluster")))
                .put("user", new JSONObject().put("uid", str(o, "uid")))
                .put("audio", new JSONObject().put("voice", str(o, "tts_voice_online")).put("voice_type", str(o, "tts_voice_type_online"))
                        .put("speed_ratio", num(o, "tts_rate", num(o, "tts_speed", 10)) / 10.0)
                        .put("volume_ratio", num(o, "tts_volume", 10) / 10.0))
                .put("request", new JSONObject().put("reqid", reqId).put("text", text).put("operation", "query"));
        HttpURLConnection c = (HttpURLConnection) new URL(address(str(o, "tts_address")) + str(o, "tts_uri")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        if (code != 200) throw new IOException("tts " + code + ": " + new String(answer, StandardCharsets.UTF_8));
        return answer;
    }

    /** The address the code gives, or the setting's scheme and host in its place; ws(s) is spoken as http(s). */
    static String address(String given) {
        String redirect = System.getProperty("openspeech.url");
        String a = redirect != null && !redirect.isEmpty() ? redirect : given;
        a = a.replaceFirst("^ws", "http");
        return a.endsWith("/") ? a.substring(0, a.length() - 1) : a;
    }

    private static long wavMillis(byte[] wav) {
        if (wav.length < 44) return 0;
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = b.getInt(28), dataSize = b.getInt(40);
        return byteRate <= 0 ? 0 : dataSize * 1000L / byteRate;
    }

    private void send(int type, String data) {
        SpeechListener l = listener;
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (l != null) l.onSpeechMessage(type, bytes, bytes.length);
    }

    private static String str(Map<String, Object> o, String key) {
        Object v = o.get(key);
        return v == null ? "" : v.toString();
    }

    private static int num(Map<String, Object> o, String key, int fallback) {
        Object v = o.get(key);
        return v instanceof Integer && (Integer) v > 0 ? (Integer) v : fallback;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
