/*
 * Works like LoadingShowNewsActivity but on top of PicturesforDetailsActivity. The lead news,
 * typed as a picture news, is written into the intent before super.onCreate, and leaving starts
 * the main screen before this screen closes.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;

import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.News;

/**
 * The lead news as photos (extra "mabouturl" from LoadingNewsActivity): the photo news screen over
 * a list of this one news. The lead screen has finished, so leaving goes on to the main screen.
 */
public class LoadingShowPictureActivity extends PicturesforDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		News news = new News();
		news.setNewsType(Constants.PICTURE_NEWS_TYPE);
		LoadingShowNewsActivity.showLead(this, news);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		LoadingShowNewsActivity.goOn(this);
		super.finish();
	}
}
