/*
 * Blocking HTTP helpers over HttpURLConnection: doPost and doGet get a connection from open, which
 * sets timeouts, disables caching and adds headers, and both return read's result, the whole body
 * decoded as UTF-8. read takes the error stream for status 400 and up, so error bodies come back
 * as text, while network failures still throw. Each call uses its own connection, which read
 * disconnects.
 */
package com.evtador.trail.common.web.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HttpURLConnection请求: 返回响应文本(错误码的响应也返回)
 */
public class HttpUtil {

    private static final int TIMEOUT = 10 * 1000;
    private static final String CHARSET = "UTF-8";

    public static String doPost(String url, Map<String, String> headers, String body,
                                String contentType) throws Exception {
        HttpURLConnection conn = open(url, headers);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // Example: contentType "application/json" is sent as "application/json; charset=UTF-8",
        // matching the bytes written below.
        conn.setRequestProperty("Content-Type", contentType + "; charset=" + CHARSET);
        OutputStream out = conn.getOutputStream();
        try {
            // A null body is sent as an empty one.
            out.write((body == null ? "" : body).getBytes(CHARSET));
        } finally {
            out.close();
        }
        return read(conn);
    }

    public static String doGet(String url, Map<String, String> headers,
                               Map<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder(url);
        if (params != null) {
            // Example: url "a?x=1" with param q="b c" gives "a?x=1&q=b+c"; without a "?" the first
            // pair opens with one. Entries with a null key are skipped and null values become
            // empty.
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                builder.append(separator).append(URLEncoder.encode(entry.getKey(), CHARSET))
                        .append('=').append(URLEncoder.encode(value, CHARSET));
                separator = '&';
            }
        }
        HttpURLConnection conn = open(builder.toString(), headers);
        conn.setRequestMethod("GET");
        return read(conn);
    }

    /**
     * Header values are sent URL-encoded (UTF-8), since they may carry Chinese parameters.
     */
    private static HttpURLConnection open(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    conn.setRequestProperty(entry.getKey(), URLEncoder.encode(entry.getValue(), CHARSET));
                }
            }
        }
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            // getResponseCode performs the request and throws on network failure; disconnect still
            // runs in the finally.
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // getErrorStream can return null when there is no body; that case gives an empty
            // string.
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // Decoding once at the end keeps multi-byte UTF-8 characters whole even when split
            // across reads.
            return new String(out.toByteArray(), CHARSET);
        } finally {
            conn.disconnect();
        }
    }
}
