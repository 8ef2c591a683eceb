// Stand-in for the speech service (openspeech.bytedance.com / byteoversea.com) that the editor's subtitles and
// text to speech call: a loopback HTTP server that keeps its apps (app id and token) and its recognition tasks.
// - POST /api/v1/vc/submit?appid=..&language=..&words_per_line=.. (header Authorization "Bearer;TOKEN", body the
//   audio) recognises the audio and keeps the task: {"code":0,"message":"Success","id":ID}; GET
//   /api/v1/vc/query?appid=..&id=ID answers {"code":0,"message":"Success","id":ID,"data":[{"text","start_time",
//   "end_time"}]} (milliseconds). A wrong app or token: 401 {"code":1001}; an unknown task: {"code":1004}.
// - POST /api/v1/tts/ws_binary (what SpeechEngine sends: JSON app, user, audio, request.text) answers a WAV made from
//   the text: one tone a character (its pitch from the character, its length 250 ms over the speed ratio), the text
//   kept in the file's LIST/INFO "ICMT" chunk.
// What it recognises is what speech it can find in what it is sent: such a WAV's text, spread over its length; or,
// since the editor's engine stand-in "compiles" audio by writing its model (JSON), the WAV text of each audio slot
// that the model names, over the slot's time. Lines longer than words_per_line are split, the time shared by length.
// start() points the app at it through the setting (system property) "openspeech.url", which RecognizeConstant and
// the SpeechEngine stand-in put in place of the fixed hosts; it registers the app of the settings "openspeech.appid"
// and "openspeech.token" (defaults DEFAULT_APP_ID, DEFAULT_TOKEN), which the host gives the editor
// (CKGlobalConstant.subtitleAppId / subtitleToken).
package com.bytedance.speech.server;

import com.caltanex.backend.HttpForm;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SpeechServer {
    public static final String DEFAULT_APP_ID = "speech-app", DEFAULT_TOKEN = "speech-token";
    static final int SAMPLE_RATE = 16000;

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, String> apps = new HashMap<>();
    private static final Map<String, JsonArray> tasks = new HashMap<>();

    /** Starts the server once (later calls clear its tasks), registers the settings' app, points the app at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", SpeechServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        synchronized (apps) {
            apps.clear();
            tasks.clear();
            apps.put(System.getProperty("openspeech.appid", DEFAULT_APP_ID), System.getProperty("openspeech.token", DEFAULT_TOKEN));
        }
        System.setProperty("openspeech.url", baseUrl + "/");
        return baseUrl;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json";
        try {
            Map<String, String> q = HttpForm.parse(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (apps) {
                if (path.endsWith("/tts/ws_binary")) {
                    JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject app = req.getAsJsonObject("app");
                    String text = req.getAsJsonObject("request").get("text").getAsString();
                    if (!allowed(app.get("appid").getAsString(), app.get("token").getAsString())) {
                        status = 401;
                        answer = result(1001, "invalid app or token").toString().getBytes(StandardCharsets.UTF_8);
                    } else if (text.trim().isEmpty()) {
                        status = 400;
                        answer = result(1010, "empty text").toString().getBytes(StandardCharsets.UTF_8);
                    } else {
                        JsonObject audio = req.getAsJsonObject("audio");
                        double speed = audio.has("speed_ratio") ? audio.get("speed_ratio").getAsDouble() : 1.0;
                        answer = wav(text, speed > 0 ? speed : 1.0);
                        type = "audio/wav";
                    }
                } else if (!allowed(q.get("appid"), ex.getRequestHeaders().getFirst("Authorization"))) {
                    status = 401;
                    answer = result(1001, "invalid app or token").toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/vc/submit")) {
                    String id = UUID.randomUUID().toString();
                    int perLine = Math.max(1, parseInt(q.get("words_per_line"), 18));
                    tasks.put(id, split(recognise(body), perLine, "en-US".equals(q.get("language"))));
                    JsonObject r = result(0, "Success");
                    r.addProperty("id", id);
                    answer = r.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.endsWith("/vc/query")) {
                    JsonArray found = tasks.get(q.get("id"));
                    JsonObject r = found == null ? result(1004, "no such task") : result(0, "Success");
                    r.addProperty("id", q.get("id"));
                    if (found != null) r.add("data", found);
                    answer = r.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    answer = result(404, "not found").toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = result(1002, "bad request: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private static boolean allowed(String appId, String auth) {
        String token = auth == null ? null : auth.replaceFirst("^Bearer;\\s*", "");
        return appId != null && token != null && token.equals(apps.get(appId));
    }

    /** The speech found: [text, start ms, end ms] a stretch. */
    static List<Object[]> recognise(byte[] audio) {
        List<Object[]> out = new ArrayList<>();
        String text = wavText(audio);
        if (text != null) {
            out.add(new Object[]{text, 0L, wavMillis(audio)});
            return out;
        }
        JsonElement model;
        try {
            model = JsonParser.parseString(new String(audio, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return out; // audio with no speech this server can make out
        }
        slots(model, out);
        out.sort((a, b) -> Long.compare((Long) a[1], (Long) b[1]));
        return out;
    }

    private static void slots(JsonElement e, List<Object[]> out) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) slots(x, out);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject seg = o.has("mainSegment") && o.get("mainSegment").isJsonObject() ? o.getAsJsonObject("mainSegment") : null;
            JsonObject res = seg != null && seg.has("resource") && seg.get("resource").isJsonObject() ? seg.getAsJsonObject("resource") : null;
            if (res != null && res.has("resourceFile")) {
                String text = null;
                try {
                    File f = new File(res.get("resourceFile").getAsString());
                    if (f.isFile()) text = wavText(Files.readAllBytes(f.toPath()));
                } catch (IOException ignored) {
                    // an unreadable file holds no speech
                }
                if (text != null) {
                    long start = o.has("startTime") ? o.get("startTime").getAsLong() / 1000 : 0;
                    long end = o.has("endTime") ? o.get("endTime").getAsLong() / 1000 : start;
                    out.add(new Object[]{text, start, end});
                }
                return;
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) slots(x.getValue(), out);
        }
    }

    /** One utterance a line of at most perLine words (English) or characters, the stretch's time shared by length. */
    static JsonArray split(List<Object[]> stretches, int perLine, boolean words) {
        JsonArray out = new JsonArray();
        for (Object[] s : stretches) {
            String text = ((String) s[0]).trim();
            long start = (Long) s[1], end = (Long) s[2];
            List<String> lines = new ArrayList<>();
            if (words) {
                String[] w = text.split("\\s+");
                for (int i = 0; i < w.length; i += perLine) {
                    lines.add(String.join(" ", java.util.Arrays.copyOfRange(w, i, Math.min(w.length, i + perLine))));
                }
            } else {
                int[] cps = text.codePoints().toArray();
                for (int i = 0; i < cps.length; i += perLine) lines.add(new String(cps, i, Math.min(perLine, cps.length - i)));
            }
            int total = 0;
            for (String l : lines) total += l.length();
            long at = start;
            int done = 0;
            for (String l : lines) {
                done += l.length();
                long to = total == 0 ? end : start + (end - start) * done / total;
                JsonObject u = new JsonObject();
                u.addProperty("text", l);
                u.addProperty("start_time", at);
                u.addProperty("end_time", to);
                out.add(u);
                at = to;
            }
        }
        return out;
    }

    /** 16 kHz mono 16-bit PCM: a tone a character, then the text in a LIST/INFO/ICMT chunk after the samples. */
    static byte[] wav(String text, double speed) {
        int[] cps = text.codePoints().toArray();
        int perChar = (int) (SAMPLE_RATE * 0.25 / speed);
        ByteBuffer pcm = ByteBuffer.allocate(cps.length * perChar * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int cp : cps) {
            double freq = Character.isWhitespace(cp) ? 0 : 220 + (cp % 48) * 15;
            for (int i = 0; i < perChar; i++) {
                double env = Math.min(1.0, Math.min(i, perChar - i) / (perChar * 0.1));
                pcm.putShort((short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * 8000 * env));
            }
        }
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        int icmt = t.length + 1 + ((t.length + 1) & 1);
        int listSize = 4 + 8 + icmt;
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.capacity() + 8 + listSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(b.capacity() - 8).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.capacity()).put(pcm.array());
        b.put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(listSize).put("INFO".getBytes(StandardCharsets.US_ASCII));
        b.put("ICMT".getBytes(StandardCharsets.US_ASCII)).putInt(icmt).put(t);
        return b.array();
    }

    /** The ICMT text of a RIFF/WAVE file, or null. */
    static String wavText(byte[] f) {
        if (f.length < 12 || !new String(f, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                || !new String(f, 8, 4, StandardCharsets.US_ASCII).equals("WAVE")) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        for (int at = 12; at + 8 <= f.length; ) {
            String id = new String(f, at, 4, StandardCharsets.US_ASCII);
            int size = b.getInt(at + 4);
            if (size < 0 || at + 8 + size > f.length) return null;
            if (id.equals("LIST") && new String(f, at + 8, 4, StandardCharsets.US_ASCII).equals("INFO")) {
                for (int s = at + 12; s + 8 <= at + 8 + size; ) {
                    int n = b.getInt(s + 4);
                    if (new String(f, s, 4, StandardCharsets.US_ASCII).equals("ICMT")) {
                        int len = 0;
                        while (len < n && f[s + 8 + len] != 0) len++;
                        return new String(f, s + 8, len, StandardCharsets.UTF_8);
                    }
                    s += 8 + n + (n & 1);
                }
            }
            at += 8 + size + (size & 1);
        }
        return null;
    }

    static long wavMillis(byte[] f) {
        ByteBuffer b = ByteBuffer.wrap(f).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = f.length >= 44 ? b.getInt(28) : 0;
        return byteRate <= 0 ? 0 : b.getInt(40) * 1000L / byteRate;
    }

    private static JsonObject result(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
