/*
 * One row per opened news: the news id is the primary key, so marking the same news twice hits the
 * same row.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Marks a news as read: a row exists for each news id that was opened.
 */
@DatabaseTable(tableName = "NewsRead")
public class NewsRead {

	@DatabaseField(id = true, columnName = "NewsId")
	private String newsId;

	public NewsRead() {
	}

	public NewsRead(String newsId) {
		this.newsId = newsId;
	}
}
