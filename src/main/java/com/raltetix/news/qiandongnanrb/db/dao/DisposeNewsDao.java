/*
 * Data access object for DisposeNewsContent rows keyed by a String id, using only the stock
 * ORMLite operations.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 新聞二次加工数据访问类
 */
public class DisposeNewsDao extends BaseDaoImpl<DisposeNewsContent, String> {

	public DisposeNewsDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), DisposeNewsContent.class);
	}
	
	/**
	 * Lets NewsPhotoRelationDao build this DAO on its own connection source inside its delete
	 * transaction.
	 */
	public DisposeNewsDao(ConnectionSource connectionSource, Class<DisposeNewsContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
