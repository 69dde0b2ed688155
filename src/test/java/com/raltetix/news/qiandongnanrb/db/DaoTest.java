/*
 * Tests the DAOs on a database helper made fresh for each test: news paged by column, relations
 * that refuse duplicates and delete rows that nothing links to any more, photo ordering, and the
 * column list under the root. setUp initialises AppContents before building the helper, and
 * tearDown closes it. The news, photo and column helpers fill only the fields the queries use, and
 * put stores a news and links it to one column.
 */
package com.raltetix.news.qiandongnanrb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.data.NewsColumnRelation;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnRelationDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoRelationDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private DatabaseHelper mHelper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContents.init(app);
        // The helper is built after AppContents.init. The column test also takes the root column
        // id from AppContents' parameters.
        mHelper = new DatabaseHelper(app);
    }

    @After
    public void tearDown() {
        mHelper.close();
    }

    private static News news(String id, int showType, int orderNo) {
        News n = new News();
        n.setId(id);
        n.setTitle("title " + id);
        n.setNewsShowType(showType);
        n.setOrderNo(orderNo);
        return n;
    }

    private static List<String> ids(List<? extends News> list) {
        List<String> ids = new ArrayList<String>();
        for (News n : list) {
            ids.add(n.getId());
        }
        return ids;
    }

    private void put(NewsDao newsDao, NewsColumnRelationDao relationDao, long column, News n) throws Exception {
        // createOrUpdate lets the same news be linked to several columns while only one news row
        // is kept.
        newsDao.createOrUpdate(n);
        relationDao.create(new NewsColumnRelation(n, column));
    }

    @Test
    public void newsListsOfAColumnAreOrderedAndPaged() throws Exception {
        NewsDao newsDao = new NewsDao(mHelper);
        NewsColumnRelationDao relationDao = new NewsColumnRelationDao(mHelper);
        // Column 10 gets seven style-2 news, c1 to c7 with orderNo 1 to 7, and six style-1 news,
        // f1 to f6. Column 11 holds one more news, so a query leaking across columns would show
        // it.
        for (int i = 1; i <= 7; i++) {
            put(newsDao, relationDao, 10, news("c" + i, 2, i));
        }
        for (int i = 1; i <= 6; i++) {
            put(newsDao, relationDao, 10, news("f" + i, 1, i));
        }
        put(newsDao, relationDao, 11, news("other", 2, 100));

        // Common news come highest orderNo first and leave out style 1. With page size 3, page 0
        // is c7, c6, c5 and page 1 is c4, c3, c2.
        assertEquals(java.util.Arrays.asList("c7", "c6", "c5"), ids(newsDao.getCommonNewsByColumn(10, 0, 3)));
        assertEquals(java.util.Arrays.asList("c4", "c3", "c2"), ids(newsDao.getCommonNewsByColumn(10, 1, 3)));
        // Style 1 pages plainly; any other style shifts the offset back by the delta.
        assertEquals(java.util.Arrays.asList("c7", "c6"), ids(newsDao.getCommonNewsByColumn1(10, 0, 2, 2, 1)));
        // Page 2 of size 2 would start plainly at c3. With a delta of 2 and a style other than 1
        // it starts two rows earlier, at c5, while page 0 still starts at c7.
        assertEquals(java.util.Arrays.asList("c5", "c4"), ids(newsDao.getCommonNewsByColumn1(10, 2, 2, 2, 0)));
        assertEquals(java.util.Arrays.asList("c7", "c6"), ids(newsDao.getCommonNewsByColumn1(10, 0, 2, 2, 0)));
        // Focus news are the style-1 ones, highest orderNo first, at most five of them, so f1 is
        // left out.
        assertEquals(java.util.Arrays.asList("f6", "f5", "f4", "f3", "f2"), ids(newsDao.getFocusNewsByColumn(10)));
    }

    @Test
    public void columnRelationsRefuseDuplicatesAndTakeOrphanNewsAlong() throws Exception {
        NewsDao newsDao = new NewsDao(mHelper);
        NewsColumnRelationDao relationDao = new NewsColumnRelationDao(mHelper);
        News shared = news("shared", 2, 1);
        put(newsDao, relationDao, 1, shared);
        put(newsDao, relationDao, 2, shared);
        put(newsDao, relationDao, 1, news("only1", 2, 2));

        // Creating the same news and column link again stores no row, and the count stays at 3.
        assertEquals(0, relationDao.create(new NewsColumnRelation(shared, 1)));
        assertEquals(3, relationDao.countOf());

        // Deleting column 1's relations keeps shared, which column 2 still links, and removes
        // only1, which nothing links any more. One relation is left.
        relationDao.delete(1L);
        assertTrue(newsDao.idExists("shared"));
        assertFalse(newsDao.idExists("only1"));
        assertEquals(1, relationDao.countOf());
    }

    @Test
    public void deletingAStoryTakesItsUnsharedPhotos() throws Exception {
        DisposeNewsDao storyDao = new DisposeNewsDao(mHelper);
        NewsPhotoDao photoDao = new NewsPhotoDao(mHelper);
        NewsPhotoRelationDao relationDao = new NewsPhotoRelationDao(mHelper);
        DisposeNewsContent story = new DisposeNewsContent();
        story.setId("s1");
        story.setTitle("story");
        storyDao.createOrUpdate(story);
        NewsPhoto own = photo("p1", 2);
        NewsPhoto shared = photo("p2", 1);
        photoDao.createOrUpdate(own);
        photoDao.createOrUpdate(shared);
        relationDao.create(new NewsPhotoRelation(own, "s1"));
        relationDao.create(new NewsPhotoRelation(shared, "s1"));
        relationDao.create(new NewsPhotoRelation(shared, "s2"));
        // A repeated photo and story link is refused as well and returns 0.
        assertEquals(0, relationDao.create(new NewsPhotoRelation(own, "s1")));

        // A story's photos come by ascending orderNo, so p2 with order 1 comes before p1 with
        // order 2.
        List<NewsPhoto> photos = photoDao.getNewsPhoto("s1");
        assertEquals("p2", photos.get(0).getPhotoEntityID());
        assertEquals("p1", photos.get(1).getPhotoEntityID());

        // Deleting story s1's relations removes the story itself and p1, which only s1 used. p2
        // survives through its link to s2.
        relationDao.delete("s1");
        assertFalse(storyDao.idExists("s1"));
        assertFalse(photoDao.idExists("p1"));
        assertTrue(photoDao.idExists("p2"));
    }

    private static NewsPhoto photo(String id, int order) {
        NewsPhoto p = new NewsPhoto();
        p.setPhotoEntityID(id);
        p.setPhotoUrl("UserData/" + id + ".jpg");
        p.setOrderNo(order);
        return p;
    }

    @Test
    public void newsColumnListHoldsTheRootsChildrenNavigationFirst() throws Exception {
        // The root column id is set to 100, so the list holds only its children. Navigation
        // columns come first by orderNo, then the others. Column 4, under parent 7, and the root
        // itself are left out.
        AppContents.getParameters().setNewsColumnId(100);
        NewsColumnDao dao = new NewsColumnDao(mHelper);
        dao.createOrUpdate(column(100, 0, true, 1));
        dao.createOrUpdate(column(3, 100, false, 1));
        dao.createOrUpdate(column(2, 100, true, 2));
        dao.createOrUpdate(column(1, 100, true, 1));
        dao.createOrUpdate(column(4, 7, true, 0));

        List<Long> ids = new ArrayList<Long>();
        for (NewsColumn c : dao.queryNewsColumnList()) {
            ids.add(c.getId());
        }
        assertEquals(java.util.Arrays.asList(1L, 2L, 3L), ids);
        // queryNaviCount reports true here, where two of the root's children are navigation
        // columns.
        assertTrue(dao.queryNaviCount());
    }

    private static NewsColumn column(long id, long parent, boolean navi, int order) {
        NewsColumn c = new NewsColumn();
        c.setId(id);
        c.setColumnName("column " + id);
        c.setParentID(parent);
        c.setIsNavi(navi);
        c.setOrderNo(order);
        return c;
    }
}
