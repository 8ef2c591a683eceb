// Stand-in for the Volcengine OpenAPI (open.volcengineapi.com) that the editor's DefaultNetwork gets its token from
// (VolcanoTokenHelper: GET ?Action=GetToken&Version=2021-10-01, signed with the account's access/secret key): a
// loopback HTTP server that keeps its accounts (access key -> secret key) and the tokens it issued. It checks the
// request's signature (Authorization "HMAC-SHA256 Credential=AK/DATE/REGION/SERVICE/request, SignedHeaders=..,
// Signature=.."; the canonical request of method, path, sorted query, signed headers and body hash; the key
// derived from the secret key through each part of the scope) and answers {"ResponseMetadata":{..},"Result":
// {"Token","ExpiredTime"}}, or ResponseMetadata.Error with 401 (unknown key, bad signature) or 400 (other action).
// start() points the app at it through the setting (system property) "volc.api.url", which VolcanoTokenHelper
// reads, and registers the account of the settings "volc.access.key" / "volc.secret.key" (defaults
// DEFAULT_ACCESS_KEY, DEFAULT_SECRET_KEY), which the host gives the editor (CKGlobalConstant.volcAccessKey /
// volcSecretKey).
package com.volcengine.server;

import com.caltanex.backend.HttpForm;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class VolcApiServer {
    public static final String DEFAULT_ACCESS_KEY = "AKLTvolcstandin", DEFAULT_SECRET_KEY = "c2VjcmV0LXN0YW5kLWlu";
    static final long TOKEN_SECONDS = 3600;
    private static final Pattern AUTH = Pattern.compile(
            "HMAC-SHA256 Credential=([^/]+)/([^,]+), SignedHeaders=([^,]+), Signature=([0-9a-f]+)");

    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, String> accounts = new HashMap<>();
    /** token -> [access key, expiry (epoch seconds)] */
    private static final Map<String, Object[]> tokens = new HashMap<>();

    /** Starts the server once (later calls clear its tokens), registers the settings' account, points the app at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", VolcApiServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        synchronized (accounts) {
            accounts.clear();
            tokens.clear();
            accounts.put(System.getProperty("volc.access.key", DEFAULT_ACCESS_KEY), System.getProperty("volc.secret.key", DEFAULT_SECRET_KEY));
        }
        System.setProperty("volc.api.url", baseUrl);
        return baseUrl;
    }

    /** The access key a token was issued to while it is unexpired, else null. */
    public static String tokenOwner(String token) {
        synchronized (accounts) {
            Object[] t = tokens.get(token);
            return t == null || (Long) t[1] < System.currentTimeMillis() / 1000 ? null : (String) t[0];
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = HttpForm.parse(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String action = q.getOrDefault("Action", ""), version = q.getOrDefault("Version", "");
        JsonObject meta = new JsonObject();
        meta.addProperty("RequestId", UUID.randomUUID().toString());
        meta.addProperty("Action", action);
        meta.addProperty("Version", version);
        JsonObject answer = new JsonObject();
        answer.add("ResponseMetadata", meta);
        int status = 200;
        synchronized (accounts) {
            String failure = checkSignature(ex, q, body);
            if (failure != null) {
                status = 401;
                meta.add("Error", error(failure.startsWith("unknown") ? "InvalidAccessKey" : "SignatureDoesNotMatch", failure));
            } else if (!"GetToken".equals(action)) {
                status = 400;
                meta.add("Error", error("InvalidActionOrVersion", "no action " + action + " " + version));
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                long expires = System.currentTimeMillis() / 1000 + TOKEN_SECONDS;
                Matcher m = AUTH.matcher(ex.getRequestHeaders().getFirst("Authorization"));
                m.find();
                tokens.put(token, new Object[]{m.group(1), expires});
                JsonObject result = new JsonObject();
                result.addProperty("Token", token);
                result.addProperty("ExpiredTime", expires);
                answer.add("Result", result);
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** null when the request is signed with a known account's secret key, else why not. */
    private static String checkSignature(HttpExchange ex, Map<String, String> q, byte[] body) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Matcher m = auth == null ? null : AUTH.matcher(auth);
        if (m == null || !m.find()) return "no signature";
        String secret = accounts.get(m.group(1));
        if (secret == null) return "unknown access key " + m.group(1);
        try {
            StringBuilder headers = new StringBuilder();
            for (String h : m.group(3).split(";")) {
                String v = h.equals("host") ? ex.getRequestHeaders().getFirst("Host") : ex.getRequestHeaders().getFirst(h);
                headers.append(h).append(':').append(v == null ? "" : v.trim()).append('\n');
            }
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) pairs.add(encode(e.getKey()) + "=" + encode(e.getValue()));
            String canonical = String.join("\n", ex.getRequestMethod(), ex.getRequestURI().getRawPath(), String.join("&", pairs),
                    headers.toString(), m.group(3), hex(MessageDigest.getInstance("SHA-256").digest(body)));
            String xDate = ex.getRequestHeaders().getFirst("X-Date");
            String toSign = "HMAC-SHA256\n" + xDate + "\n" + m.group(2) + "\n"
                    + hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            for (String part : m.group(2).split("/")) key = hmac(key, part);
            return hex(hmac(key, toSign)).equals(m.group(4)) ? null : "signature does not match";
        } catch (GeneralSecurityException e) {
            return String.valueOf(e);
        }
    }

    private static JsonObject error(String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("Code", code);
        e.addProperty("Message", message);
        return e;
    }

    private static byte[] hmac(byte[] key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
