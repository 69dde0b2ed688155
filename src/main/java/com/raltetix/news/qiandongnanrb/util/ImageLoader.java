/*
 * Turns a url into a saved file and a decoded bitmap. loadImage resolves the address, records it
 * as the view's latest request and queues the work on a pool shared by all loaders. The worker
 * downloads when allowed, decodes the saved file and posts the bitmap to the main thread. There it
 * is delivered only if the view still wants that url. download serialises fetches per file path
 * and writes through a temp file.
 */
package com.raltetix.news.qiandongnanrb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.totyu.lib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载器: loads a picture off the main thread and hands it to the listener on the main thread.
 * Each download is kept as saveDir/FileUtils.getFileFullNameByUrl(url) and read from there again.
 */
public class ImageLoader {

    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View view);
    }

    /**
     * Three threads serve every loader together; further requests wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * One lock object per target path, shared across loaders, so the same path is never fetched
     * twice at once.
     */
    private static final Map<String, Object> LOCKS = new ConcurrentHashMap<String, Object>();

    private final Context mContext;
    private final String mSaveDir;
    private final String mTempDir;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    // The latest url asked for each view: a recycled view only gets its latest picture.
    private final Map<View, String> mRequests = new WeakHashMap<View, String>();

    /** Only stores its arguments: activities build loaders before they have a base context. */
    public ImageLoader(Context context, String saveDir, String tempDir) {
        mContext = context;
        mSaveDir = saveDir;
        mTempDir = tempDir;
    }

    /**
     * @param absolute true when url is a full address; otherwise a relative one is taken from the
     *                 content server.
     */
    public void loadImage(String url, final View view, boolean absolute, final OnLoadListener listener) {
        // A null or empty url gets no callback at all.
        if (url == null || url.length() == 0) {
            return;
        }
        // Example: a relative "pics/a.jpg" becomes NEWS_CONTENT_OR_PHOTO_URL + "pics/a.jpg". A url
        // starting with http is kept even when absolute is false.
        final String fullUrl = absolute || url.startsWith("http") ? url
                : Settings.NEWS_CONTENT_OR_PHOTO_URL + url;
        final File file = new File(mSaveDir, FileUtils.getFileFullNameByUrl(fullUrl));
        // Downloading is barred only when preferences exist, wifi-only is set and the network is
        // not wifi; then only an already saved file can be shown.
        final boolean mayDownload = !(AppContents.getPreferences() != null
                && AppContents.getPreferences().isLoadPhotoOnlyWifi() && !isWifi());
        // Recorded before queuing, so a later call for the same view replaces it and the earlier
        // result is dropped at delivery.
        mRequests.put(view, fullUrl);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (mayDownload) {
                    download(fullUrl, file);
                }
                // A missing file, or one BitmapFactory cannot decode, ends the work with no
                // callback.
                final Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fullUrl.equals(mRequests.get(view))) {
                            listener.onLoad(bitmap, view);
                        }
                    }
                });
            }
        });
    }

    /** Downloads once: a file already kept, or being fetched by another request, is not fetched again. */
    private void download(String url, File file) {
        // putIfAbsent followed by get hands every caller the same lock for a path. The exists
        // check inside the lock lets a waiting caller return once the first has saved the file.
        LOCKS.putIfAbsent(file.getPath(), new Object());
        synchronized (LOCKS.get(file.getPath())) {
            if (file.exists()) {
                return;
            }
            // The bytes land in mTempDir and are renamed into place only after both streams close,
            // so the kept name never holds a partial picture. On any error the temp file is
            // removed and nothing is kept.
            File temp = new File(mTempDir, file.getName() + Settings.PICTURE_TEMP_EXTENSION);
            try {
                InputStream in = new URL(url).openStream();
                OutputStream out = new FileOutputStream(temp);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                temp.renameTo(file);
            } catch (Exception e) {
                temp.delete();
            }
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
