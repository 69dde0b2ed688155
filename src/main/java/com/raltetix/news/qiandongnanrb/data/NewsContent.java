/*
 * Holds a news's parsed content. XStream fills every field from the XML, ORMLite stores NewsType,
 * LastUpdateTime and Source in NewsDetail, and the photo list stays outside the table.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.util.List;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The content of a news (XML file at the news's HtmlContentUrl), stored in the table
 * "NewsDetail". ListMobilePhoto holds its photos and is not a column (photos have their own
 * table).
 */
@XStreamAlias("NewsContent")
@DatabaseTable(tableName = "NewsDetail")
public class NewsContent extends BaseNewsContent {

	/**
	 * Fixed, so serialized copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "NewsType")
	private int NewsType;
	@DatabaseField(columnName = "LastUpdateTime")
	private String LastUpdateTime;
	@DatabaseField(columnName = "Source")
	private String Source;

	/**
	 * This has no DatabaseField, so a NewsContent read from the table has it null.
	 */
	private List<NewsPhoto> ListMobilePhoto;

	public NewsContent() {
	}

	public int getNewsType() {
		return NewsType;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public String getSource() {
		return Source;
	}

	public List<NewsPhoto> getListMobilePhoto() {
		return ListMobilePhoto;
	}
}
