/*
 * Opens the app's SQLite database through ORMLite and keeps its schema. A first open creates a
 * table for each of twelve entity classes, and an upgrade from version 1 empties seven tables and
 * then runs the same table creation again. Both paths go through createTables, which only adds
 * tables that are missing, and every DAO constructor that takes this helper shares its connection
 * source.
 */
package com.raltetix.news.qiandongnanrb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.FavoriteInfo;
import com.raltetix.news.qiandongnanrb.data.FavoriteNews;
import com.raltetix.news.qiandongnanrb.data.FavoriteService;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.data.NewsColumnRelation;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.data.NewsRead;
import com.raltetix.news.qiandongnanrb.data.NewsRelation;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper{

	private static final String DATABASE_NAME = "AheadNews.db";
	/**
	 * Raising this makes Android call onUpgrade for older files, but only an old version of 1 is
	 * handled there.
	 */
	private static final int DATABASE_VERSION = 2;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		createTables(db, connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Any other old version falls through unchanged, so a later schema bump needs its own
		// branch.
		if(oldVersion == 1){
			// Rows are removed but the tables stay, and NewsContent, NewsColumn,
			// DisposeNewsContent, FavoriteService and FavoriteInfo are not emptied here.
			db.delete("News", null, null);
			db.delete("NewsPhoto", null, null);
			db.delete("NewsPhotoRelation", null, null);
			db.delete("NewsRead", null, null);
			db.delete("NewsRelation", null, null);
			db.delete("NewsColumnRelation", null, null);
			db.delete("FavoriteNews", null, null);
			// Only tables absent from the old file are created, because createTableIfNotExists
			// leaves existing tables and their columns as they are.
			createTables(db, connectionSource);
		}
	}
	
	private void createTables(SQLiteDatabase db, ConnectionSource connectionSource){
		try {
			TableUtils.createTableIfNotExists(connectionSource, NewsContent.class);
			TableUtils.createTableIfNotExists(connectionSource, FavoriteNews.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsPhoto.class);
			TableUtils.createTableIfNotExists(connectionSource, News.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsColumn.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsPhotoRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsColumnRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, DisposeNewsContent.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsRead.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, FavoriteService.class);
			TableUtils.createTableIfNotExists(connectionSource, FavoriteInfo.class);
		} catch (SQLException e) {
			// A failure stops the sequence, so tables listed after the failing one are not
			// created, and the error is only printed.
			e.printStackTrace();
		}
	}
}
