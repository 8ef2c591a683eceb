/*
 * Makes a blocking GET on the calling thread and returns the body as UTF-8 text. Failures, such as
 * an error status that makes getInputStream throw, go to the caller as exceptions.
 */
package com.lanreren.livertc.common;

import android.text.TextUtils;

import com.ss.videoarch.liveplayer.INetworkClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 播放器的网络请求：HTTP GET，返回响应内容 */
public class HttpClient implements INetworkClient {

    @Override
    public String doRequest(String url, String host) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each to connect and to read; a stall past either throws.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A non-empty host replaces the Host header; null or empty keeps the one taken from
            // the URL.
            if (!TextUtils.isEmpty(host)) {
                connection.setRequestProperty("Host", host);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in chunks of up to 8 KB until the stream ends.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs whether the read returned or threw.
            connection.disconnect();
        }
    }
}
