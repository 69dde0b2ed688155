// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.data.ColumnNewsList;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.net.data.GetLastUpdateTimeResult;
import com.raltetix.news.qiandongnanrb.net.data.LoadingNewsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The content server (XML): the column tree and news contents as static files under
 * /UserData/2147/, and the operations posted to /api/Column (dispatched on the param's root
 * element). Image and content paths in the replies are relative to the content host, as the app
 * expects (it prefixes its content host).
 */
final class ContentApi {

    static final String USER_DATA = "UserData/" + Store.RENT_CODE + "/";
    /** The lead news image is given as an absolute address (the app accepts both forms). */
    static final String MEDIA_HOST = "http://media.example:9008/";

    private final Store store;
    /** Answers the service columns' article lists (OperationType 3). */
    private final ServiceApi services;

    ContentApi(Store store, ServiceApi services) {
        this.store = store;
        this.services = services;
    }

    void register(ReplacementServer server) {
        server.on("/" + USER_DATA + "Column.xml", this::columnTree);
        server.onPrefix("/" + USER_DATA + "Content/", this::content);
        server.onXml("/api/Column", "GetLastUpdateTimeParam", this::lastUpdateTime);
        server.onXml("/api/Column", "LoadingNewsParam", this::leadNews);
        server.onXml("/api/Column", "GetNewsListParam", this::newsList);
    }

    /** GET /UserData/2147/Column.xml: the whole column tree (root NewsColumn). */
    private Reply columnTree(Request request) {
        JsonObject tree = store.columnTree();
        completeColumns(tree, 0);
        return Reply.xml(tree, NewsColumn.class);
    }

    /** GetLastUpdateTimeParam: when the column tree last changed. */
    private Reply lastUpdateTime(Request request) {
        JsonObject result = new JsonObject();
        result.addProperty("Data", store.columnsLastUpdateTime());
        return Reply.xml(result, GetLastUpdateTimeResult.class);
    }

    /** LoadingNewsParam (OperationType 7): the lead news of the newspaper RentCode, newest first. */
    private Reply leadNews(Request request) {
        long operation = request.xmlLong("OperationType", -1);
        if (operation != 7) {
            return Reply.badRequest("LoadingNewsParam: unknown OperationType " + operation);
        }
        JsonArray drafts = new JsonArray();
        if (Store.RENT_CODE.equals(request.xmlFields().get("RentCode"))) {
            for (Store.Story s : store.leadStories()) {
                JsonObject d = new JsonObject();
                d.addProperty("Id", s.id);
                d.addProperty("Title", s.title);
                d.addProperty("Abstract", s.description);
                d.addProperty("ImageUrl", MEDIA_HOST + USER_DATA + "Image/lead" + s.id + ".jpg");
                d.addProperty("HtmlContentUrl", contentUrl(s));
                drafts.add(d);
            }
        }
        JsonObject result = new JsonObject();
        result.add("ListNewsDraft", drafts);
        return Reply.xml(result, LoadingNewsResult.class);
    }

    /** GetNewsListParam: one page of a column's news. */
    private Reply newsList(Request request) {
        long operation = request.xmlLong("OperationType", 0);
        switch ((int) operation) {
            case 0:
                return columnNews(request.xmlLong("ColumnId", -1), request.xmlLong("PageIndex", 0),
                        request.xmlLong("PageSize", 10));
            case 3:
                return services.columnArticles(request);
            default:
                return Reply.badRequest("GetNewsListParam: unknown OperationType " + operation);
        }
    }

    private Reply columnNews(long columnId, long pageIndex, long pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Story s : store.storiesOfColumn(columnId)) {
            rows.add(newsItem(s));
        }
        return newsPage(rows, pageIndex, pageSize);
    }

    /** Page pageIndex (0-based) of the news rows as a ColumnNewsList, with the count of all rows. */
    static Reply newsPage(List<JsonObject> rows, long pageIndex, long pageSize) {
        if (pageIndex < 0 || pageSize <= 0) {
            return Reply.badRequest("GetNewsListParam: bad page " + pageIndex + " of size " + pageSize);
        }
        JsonArray page = new JsonArray();
        long from = Math.min(pageIndex * pageSize, rows.size());
        long to = Math.min(from + pageSize, rows.size());
        for (JsonObject row : rows.subList((int) from, (int) to)) {
            page.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("TotalCount", rows.size());
        result.add("ListTSNews", page);
        return Reply.xml(result, ColumnNewsList.class);
    }

    /** GET /UserData/2147/Content/&lt;id&gt;.xml: a news's content with its photos. */
    private Reply content(Request request) {
        String name = request.path().substring(("/" + USER_DATA + "Content/").length());
        Store.Story s = null;
        if (name.matches("[0-9]{1,18}\\.xml")) {
            s = store.story(Long.parseLong(name.substring(0, name.length() - 4)));
        }
        if (s == null) {
            return Reply.notFound("no content " + name);
        }
        JsonArray photos = new JsonArray();
        for (int i = 0; i < s.photos.size(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("PhotoEntityID", s.id + "_" + (i + 1));
            p.addProperty("PhotoUrl", photoUrl(s, i + 1));
            p.addProperty("PhotoCaption", s.photos.get(i));
            p.addProperty("OrderNo", i + 1);
            photos.add(p);
        }
        JsonObject c = new JsonObject();
        c.addProperty("Id", String.valueOf(s.id));
        c.addProperty("Title", s.title);
        c.addProperty("Content", s.text);
        if (s.source != null) {
            c.addProperty("Source", s.source);
        }
        c.addProperty("PublishDateTime", s.issued);
        c.addProperty("NewsType", s.type);
        c.addProperty("LastUpdateTime", s.updated);
        c.add("ListMobilePhoto", photos);
        return Reply.xml(c, NewsContent.class);
    }

    /** A news as the column lists carry it (wire form of data.News). */
    static JsonObject newsItem(Store.Story s) {
        JsonObject n = new JsonObject();
        n.addProperty("Id", String.valueOf(s.id));
        n.addProperty("Title", s.title);
        n.addProperty("Description", s.description);
        String titleImage = s.textOnly ? null : USER_DATA + "Image/t" + s.id + ".jpg";
        if (titleImage != null) {
            n.addProperty("TitleImageUrl", titleImage);
        }
        n.addProperty("FocusImageUrl", USER_DATA + "Image/f" + s.id + ".jpg");
        String defaultImage = s.type == 2 && !s.photos.isEmpty() ? photoUrl(s, 1) : titleImage;
        if (defaultImage != null) {
            n.addProperty("DefaultImageUrl", defaultImage);
        }
        n.addProperty("HtmlContentUrl", contentUrl(s));
        n.addProperty("NewsType", s.type);
        n.addProperty("NewsShowType", s.showType);
        n.addProperty("OrderNo", s.orderNo);
        n.addProperty("IssueDateTime", s.issued);
        n.addProperty("LastUpdateTime", s.updated);
        return n;
    }

    static String contentUrl(Store.Story s) {
        return USER_DATA + "Content/" + s.id + ".xml";
    }

    static String photoUrl(Store.Story s, int number) {
        return USER_DATA + "Image/p" + s.id + "_" + number + ".jpg";
    }

    /**
     * Fills in what the seed leaves out: each column's ParentID, and an empty ListTSNewsColumn for
     * leaves (the reply always carries the list element).
     */
    private static void completeColumns(JsonObject column, long parentId) {
        column.addProperty("ParentID", parentId);
        if (!column.has("ListTSNewsColumn")) {
            column.add("ListTSNewsColumn", new JsonArray());
        }
        for (JsonElement child : column.getAsJsonArray("ListTSNewsColumn")) {
            completeColumns(child.getAsJsonObject(), column.get("Id").getAsLong());
        }
    }
}
