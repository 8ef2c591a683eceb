// Stand-in for the frontier long-link SDK's channel (com.bytedance.common.wschannel.WsChannel): a
// long poll against the IM server stand-in. It connects with the channel's token ("connect"),
// then asks "poll" again and again; each answer holds the pushes waiting for this user. Frames
// sent go to "send". A lost link is tried again every two seconds until unregistered.
package com.bytedance.common.wschannel;

import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WsChannel {
    private final ChannelInfo info;
    private final OnMessageReceiveListener listener;
    private volatile boolean running = true;
    private volatile boolean connected;
    private Thread thread;

    WsChannel(ChannelInfo info, OnMessageReceiveListener listener) {
        this.info = info;
        this.listener = listener;
    }

    void start() {
        thread = new Thread(this::loop, "wschannel-" + info.channelId);
        thread.setDaemon(true);
        thread.start();
    }

    public int getChannelId() {
        return info.channelId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void unregister() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        if (connected) {
            connected = false;
            state(ConnectionState.CONNECT_CLOSED, new JSONObject());
        }
    }

    public void sendMsg(final WsChannelMsg msg, final MsgSendListener sendListener) {
        new Thread(() -> {
            boolean ok;
            try {
                StringBuilder q = new StringBuilder();
                for (Map.Entry<String, String> h : msg.getHeaders().entrySet()) {
                    q.append('&').append(enc(h.getKey())).append('=').append(enc(h.getValue()));
                }
                http("POST", "send", q.toString(), msg.getPayload(), 10000);
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
            if (sendListener != null) {
                sendListener.onSendResult(msg, ok);
            }
        }).start();
    }

    private String base() {
        String u = info.urls.isEmpty() ? "" : info.urls.get(0);
        return u.endsWith("/") ? u : u + "/";
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private String http(String method, String op, String extraQuery, byte[] body, int readTimeout) throws IOException {
        String url = base() + op + "?token=" + enc(info.extras.get("token")) + "&device_id=" + enc(info.deviceId)
                + "&aid=" + info.aid + extraQuery;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(5000);
        c.setReadTimeout(readTimeout);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        if (status != 200) {
            c.disconnect();
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private void state(ConnectionState s, JSONObject extra) {
        try {
            extra.put("url", base());
        } catch (Exception ignored) {
        }
        listener.onReceiveConnectEvent(new ConnectEvent(s, info.channelId), extra);
    }

    private void loop() {
        long logId = 0;
        while (running) {
            try {
                if (!connected) {
                    state(ConnectionState.CONNECTING, new JSONObject());
                    http("GET", "connect", "", null, 10000);
                    connected = true;
                    state(ConnectionState.CONNECTED, new JSONObject());
                }
                JSONArray pushes = new JSONArray(http("GET", "poll", "", null, 60000));
                for (int i = 0; i < pushes.length(); i++) {
                    WsChannelMsg msg = WsChannelMsg.Builder.create(info.channelId).setLogId(++logId)
                            .setPayloadEncoding("json").setPayloadType("json")
                            .setPayload(pushes.get(i).toString().getBytes(StandardCharsets.UTF_8)).build();
                    if (running) {
                        listener.onReceiveMsg(msg);
                    }
                }
            } catch (Exception e) {
                if (!running) {
                    break;
                }
                boolean was = connected;
                connected = false;
                JSONObject extra = new JSONObject();
                try {
                    extra.put("error", new JSONObject().put("code", -1).put("message", String.valueOf(e)).toString());
                } catch (Exception ignored) {
                }
                state(was ? ConnectionState.CONNECT_CLOSED : ConnectionState.CONNECT_FAILED, extra);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
    }
}
