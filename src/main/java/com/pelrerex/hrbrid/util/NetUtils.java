/*
 * HTTP helpers built on HttpURLConnection. openConnection applies 15-second connect and read
 * timeouts. post builds a JSON or URL-encoded form body, sends it and returns the UTF-8 reply text
 * only for status 200. Any other status becomes an Exception carrying the code and the URL, and
 * the connection is disconnected in finally, so callers get either the full body or an exception.
 */
package com.pelrerex.hrbrid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开连接, 连接和读取各等 15 秒
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    /**
     * POST 请求, 返回应答内容
     *
     * @param isJson true: 参数以 JSON 发送, false: 以表单发送
     */
    public static String post(String url, Map<String, Object> params, boolean isJson) throws Exception {
        String body;
        if (isJson) {
            // JSONObject(Map) turns each entry into a JSON member; an empty map gives {}.
            body = new JSONObject(params).toString();
        } else {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The ampersand goes before every pair except the first; e.g. entries a=1 and b="x
                // y" give a=1&b=x+y, in map iteration order.
                if (form.length() > 0) {
                    form.append('&');
                }
                // String.valueOf turns a null value into the text null instead of throwing.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            body = form.toString();
        }
        HttpURLConnection conn = openConnection(url);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", isJson ? "application/json; charset=utf-8"
                : "application/x-www-form-urlencoded; charset=utf-8");
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            // The body has to be written and closed before getResponseCode, which completes the
            // request.
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http code " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            HotUpdateZipUtils.copy(in, reply);
            in.close();
            return reply.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
