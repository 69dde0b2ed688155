/*
 * Sets up the app process once and keeps a few shared services for the whole app. The external
 * files folder is the base for the temp, cache, reserve, download and apk folders stored in
 * Settings; when it is unavailable, the internal files folder is used instead. It also records the
 * display and status bar sizes in Settings. Lifecycle callbacks track every live activity so that
 * finish can close them all. updateApk starts an UpdateTask, which downloads into
 * Settings.APK_SAVE in the background and shows the percentage in an ongoing notification. When
 * the download ends, the task opens the package installer on the file or shows a failure toast.
 */
package com.raltetix.news.qiandongnanrb;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.totyu.lib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AheadNews2Application extends Application {

    /** The running APK download; null when there is none. */
    public UpdateTask mUpdateTask;
    public String mIP;

    /**
     * Filled and emptied by the lifecycle callbacks registered in onCreate; it holds each activity
     * from its creation to its destruction, in creation order.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContents.init(this);

        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files folder then becomes the base.
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        Settings.TEMP_PATH = folder(base, "temp");
        Settings.CACHE_PATH = folder(base, "cache");
        Settings.RESERVE_PATH = folder(base, "reserve");
        Settings.DOWNLOAD_PATH = folder(base, "download");
        Settings.APK_SAVE = folder(base, "apk");

        Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        // The id is looked up by name in the platform's resources; an id of 0 means none was
        // found, and the height is then stored as 0.
        int statusBar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        Settings.STATUS_BAR_HEIGHT = statusBar > 0 ? getResources().getDimensionPixelSize(statusBar) : 0;

        mIP = AppContents.getDeviceInfo().getIPAddress();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                mActivities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    /**
     * Creates the folder and any missing parents; a false result from mkdirs is ignored, so the
     * path is returned whether or not the folder exists.
     */
    private static String folder(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getPath();
    }

    /** Exits the app: closes every open activity. */
    public void finish() {
        // Iterates over a copy, because finishing an activity can lead to onActivityDestroyed
        // removing it from mActivities during the loop.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
    }

    /** Downloads the APK with a progress notification, then opens the installer on it. */
    public void updateApk(String url) {
        // Each call starts a new task and replaces the field; an earlier task keeps running.
        mUpdateTask = new UpdateTask();
        mUpdateTask.execute(url);
    }

    public class UpdateTask extends AsyncTask<String, Integer, File> {
        private final NotificationManager mManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        /**
         * One RemoteViews and one builder serve every progress update, so each notify replaces the
         * same notification.
         */
        private final RemoteViews mViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        private final Notification.Builder mBuilder = new Notification.Builder(AheadNews2Application.this)
                .setSmallIcon(R.drawable.icon).setContent(mViews).setOngoing(true);

        @Override
        protected void onPreExecute() {
            // Runs on the main thread, so the notification shows 0% before the download starts.
            onProgressUpdate(0);
        }

        @Override
        protected File doInBackground(String... urls) {
            // FileUtils takes the name from the URL, so a second download of the same URL writes
            // over the same file.
            File file = new File(Settings.APK_SAVE, FileUtils.getFileFullNameByUrl(urls[0]));
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
                // This is -1 when the server sends no length, and the progress then stays at 0%.
                int length = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int done = 0;
                // read returns -1 at the end of the stream; a return of 0 also ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // The product is computed as a long so large files do not overflow an int:
                    // 3,000,000 of 6,000,000 bytes gives 50.
                    publishProgress(length > 0 ? (int) (done * 100L / length) : 0);
                }
                out.close();
                in.close();
                return file;
            } catch (Exception e) {
                // Any failure deletes the partial file, so the installer is never opened on it;
                // null makes onPostExecute show the failure toast.
                file.delete();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            mViews.setProgressBar(R.id.notify_pb, 100, values[0], false);
            mViews.setTextViewText(R.id.notify_text, values[0] + "%");
            mManager.notify(Constants.NOTIFICATION_ID_UPDATE, mBuilder.build());
        }

        @Override
        protected void onPostExecute(File file) {
            // Removes the ongoing progress notification whether the download succeeded or failed.
            mManager.cancel(Constants.NOTIFICATION_ID_UPDATE);
            mUpdateTask = null;
            if (file != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Toast.makeText(AheadNews2Application.this, R.string.update_failed_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
