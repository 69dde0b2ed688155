/*
 * Manages the links between news items and columns, so that one news item can appear in several
 * columns. create skips a link that already exists. delete(long) removes a column's links in one
 * transaction and deletes a News row only when no link to it is left.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsColumnRelation;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 新闻列表栏目二维关系数据访问类及删除操作
 * 
 */
public class NewsColumnRelationDao extends BaseDaoImpl<NewsColumnRelation, Long> {

	public NewsColumnRelationDao(DatabaseHelper databaseHelper) throws SQLException {
		super(databaseHelper.getConnectionSource(), NewsColumnRelation.class);
	}

	public NewsColumnRelationDao(ConnectionSource connectionSource,
			Class<NewsColumnRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	@Override
	public int create(NewsColumnRelation data) throws SQLException {
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("NewsId", data.getNews().getId());
		values.put("ColumnId", data.getColumnId());
		
		List<NewsColumnRelation> newsColumnRelations = queryForFieldValues(values);
		
		return newsColumnRelations.size() == 0 ? super.create(data) : 0;
	}
	
	/**
	 * 刪除這個欄目對应的所有新闻
	 * @param newsColumnId
	 * @throws SQLException 
	 */
	public void delete(final long newsColumnId) throws SQLException {
		// All steps run in one transaction, so an exception rolls back every relation and news
		// deletion made so far.
		TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				
				// This DAO is built on the same connection source, so its deletes join the
				// surrounding transaction.
				NewsDao newsDao = new NewsDao(connectionSource, News.class);
				List<NewsColumnRelation> newsColumnRelations = queryForEq("ColumnId", newsColumnId);
				for(NewsColumnRelation newsColumnRelation : newsColumnRelations){
					// The link is removed before the next query, so that query sees only the links
					// that remain. For example, with news A in columns 3 and 7, delete(3) still
					// finds the column 7 link and keeps A.
					delete(newsColumnRelation);
					List<NewsColumnRelation> result = queryForEq("NewsId", newsColumnRelation.getNews().getId());
					if(result.size() == 0){
						newsDao.deleteById(newsColumnRelation.getNews().getId());
					}
				}
				return null;
			}
		});
	}
}
