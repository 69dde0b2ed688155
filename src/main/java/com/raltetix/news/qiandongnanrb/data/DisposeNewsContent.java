/*
 * Adds no fields; the DisposeNewsContent table gets the Id, Title, Content and PublishDateTime
 * columns from BaseNewsContent, with the String Id as key.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A story the user submitted, kept locally (id is the submission's UUID).
 */
@DatabaseTable(tableName = "DisposeNewsContent")
public class DisposeNewsContent extends BaseNewsContent {

	private static final long serialVersionUID = 1L;

	public DisposeNewsContent() {
	}
}
