/*
 * Links a photo to a news id in the NewsPhotoRelation table. Only the photo's PhotoEntityID is
 * stored, and ORMLite reloads the whole NewsPhoto when a row is read.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Which photos belong to which news. PhotoEntityID holds the photo's id (foreign key to
 * NewsPhoto.PhotoEntityID); the photo is refreshed when a row is queried.
 */
@DatabaseTable(tableName = "NewsPhotoRelation")
public class NewsPhotoRelation {

	@DatabaseField(generatedId = true, columnName = "Id")
	private long id;
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "PhotoEntityID")
	private NewsPhoto photo;
	/**
	 * The news id is a plain String here, while NewsColumnRelation keys the news as an object.
	 */
	@DatabaseField(columnName = "NewsId")
	private String newsId;

	public NewsPhotoRelation() {
	}

	public NewsPhotoRelation(NewsPhoto photo, String newsId) {
		this.photo = photo;
		this.newsId = newsId;
	}

	public NewsPhoto getPhoto() {
		return photo;
	}

	public String getNewsId() {
		return newsId;
	}
}
