/*
 * Tests CacheImageLoader against a local HttpServer that answers every path with the same PNG and
 * counts the requests in mHits. The JVM's http proxy properties point at that server, so a URL
 * with any host name reaches it. Every test gets cache and temp folders under the app's files
 * folder, set before AppContents.init. load starts a load into a new ImageView and returns a list
 * that the callback fills later, which the test then polls.
 */
package com.raltetix.news.qiandongnanrb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    // A 1x1 PNG.
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    private HttpServer mServer;
    private final AtomicInteger mHits = new AtomicInteger();
    private Application mContext;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the proxy port property.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mHits.incrementAndGet();
            exchange.sendResponseHeaders(200, PNG.length);
            OutputStream out = exchange.getResponseBody();
            out.write(PNG);
            out.close();
        });
        mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getAddress().getPort()));
        mContext = RuntimeEnvironment.getApplication();
        // The cache folder set here is where the tests look for downloaded files and where the
        // second test places its pre-cached file.
        Settings.CACHE_PATH = mkdir("cache");
        Settings.TEMP_PATH = mkdir("temp");
        AppContents.init(mContext);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private String mkdir(String name) {
        File dir = new File(mContext.getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath();
    }

    private List<View> load(ImageLoader loader, String url, boolean absolute, List<Thread> threads) {
        final List<View> loaded = new ArrayList<View>();
        ImageView view = new ImageView(mContext);
        // The callback checks the bitmap, notes the thread it runs on and records its view, so the
        // returned list grows only once a load has finished.
        loader.loadImage(url, view, absolute, (Bitmap bitmap, View v) -> {
            assertNotNull(bitmap);
            threads.add(Thread.currentThread());
            loaded.add(v);
        });
        return loaded;
    }

    @Test
    public void downloadsEachUrlOnceIntoItsCacheFileAndCallsBackOnTheMainThread() {
        CacheImageLoader loader = new CacheImageLoader(mContext);
        List<Thread> threads = new ArrayList<Thread>();
        // A relative path and an absolute URL ending in the same file name share the cache file
        // a.jpg. Both loads complete after a single request.
        List<View> first = load(loader, "UserData/2147/Image/a.jpg", false, threads);
        List<View> second = load(loader, "http://content.example:9008/UserData/2147/Image/a.jpg", true, threads);

        Waits.until(() -> first.size() == 1 && second.size() == 1);
        assertEquals(1, mHits.get());
        assertTrue(new File(Settings.CACHE_PATH, "a.jpg").exists());
        for (Thread t : threads) {
            // Every callback, including the one served from the cache, runs on the main looper's
            // thread.
            assertSame(Looper.getMainLooper().getThread(), t);
        }
    }

    @Test
    public void wifiOnlyShowsJustCachedPicturesOffWifi() throws Exception {
        // Pictures are set to load only over wifi while the active network is mobile.
        AppContents.getPreferences().setLoadPhotoOnlyWifi(true);
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // kept.jpg is written straight into the cache, so it can be shown without a request.
        FileOutputStream out = new FileOutputStream(new File(Settings.CACHE_PATH, "kept.jpg"));
        out.write(PNG);
        out.close();
        CacheImageLoader loader = new CacheImageLoader(mContext);
        List<Thread> threads = new ArrayList<Thread>();

        List<View> kept = load(loader, "http://img.example/kept.jpg", true, threads);
        List<View> fresh = load(loader, "http://img.example/fresh.jpg", true, threads);
        Waits.until(() -> kept.size() == 1);
        // The pause and idle give the fresh load time to call back had it been going to. It never
        // does, and the server gets no request.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fresh.size());
        assertEquals(0, mHits.get());

        // Once the network is wifi, the same loader downloads fresh.jpg with exactly one request.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<View> onWifi = load(loader, "http://img.example/fresh.jpg", true, threads);
        Waits.until(() -> onWifi.size() == 1);
        assertEquals(1, mHits.get());
    }
}
