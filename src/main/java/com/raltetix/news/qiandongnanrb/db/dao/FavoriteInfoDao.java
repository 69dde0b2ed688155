/*
 * Stores favorite entries built from SquareInfo items, keyed by a String id, on top of the stock
 * ORMLite operations.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.FavoriteInfo;
import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 新闻收藏夹数据访问类
 * 
 */
public class FavoriteInfoDao extends BaseDaoImpl<FavoriteInfo, String> {

	public FavoriteInfoDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), FavoriteInfo.class);
	}

	public FavoriteInfoDao(ConnectionSource connectionSource, Class<FavoriteInfo> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Copies idx, title, detail and image into a new FavoriteInfo and saves it with
	 * createOrUpdate, so a row with the same id is updated rather than duplicated, and nothing is
	 * returned to the caller.
	 */
	public void create(SquareInfo information) throws SQLException{
		FavoriteInfo favoriteInfo = new FavoriteInfo();
		favoriteInfo.setIdx(information.getIdx());
		favoriteInfo.setTitle(information.getTitle());
		favoriteInfo.setDetail(information.getDetail());
		favoriteInfo.setImage(information.getImage());
		super.createOrUpdate(favoriteInfo);
	}
}
