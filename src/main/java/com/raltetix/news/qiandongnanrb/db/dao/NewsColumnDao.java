/*
 * Reads and clears news columns (channels) that sit under the parent column id taken from the app
 * parameters. Each query filters on ParentID, and the navigation queries also split on IsNavi and
 * sort by OrderNo. deleteAll removes child columns but keeps rows with no parent.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 新聞列表數據访问类
 * 
 */
public class NewsColumnDao extends BaseDaoImpl<NewsColumn, Long> {

	public NewsColumnDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), NewsColumn.class);
	}

	public NewsColumnDao(ConnectionSource connectionSource,
			Class<NewsColumn> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Returns the navigation columns under the configured parent, ordered by OrderNo ascending, or
	 * an empty list when there are none.
	 */
	public List<NewsColumn> queryNaviColumnList() throws SQLException {
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		Where<NewsColumn, Long> where = queryBuilder.where();
		where.eq("ParentID", AppContents.getParameters().getNewsColumnId());
		where.and();
		where.eq("IsNavi", true);
		queryBuilder.orderBy("OrderNo", true);
		return query(queryBuilder.prepare());
	}
	
	/**
	 * Uses the same filter as queryNaviColumnList but only counts the rows, returning true when at
	 * least one navigation column exists.
	 */
	public boolean queryNaviCount() throws SQLException{
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		queryBuilder.setCountOf(true);
		Where<NewsColumn, Long> where = queryBuilder.where();
		where.eq("ParentID", AppContents.getParameters().getNewsColumnId());
		where.and();
		where.eq("IsNavi", true);
		// The ordering has no effect on the count.
		queryBuilder.orderBy("OrderNo", true);
		return countOf(queryBuilder.prepare()) > 0;
	}

	/**
	 * Returns the columns under the configured parent that have IsNavi false, ordered by OrderNo
	 * ascending.
	 */
	public List<NewsColumn> queryMoreColumnList() throws SQLException {
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		Where<NewsColumn, Long> whereNaviMoreColumn = queryBuilder
				.where();
		whereNaviMoreColumn.eq("ParentID", AppContents.getParameters()
				.getNewsColumnId());
		whereNaviMoreColumn.and();
		whereNaviMoreColumn.eq("IsNavi", false);
		queryBuilder.orderBy("OrderNo", true);
		return query(queryBuilder.prepare());
	}

	/**
	 * Returns all columns under the configured parent, whatever their IsNavi value.
	 */
	public List<NewsColumn> queryNewsColumnList() throws SQLException {
		QueryBuilder<NewsColumn, Long> queryBuilder = queryBuilder();
		Where<NewsColumn, Long> where = queryBuilder.where();
		where.eq("ParentID", AppContents.getParameters().getNewsColumnId());
		// Sorting IsNavi descending puts navigation columns ahead of the others, and OrderNo then
		// orders rows within each group.
		queryBuilder.orderBy("IsNavi", false);
		queryBuilder.orderBy("OrderNo", true);
		return query(queryBuilder.prepare());
	}
	
	/**
	 *  删除所有有上级栏目的栏目
	 * @return
	 * @throws SQLException
	 */
	public int deleteAll() throws SQLException{
		DeleteBuilder<NewsColumn, Long> deleteBuilder = deleteBuilder();
		// Rows with a null ParentID are kept, and the returned count covers only the rows actually
		// deleted.
		deleteBuilder.where().isNotNull("ParentID");
		return delete(deleteBuilder.prepare());
	}
}
