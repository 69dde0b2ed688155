/*
 * Same shape as FavoriteNews in a separate table, so saved service articles and saved news are
 * kept apart.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved service article, in its own table with the columns of News.
 */
@DatabaseTable(tableName = "FavoriteService")
public class FavoriteService extends News {

	public FavoriteService() {
	}
}
