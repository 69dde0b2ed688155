/*
 * Tests the square module of the main screen: shops listed page by page by column and region, the
 * info mode, the region picker and the region taken from the location. openSquare must run first
 * because it sets mMain and mList. rows() turns the adapter items into ids, and waitForRows polls
 * until the ids equal the given ones exactly, in order. Result-returning screens are launched with
 * the intent that MainActivity started, and their result is handed back through receiveResult.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import com.raltetix.news.qiandongnanrb.data.SquareShop;

import org.junit.Test;

import server.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SquareListTest extends AppTestBase {

    private MainActivity mMain;
    private ListView mList;

    private void openSquare() {
        // The columns are synced before MainActivity launches, so the square's column panel has
        // data to show.
        syncColumns();
        mMain = launch(MainActivity.class, null);
        mMain.findViewById(R.id.square_module).performClick();
        // Idling the main looper lets the click switch fragments, so square_list exists when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        mList = (ListView) mMain.findViewById(R.id.square_list);
    }

    /** The ids of the rows the list shows (shops or infos). */
    private List<String> rows() {
        List<String> ids = new ArrayList<String>();
        // Header and footer items are neither SquareShop nor SquareInfo, so they are skipped and
        // only data rows count.
        for (int i = 0; i < mList.getCount(); i++) {
            Object item = mList.getItemAtPosition(i);
            if (item instanceof SquareShop) {
                // A shop's idx is turned into a string with String.valueOf, while an info's idx is
                // added as it is, so both kinds compare against the same string ids.
                ids.add(String.valueOf(((SquareShop) item).getIdx()));
            } else if (item instanceof SquareInfo) {
                ids.add(((SquareInfo) item).getIdx());
            }
        }
        return ids;
    }

    private void waitForRows(String... ids) {
        Waits.until(() -> rows().equals(Arrays.asList(ids)));
    }

    private String title() {
        return ((TextView) mMain.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theSquareModuleListsTheShopsOfAColumnPageByPageByColumnAndRegion() {
        openSquare();
        assertTrue(mMain.getSupportFragmentManager().findFragmentById(R.id.front_layout) instanceof SquareFragment);
        // The first page holds 10 shops, and the footer shows that more pages follow.
        Waits.until(() -> rows().size() == 10 && mList.getFooterViewsCount() > 0);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), rows());
        assertEquals("美食", ((TextView) mMain.findViewById(R.id.title_button)).getText().toString());
        assertTrue(AppTestBase.texts(mList).contains("苗家酸汤鱼馆"));
        // A tap on the footer row opens nothing.
        shadowOf(mList).performItemClick(mList.getCount() - 1);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The footer loads the next page, the last one.
        scrollToTheEnd(mList);
        Waits.until(() -> mList.getFooterViewsCount() == 0);
        // The second and last page adds 2 shops, 12 in all, and the footer is removed.
        assertEquals(12, rows().size());

        // Another column of the right panel.
        ListView columns = (ListView) mMain.findViewById(R.id.column_list);
        assertEquals("购物", ((BaseColumn) columns.getItemAtPosition(1)).getColumnName());
        // Column 1 of the right panel is 购物. Tapping it replaces the list with that column's
        // shops, 13 and 14.
        shadowOf(columns).performItemClick(1);
        waitForRows("13", "14");

        // Another region: the title opens the region list, a region lists its shops.
        mMain.findViewById(R.id.title_layout).performClick();
        Intent pick = nextStarted();
        SwitchSquareCityActivity cities = launch(SwitchSquareCityActivity.class, pick);
        ViewGroup second = (ViewGroup) cities.findViewById(R.id.city_container_2);
        // The second container of the region list holds two cities, and its first button is 镇远县.
        Waits.until(() -> second.getChildCount() == 2);
        View zhenyuan = second.getChildAt(0).findViewById(R.id.city_button);
        assertEquals("镇远县", ((TextView) zhenyuan).getText().toString());
        zhenyuan.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        shadowOf(mMain).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The list then holds only that region's shops, 9 and 10, and the title shows the region's
        // name.
        waitForRows("9", "10");
        assertEquals("镇远县", title());

        // A shop opens its detail.
        shadowOf(mList).performItemClick(2);
        Intent shop = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(10, shop.getIntExtra("INTENT_SHOP_ID", 0));
        assertEquals("美食", shop.getStringExtra("INTENT_COLUMN_NAME"));
    }

    @Test
    public void noColumnsOfTheSquareLeaveItsColumnListEmpty() {
        // The classify endpoint answers with an empty Data list. The square still opens, and its
        // column list stays empty.
        server.on("/api/Classify/GetClassify", r -> Reply.json(Collections.singletonMap("Data", new ArrayList<Object>())));
        openSquare();
        // No rows are awaited here, so settle lets the pending work finish before the count is
        // read.
        settle();
        assertEquals(0, ((ListView) mMain.findViewById(R.id.column_list)).getCount());
    }

    @Test
    public void theInfoModeListsTheInfosOfItsColumnsAndOpensOne() {
        openSquare();
        waitForRows("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        // show_infolist switches to the info mode. Its first column, 房屋租售, lists infos 201 to 203.
        mMain.findViewById(R.id.show_infolist).performClick();
        waitForRows("201", "202", "203");
        assertEquals("房屋租售", ((TextView) mMain.findViewById(R.id.title_button)).getText().toString());

        ListView columns = (ListView) mMain.findViewById(R.id.column_list);
        shadowOf(columns).performItemClick(1);
        waitForRows("211", "212");

        // With rows 211 and 212, position 2 is info 212. The intent carries its id, its list
        // position and the list of both infos.
        shadowOf(mList).performItemClick(2);
        Intent info = nextStarted();
        assertEquals(InfoDetailActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("212", info.getStringExtra("INTENT_INFO_ID"));
        assertEquals(2, info.getIntExtra("INTENT_INFO_POSITION", 0));
        assertEquals(2, info.getParcelableArrayListExtra("INTENT_INFO_DATA").size());

        // Back to the shops.
        mMain.findViewById(R.id.show_shoplist).performClick();
        waitForRows("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
    }

    @Test
    public void theLocatedCityPicksTheRegionAndTheDefaultCityOnlyTheNewspapersArea() {
        // The located city picks the region 凯里市. It has 8 shops on a single page, so no footer is
        // shown.
        locate("26.5665,107.9814,凯里市");
        openSquare();
        waitForRows("1", "2", "3", "4", "5", "6", "7", "8");
        assertEquals("凯里市", title());
        assertEquals(0, mList.getFooterViewsCount());

        // The whole country lists every region's shops; the local city only those of the newspaper's area.
        mMain.findViewById(R.id.title_layout).performClick();
        Intent pick = nextStarted();
        SwitchSquareCityActivity cities = launch(SwitchSquareCityActivity.class, pick);
        // The default city button sets the title to 本地. The list then fills two pages: 10 shops
        // first, 11 in all, and shop 12 never appears.
        cities.findViewById(R.id.local_default_city).performClick();
        shadowOf(mMain).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        Waits.until(() -> rows().size() == 10 && mList.getFooterViewsCount() > 0);
        assertEquals("本地", title());
        scrollToTheEnd(mList);
        Waits.until(() -> mList.getFooterViewsCount() == 0);
        assertEquals(11, rows().size());
        assertTrue(!rows().contains("12"));
    }
}
