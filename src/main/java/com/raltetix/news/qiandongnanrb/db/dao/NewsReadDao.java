/*
 * Records which news items have been read, keyed by a String id, on top of the stock ORMLite
 * operations.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.NewsRead;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 新闻已读记录数据访问类
 */
public class NewsReadDao extends BaseDaoImpl<NewsRead, String> {

	public NewsReadDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), NewsRead.class);
	}
	
	public NewsReadDao(ConnectionSource connectionSource, Class<NewsRead> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Wraps the news id in a NewsRead and inserts it with a plain create, not createOrUpdate, and
	 * returns the row count that ORMLite reports.
	 */
	public int create(String newsId) throws SQLException {
		return super.create(new NewsRead(newsId));
	}
}
