/*
 * Reuses NewsContentActivity, changing only the default column title and the favourites table that
 * collect toggles.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteServiceDao;

import java.sql.SQLException;

/**
 * A service article: shown and paged like a text news, favoured in the service favourites.
 * INTENT_COLUMN_ID (an int from the gallery, a long from the service list) is not read.
 */
public class ServiceNewsContentActivity extends NewsContentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The gallery and the favourites give no column: the title is then the module's.
		if (TextUtils.isEmpty(getIntent().getStringExtra(Constants.INTENT_COLUMN_NAME))) {
			getIntent().putExtra(Constants.INTENT_COLUMN_NAME, getString(R.string.service));
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean collect(News news) throws SQLException {
		FavoriteServiceDao favoriteServiceDao = new FavoriteServiceDao(getHelper());
		if (favoriteServiceDao.idExists(news.getId())) {
			favoriteServiceDao.deleteById(news.getId());
			return false;
		}
		favoriteServiceDao.create(news);
		return true;
	}
}
