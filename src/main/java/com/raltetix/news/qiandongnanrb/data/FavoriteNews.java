/*
 * Adds nothing to News; @DatabaseTable maps the inherited annotated fields to the FavoriteNews
 * table.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved news, in its own table with the columns of News, so it stays when the news list is
 * cleared.
 */
@DatabaseTable(tableName = "FavoriteNews")
public class FavoriteNews extends News {

	public FavoriteNews() {
	}
}
