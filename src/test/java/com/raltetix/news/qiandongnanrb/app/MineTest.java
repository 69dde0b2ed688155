/*
 * Tests of the "mine" page and the lists it opens: the user's counts, their colours and badges, an
 * expired login, paging of the user's own comments, coupons, favoured shops and stories kept on
 * the device. comment() posts through the server's API as the logged-in user, and story() writes a
 * story and its photos into the local tables. openMine() switches MainActivity to the mine module
 * and hands back its fragment's view for lookups. Server-side sets are seeded through
 * server.store(), and local favourites through the DAOs on db().
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.DataColumn;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsPhoto;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.db.DatabaseHelper;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteServiceDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoRelationDao;
import com.raltetix.news.qiandongnanrb.net.data.CommonResults;
import com.totyu.lib.communication.http.JSONAccessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MineTest extends AppTestBase {

    /**
     * The two count colours: in the tests a count of 0 is grey and a non-zero count is orange.
     */
    private static final int GREY = Color.rgb(74, 74, 74);
    private static final int ORANGE = Color.rgb(244, 81, 0);

    private static DatabaseHelper db() {
        return OpenHelperManager.getHelper(app(), DatabaseHelper.class);
    }

    private static TextView view(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    private static String text(View root, int id) {
        return view(root, id).getText().toString();
    }

    /**
     * A view with no background gives 0, so a cleared badge can be compared with 0. Otherwise the
     * result is the resource the drawable was created from.
     */
    private static int background(View root, int id) {
        Drawable d = root.findViewById(id).getBackground();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The logged-in user writes a comment on a shop. */
    private static void comment(int shop, String detail) {
        JsonObject c = new JsonObject();
        // Uid and Token come from the current user info, so a login must come first, or the post
        // is not made as that user.
        c.addProperty("Uid", AppContents.getUserInfo().getUserName());
        c.addProperty("Token", AppContents.getUserInfo().getSessionId());
        c.addProperty("TypeValue", 2);
        c.addProperty("TableIndex", 1);
        c.addProperty("Value", 4);
        c.addProperty("Expense", 50);
        c.addProperty("Detail", detail);
        // The post must answer with state "true", or the test stops here before any screen is
        // opened.
        assertEquals("true", new JSONAccessor(app(), 1).execute(
                "http://api.example/api/Merchant/PostComment/" + shop, c, CommonResults.class).getState());
    }

    /** Keeps a submitted story as InteractiveActivity does: each photo copied into RESERVE_PATH with its rows, then the story. */
    private static void story(String id, String title, int photos) throws Exception {
        for (int i = 0; i < photos; i++) {
            // Each photo gets its own file, named story id + index + "Image.jpg". For "s2" with
            // two photos these are s20Image.jpg and s21Image.jpg, with entity ids s2-0 and s2-1.
            // The PNG only supplies file content.
            File copy = new File(Settings.RESERVE_PATH, id + i + "Image.jpg");
            Files.copy(new File("src/main/res/drawable/coupon_mjj.png").toPath(), copy.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            NewsPhoto photo = new NewsPhoto();
            photo.setPhotoUrl(copy.getPath());
            photo.setPhotoEntityID(id + "-" + i);
            photo.setOrderNo(i);
            new NewsPhotoDao(db()).createOrUpdate(photo);
            // The relation row ties the photo to the story id. These rows and the copied file are
            // what deleting a story must remove.
            new NewsPhotoRelationDao(db()).create(new NewsPhotoRelation(photo, id));
        }
        DisposeNewsContent story = new DisposeNewsContent();
        story.setId(id);
        story.setTitle(title);
        story.setContent(title + "，请关注。");
        // The last digit of the minute is the photo count, so the story with two photos is stamped
        // one minute after the one with one photo. That order is what the stories list is checked
        // against.
        story.setPublishDateTime("2026-12-15 09:3" + photos + ":00");
        new DisposeNewsDao(db()).createOrUpdate(story);
    }

    private static View openMine(MainActivity main) {
        // The module tab is clicked and left to settle before the front fragment is read, so the
        // fragment's view exists when it is returned.
        main.findViewById(R.id.mine_module).performClick();
        settle();
        Fragment front = main.getSupportFragmentManager().findFragmentById(R.id.front_layout);
        assertTrue(front instanceof MineFragment);
        return front.getView();
    }

    @Test
    public void theMinePageShowsTheUserAndTheCountsAndEachRowOpensItsList() throws Exception {
        logIn(server, "zhangsan");
        for (int i = 0; i < 11; i++) {
            // Shop 1 + i%2 alternates between 1 and 2: six comments on shop 1 and five on shop 2.
            // All eleven are this user's, so the badge must read 11.
            comment(1 + i % 2, "评论" + i);
        }
        server.store().changeUserSet("zhangsan", "coupons", 101, true);
        server.store().changeUserSet("zhangsan", "shops", 1, true);
        server.store().changeUserSet("zhangsan", "shops", 4, true);
        // The same news is kept in both the favourite-news and the favourite-service tables. News
        // and service therefore count 1, and picture and classify count 0.
        News news = new News();
        news.setId("1203");
        news.setNewsType(1);
        new FavoriteNewsDao(db()).create(news);
        new FavoriteServiceDao(db()).create(news);
        // A story with no photos still counts for the stories badge.
        story("s1", "路灯坏了", 0);
        syncColumns();
        View mine = openMine(launch(MainActivity.class, null));

        assertEquals("我的", text(mine, R.id.title));
        assertEquals("zhangsan", text(mine, R.id.mine_layout_username));
        // The counts are read in the order news, picture, service, classify.
        assertEquals(Arrays.asList("1", "0", "1", "0"), Arrays.asList(text(mine, R.id.mine_layout_news),
                text(mine, R.id.mine_layout_picture), text(mine, R.id.mine_layout_server),
                text(mine, R.id.mine_layout_classify)));
        assertEquals(ORANGE, view(mine, R.id.mine_layout_news).getCurrentTextColor());
        assertEquals(GREY, view(mine, R.id.mine_layout_picture).getCurrentTextColor());
        // The stories badge is local; coupons, shops and comments are the server's counts.
        assertEquals("1", text(mine, R.id.mine_layout_disclose_much));
        // Stories and coupons use the mine_top_btb badge, and comments use mine_top_bty.
        assertEquals(R.drawable.mine_top_btb, background(mine, R.id.mine_layout_disclose_much));
        assertEquals("1", text(mine, R.id.mine_layout_dollar_much));
        assertEquals(R.drawable.mine_top_btb, background(mine, R.id.mine_layout_dollar_much));
        assertEquals("2", text(mine, R.id.mine_layout_shop));
        assertEquals(ORANGE, view(mine, R.id.mine_layout_shop).getCurrentTextColor());
        assertEquals("11", text(mine, R.id.mine_layout_disclose_comment));
        assertEquals(R.drawable.mine_top_bty, background(mine, R.id.mine_layout_disclose_comment));

        // rows and lists are parallel arrays: clicking rows[i] must start lists[i], so both must
        // keep the same length and order.
        int[] rows = {R.id.mine_layout_selectdata, R.id.mine_layout_newscollect, R.id.mine_layout_picturecollect,
                R.id.mine_layout_servercollect, R.id.mine_layout_shopcollect, R.id.mine_layout_classifycollect,
                R.id.mine_layout_dollar, R.id.mine_layout_disclose, R.id.mine_layout_comment};
        Class<?>[] lists = {MyProfileActivity.class, NewsCollectionListActivity.class, PictureListBoxActivity.class,
                ServiceCollecionListActivity.class, MyShopActivity.class, InfoCollectionActivity.class,
                MyCouponActivity.class, MyPublishNewsActivity.class, MyCommentListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(mine.findViewById(rows[i]));
            assertEquals(lists[i].getName(), started());
        }
    }

    @Test
    public void anExpiredLoginCountsAndListsNothingAndTheMinePageEndsIt() {
        logIn(server, "zhangsan");
        server.store().changeUserSet("zhangsan", "coupons", 101, true);
        server.store().changeUserSet("zhangsan", "shops", 1, true);
        syncColumns();
        server.store().login("zhangsan"); // a newer login replaces the app's token
        // With the stale token, the coupon and shop lists must come back empty rather than show
        // the server's sets.
        ListView coupons = (ListView) launch(MyCouponActivity.class, null).findViewById(R.id.mine_dollar_list);
        ListView shops = (ListView) launch(MyShopActivity.class, null).findViewById(R.id.mine_shop_list);
        settle();
        assertEquals(0, coupons.getCount());
        assertEquals(0, shops.getCount());

        View mine = openMine(launch(MainActivity.class, null));
        // Opening the mine page ends the stale login: the session is cleared, the coupon and
        // comment badges go blank with no background, and the shop count shows a grey 0.
        assertEquals("", AppContents.getUserInfo().getSessionId());
        assertEquals("", text(mine, R.id.mine_layout_dollar_much));
        assertEquals(0, background(mine, R.id.mine_layout_dollar_much));
        assertEquals("0", text(mine, R.id.mine_layout_shop));
        assertEquals(GREY, view(mine, R.id.mine_layout_shop).getCurrentTextColor());
        assertEquals("", text(mine, R.id.mine_layout_disclose_comment));
        // The server's sets are unchanged, so ending the login deleted nothing there.
        assertEquals(Collections.singleton(101), server.store().userSet("zhangsan", "coupons"));
        assertEquals(Collections.singleton(1), server.store().userSet("zhangsan", "shops"));
    }

    @Test
    public void myCommentsPageThroughTheUsersOwnComments() {
        logIn(server, "zhangsan");
        for (int i = 1; i <= 11; i++) {
            // Shop 1 + i%3 spreads the eleven comments over shops 2, 3 and 1.
            comment(1 + i % 3, "第" + i + "条");
        }
        MyCommentListActivity mine = launch(MyCommentListActivity.class, null);
        ListView rows = (ListView) mine.findViewById(R.id.comment_list);
        // The footer appears once the first page has come, so this waits for it before counting.
        Waits.until(() -> rows.getFooterViewsCount() > 0);
        assertEquals("我的评论", text(mine.getWindow().getDecorView(), R.id.title));
        assertEquals(View.GONE, mine.findViewById(R.id.shop_name).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.publish_comment).getVisibility());
        assertEquals(12, rows.getCount()); // the refresh header, 10 comments, the footer

        // A page that fails to come is asked for again.
        failTheNextPage(mine, rows);
        // After the failed page the list still holds header, ten comments and footer.
        assertEquals(12, rows.getCount());
        scrollToTheEnd(rows);
        // Scrolling to the end again must load the eleventh comment and remove the footer: header
        // plus eleven comments, still 12.
        Waits.until(() -> rows.getFooterViewsCount() == 0);
        assertEquals(12, rows.getCount());
        Set<String> details = new HashSet<String>();
        // Positions 1 to 11 skip the header at 0. The set of details must reach 11, so no comment
        // is listed twice.
        for (int i = 1; i <= 11; i++) {
            DataColumn c = (DataColumn) rows.getItemAtPosition(i);
            assertEquals("zhangsan", c.getUid()); // not the other users' comments on the same shops
            details.add(c.getDetail());
        }
        assertEquals(11, details.size());
    }

    @Test
    public void myCouponsListTheTakenOnesOpenTheShopsCouponsAndDeleteOneInEditMode() {
        addEmailUser(server);
        logIn(server, EMAIL_USER);
        server.store().changeUserSet(EMAIL_USER, "coupons", 101, true);
        server.store().changeUserSet(EMAIL_USER, "coupons", 102, true);
        MyCouponActivity coupons = launch(MyCouponActivity.class, null);
        ListView list = (ListView) coupons.findViewById(R.id.mine_dollar_list);
        settle();
        // Coupon 101 is a discount: its badge shows 8.0折 on dollar_item_l. Coupon 102 is a
        // reduction shown on coupon_mjj.
        assertEquals(2, list.getCount());
        View discount = list.getChildAt(0);
        assertEquals("苗家酸汤鱼馆", text(discount, R.id.mine_dollar_title));
        assertEquals("8.0折专享优惠", text(discount, R.id.mine_dollar_detail));
        assertEquals("8.0折", text(discount, R.id.mine_dollar_bg));
        assertEquals(R.drawable.dollar_item_l, background(discount, R.id.mine_dollar_bg));
        assertEquals("2027-01-31", text(discount, R.id.mine_dollar_endpostdate));
        View reduction = list.getChildAt(1);
        assertEquals("满100减20", text(reduction, R.id.mine_dollar_detail));
        assertEquals(R.drawable.coupon_mjj, background(reduction, R.id.mine_dollar_bg));
        // Outside edit mode the delete button is hidden.
        assertEquals(View.GONE, discount.findViewById(R.id.coupon_item_delete).getVisibility());

        // Tapping a coupon opens that shop's coupons: shop id 1, its name and mFlg 1.
        shadowOf(list).performItemClick(0);
        Intent shop = nextStarted();
        assertEquals(ShopCouponActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("Id", 0));
        assertEquals("苗家酸汤鱼馆", shop.getStringExtra("mShopName"));
        assertEquals(1, shop.getIntExtra("mFlg", 0));

        click(coupons.findViewById(R.id.mine_dollar_bj));
        assertEquals("完成", text(coupons.getWindow().getDecorView(), R.id.mine_dollar_bj));
        // The row leaves the list at once, but the server's set changes later, so the test waits
        // until only 102 is left.
        click(list.getChildAt(0).findViewById(R.id.coupon_item_delete));
        assertEquals(1, list.getCount());
        Waits.until(() -> server.store().userSet(EMAIL_USER, "coupons").equals(Collections.singleton(102)));
    }

    @Test
    public void myShopsListTheFavouredOnesOpenOneAndDeleteOneInEditMode() {
        addEmailUser(server);
        logIn(server, EMAIL_USER);
        server.store().changeUserSet(EMAIL_USER, "shops", 1, true);
        server.store().changeUserSet(EMAIL_USER, "shops", 4, true);
        MyShopActivity shops = launch(MyShopActivity.class, null);
        ListView list = (ListView) shops.findViewById(R.id.mine_shop_list);
        settle();
        assertEquals(2, list.getCount());
        // The first shop has a discount and shows discount_img. The second has none, so that image
        // is hidden and recommend_img is shown instead.
        View first = list.getChildAt(0);
        assertEquals("苗家酸汤鱼馆", text(first, R.id.shop_name));
        assertEquals("人均：¥68", text(first, R.id.shop_consumption));
        assertEquals(View.VISIBLE, first.findViewById(R.id.discount_img).getVisibility());
        assertEquals("清水江烤鱼", text(list.getChildAt(1), R.id.shop_name));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.discount_img).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.recommend_img).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent open = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("INTENT_SHOP_ID", 0));

        // This screen's edit button has the same id as the coupon screen's, mine_dollar_bj.
        click(shops.findViewById(R.id.mine_dollar_bj));
        click(list.getChildAt(0).findViewById(R.id.shop_item_delete));
        assertEquals(1, list.getCount());
        Waits.until(() -> server.store().userSet(EMAIL_USER, "shops").equals(Collections.singleton(4)));
    }

    @Test
    public void myStoriesListThisDevicesStoriesOpenOneAndDeleteOneWithItsPhotos() throws Exception {
        story("s1", "路灯坏了", 1);
        story("s2", "桥面积水", 2);
        MyPublishNewsActivity stories = launch(MyPublishNewsActivity.class, null);
        ListView list = (ListView) stories.findViewById(R.id.news_listview_layout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        // "s2" is stamped later, so it is listed first.
        assertEquals("桥面积水", text(list.getChildAt(0), R.id.news_title)); // the newest first
        assertEquals("2026-12-15 09:32:00", text(list.getChildAt(0), R.id.news_time));
        assertEquals("路灯坏了", text(list.getChildAt(1), R.id.news_title));

        shadowOf(list).performItemClick(0);
        Intent open = nextStarted();
        assertEquals("s2", open.getStringExtra("NEWS_ID"));
        // Position counts from 1, so list index 0 is passed as 1.
        assertEquals(1, open.getIntExtra("NEWS_POSITION", 0));
        Activity detail = launch(PublishNewsDetailActivity.class, open);
        View page = detail.getWindow().getDecorView();
        assertEquals("桥面积水", text(page, R.id.topic));
        assertEquals("桥面积水，请关注。", text(page, R.id.story_content));
        assertEquals("2026-12-15 09:32:00", text(page, R.id.broke_story_name));
        // s2 has two photos, so the first two photo slots are shown with images and the third is
        // hidden.
        for (int id : new int[] {R.id.publish_photo1, R.id.publish_photo2}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
            assertTrue(((ImageView) detail.findViewById(id)).getDrawable() != null);
        }
        assertEquals(View.GONE, detail.findViewById(R.id.publish_photo3).getVisibility());

        click(stories.findViewById(R.id.title_button));
        assertEquals("完成", text(page = stories.getWindow().getDecorView(), R.id.title_button));
        click(list.getChildAt(0).findViewById(R.id.text_news_item_delete));
        // Deleting asks for confirmation, and only the positive button removes the story.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals("路灯坏了", text(list.getChildAt(0), R.id.news_title));
        // s2's story row, its relation rows and both its photo rows must be gone, while s1 keeps
        // its one photo. That leaves one photo row in all.
        assertEquals(null, new DisposeNewsDao(db()).queryForId("s2"));
        assertTrue(new NewsPhotoRelationDao(db()).queryForEq("NewsId", "s2").isEmpty());
        assertEquals(1, new NewsPhotoDao(db()).getNewsPhoto("s1").size());
        assertEquals(1, new NewsPhotoDao(db()).countOf());
        // The remaining story opens as the only one of the list.
        shadowOf(list).performItemClick(0);
        Intent left = nextStarted();
        assertEquals("s1", left.getStringExtra("NEWS_ID"));
        // After the delete, the list passed to the detail screen holds only the remaining story.
        assertEquals(1, left.getParcelableArrayListExtra("NEWS_DATA_LIST").size());
        // A story no longer kept is not shown.
        assertTrue(launch(PublishNewsDetailActivity.class, open).isFinishing());
    }
}
