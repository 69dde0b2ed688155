/*
 * Declares the NewsRelation table's columns for ORMLite. With no accessors, nothing in this class
 * reads or sets its fields, and Id is generated by the database.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A link between a news and a related news. Only the table is used (it is created, and emptied
 * on upgrade and by the settings' cache clearing).
 */
@DatabaseTable(tableName = "NewsRelation")
public class NewsRelation {

	@DatabaseField(generatedId = true, columnName = "Id")
	private long id;
	@DatabaseField(columnName = "NewsId")
	private String newsId;
	@DatabaseField(columnName = "RelationNewsId")
	private String relationNewsId;

	public NewsRelation() {
	}
}
