/*
 * Loads pages of news for a column by matching News ids against a subquery on NewsColumnRelation,
 * filtered by show type. Every method orders by OrderNo descending and pages with offset and
 * limit, so the highest OrderNo comes first.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsColumnRelation;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 新聞数据访问类
 * 
 */
public class NewsDao extends BaseDaoImpl<News, String> {

	public NewsDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), News.class);
	}

	public NewsDao(ConnectionSource connectionSource, Class<News> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<News> getCommonNewsByColumn(long columnId, long page,
			long number) throws SQLException {
		// The relation DAO only supplies the subquery that selects NewsId values for this column.
		NewsColumnRelationDao dao = new NewsColumnRelationDao(connectionSource,
				NewsColumnRelation.class);
		QueryBuilder<NewsColumnRelation, Long> newsColumnRelationQb = dao
				.queryBuilder();
		newsColumnRelationQb.selectColumns("NewsId");
		newsColumnRelationQb.where().eq("ColumnId", columnId);
		
		QueryBuilder<News, String> newsQb = queryBuilder();
		// Only news marked with the column show type are returned, so focus items from the same
		// column are left out.
		newsQb.where().in("Id", newsColumnRelationQb).and().eq("NewsShowType", Constants.SHOW_TYPE_COLUMN);
		newsQb.orderBy("OrderNo", false);
		// The page number is zero-based. For example, page 2 with 10 items per page skips 20 rows
		// and returns rows 21 to 30.
		newsQb.offset(page * number);
		newsQb.limit(number);
		return query(newsQb.prepare());
	}
	
	/**
	 * Works like getCommonNewsByColumn, except that when offsetStyle is not 1 the start is moved
	 * back by offsetDelta rows.
	 */
	public List<News> getCommonNewsByColumn1(long columnId, long page, int offsetDelta, long number, long offsetStyle) throws SQLException {
		NewsColumnRelationDao dao = new NewsColumnRelationDao(connectionSource,
				NewsColumnRelation.class);
		QueryBuilder<NewsColumnRelation, Long> newsColumnRelationQb = dao
				.queryBuilder();
		newsColumnRelationQb.selectColumns("NewsId");
		newsColumnRelationQb.where().eq("ColumnId", columnId);
		
		QueryBuilder<News, String> newsQb = queryBuilder();
		newsQb.where().in("Id", newsColumnRelationQb).and().eq("NewsShowType", Constants.SHOW_TYPE_COLUMN);
		newsQb.orderBy("OrderNo", false);
		if(offsetStyle == 1){
			newsQb.offset(page * number);
		} else {
			// The offset is kept non-negative: page 0 with delta 5 gives 0.
			newsQb.offset(Math.max(0, page * number - offsetDelta));
		}
		newsQb.limit(number);
		return query(newsQb.prepare());
	}
	
	// 獲取欄目下排序最前的5條焦點圖新聞
	public List<News> getFocusNewsByColumn(long columnId) throws SQLException {
		NewsColumnRelationDao dao = new NewsColumnRelationDao(connectionSource,
				NewsColumnRelation.class);
		QueryBuilder<NewsColumnRelation, Long> newsColumnRelationQb = dao
				.queryBuilder();
		newsColumnRelationQb.selectColumns("NewsId");
		newsColumnRelationQb.where().eq("ColumnId", columnId);
		
		QueryBuilder<News, String> newsQb = queryBuilder();
		// Uses the same relation subquery as the column lists, but only takes news with the focus
		// show type.
		newsQb.where().in("Id", newsColumnRelationQb).and().eq("NewsShowType", Constants.SHOW_TYPE_FOCUS);
		newsQb.orderBy("OrderNo", false);
		newsQb.offset(0);
		newsQb.limit(5);
		return query(newsQb.prepare());
	}
}
