/*
 * Checks the main screen's news list against the server: paging, pull-to-refresh and switching
 * columns. openMain syncs the columns, launches MainActivity and waits for the first page. rows()
 * then reads the shown news ids that each assertion compares. The column-tap test also checks the
 * action the app reports to the server.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.view.MyRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NewsListTest extends AppTestBase {

    private MainActivity mMain;
    private MyRefreshListView mList;

    private void openMain() {
        syncColumns();
        mMain = launch(MainActivity.class, null);
        mList = (MyRefreshListView) mMain.findViewById(R.id.news_list);
        // A footer shows while more pages remain, so the first page is ready once both rows and
        // the footer are present.
        Waits.until(() -> rows().size() > 0 && mList.getFooterViewsCount() > 0);
    }

    /** The news rows the list shows. */
    private List<String> rows() {
        List<String> ids = new ArrayList<String>();
        // Skips the headline gallery row and any item that is not a News, such as header or footer
        // views, so only the listed stories are counted.
        for (int i = 0; i < mList.getCount(); i++) {
            // The headline row (view type 2) is the gallery of the focus news.
            if (mList.getAdapter().getItemViewType(i) != 2 && mList.getItemAtPosition(i) instanceof News) {
                ids.add(((News) mList.getItemAtPosition(i)).getId());
            }
        }
        return ids;
    }

    private void pullDown() {
        // Scrolls to the top and idles so the drag starts with the first row in place. The moves
        // then travel 200 px down, from y 250 to 450, before the release.
        mList.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 450, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    @Test
    public void theColumnListsTheServersNewsPageByPageAndAPullStartsAgain() {
        openMain();
        // Column 要闻 (headline style): 3 focus news in the gallery, the page's other rows below.
        assertEquals("要闻", ((android.widget.Button) mMain.findViewById(R.id.title_button)).getText().toString());
        assertEquals(7, rows().size());
        assertEquals("1004", rows().get(0));

        // Scrolling to the end loads the next page. Removal of the footer marks the last page,
        // after which the 13 rows end with 1016.
        scrollToTheEnd(mList);
        Waits.until(() -> mList.getFooterViewsCount() == 0);
        assertEquals(13, rows().size());
        assertEquals("1016", rows().get(12));

        pullDown();
        Waits.until(() -> mList.getFooterViewsCount() > 0);
        // The pull reloads the first page on its own: the footer returns and the count falls back
        // to 7.
        assertEquals(7, rows().size());
    }

    @Test
    public void aTapOnAnotherColumnListsItsNewsAndIsRecorded() {
        openMain();
        ListView columns = (ListView) mMain.findViewById(R.id.column_list);
        // Stays -1 if no column is named 社会.
        int social = -1;
        for (int i = 0; i < columns.getCount(); i++) {
            if ("社会".equals(((com.raltetix.news.qiandongnanrb.data.BaseColumn) columns.getItemAtPosition(i)).getColumnName())) {
                social = i;
            }
        }
        shadowOf(columns).performItemClick(social);
        Waits.until(() -> rows().size() == 4);
        assertEquals("社会", ((android.widget.Button) mMain.findViewById(R.id.title_button)).getText().toString());
        assertTrue(rows().contains("1203"));

        // The tap reaches the server asynchronously, so the test waits for the first recorded
        // action before reading its column name and index.
        Waits.until(() -> !server.store().actions().isEmpty());
        JsonObject action = server.store().actions().get(0);
        assertEquals("社会", action.get("ColumnName").getAsString());
        assertEquals(13, action.get("ColumnIdx").getAsLong());
    }
}
