/*
 * Reads a static XML file with a plain HttpURLConnection, which sends GET by default. It reuses
 * ApiAccessor.read for the status check and the parsing, ignores the param, and turns every
 * failure into null.
 */
package com.raltetix.news.qiandongnanrb.net;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a static XML file of the content server and parses it as ApiAccessor parses its
 * replies. The param is not sent. Any failure gives null.
 */
public class StaticAccessor {

    public StaticAccessor(Context context) {
    }

    public <T> T execute(String url, Object param, Class<T> resultClass) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            return ApiAccessor.read(connection, resultClass);
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnects whether the parse succeeded or not. The null check covers a URL that
            // failed before any connection existed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
