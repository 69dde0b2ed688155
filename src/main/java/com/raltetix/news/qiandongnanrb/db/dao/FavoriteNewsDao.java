/*
 * Saves News items as favorites by copying them into FavoriteNews rows keyed by a String id, on
 * top of the stock ORMLite operations.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.FavoriteNews;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 新闻收藏夹数据访问类
 * 
 */
public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, String> {

	public FavoriteNewsDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), FavoriteNews.class);
	}

	public FavoriteNewsDao(ConnectionSource connectionSource, Class<FavoriteNews> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Copies the thirteen listed fields of the News, including its id, so the favorite row carries
	 * the news id as its own.
	 */
	public void create(News news) throws SQLException{
		FavoriteNews favoriteNews = new FavoriteNews();
		favoriteNews.setDefaultImageUrl(news.getDefaultImageUrl());
		favoriteNews.setDescription(news.getDescription());
		favoriteNews.setFocusImageUrl(news.getFocusImageUrl());
		favoriteNews.setHtmlContentUrl(news.getHtmlContentUrl());
		favoriteNews.setId(news.getId());
		favoriteNews.setIsReaded(news.getIsReaded());
		favoriteNews.setIssueDateTime(news.getIssueDateTime());
		favoriteNews.setLastUpdateTime(news.getLastUpdateTime());
		favoriteNews.setNewsShowType(news.getNewsShowType());
		favoriteNews.setNewsType(news.getNewsType());
		favoriteNews.setOrderNo(news.getOrderNo());
		favoriteNews.setTitle(news.getTitle());
		favoriteNews.setTitleImageUrl(news.getTitleImageUrl());
		// createOrUpdate inserts when no row has this id and updates it otherwise, so favoriting
		// the same news again overwrites the earlier copy.
		super.createOrUpdate(favoriteNews);
	}
}
