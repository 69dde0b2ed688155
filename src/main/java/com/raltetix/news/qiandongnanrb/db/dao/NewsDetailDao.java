/*
 * Data access object for NewsContent rows keyed by a String id, using only the stock ORMLite
 * operations.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 新聞詳情数据访问类
 * 
 */
public class NewsDetailDao extends BaseDaoImpl<NewsContent, String> {

	/**
	 * Takes the helper's connection source, so this DAO works on the same database as the others.
	 */
	public NewsDetailDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), NewsContent.class);
	}
	
	public NewsDetailDao(ConnectionSource connectionSource, Class<NewsContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
