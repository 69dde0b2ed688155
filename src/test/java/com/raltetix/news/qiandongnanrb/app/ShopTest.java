/*
 * Tests the shop screens against the test server from AppTestBase: the detail page, favouring,
 * description, photo wall, coupon, map route and comment list. Each test opens a shop through
 * openShop, then clicks through the screens and picks up each started activity with follow. The
 * server's state is seeded and read through server.store(), so the assertions check both what the
 * UI shows and what the server recorded. The login state is shared by every open activity: logIn
 * or a newer server-side login changes it, and a screen that is already open acts on the new state
 * at its next click.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.data.DataColumn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTestBase {

    /**
     * Opens the detail page of the given shop id, always under the column name 美食 and column id 1.
     * It returns only after the lygone view turns visible, so callers can read the loaded fields
     * straight away.
     */
    private ShopDetailActivity openShop(int id) {
        ShopDetailActivity shop = launch(ShopDetailActivity.class, new Intent().putExtra("INTENT_SHOP_ID", id)
                .putExtra("INTENT_COLUMN_NAME", "美食").putExtra("INTENT_COLUMN_ID", 1L));
        Waits.until(() -> shop.findViewById(R.id.lygone).getVisibility() == View.VISIBLE);
        return shop;
    }

    @Test
    public void aShopShowsItsDataIsFavouredAfterLoginAndOpensItsDescriptionPhotosAndCoupon() {
        ShopDetailActivity shop = openShop(1);
        assertEquals("苗家酸汤鱼馆", text(shop, R.id.name));
        assertEquals("凯里市北京东路 21 号", text(shop, R.id.address));
        assertEquals("电话  0855-8221001", text(shop, R.id.phone));
        assertEquals("人均：¥68", text(shop, R.id.consumption1));
        assertEquals(5, ((RatingBar) shop.findViewById(R.id.score1)).getProgress());
        assertEquals("8.0折专享优惠", text(shop, R.id.discount));
        assertEquals("共11条", text(shop, R.id.number));
        assertEquals("chenyi", text(shop, R.id.user_name));
        assertEquals("2026-11-28 19:00", text(shop, R.id.time));
        assertEquals("停车方便。", text(shop, R.id.comment));
        // Nobody is logged in yet, so the favourite button starts with the unfavoured drawable.
        assertEquals(R.drawable.collect_btn, background(shop, R.id.collect_btn));

        // Commenting and favouring ask for the login first; a favourite is stored on the server.
        click(shop, R.id.comment_btn);
        // While logged out, commenting starts the login screen instead of the comment screen, and
        // favouring does the same on the next click.
        assertEquals(LoginActivity.class.getName(), started());
        click(shop, R.id.collect_btn);
        assertEquals(LoginActivity.class.getName(), started());
        // Logging in does not reopen the detail page: the same activity favours the shop on its
        // next click.
        logIn(server, "zhangsan");
        click(shop, R.id.collect_btn);
        // The drawable changes only after the server has answered, so the test waits for it before
        // checking the stored set and the toast.
        Waits.until(() -> background(shop, R.id.collect_btn) == R.drawable.collect_btn_h);
        assertTrue(server.store().userSet("zhangsan", "shops").contains(1));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // It shows favoured when the shop is opened again.
        assertEquals(R.drawable.collect_btn_h, background(openShop(1), R.id.collect_btn));

        // The lyjj row opens the description page, and the photos and coupon rows below open their
        // own screens from the same detail page.
        click(shop, R.id.lyjj);
        ShopDescriptionActivity description = follow(ShopDescriptionActivity.class);
        assertEquals("正宗苗家红酸汤，选用清水江鲜鱼，店内可品尝自酿米酒。", text(description, R.id.detail_description));

        click(shop, R.id.photos);
        ShopPhotoWallActivity wall = follow(ShopPhotoWallActivity.class);
        ViewGroup left = (ViewGroup) wall.findViewById(R.id.photo_container_1);
        ViewGroup right = (ViewGroup) wall.findViewById(R.id.photo_container_2);
        // The wall spreads the shop's three photos over two columns, two on the left and one on
        // the right.
        Waits.until(() -> left.getChildCount() == 2 && right.getChildCount() == 1);

        click(shop, R.id.coupon);
        ShopCouponActivity coupon = follow(ShopCouponActivity.class);
        // The coupon screen loads its data asynchronously, so the wait on mtitle comes before the
        // title and validity are read.
        Waits.until(() -> text(coupon, R.id.mtitle).equals("8.0折专享优惠"));
        assertEquals("苗家酸汤鱼馆", text(coupon, R.id.title));
        assertEquals("有效期至 2027-01-31", text(coupon, R.id.time));
        click(coupon, R.id.get_coupon);
        // Taking the coupon adds coupon 101 to the user's coupons on the server. The button is
        // then disabled and relabelled, which is checked only after the server holds the coupon.
        Waits.until(() -> server.store().userSet("zhangsan", "coupons").contains(101));
        Waits.until(() -> !coupon.findViewById(R.id.get_coupon).isEnabled());
        assertEquals("已领取", text(coupon, R.id.get_coupon));
    }

    @Test
    public void unfavouringAnExpiredLoginAndAShopWithoutSaleOrComments() {
        logIn(server, "zhangsan");
        // Shop 2 is marked as favoured on the server before the page opens, so the detail page
        // starts with the favoured drawable.
        server.store().changeUserSet("zhangsan", "shops", 2, true);
        ShopDetailActivity shop = openShop(2);
        assertEquals("满100减20", text(shop, R.id.discount));
        assertEquals(R.drawable.collect_btn_h, background(shop, R.id.collect_btn));
        click(shop, R.id.collect_btn);
        Waits.until(() -> background(shop, R.id.collect_btn) == R.drawable.collect_btn);
        assertTrue(server.store().userSet("zhangsan", "shops").isEmpty());

        // A user named by an e-mail address with a plus sign unfavours a shop too.
        addEmailUser(server);
        // Switches to the second user, who also has shop 2 seeded as a favourite. One click
        // empties that user's set.
        logIn(server, EMAIL_USER);
        server.store().changeUserSet(EMAIL_USER, "shops", 2, true);
        ShopDetailActivity his = openShop(2);
        click(his, R.id.collect_btn);
        Waits.until(() -> background(his, R.id.collect_btn) == R.drawable.collect_btn);
        assertTrue(server.store().userSet(EMAIL_USER, "shops").isEmpty());
        // Switches back to the first user so that the detail page opened earlier acts for them
        // again.
        logIn(server, "zhangsan");

        // A token replaced by a newer login is refused and ends the login here.
        server.store().login("zhangsan");
        click(shop, R.id.collect_btn);
        Waits.until(() -> AppContents.getUserInfo().getSessionId().isEmpty());
        assertTrue(server.store().userSet("zhangsan", "shops").isEmpty());
        assertEquals(R.drawable.collect_btn, background(shop, R.id.collect_btn));

        // A taken coupon cannot be taken twice; a coupon from the user's coupons shows it taken.
        logIn(server, "zhangsan");
        // The coupon screen is launched directly with the shop name and shop id extras instead of
        // going through the detail page.
        ShopCouponActivity coupon = launch(ShopCouponActivity.class, new Intent().putExtra("mShopName", "侗家牛瘪火锅").putExtra("Id", 2));
        Waits.until(() -> text(coupon, R.id.mtitle).equals("满100减20"));
        // The coupon is seeded as already taken after the screen has loaded, so the take request
        // reaches the server as a duplicate and gets the warning toast.
        server.store().changeUserSet("zhangsan", "coupons", 102, true);
        click(coupon, R.id.get_coupon);
        Waits.until(() -> "您已领取过该优惠券".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // With mFlg set to 1, the coupon opens as one of the user's coupons. The take button is
        // shown but disabled.
        ShopCouponActivity mine = launch(ShopCouponActivity.class, new Intent().putExtra("mShopName", "侗家牛瘪火锅").putExtra("Id", 2).putExtra("mFlg", 1));
        Waits.until(() -> mine.findViewById(R.id.get_coupon).getVisibility() == View.VISIBLE);
        assertFalse(mine.findViewById(R.id.get_coupon).isEnabled());

        // Shop 3 has no sale, comments or photos. The coupon, comment list and photos rows are
        // gone, and view2 is shown in their place.
        ShopDetailActivity plain = openShop(3);
        assertEquals(View.GONE, plain.findViewById(R.id.coupon).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.view2).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.commentlist).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.photos).getVisibility());
        assertEquals("老街米粉", text(plain, R.id.name));
    }

    @Test
    public void theMapMarksTheShopAndDrawsTheRouteFromTheLocationFix() {
        // The location fix set here is later used as the start of the route.
        locate("26.58,107.99,凯里市");
        click(openShop(1), R.id.dizhi);
        MyMapActivity map = follow(MyMapActivity.class);
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The shop's marker appears once its address has been located. Until navigation starts it
        // is the only marker, and the camera is centred on it.
        Waits.until(() -> amap.getMarkers().size() == 1);
        LatLng shop = amap.getMarkers().get(0).getPosition();
        assertEquals(26.5712, shop.latitude, 1e-9);
        assertEquals(107.9876, shop.longitude, 1e-9);
        assertEquals(26.5712, amap.getCameraPosition().target.latitude, 1e-9);
        assertEquals("苗家酸汤鱼馆", text(map, R.id.title));

        assertEquals("导航", text(map, R.id.title_button));
        click(map, R.id.title_button);
        // Navigation adds two more markers, three in all, and one polyline. The polyline's first
        // point is the location fix and its second point is the shop.
        Waits.until(() -> amap.getMarkers().size() == 3);
        assertEquals(1, amap.getPolylines().size());
        LatLng from = amap.getPolylines().get(0).getPoints().get(0);
        LatLng to = amap.getPolylines().get(0).getPoints().get(1);
        assertEquals(26.58, from.latitude, 1e-9);
        assertEquals(107.99, from.longitude, 1e-9);
        assertEquals(shop.latitude, to.latitude, 1e-9);

        // An address that cannot be located only shows a toast and leaves the map without markers.
        MyMapActivity nowhere = launch(MyMapActivity.class, new Intent().putExtra("INTENT_SHOP_NAME", "无")
                .putExtra("INTENT_SHOP_ADDRESS", "不存在的地址"));
        Waits.until(() -> "该地址无法定位".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(((MapView) nowhere.findViewById(R.id.map)).getMap().getMarkers().isEmpty());
    }

    /**
     * Adapter positions include the refresh header at 0, so position 1 holds the first comment.
     */
    private static DataColumn row(ListView list, int position) {
        return (DataColumn) list.getItemAtPosition(position);
    }

    @Test
    public void theCommentsPageThroughTheServersAndANewOneAppearsButNotAnEmptyOne() {
        ShopDetailActivity shop = openShop(1);
        click(shop, R.id.commentlist);
        CommentListActivity list = follow(CommentListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.comment_list);
        // The footer appears once the first page has loaded.
        Waits.until(() -> rows.getFooterViewsCount() > 0);
        assertEquals("苗家酸汤鱼馆", text(list, R.id.shop_name));
        assertEquals(12, rows.getCount()); // the refresh header, 10 comments, the footer
        assertEquals("停车方便。", row(rows, 1).getDetail());
        // Scrolling to the end makes the footer load the next page. The footer goes away when no
        // pages remain, and all 11 comments then sit at positions 1 to 11, the last one at
        // position 11.
        scrollToTheEnd(rows);
        Waits.until(() -> rows.getFooterViewsCount() == 0);
        assertEquals("酸汤够味，鱼很新鲜。", row(rows, 11).getDetail());

        click(list, R.id.publish_comment);
        PublishCommentActivity write = follow(PublishCommentActivity.class);
        // Publishing while logged out starts the login screen, and the screen stays open, so after
        // the login the same screen is used.
        click(write, R.id.publish);
        assertEquals(LoginActivity.class.getName(), started());
        logIn(server, "zhangsan");
        ((EditText) write.findViewById(R.id.comment_edit)).setText("  ");
        // Content made only of spaces is rejected with err_content_miss, and the screen stays
        // open.
        click(write, R.id.publish);
        assertEquals(write.getString(R.string.err_content_miss), ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());

        ((RatingBar) write.findViewById(R.id.score)).setRating(4);
        ((EditText) write.findViewById(R.id.comment_edit_expense)).setText("66");
        ((EditText) write.findViewById(R.id.comment_edit)).setText("鱼很嫩");
        // With a rating, an expense and some text, publishing succeeds and the screen finishes.
        click(write, R.id.publish);
        Waits.until(write::isFinishing);

        click(shop, R.id.commentlist);
        // Reopening the list shows the new comment first, at position 1. It carries the logged-in
        // user's uid, the rating of 4 and the expense of 66.
        ListView again = (ListView) follow(CommentListActivity.class).findViewById(R.id.comment_list);
        Waits.until(() -> again.getFooterViewsCount() > 0);
        DataColumn mine = row(again, 1);
        assertEquals("鱼很嫩", mine.getDetail());
        assertEquals("zhangsan", mine.getUid());
        assertEquals(4, mine.getValue());
        assertEquals(66, mine.getExpense());
    }
}
