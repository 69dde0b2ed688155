/*
 * Sends one XML request and parses one XML reply. execute serializes the param with XStream, POSTs
 * it as UTF-8 and hands the connection to read, which StaticAccessor shares. Any exception, a
 * non-2xx status, or a reply whose root maps to another class ends in null rather than a thrown
 * error. The current connection sits in a volatile field so that stop can disconnect it from
 * another thread; the call then fails and returns null.
 */
package com.raltetix.news.qiandongnanrb.net;

import android.content.Context;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the content server: POSTs the param as XML and parses the XML reply into the result
 * class. Any failure gives null; stop() aborts the call from another thread.
 */
public class ApiAccessor {

    private volatile HttpURLConnection mConnection;

    public ApiAccessor(Context context) {
    }

    public <T> T execute(String url, Object param, Class<T> resultClass) {
        try {
            mConnection = (HttpURLConnection) new URL(url).openConnection();
            mConnection.setRequestMethod("POST");
            mConnection.setDoOutput(true);
            mConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            XStream xs = new XStream(new DomDriver("UTF-8"));
            // Registers the param's aliases so the root element gets its alias name. A null param
            // throws here, and execute returns null.
            xs.processAnnotations(param.getClass());
            OutputStream out = mConnection.getOutputStream();
            out.write(xs.toXML(param).getBytes("UTF-8"));
            out.close();
            return read(mConnection, resultClass);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs only after the reply has been fully parsed, so disconnecting does not cut the
            // read short.
            stop();
        }
    }

    public void stop() {
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    /** The reply of a connection parsed into the result class, or null when it failed. */
    static <T> T read(HttpURLConnection connection, Class<T> resultClass) throws Exception {
        // Integer division groups the status: 200 and 204 give 2 and go on, while 404 gives 4 and
        // returns null.
        if (connection.getResponseCode() / 100 != 2) {
            return null;
        }
        XStream xs = new XStream(new DomDriver("UTF-8"));
        xs.processAnnotations(resultClass);
        // Reply elements without a matching field are skipped instead of failing the parse.
        xs.ignoreUnknownElements();
        InputStream in = connection.getInputStream();
        try {
            return resultClass.cast(xs.fromXML(in));
        } finally {
            in.close();
        }
    }
}
