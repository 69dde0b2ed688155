/*
 * Reuses NewsContentActivity for a single lead news. Before super.onCreate reads the intent,
 * showLead writes into it a one-item list and position 1. finish first starts MainActivity with
 * the check-update extra, then closes this screen.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.News;

import java.util.ArrayList;

/**
 * The lead news as text (extras "mId" and "mabouturl" from LoadingNewsActivity): the text news
 * screen over a list of this one news. The lead screen has finished, so leaving goes on to the
 * main screen.
 */
public class LoadingShowNewsActivity extends NewsContentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id arrives as an int and is kept on News as a string; a missing extra gives "0".
		News news = new News();
		news.setId(String.valueOf(getIntent().getIntExtra("mId", 0)));
		news.setNewsType(Constants.TEXT_NEWS_TYPE);
		showLead(this, news);
		// This call must come after showLead, because the superclass reads the list and the
		// position from the intent in its onCreate.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		goOn(this);
		super.finish();
	}

	/** Gives the screen the lead news ("mabouturl") as its list of one. */
	static void showLead(Activity activity, News news) {
		news.setHtmlContentUrl(activity.getIntent().getStringExtra("mabouturl"));
		ArrayList<News> newsList = new ArrayList<News>();
		newsList.add(news);
		activity.getIntent().putParcelableArrayListExtra(Constants.INTENT_NEWS_DATA_LIST, newsList);
		// The position is 1-based, so 1 selects the only item.
		activity.getIntent().putExtra(Constants.INTENT_NEWS_POSITION, 1);
	}

	/** Leaving the lead news goes on to the main screen. */
	static void goOn(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
		activity.startActivity(intent);
	}
}
