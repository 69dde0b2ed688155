/*
 * Drives the service module end to end under Robolectric against the test server: the featured
 * gallery and service grid on the main screen, the list service screen with its columns and paged
 * articles, the link service web page, the service favourites and the case with no server.
 * openServices, grid and article are the shared steps. Each launches or switches a screen and then
 * waits until the server-fed views hold the expected data, so the assertions after them never see
 * a half-loaded screen. A test that changes a server reply registers it with server.onXml before
 * opening the screen that asks for it.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.Service;
import com.raltetix.news.qiandongnanrb.data.ServiceColumn;
import com.raltetix.news.qiandongnanrb.data.TopServiceList;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteServiceDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.Reply;

public class ServiceTest extends AppTestBase {

    /**
     * The body text the server holds for article 5001; article() waits until the content view
     * shows exactly this, which is how a test knows the article has loaded.
     */
    private static final String TEXT_5001 = "申领居民身份证，请携带户口簿到户籍所在地派出所办理，现场采集照片和指纹，约20个工作日可领取。";

    /** The main screen switched to the service module. */
    private MainActivity openServices() {
        // Columns are synced before the main screen starts, then the service module tab is
        // clicked; idling the main looper runs the work that click posted, such as the fragment
        // switch, before the caller reads any view.
        syncColumns();
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.service_module);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AdapterView<?> grid(MainActivity main) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.service_gridview);
        // The server's fixture has three services, so a count of 3 means the grid has loaded; a
        // reply with any other count makes this wait time out.
        Waits.until(() -> grid.getCount() == 3);
        return grid;
    }

    /**
     * Launches the article screen with the given intent and waits until its content view holds
     * exactly the expected text.
     */
    private static ServiceNewsContentActivity article(Intent intent, String text) {
        ServiceNewsContentActivity article = launch(ServiceNewsContentActivity.class, intent);
        Waits.until(() -> text(article, R.id.news_content).equals(text));
        return article;
    }

    @Test
    public void theServiceModuleShowsTheFeaturedServicesAndATapOpensTheArticle() {
        MainActivity main = openServices();
        // The module is a ServiceFragment placed in front_layout, and the screen title shows the
        // module name.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.front_layout) instanceof ServiceFragment);
        assertEquals("服务", text(main, R.id.title));

        AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.service_gallery);
        // The gallery is shown only once its items arrive; with three featured services there is
        // one indicator dot each in point_image_layout, and the loading layer (logo_layout) is
        // gone.
        Waits.until(() -> gallery.getVisibility() == View.VISIBLE && gallery.getCount() == 3);
        Waits.until(() -> text(main, R.id.news_name_text).equals("身份证办理指南"));
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.point_image_layout)).getChildCount());
        assertEquals("[办事指南, 公交查询, 便民电话]", names(grid(main)));
        assertEquals(View.GONE, main.findViewById(R.id.logo_layout).getVisibility());

        // Tapping the first featured item starts the article screen with the item's id as a string
        // extra.
        gallery.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        assertEquals(ServiceNewsContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5001", open.getStringExtra("NEWS_ID"));
        ServiceNewsContentActivity article = article(open, TEXT_5001);
        assertEquals("身份证办理指南", text(article, R.id.news_title));
        assertEquals("服务", text(article, R.id.title));
        // page_down_button moves to the next article of the featured list, whose title the wait
        // checks.
        click(article, R.id.page_down_button);
        Waits.until(() -> text(article, R.id.news_title).equals("医保年度缴费开始"));
    }

    @Test
    public void theFeaturedServicesShowTheItemsThatCameWhateverTheTotal() {
        // The reply claims five items in TotalCount but carries only one, so the gallery and its
        // dots must follow the one item that came, not the total.
        server.onXml("/api/Column", "GetTopServiceParam", r -> {
            JsonObject item = new JsonObject();
            item.addProperty("Id", 5001);
            item.addProperty("Title", "身份证办理指南");
            item.addProperty("ImageUrl", "UserData/2147/Image/s5001.jpg");
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject page = new JsonObject();
            page.addProperty("TotalCount", 5);
            page.add("ListServiceDraft", items);
            return Reply.xml(page, TopServiceList.class);
        });
        MainActivity main = openServices();
        AdapterView<?> gallery = (AdapterView<?>) main.findViewById(R.id.service_gallery);
        Waits.until(() -> gallery.getVisibility() == View.VISIBLE);
        assertEquals(1, gallery.getCount());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.point_image_layout)).getChildCount());
    }

    /**
     * Casts every adapter item to Service, so it throws a ClassCastException if the grid holds
     * anything else.
     */
    private static String names(AdapterView<?> grid) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((Service) grid.getItemAtPosition(i)).getServiceName());
        }
        return names.toString();
    }

    /**
     * Counts only News items, so the header and footer rows a ListView mixes into its positions,
     * such as the loading footer, are left out; a null item also counts as zero.
     */
    private static int rows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            n += list.getItemAtPosition(i) instanceof News ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aListServiceWithNoColumnsListsNone() {
        // An empty column array from the server must give an empty column list and no error.
        server.onXml("/api/ServiceColumn", "GetServiceColumnParam", r -> {
            JsonObject none = new JsonObject();
            none.add("ListTSServiceColumn", new JsonArray());
            return Reply.xml(none, ServiceColumn.class);
        });
        ServiceListActivity services = launch(ServiceListActivity.class, new Intent().putExtra("INTENT_SERVICE_ID", 1));
        settle();
        assertEquals(0, ((ListView) services.findViewById(R.id.column_list)).getCount());
    }

    @Test
    public void aListServiceOpensItsColumnsPagedArticlesAndAnArticleALinkServiceItsPage() {
        MainActivity main = openServices();
        AdapterView<?> grid = grid(main);
        grid.performItemClick(null, 0, 0);
        Intent open = nextStarted();
        // The first grid item is the list service with id 1.
        assertEquals(1, open.getIntExtra("INTENT_SERVICE_ID", -1));
        ServiceListActivity services = launch(ServiceListActivity.class, open);
        ListView list = (ListView) services.findViewById(R.id.news_list);
        // Ten articles plus a footer means the first page is in and more can be loaded.
        Waits.until(() -> rows(list) == 10 && list.getFooterViewsCount() > 0);
        assertEquals("办事指南", text(services, R.id.title));
        // The title shows the service name and title_button the current column.
        assertEquals("户籍办理", ((Button) services.findViewById(R.id.title_button)).getText().toString());

        // A page that fails to come is asked for again.
        failTheNextPage(services, list);
        // The footer stays after the failed page, and scrolling to the end again loads it: 10 + 2
        // = 12 articles.
        assertTrue(list.getFooterViewsCount() > 0);
        scrollToTheEnd(list);
        Waits.until(() -> rows(list) == 12);

        // Skips the header rows to reach the list position of the first article.
        int first = 0;
        while (!(list.getItemAtPosition(first) instanceof News)) {
            first++;
        }
        shadowOf(list).performItemClick(first);
        Intent read = nextStarted();
        assertEquals("5001", read.getStringExtra("NEWS_ID"));
        // The first article goes out as NEWS_POSITION 1, so positions count from one, together
        // with the current column's id 301.
        assertEquals(1, read.getIntExtra("NEWS_POSITION", 0));
        assertEquals(301L, read.getLongExtra("INTENT_COLUMN_ID", 0));
        ServiceNewsContentActivity article = article(read, TEXT_5001);
        // The article screen takes its title from the column it was opened from.
        assertEquals("户籍办理", text(article, R.id.title));

        // Picking the second column reloads the article list with that column's two articles and
        // brings the front view up.
        ListView columns = (ListView) services.findViewById(R.id.column_list);
        assertEquals("社保医保", ((BaseColumn) columns.getItemAtPosition(1)).getColumnName());
        shadowOf(columns).performItemClick(1);
        Waits.until(() -> rows(list) == 2);
        assertTrue(services.isFrontShow());

        // The second grid item is a link service, which opens WebServiceActivity on its page
        // rather than an article list.
        grid.performItemClick(null, 1, 1);
        Intent link = nextStarted();
        assertEquals(WebServiceActivity.class.getName(), link.getComponent().getClassName());
        WebServiceActivity web = launch(WebServiceActivity.class, link);
        WebView view = (WebView) web.findViewById(R.id.web);
        assertEquals("http://bus.qdn.example/qdnbus/lines.html", shadowOf(view).getLastLoadedUrl());
        // The page and a link followed from it.
        shadowOf(view).pushEntryToHistory("http://bus.qdn.example/qdnbus/lines.html");
        shadowOf(view).pushEntryToHistory("http://bus.qdn.example/qdnbus/line1.html");
        click(web, R.id.web_back);
        click(web, R.id.web_return);
        click(web, R.id.web_reflash);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertEquals(1, shadowOf(view).getGoForwardInvocations());
        assertEquals(1, shadowOf(view).getReloadInvocations());
    }

    @Test
    public void aFavouredArticleIsListedOpensAndIsDeletedAndASecondTapTakesItOut() throws Exception {
        // The article screen is given a one-item NEWS_DATA_LIST, in the same form the list screens
        // pass.
        ArrayList<News> list = new ArrayList<News>();
        News n = new News();
        n.setId("5001");
        n.setTitle("身份证办理指南");
        n.setHtmlContentUrl("UserData/2147/Service/5001.xml");
        list.add(n);
        Intent intent = new Intent().putExtra("NEWS_ID", "5001").putExtra("NEWS_POSITION", 1)
                .putExtra("INTENT_COLUMN_NAME", "").putExtra("INTENT_COLUMN_ID", 0)
                .putParcelableArrayListExtra("NEWS_DATA_LIST", list);
        ServiceNewsContentActivity article = article(intent, TEXT_5001);
        click(article, R.id.collection_button);
        assertEquals(article.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        // The success toast shows but the news favourites table stays empty: service articles are
        // kept apart, in the table FavoriteServiceDao reads below.
        assertEquals(0, new FavoriteNewsDao(article.getHelper()).countOf());

        // The favourites screen lists the one article saved above.
        ServiceCollecionListActivity favourites = launch(ServiceCollecionListActivity.class, null);
        ListView rows = (ListView) favourites.findViewById(R.id.news_list);
        assertEquals(1, rows.getCount());
        assertEquals("身份证办理指南", text(favourites, R.id.news_title));
        shadowOf(rows).performItemClick(0);
        Intent open = nextStarted();
        assertEquals(ServiceNewsContentActivity.class.getName(), open.getComponent().getClassName());
        // Opening the first row passes NEWS_POSITION 1.
        assertEquals(1, open.getIntExtra("NEWS_POSITION", 0));
        article(open, TEXT_5001);

        // title_button turns on edit mode, which shows each row's delete button; idling lets the
        // list redraw before its first child is read.
        click(favourites, R.id.title_button);
        shadowOf(Looper.getMainLooper()).idle();
        View delete = rows.getChildAt(0).findViewById(R.id.news_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Deleting removes both the row and the stored favourite.
        assertEquals(0, rows.getCount());
        FavoriteServiceDao dao = new FavoriteServiceDao(favourites.getHelper());
        assertEquals(0, dao.countOf());

        // On the still-open article the first tap saves it again and the second takes it out, so
        // the count ends at zero and the last toast is cancel_collection.
        click(article, R.id.collection_button);
        click(article, R.id.collection_button);
        assertEquals(article.getString(R.string.cancel_collection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dao.countOf());
    }

    @Test
    public void withNoServerTheGalleryStaysHiddenAndTheLoadingGoes() {
        // The server is stopped only after the main screen is up, so only the service module's own
        // requests fail.
        syncColumns();
        MainActivity main = launch(MainActivity.class, null);
        server.stop();
        click(main, R.id.service_module);
        shadowOf(Looper.getMainLooper()).idle();
        // Even with every request failing the loading layer must go, while the gallery and its
        // title bar stay hidden and the grid empty.
        Waits.until(() -> main.findViewById(R.id.logo_layout).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.service_gallery).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.photo_title_layout).getVisibility());
        assertEquals(0, ((AdapterView<?>) main.findViewById(R.id.service_gridview)).getCount());
    }
}
