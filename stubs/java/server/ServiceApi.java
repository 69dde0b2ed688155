// Part of the replacement server for the app's content server (XML): stands in for its service part
// (featured services, the service links, the service columns and their articles), seed services.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.data.NewsContent;
import com.raltetix.news.qiandongnanrb.data.Service;
import com.raltetix.news.qiandongnanrb.data.ServiceColumn;
import com.raltetix.news.qiandongnanrb.data.TopServiceList;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * GetTopServiceParam on /api/Column (the featured articles), /ServiceLink/GetAll (the services),
 * GetServiceColumnParam on /api/ServiceColumn (a service's columns), GetNewsListParam with
 * OperationType 3 (a service column's articles, newest first, by page; called by ContentApi), the
 * articles' content files under /UserData/2147/Service/ and the link services' pages. The seed
 * only is read; nothing here changes.
 */
final class ServiceApi {

    static final String CONTENT = ContentApi.USER_DATA + "Service/";

    static final class Seed {
        List<JsonObject> services;
        List<Article> articles;
    }

    static final class Article {
        long id;
        long column;
        boolean top;
        String issued;
        String title;
        String description;
        String text;
    }

    private final Seed seed;

    ServiceApi(Store store) throws IOException {
        seed = Store.read(new File(store.dataDir, "services.json"), Seed.class);
    }

    void register(ReplacementServer server) {
        server.onXml("/api/Column", "GetTopServiceParam", this::topServices);
        server.on("/ServiceLink/GetAll", this::services);
        server.onXml("/api/ServiceColumn", "GetServiceColumnParam", this::columns);
        server.onPrefix("/" + CONTENT, this::content);
        for (JsonObject s : seed.services) {
            if (s.has("page")) {
                server.on(URI.create(s.get("Url").getAsString()).getPath(),
                        request -> new Reply(200, "text/html; charset=utf-8",
                                s.get("page").getAsString().getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    /** GetTopServiceParam: the featured articles, all of them. */
    private Reply topServices(Request request) {
        JsonArray list = new JsonArray();
        for (Article a : seed.articles) {
            if (a.top) {
                JsonObject t = new JsonObject();
                t.addProperty("Id", a.id);
                t.addProperty("Title", a.title);
                t.addProperty("HtmlContentUrl", CONTENT + a.id + ".xml");
                t.addProperty("ImageUrl", ContentApi.USER_DATA + "Image/s" + a.id + ".jpg");
                list.add(t);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("TotalCount", list.size());
        result.add("ListServiceDraft", list);
        return Reply.xml(result, TopServiceList.class);
    }

    /** GetAllParam: the services, each a list (IsUrl "false") or a link (Url). */
    private Reply services(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject s : seed.services) {
            JsonObject icon = s.deepCopy();
            icon.remove("columns");
            icon.remove("page");
            list.add(icon);
        }
        JsonObject result = new JsonObject();
        result.add("ListTSServiceInfoIcon", list);
        return Reply.xml(result, Service.class);
    }

    /** GetServiceColumnParam: the columns of the list service ServiceID; 404 for any other. */
    private Reply columns(Request request) {
        long id = request.xmlLong("ServiceID", -1);
        for (JsonObject s : seed.services) {
            if (s.get("Id").getAsLong() == id && s.has("columns")) {
                JsonObject result = new JsonObject();
                result.add("ListTSServiceColumn", s.get("columns").deepCopy());
                return Reply.xml(result, ServiceColumn.class);
            }
        }
        return Reply.notFound("no list service " + id);
    }

    /** GetNewsListParam, OperationType 3: one page of a service column's articles, newest first. */
    Reply columnArticles(Request request) {
        long columnId = request.xmlLong("ColumnId", -1);
        long pageIndex = request.xmlLong("PageIndex", 0);
        long pageSize = request.xmlLong("PageSize", 10);
        List<Article> all = new ArrayList<>();
        for (Article a : seed.articles) {
            if (a.column == columnId) {
                all.add(a);
            }
        }
        all.sort((a, b) -> b.issued.compareTo(a.issued));
        List<JsonObject> rows = new ArrayList<>();
        for (Article a : all) {
            JsonObject n = new JsonObject();
            n.addProperty("Id", String.valueOf(a.id));
            n.addProperty("Title", a.title);
            n.addProperty("Description", a.description);
            n.addProperty("HtmlContentUrl", CONTENT + a.id + ".xml");
            n.addProperty("NewsType", 1);
            n.addProperty("NewsShowType", 2);
            n.addProperty("IssueDateTime", a.issued);
            rows.add(n);
        }
        return ContentApi.newsPage(rows, pageIndex, pageSize);
    }

    /** GET /UserData/2147/Service/&lt;id&gt;.xml: an article's content. */
    private Reply content(Request request) {
        String name = request.path().substring(("/" + CONTENT).length());
        for (Article a : seed.articles) {
            if (name.equals(a.id + ".xml")) {
                JsonObject c = new JsonObject();
                c.addProperty("Id", String.valueOf(a.id));
                c.addProperty("Title", a.title);
                c.addProperty("Content", a.text);
                c.addProperty("PublishDateTime", a.issued);
                c.addProperty("NewsType", 1);
                c.addProperty("LastUpdateTime", a.issued);
                c.add("ListMobilePhoto", new JsonArray());
                return Reply.xml(c, NewsContent.class);
            }
        }
        return Reply.notFound("no service content " + name);
    }
}
