/*
 * Saves News items into the FavoriteService table by copying them into FavoriteService rows keyed
 * by a String id, on top of the stock ORMLite operations.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.FavoriteService;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * 新闻收藏夹数据访问类
 * 
 */
public class FavoriteServiceDao extends BaseDaoImpl<FavoriteService, String> {

	public FavoriteServiceDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), FavoriteService.class);
	}

	public FavoriteServiceDao(ConnectionSource connectionSource, Class<FavoriteService> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Copies the same thirteen News fields as FavoriteNewsDao, but writes them into the separate
	 * FavoriteService table, so the two favorite lists stay apart.
	 */
	public void create(News news) throws SQLException{
		FavoriteService favoriteService = new FavoriteService();
		favoriteService.setDefaultImageUrl(news.getDefaultImageUrl());
		favoriteService.setDescription(news.getDescription());
		favoriteService.setFocusImageUrl(news.getFocusImageUrl());
		favoriteService.setHtmlContentUrl(news.getHtmlContentUrl());
		favoriteService.setId(news.getId());
		favoriteService.setIsReaded(news.getIsReaded());
		favoriteService.setIssueDateTime(news.getIssueDateTime());
		favoriteService.setLastUpdateTime(news.getLastUpdateTime());
		favoriteService.setNewsShowType(news.getNewsShowType());
		favoriteService.setNewsType(news.getNewsType());
		favoriteService.setOrderNo(news.getOrderNo());
		favoriteService.setTitle(news.getTitle());
		favoriteService.setTitleImageUrl(news.getTitleImageUrl());
		// With createOrUpdate, saving a news whose id is already stored replaces that row instead
		// of adding a second one.
		super.createOrUpdate(favoriteService);
	}
}
