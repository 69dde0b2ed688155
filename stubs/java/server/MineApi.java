// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own square data (JSON), all by the user's Uid and Token: how many coupons, favoured
 * shops and comments the user has; the user's comments by page; the taken coupons and cancelling
 * one; the favoured shops (removing one is the square's Merchant/CanecelEnshrine). The coupons and
 * shops are the users' sets in the Store; shops, sales and comments are the square's. An unknown or
 * expired token answers State "-1" (with Count "0" or no rows).
 */
final class MineApi {

    private final Store store;
    private final SquareApi square;

    MineApi(Store store, SquareApi square) {
        this.store = store;
        this.square = square;
    }

    void register(ReplacementServer server) {
        server.on("/api/Merchant/GetEnshrineCountBySalesPromotion", r -> count(r, "coupons"));
        server.on("/api/Merchant/GetEnshrineCount/0", r -> count(r, "shops"));
        server.on("/api/Merchant/GetCommentsCount", r -> count(r, null));
        server.on("/api/Merchant/GetComments", this::comments);
        server.on("/api/Merchant/GetCoupon", this::coupons);
        server.onPrefix("/api/Merchant/CanecelCoupon/", this::cancelCoupon);
        server.on("/api/Merchant/GetEnshrineByMerchants", this::shops);
    }

    /** GET ?Uid=&amp;Token=: {State, Count} of the user's set of this kind (null: the user's comments). */
    private Reply count(Request r, String kind) {
        String user = square.user(r);
        int count = user == null ? 0 : kind == null ? square.commentsBy(user).size() : store.userSet(user, kind).size();
        JsonObject o = new JsonObject();
        o.addProperty("State", user == null ? "-1" : "true");
        o.addProperty("Count", String.valueOf(count));
        return Reply.json(o);
    }

    /** GET Merchant/GetComments?Uid=&amp;Token=&amp;Page=&amp;PageSize=: a page of the user's comments, newest first. */
    private Reply comments(Request r) {
        String user = square.user(r);
        JsonObject o = SquareApi.page(user == null ? new ArrayList<JsonObject>() : square.commentsBy(user), r);
        o.addProperty("State", user == null ? "-1" : "true");
        return Reply.json(o);
    }

    /** GET Merchant/GetCoupon?Uid=&amp;Token=: the coupons the user took, in the order taken. */
    private Reply coupons(Request r) {
        String user = square.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (int id : user == null ? new ArrayList<Integer>() : store.userSet(user, "coupons")) {
            rows.add(square.coupon(id));
        }
        return rows(user, rows);
    }

    /** POST Merchant/CanecelCoupon/&lt;sale&gt; {Uid, Token}: the user gives the coupon back. */
    private Reply cancelCoupon(Request r) {
        String user = square.user(r);
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        if (!store.changeUserSet(user, "coupons", SquareApi.pathId(r), false)) {
            return Reply.state("false", "没有领取这个优惠券");
        }
        return Reply.state("true", "已删除");
    }

    /** GET Merchant/GetEnshrineByMerchants?Uid=&amp;Token=: the shops the user favoured, in the order favoured. */
    private Reply shops(Request r) {
        String user = square.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (int id : user == null ? new ArrayList<Integer>() : store.userSet(user, "shops")) {
            rows.add(square.shopRow(id));
        }
        return rows(user, rows);
    }

    private static Reply rows(String user, List<JsonObject> rows) {
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            data.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("State", user == null ? "-1" : "true");
        o.add("Data", data);
        return Reply.json(o);
    }
}
