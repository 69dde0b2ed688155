/*
 * Tests of start-up. LoadingActivity is run with and without the server, and the outcome is
 * checked by the screen it goes on to and by the columns it stores. The guide gallery must enter
 * the app only from its last page. The lead-news screen is checked for moving on after a delay,
 * for doing nothing once left, and for moving on at once on a left swipe.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchWithoutServerTakesTheBundledColumnsAndOpensTheGuide() throws Exception {
        // With the server stopped, loading must fall back to the bundled parameters and columns.
        // These have column 11 named 要闻 but no column 12, which only the server supplies.
        server.stop();
        LoadingActivity loading = launch(LoadingActivity.class, null);
        follow(GuideActivity.class);

        NewsColumnDao dao = new NewsColumnDao(loading.getHelper());
        assertEquals(10, AppContents.getParameters().getNewsColumnId());
        assertEquals(20, AppContents.getParameters().getPictureColumnId());
        assertEquals("要闻", dao.queryForId(11L).getColumnName());
        assertNull(dao.queryForId(12L));
    }

    @Test
    public void laterLaunchTakesTheServersColumnsAndOpensTheLeadNews() throws Exception {
        notFirstLaunch();
        // The server is reachable here, so the stored columns must match its data: column 12 named
        // 本地, five columns, and its last-update time.
        LoadingActivity loading = launch(LoadingActivity.class, null);
        Intent next = nextStarted();
        assertEquals(LoadingNewsActivity.class.getName(), next.getComponent().getClassName());

        NewsColumnDao dao = new NewsColumnDao(loading.getHelper());
        assertEquals("本地", dao.queryForId(12L).getColumnName());
        assertEquals(5, dao.queryNewsColumnList().size());
        assertEquals(server.store().columnsLastUpdateTime(), AppContents.getParameters().getLastUpdateTime());
    }

    @Test
    public void guideGoesIntoTheAppFromItsLastPage() {
        GuideActivity guide = launch(GuideActivity.class, null);
        Gallery pages = (Gallery) guide.findViewById(R.id.gallery_guide);
        // A tap on the first page must start nothing; only a tap on the last page, index count−1,
        // goes on.
        pages.performItemClick(pages, 0, 0);
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());

        int last = pages.getCount() - 1;
        pages.performItemClick(pages, last, last);
        assertEquals(LoadingNewsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leadNewsShowsTheLeadStoryThenTheMainScreen() throws Exception {
        LoadingNewsActivity lead = launch(LoadingNewsActivity.class, null);
        TextView title = (TextView) lead.findViewById(R.id.mtitle);
        Waits.until(() -> title.length() > 0);
        assertEquals(server.store().leadStories().get(0).title, title.getText().toString());

        // After three seconds it goes on by itself.
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is asked to check for updates, which MainScreenTest relies on.
        assertEquals(true, next.getBooleanExtra("INTENT_CHECK_UPDATE", false));

        // Left before its three seconds, it opens nothing.
        ActivityController<LoadingNewsActivity> left = Robolectric.buildActivity(LoadingNewsActivity.class).setup();
        Waits.until(() -> ((TextView) left.get().findViewById(R.id.mtitle)).length() > 0);
        left.pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void leadNewsGoesOnAtOnceOnALeftSwipe() {
        LoadingNewsActivity lead = launch(LoadingNewsActivity.class, null);
        TextView title = (TextView) lead.findViewById(R.id.mtitle);
        Waits.until(() -> title.length() > 0);

        long t = SystemClock.uptimeMillis();
        // x goes 300 → 200 → 50, 250 pixels left, while y drifts only 5. The events go to the
        // activity itself, and the start is read at once with no wait, so the swipe must start the
        // main screen on the spot.
        lead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        lead.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 202, 0));
        lead.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 205, 0));

        Intent next = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
