/*
 * Turns each push broadcast into a notification. onReceive checks the push setting, then fetches
 * the content on a plain thread while goAsync keeps the broadcast alive. postNotification builds a
 * notification whose tap opens the fetched content.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;

/**
 * Receives the pushes the push client (started by LoadingActivity) broadcasts as
 * Constants.ACTION_PUSH_RECEIVE. A push carries the address of the news's content file as
 * INTENT_PUSH_URL (relative to the content server, as News.HtmlContentUrl). While the push
 * setting is on, the content is loaded and a notification posted that opens it in
 * PushPhotoNewsActivity.
 */
public class PushNewsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (!AppContents.getPreferences().isPullService()) {
			return;
		}
		final String url = intent.getStringExtra(Constants.INTENT_PUSH_URL);
		// goAsync lets the work outlive onReceive. result.finish is called on every path of the
		// thread, including when the fetch fails.
		final PendingResult result = goAsync();
		new Thread(new Runnable() {
			public void run() {
				NewsContent content = new StaticAccessor(context).execute(
						Settings.NEWS_CONTENT_OR_PHOTO_URL + url, null, NewsContent.class);
				// A failed fetch posts nothing and reports nothing.
				if (content != null) {
					postNotification(context, url, content);
				}
				result.finish();
			}
		}).start();
	}

	private static void postNotification(Context context, String url, NewsContent content) {
		Intent intent = new Intent(context, PushPhotoNewsActivity.class);
		intent.putExtra(Constants.INTENT_PUSH_NEWS, content);
		intent.putExtra(Constants.INTENT_PUSH_URL, url);
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent whose extras are
		// replaced by the latest push.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(content.getTitle())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The constant id means a new push notification replaces the previous one, so at most one
		// is shown.
		manager.notify(Constants.NOTIFICATION_ID_PUSH, notification);
	}
}
