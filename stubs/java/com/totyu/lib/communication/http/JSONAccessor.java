// Replacement for the JSON accessor of the outside library com.totyu.lib (not served by any registry).
// It does the real HTTP work with HttpURLConnection: method 1 POSTs the param as a JSON body, method 2
// GETs with the param's fields as the query string; the reply is mapped onto the result class by Gson
// (field names = JSON keys). Any failure gives null.
package com.totyu.lib.communication.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class JSONAccessor {

    private static final int METHOD_POST = 1;

    private final int mMethod;
    private final Gson mGson = new Gson();

    public JSONAccessor(Context context, int method) {
        mMethod = method;
    }

    public <T> T execute(String url, Object param, Class<T> resultClass) {
        HttpURLConnection conn = null;
        try {
            if (mMethod != METHOD_POST && param != null) {
                url += (url.contains("?") ? "&" : "?") + query(param);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (mMethod == METHOD_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                if (param != null) {
                    out.write(mGson.toJson(param).getBytes("UTF-8"));
                }
                out.close();
            }
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            return mGson.fromJson(read(conn.getInputStream()), resultClass);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String query(Object param) throws Exception {
        StringBuilder sb = new StringBuilder();
        JsonObject json = mGson.toJsonTree(param).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonNull()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue().getAsString(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
