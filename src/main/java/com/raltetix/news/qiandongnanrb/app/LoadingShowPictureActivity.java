package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.qiandongnanrb.data.News;

import java.util.ArrayList;

/**
 * The lead news as photos (extra "mabouturl" from LoadingNewsActivity): the photo news screen over
 * a list of this one news. The lead screen has finished, so leaving goes on to the main screen.
 */
public class LoadingShowPictureActivity extends PicturesforDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		News news = new News();
		news.setNewsType(2);
		news.setHtmlContentUrl(getIntent().getStringExtra("mabouturl"));
		ArrayList<News> newsList = new ArrayList<News>();
		newsList.add(news);
		getIntent().putParcelableArrayListExtra("NEWS_DATA_LIST", newsList);
		getIntent().putExtra("NEWS_POSITION", 1);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("INTENT_CHECK_UPDATE", true);
		startActivity(intent);
		super.finish();
	}
}
