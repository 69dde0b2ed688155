/*
 * Carries the id, title, content and publish time shared by news contents, and is Serializable so
 * it can be passed as a Serializable extra. The class has no table annotation itself; each
 * subclass table gets these columns. serialVersionUID is fixed at 1, so serialized copies stay
 * readable while the fields are unchanged.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.io.Serializable;

import com.j256.ormlite.field.DatabaseField;

/**
 * What every news content has. Its fields are columns of the tables of its subclasses
 * (NewsDetail for NewsContent, DisposeNewsContent).
 */
public class BaseNewsContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String primary key, so each table keeps one row per Id.
	 */
	@DatabaseField(id = true, columnName = "Id")
	private String Id;
	@DatabaseField(columnName = "Title")
	private String Title;
	@DatabaseField(columnName = "Content")
	private String Content;
	@DatabaseField(columnName = "PublishDateTime")
	private String PublishDateTime;

	/**
	 * ORMLite needs a no-argument constructor to build rows.
	 */
	public BaseNewsContent() {
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getPublishDateTime() {
		return PublishDateTime;
	}

	public void setPublishDateTime(String publishDateTime) {
		PublishDateTime = publishDateTime;
	}
}
