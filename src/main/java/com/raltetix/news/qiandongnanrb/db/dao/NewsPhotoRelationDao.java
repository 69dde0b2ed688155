/*
 * Manages the links between news items and their photos, so that one photo can be shared by
 * several news items. create skips a link that already exists. delete(String) removes a news
 * item's processed content and links in one transaction, and deletes a photo only when no other
 * news still refers to it.
 */
package com.raltetix.news.qiandongnanrb.db.dao;

import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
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
 * 新闻图片关系数据访问类及删除操作
 * 
 */
public class NewsPhotoRelationDao extends
		BaseDaoImpl<NewsPhotoRelation, Long> {

	public NewsPhotoRelationDao(DatabaseHelper databaseHelper)
			throws SQLException {
		super(databaseHelper.getConnectionSource(), NewsPhotoRelation.class);
	}
	
	public NewsPhotoRelationDao(ConnectionSource connectionSource,
			Class<NewsPhotoRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	@Override
	public int create(NewsPhotoRelation data) throws SQLException {
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("PhotoEntityID", data.getPhoto().getPhotoEntityID());
		values.put("NewsId", data.getNewsId());
		
		List<NewsPhotoRelation> newsPhotoRelations = queryForFieldValues(values);
		
		return newsPhotoRelations.size() == 0 ? super.create(data) : 0;
	}
	
	/**
	 * 刪除這個新闻的二次加工内容及对应的所有图片
	 * @param newsId 需要删除的新闻ID
	 */
	public void delete(final String newsId) throws SQLException{
		// Runs in one transaction, so a failure rolls back the content, link and photo deletions
		// together.
		TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {	
			@Override
			public Void call() throws Exception {
				DisposeNewsDao disposeNewsDao = new DisposeNewsDao(connectionSource, DisposeNewsContent.class);
				NewsPhotoDao photoDao = new NewsPhotoDao(connectionSource, NewsPhoto.class);
				// The DisposeNewsContent row is deleted using the news id as its key.
				disposeNewsDao.deleteById(newsId);
				List<NewsPhotoRelation> newsPhotoRelations = queryForEq("NewsId", newsId);
				for(NewsPhotoRelation newsPhotoRelation : newsPhotoRelations){
					// The link is removed first, so the following count sees only other news. For
					// example, a photo shared by news A and B survives delete(A) because B's link
					// remains.
					delete(newsPhotoRelation);
					List<NewsPhotoRelation> result = queryForEq("PhotoEntityID", newsPhotoRelation.getPhoto().getPhotoEntityID());
					if(result.size() == 0){
						photoDao.deleteById(newsPhotoRelation.getPhoto().getPhotoEntityID());
					}
				}
				return null;
			}
		});
	}
}
