/*
 * Only the table name differs from SquareInfo; the no-argument constructor is for ORMLite.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved classified info; its columns are the fields of SquareInfo.
 */
@DatabaseTable(tableName = "FavoriteInfo")
public class FavoriteInfo extends SquareInfo {

	public FavoriteInfo() {
	}
}
