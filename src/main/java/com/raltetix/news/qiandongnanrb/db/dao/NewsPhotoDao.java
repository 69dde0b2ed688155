/*
 * Reads the photos of a news item through the NewsPhotoRelation link table, on top of the stock
 * ORMLite operations for NewsPhoto rows keyed by a String id.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 新聞圖集数据访问类
 * 
 */
public class NewsPhotoDao extends BaseDaoImpl<NewsPhoto, String> {

	public NewsPhotoDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), NewsPhoto.class);
	}
	
	public NewsPhotoDao(ConnectionSource connectionSource, Class<NewsPhoto> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * 根据新闻id获取该新闻的所有图片
	 * @param newsId
	 * @return
	 * @throws SQLException
	 */
	public List<NewsPhoto> getNewsPhoto(String newsId) throws SQLException{
		// The relation DAO only supplies a subquery here and runs no query of its own.
		NewsPhotoRelationDao photoRelationDao = new NewsPhotoRelationDao(connectionSource, NewsPhotoRelation.class);
		QueryBuilder<NewsPhotoRelation, Long> newsPhotoRelationQb = photoRelationDao.queryBuilder();
		// Selects the photo ids linked to the given news, so the outer query can match them with
		// IN.
		newsPhotoRelationQb.selectColumns("PhotoEntityID");
		newsPhotoRelationQb.where().eq("NewsId", newsId);
		QueryBuilder<NewsPhoto, String> newsPhotoQb = queryBuilder();
		newsPhotoQb.where().in("PhotoEntityID", newsPhotoRelationQb);
		// Photos come back in ascending OrderNo, and a news item with no links gives an empty
		// list.
		newsPhotoQb.orderBy("OrderNo", true);
		return query(newsPhotoQb.prepare());
	}
	
}
