// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command. It also stands in for the map SDK's geocoding web service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The square API (JSON, seed stubs/data/square.json): regions, square classifies, shops and
 * classified infos of a classify, region and page; an info; a shop with its latest comment, sale
 * and whether the user favoured it; favouring, comments, sales promotions and coupons, a shop's
 * photos. Favoured shops ("shops") and taken coupons ("coupons") are the users' sets in the Store.
 * The map's geocoder (/geocode) finds an address among the shops' addresses and region names.
 */
final class SquareApi {

    static final String IMAGE_HOST = "http://img.square.example/";
    /** The comments of shops: TypeValue 2 (a merchant, as in the usage records), TableIndex 1. */
    static final int MERCHANT_TYPE = 2;
    static final int COMMENT_TABLE = 1;

    static final class Seed {
        List<Region> regions;
        List<Classify> classifies;
        List<Shop> shops;
        List<Sale> sales;
        List<Comment> comments;
        List<Info> infos;
    }

    /** paper: the newspaper (NewsPaperCodeIdx) whose area the region is in. */
    static final class Region {
        int RegionID;
        String RegionName;
        String paper;
        double lat;
        double lng;
    }

    /** menu: 5 shops, 2 infos. */
    static final class Classify {
        int Idx;
        String Name;
        int menu;
    }

    /** photos: how many photos the shop has; since: when it was listed. */
    static final class Shop {
        int Idx;
        int classify;
        int region;
        String Name;
        int Grade;
        int AvgConsumption;
        String ImageIco;
        String Address;
        String Tel;
        String Detail;
        double lat;
        double lng;
        int photos;
        String since;
    }

    static final class Sale {
        int Idx;
        int shop;
        String Title;
        double PresentPrice;
        double OriginalPrice;
        String EndDate;
    }

    static final class Comment {
        int shop;
        String Uid;
        int Expense;
        int Value;
        String PostDate;
        String Detail;
    }

    static final class Info {
        String Idx;
        int classify;
        int region;
        String Title;
        String Detail;
        boolean image;
    }

    private final Store store;
    private final Seed seed;

    SquareApi(Store store) throws IOException {
        this.store = store;
        seed = Store.read(new File(store.dataDir, "square.json"), Seed.class);
    }

    void register(ReplacementServer server) {
        server.on("/api/Region/GetAll", this::regions);
        server.on("/api/Classify/GetClassify", this::classifies);
        server.on("/api/Merchant/GetMerchants", r -> list(r, true));
        server.on("/api/ClassifiedAds/GetPage", r -> list(r, false));
        server.on("/api/ClassifiedAds/Get", this::info);
        server.on("/api/Merchant/Get/1", this::shop);
        server.onPrefix("/api/Merchant/PostEnshrine/", r -> favour(r, true));
        server.onPrefix("/api/Merchant/CanecelEnshrine/", r -> favour(r, false));
        server.on("/api/Merchant/GetComments/1", this::comments);
        server.onPrefix("/api/Merchant/PostComment/", this::postComment);
        server.on("/api/Merchant/GetSalesPromotion", this::sales);
        server.onPrefix("/api/Merchant/PostCoupon/", this::takeCoupon);
        server.on("/api/Merchant/GetImages", this::photos);
        server.on("/geocode", this::geocode);
    }

    /** GET Region/GetAll: every region (RegionID, RegionName). */
    private synchronized Reply regions(Request r) {
        JsonArray data = new JsonArray();
        for (Region g : seed.regions) {
            JsonObject o = new JsonObject();
            o.addProperty("RegionID", g.RegionID);
            o.addProperty("RegionName", g.RegionName);
            data.add(o);
        }
        return data(data);
    }

    /** GET Classify/GetClassify?MenuTypeInClassify=: the classifies of a menu (5 shops, the default; 2 infos). */
    private synchronized Reply classifies(Request r) {
        long menu = num(r, "MenuTypeInClassify", 5);
        JsonArray data = new JsonArray();
        for (Classify c : seed.classifies) {
            if (c.menu == menu) {
                JsonObject o = new JsonObject();
                o.addProperty("Idx", c.Idx);
                o.addProperty("Name", c.Name);
                data.add(o);
            }
        }
        return data(data);
    }

    /**
     * GET Merchant/GetMerchants or ClassifiedAds/GetPage ?ClassifyID=&amp;CityId=&amp;NewsPaperCodeIdx=&amp;Page=&amp;PageSize=:
     * a page (1-based) of the shops or infos of the classify, in the region (CityId 0: any) and the
     * newspaper's area (NewsPaperCodeIdx "0": any), with AllPage.
     */
    private synchronized Reply list(Request r, boolean shops) {
        long classify = num(r, "ClassifyID", -1);
        long city = num(r, "CityId", 0);
        String paper = r.param("NewsPaperCodeIdx");
        List<JsonObject> all = new ArrayList<>();
        if (shops) {
            for (Shop s : seed.shops) {
                if (s.classify == classify && inPlace(s.region, city, paper)) {
                    all.add(shopItem(s));
                }
            }
        } else {
            for (Info i : seed.infos) {
                if (i.classify == classify && inPlace(i.region, city, paper)) {
                    all.add(infoItem(i));
                }
            }
        }
        return Reply.json(page(all, r));
    }

    /** GET ClassifiedAds/Get?Id=: one info (ClassifiedAds). */
    private synchronized Reply info(Request r) {
        String id = String.valueOf(num(r, "Id", -1));
        for (Info i : seed.infos) {
            if (i.Idx.equals(id)) {
                JsonObject o = new JsonObject();
                o.add("ClassifiedAds", infoItem(i));
                return Reply.json(o);
            }
        }
        return Reply.notFound("no info " + id);
    }

    /**
     * GET Merchant/Get/1?Id=&amp;Token=&amp;Uid=: the shop (Merchants), its latest comment (a blank one,
     * dated when the shop was listed, when it has none), CommentsCount, its first photo, its sale
     * ("0" prices when none) and IsExsits: whether the user of the token favoured it.
     */
    private synchronized Reply shop(Request r) {
        Shop s = shop((int) num(r, "Id", -1));
        if (s == null) {
            return Reply.notFound("no shop " + r.param("Id"));
        }
        JsonObject m = shopItem(s);
        m.addProperty("Address", s.Address);
        m.addProperty("Tel", s.Tel);
        m.addProperty("Detail", s.Detail);
        List<Comment> comments = commentsOf(s.Idx);
        Sale sale = saleOf(s.Idx);
        String user = user(r);
        JsonObject o = new JsonObject();
        o.add("Merchants", m);
        o.add("Comment", comment(comments.isEmpty() ? null : comments.get(0), s));
        o.addProperty("CommentsCount", comments.size());
        o.addProperty("MerchantsImage", s.photos > 0 ? photo(s, 1) : "");
        o.addProperty("Sales_Title", sale == null ? "" : sale.Title);
        o.addProperty("Sales_Now", sale == null ? "0" : plain(sale.PresentPrice));
        o.addProperty("Sales_Old", sale == null ? "0" : plain(sale.OriginalPrice));
        o.addProperty("IsExsits", user != null && store.userSet(user, "shops").contains(s.Idx));
        return Reply.json(o);
    }

    /** POST Merchant/PostEnshrine/&lt;shop&gt; or Merchant/CanecelEnshrine/&lt;shop&gt; {Token, Uid}. */
    private synchronized Reply favour(Request r, boolean add) {
        String user = user(r);
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        Shop s = shop(pathId(r));
        if (s == null) {
            return Reply.state("false", "没有这个商家");
        }
        if (!store.changeUserSet(user, "shops", s.Idx, add)) {
            return Reply.state("false", add ? "已经收藏过这个商家" : "没有收藏这个商家");
        }
        return Reply.state("true", add ? "收藏成功" : "已取消收藏");
    }

    /** GET Merchant/GetComments/1?Id=&amp;Page=&amp;PageSize=: a page of the shop's comments, newest first. */
    private synchronized Reply comments(Request r) {
        Shop s = shop((int) num(r, "Id", -1));
        List<JsonObject> all = new ArrayList<>();
        for (Comment c : s == null ? new ArrayList<Comment>() : commentsOf(s.Idx)) {
            all.add(comment(c, s));
        }
        return Reply.json(page(all, r));
    }

    /** POST Merchant/PostComment/&lt;shop&gt; {Uid, Token, TypeValue, TableIndex, FlowIdx, Value, Expense, Detail}. */
    private synchronized Reply postComment(Request r) {
        String user = user(r);
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        JsonObject b = r.json();
        Shop s = shop(pathId(r));
        if (s == null || intOf(b, "TypeValue") != MERCHANT_TYPE || intOf(b, "TableIndex") != COMMENT_TABLE) {
            return Reply.state("false", "没有这个商家");
        }
        String detail = b.has("Detail") ? b.get("Detail").getAsString().trim() : "";
        int value = intOf(b, "Value");
        if (detail.isEmpty() || value < 0 || value > 5) {
            return Reply.state("false", "请填写评论内容");
        }
        Comment c = new Comment();
        c.shop = s.Idx;
        c.Uid = user;
        c.Expense = intOf(b, "Expense");
        c.Value = value;
        c.Detail = detail;
        c.PostDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        seed.comments.add(c);
        return Reply.state("true", "评论成功");
    }

    /** GET Merchant/GetSalesPromotion?Id=: the shop's sales promotions (wire form of DateColumn). */
    private synchronized Reply sales(Request r) {
        Shop s = shop((int) num(r, "Id", -1));
        JsonArray data = new JsonArray();
        for (Sale sale : seed.sales) {
            if (s != null && sale.shop == s.Idx) {
                data.add(saleItem(sale, s));
            }
        }
        return data(data);
    }

    /** POST Merchant/PostCoupon/&lt;sale&gt; {Token, Uid}: the user takes the sale's coupon, once. */
    private synchronized Reply takeCoupon(Request r) {
        String user = user(r);
        if (user == null) {
            return Reply.state("-1", "登录已过期，请重新登录");
        }
        int id = pathId(r);
        if (coupon(id) == null) {
            return Reply.state("false", "没有这个优惠");
        }
        if (!store.changeUserSet(user, "coupons", id, true)) {
            return Reply.state("false", "您已领取过该优惠券");
        }
        return Reply.state("true", "领取成功");
    }

    /** GET Merchant/GetImages?Id=: the addresses of the shop's photos. */
    private synchronized Reply photos(Request r) {
        Shop s = shop((int) num(r, "Id", -1));
        JsonArray data = new JsonArray();
        for (int i = 1; s != null && i <= s.photos; i++) {
            data.add(photo(s, i));
        }
        return data(data);
    }

    /** GET /geocode?max=&amp;address=: [{lat, lng, name}] of the shops at that address, then of the regions it names. */
    private synchronized Reply geocode(Request r) {
        String address = r.param("address") == null ? "" : r.param("address").trim();
        JsonArray places = new JsonArray();
        for (Shop s : seed.shops) {
            if (s.Address.equals(address)) {
                places.add(place(s.lat, s.lng, s.Address));
            }
        }
        for (Region g : seed.regions) {
            if (!address.isEmpty() && address.contains(g.RegionName)) {
                places.add(place(g.lat, g.lng, g.RegionName));
            }
        }
        while (places.size() > num(r, "max", 1)) {
            places.remove(places.size() - 1);
        }
        return Reply.json(places);
    }

    // ---- what the mine API reads

    /** The comments the user wrote, newest first (wire form of DataColumn). */
    synchronized List<JsonObject> commentsBy(String uid) {
        List<Comment> mine = new ArrayList<>();
        for (Comment c : seed.comments) {
            if (c.Uid.equals(uid)) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> b.PostDate.compareTo(a.PostDate));
        List<JsonObject> result = new ArrayList<>();
        for (Comment c : mine) {
            result.add(comment(c, shop(c.shop)));
        }
        return result;
    }

    /** The coupon of the sale (wire form of DateColumn, valid until the sale ends), or null. */
    synchronized JsonObject coupon(int saleIdx) {
        for (Sale sale : seed.sales) {
            if (sale.Idx == saleIdx) {
                JsonObject o = saleItem(sale, shop(sale.shop));
                o.addProperty("ValidityDate", sale.EndDate);
                return o;
            }
        }
        return null;
    }

    /** The shop's list row (wire form of SquareShop), or null. */
    synchronized JsonObject shopRow(int idx) {
        Shop s = shop(idx);
        return s == null ? null : shopItem(s);
    }

    // ----

    private boolean inPlace(int regionId, long city, String paper) {
        for (Region g : seed.regions) {
            if (g.RegionID == regionId) {
                return (city == 0 || city == regionId) && (paper == null || "0".equals(paper) || paper.equals(g.paper));
            }
        }
        return false;
    }

    private Shop shop(int id) {
        for (Shop s : seed.shops) {
            if (s.Idx == id) {
                return s;
            }
        }
        return null;
    }

    private Sale saleOf(int shop) {
        for (Sale sale : seed.sales) {
            if (sale.shop == shop) {
                return sale;
            }
        }
        return null;
    }

    /** The shop's comments, newest first. */
    private List<Comment> commentsOf(int shop) {
        List<Comment> result = new ArrayList<>();
        for (Comment c : seed.comments) {
            if (c.shop == shop) {
                result.add(c);
            }
        }
        result.sort((a, b) -> b.PostDate.compareTo(a.PostDate));
        return result;
    }

    private static JsonObject shopItem(Shop s) {
        JsonObject o = new JsonObject();
        o.addProperty("Idx", s.Idx);
        o.addProperty("Name", s.Name);
        o.addProperty("Image", IMAGE_HOST + "shop/" + s.Idx + ".jpg");
        o.addProperty("Grade", s.Grade);
        o.addProperty("AvgConsumption", s.AvgConsumption);
        o.addProperty("ImageIco", s.ImageIco);
        return o;
    }

    private static JsonObject saleItem(Sale sale, Shop s) {
        JsonObject o = new JsonObject();
        o.addProperty("Idx", sale.Idx);
        o.addProperty("Merchants_Idx", s.Idx);
        o.addProperty("MerchantsTitle", s.Name);
        o.addProperty("Title", sale.Title);
        o.addProperty("EndDate", sale.EndDate);
        o.addProperty("PresentPrice", sale.PresentPrice);
        o.addProperty("OriginalPrice", sale.OriginalPrice);
        return o;
    }

    private static JsonObject infoItem(Info i) {
        JsonObject o = new JsonObject();
        o.addProperty("Idx", i.Idx);
        o.addProperty("Title", i.Title);
        o.addProperty("Detail", i.Detail);
        if (i.image) {
            o.addProperty("Image", IMAGE_HOST + "info/" + i.Idx + ".jpg");
        }
        return o;
    }

    /** A comment in the wire form of ShopDetailResult.Comment / DataColumn; c null: the blank one. */
    private static JsonObject comment(Comment c, Shop s) {
        JsonObject o = new JsonObject();
        o.addProperty("Uid", c == null ? "" : c.Uid);
        o.addProperty("UserName", c == null ? "" : c.Uid);
        o.addProperty("Expense", c == null ? 0 : c.Expense);
        o.addProperty("PostDate", c == null ? s.since : c.PostDate);
        o.addProperty("Value", c == null ? 0 : c.Value);
        o.addProperty("Detail", c == null ? "" : c.Detail);
        o.addProperty("TypeValue", MERCHANT_TYPE);
        o.addProperty("TableIndex", COMMENT_TABLE);
        o.addProperty("FlowIdx", 0);
        return o;
    }

    private static String photo(Shop s, int number) {
        return IMAGE_HOST + "shop/" + s.Idx + "_p" + number + ".jpg";
    }

    private static JsonObject place(double lat, double lng, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        o.addProperty("name", name);
        return o;
    }

    /** A page (Page 1-based, PageSize) of the items with the number of pages (Data, AllPage). */
    static JsonObject page(List<JsonObject> all, Request r) {
        long size = num(r, "PageSize", 10);
        long page = num(r, "Page", 1);
        if (size <= 0 || page <= 0) {
            throw new Request.BadRequest("bad page " + page + " of size " + size);
        }
        JsonArray data = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(all.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.add("Data", data);
        o.addProperty("AllPage", (all.size() + size - 1) / size);
        return o;
    }

    static Reply data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("Data", data);
        return Reply.json(o);
    }

    /**
     * The user name when Token (query, else the posted JSON) is the current token of the user Uid;
     * otherwise null.
     */
    String user(Request r) {
        String token = r.param("Token");
        String uid = r.param("Uid");
        if (token == null && !r.text().isEmpty()) {
            JsonObject b = r.json();
            token = b.has("Token") ? b.get("Token").getAsString() : null;
            uid = b.has("Uid") ? b.get("Uid").getAsString() : null;
        }
        JsonObject u = store.userByToken(token);
        return u != null && u.get("User_Name").getAsString().equals(uid) ? uid : null;
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsInt() : 0;
    }

    static int pathId(Request r) {
        String tail = r.path().substring(r.path().lastIndexOf('/') + 1);
        try {
            return Integer.parseInt(tail);
        } catch (NumberFormatException e) {
            throw new Request.BadRequest("not an id: " + tail);
        }
    }

    private static long num(Request r, String name, long dflt) {
        String value = r.param(name);
        if (value == null || value.isEmpty()) {
            return dflt;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Request.BadRequest(name + " is not a number: " + value);
        }
    }

    private static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
