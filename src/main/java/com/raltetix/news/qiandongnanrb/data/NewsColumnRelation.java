/*
 * Links a News to a column id in the NewsColumnRelation table. ORMLite writes only the news's id
 * into NewsId and loads the whole News back when a row is read.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Which news belong to which column. NewsId holds the news's id (foreign key to News.Id); the
 * News is refreshed when a row is queried, so getNews() comes back filled.
 */
@DatabaseTable(tableName = "NewsColumnRelation")
public class NewsColumnRelation {

	@DatabaseField(generatedId = true, columnName = "Id")
	private long id;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "NewsId")
	private News news;
	@DatabaseField(columnName = "ColumnId")
	private long columnId;

	public NewsColumnRelation() {
	}

	/**
	 * The news must already carry its id, because that id is what lands in NewsId.
	 */
	public NewsColumnRelation(News news, long columnId) {
		this.news = news;
		this.columnId = columnId;
	}

	public News getNews() {
		return news;
	}

	public long getColumnId() {
		return columnId;
	}
}
