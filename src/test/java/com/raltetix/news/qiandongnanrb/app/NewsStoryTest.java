/*
 * Tests the story screens: text and photo details, paging between stories, favourites, read marks,
 * photo download, the lead-story screen and push notifications. news() and storyIntent() build the
 * same extras a column list passes to a detail screen, and the favourites test in this package
 * reuses storyIntent. Each test launches a screen and waits for the server's content to show. It
 * then acts through clicks or touch events and checks views, toasts, the DAOs, files under the
 * Settings paths and the actions stored by the server.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.FavoriteNews;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.db.dao.FavoriteNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsReadDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

public class NewsStoryTest extends AppTestBase {

    /** A news as the column lists give it. */
    static News news(Store store, long id) {
        Store.Story s = store.story(id);
        News n = new News();
        n.setId(String.valueOf(id));
        n.setTitle(s.title);
        n.setNewsType(s.type);
        // The content path is built from the id, so id 1203 gives
        // "UserData/2147/Content/1203.xml", the same form the lead and push tests pass as URLs.
        n.setHtmlContentUrl("UserData/2147/Content/" + id + ".xml");
        return n;
    }

    /**
     * position counts from 1 and picks the opened story. storyIntent(store, 2, 2002, 2003) sends
     * NEWS_ID "2003" with position 2 and both news in NEWS_DATA_LIST. A position outside
     * 1..ids.length throws ArrayIndexOutOfBoundsException.
     */
    static Intent storyIntent(Store store, int position, long... ids) {
        ArrayList<News> list = new ArrayList<News>();
        for (long id : ids) {
            list.add(news(store, id));
        }
        return new Intent().putExtra("NEWS_ID", String.valueOf(ids[position - 1]))
                .putExtra("NEWS_POSITION", position).putParcelableArrayListExtra("NEWS_DATA_LIST", list);
    }

    private int rowOf(ListView list, String id) {
        for (int i = 0; i < list.getCount(); i++) {
            // The headline row (view type 2) is the gallery of the focus news.
            if (list.getAdapter().getItemViewType(i) != 2 && list.getItemAtPosition(i) instanceof News
                    && id.equals(((News) list.getItemAtPosition(i)).getId())) {
                return i;
            }
        }
        // An AssertionError makes a missing story count as a test failure rather than an index
        // error.
        throw new AssertionError("no row " + id);
    }

    @Test
    public void aStoryOpensFromTheListIsReadFavouredAndPagedOn() throws Exception {
        syncColumns();
        // The controller is kept so the main screen can be paused while the story shows and
        // resumed afterwards, as when coming back from a story.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.news_list);
        Waits.until(() -> list.getFooterViewsCount() > 0);

        int row = rowOf(list, "1004");
        shadowOf(list).performItemClick(row);
        controller.pause();
        NewsContentActivity story = follow(NewsContentActivity.class);
        Waits.until(() -> text(story, R.id.news_content).length() > 0);
        Store.Story s = server.store().story(1004);
        assertEquals(s.title, text(story, R.id.news_title));
        assertEquals("来源：" + s.source, text(story, R.id.news_source_text));
        assertEquals(s.text, text(story, R.id.news_content));
        assertEquals("要闻", ((TextView) story.findViewById(R.id.title)).getText().toString());

        click(story, R.id.collection_button);
        assertEquals(story.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        // Text stories are saved with NewsType 1; the photo tests below read type 2.
        List<FavoriteNews> favourites = new FavoriteNewsDao(story.getHelper()).queryForEq("NewsType", 1);
        assertEquals("1004", favourites.get(0).getId());

        // The next row of the list.
        String next = ((News) list.getItemAtPosition(row + 1)).getId();
        click(story, R.id.page_down_button);
        Waits.until(() -> text(story, R.id.news_title).equals(server.store().story(Long.parseLong(next)).title));
        // Paging to a story marks it read in the database as well as showing it.
        assertTrue(new NewsReadDao(story.getHelper()).idExists(next));

        // Resuming main and idling lets the list rebind its rows. After that, the row of 1004,
        // read when it was opened, uses the read text colour.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt takes a position among the shown children, so the first visible position is
        // subtracted from the adapter position.
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        assertEquals(main.getResources().getColor(R.color.read_text),
                ((TextView) rowView.findViewById(R.id.news_title)).getCurrentTextColor());
    }

    @Test
    public void pagingStopsAtTheEndsASecondFavouriteTapTakesItOutAndNoServerIsToldOf() throws Exception {
        NewsContentActivity story = launch(NewsContentActivity.class, storyIntent(server.store(), 1, 1301, 1302));
        Waits.until(() -> text(story, R.id.news_title).length() > 0);
        // With two stories opened at position 1, page up has nothing before it and page down past
        // 1302 has nothing after it. Each end gives its own toast and leaves the story in place.
        click(story, R.id.page_up_button);
        assertEquals(story.getString(R.string.start_page), ShadowToast.getTextOfLatestToast());
        click(story, R.id.page_down_button);
        Waits.until(() -> text(story, R.id.news_title).equals(server.store().story(1302).title));
        click(story, R.id.page_down_button);
        assertEquals(story.getString(R.string.end_page), ShadowToast.getTextOfLatestToast());

        click(story, R.id.collection_button);
        // The second tap takes the story out again, leaving the favourites table empty.
        click(story, R.id.collection_button);
        assertEquals(story.getString(R.string.cancel_collection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new FavoriteNewsDao(story.getHelper()).countOf());

        // With the server stopped, the next page turn fails with the network error toast.
        server.stop();
        click(story, R.id.page_up_button);
        Waits.until(() -> story.getString(R.string.err_network).equals(ShadowToast.getTextOfLatestToast()));
        // The failed page turn keeps the shown story, which the favourite acts on.
        click(story, R.id.collection_button);
        assertEquals("1302", new FavoriteNewsDao(story.getHelper()).queryForAll().get(0).getId());
    }

    @Test
    public void aPhotoStoryShowsItsPhotosAndSavesTheShownOne() throws Exception {
        // Position 2 opens story 2003. Its first photo shows as "1/4", index over count.
        PicturesforDetailsActivity photos = launch(PicturesforDetailsActivity.class, storyIntent(server.store(), 2, 2002, 2003));
        Waits.until(() -> text(photos, R.id.picturesfordetails_howmach).equals("1/4"));
        assertEquals("芦笙舞表演", text(photos, R.id.picturesfordetails_info));
        assertEquals(server.store().story(2003).title, text(photos, R.id.picturesfordetails_title));

        Gallery gallery = (Gallery) photos.findViewById(R.id.picturesfordetails_gallery);
        // Gallery index 1 is the second photo, counted from 1 in the label, and brings its own
        // caption.
        gallery.setSelection(1);
        Waits.until(() -> text(photos, R.id.picturesfordetails_howmach).equals("2/4"));
        assertEquals("运动员入场", text(photos, R.id.picturesfordetails_info));

        // The shown photo is cached under a name made of story id and photo number, p2003_2.jpg
        // for photo 2 of 2003. The download waits for it and copies it, at the same length, into
        // DOWNLOAD_PATH.
        File cached = new File(Settings.CACHE_PATH, "p2003_2.jpg");
        Waits.until(cached::exists);
        click(photos, R.id.picturesfordetails_download);
        assertEquals(photos.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        assertEquals(cached.length(), new File(Settings.DOWNLOAD_PATH, "p2003_2.jpg").length());
        // A second download of the same photo reports failure.
        click(photos, R.id.picturesfordetails_download);
        assertEquals(photos.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());

        click(photos, R.id.picturesfordetails_collect);
        assertEquals("2003", new FavoriteNewsDao(photos.getHelper()).queryForEq("NewsType", 2).get(0).getId());
        // Favouring a photo story stores type 2 and also marks it read.
        assertTrue(new NewsReadDao(photos.getHelper()).idExists("2003"));
    }

    @Test
    public void aTapOnTheLeadStoryOpensItThenTheMainScreen() {
        LoadingNewsActivity lead = launch(LoadingNewsActivity.class, null);
        Waits.until(() -> text(lead, R.id.mtitle).length() > 0);
        long t = SystemClock.uptimeMillis();
        lead.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Held as long as a finger usually does, past the press's show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        lead.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 200, 0));

        // The first lead story is a text story, opened once with its record.
        LoadingShowNewsActivity story = follow(LoadingShowNewsActivity.class);
        // A null here shows that only one screen was started, so the lead story opens once.
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The opening is reported to the server; the first action's ArticleIdx is the lead story's
        // id, 1001.
        Waits.until(() -> server.store().actions().size() == 1);
        assertEquals("1001", server.store().actions().get(0).get("ArticleIdx").getAsString());
        Waits.until(() -> text(story, R.id.news_content).length() > 0);
        assertEquals(server.store().story(1001).title, text(story, R.id.news_title));
        // Backing out of the lead story goes on to MainActivity.
        story.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The photo variant takes the story's content path in the "mabouturl" extra, and its
        // delete button also leaves for MainActivity.
        LoadingShowPictureActivity photos = launch(LoadingShowPictureActivity.class,
                new Intent().putExtra("mabouturl", "UserData/2147/Content/2001.xml"));
        Waits.until(() -> text(photos, R.id.picturesfordetails_howmach).equals("1/3"));
        assertEquals(server.store().story(2001).title, text(photos, R.id.picturesfordetails_title));
        click(photos, R.id.picturesfordetails_delete);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aPushPostsANotificationThatOpensThePushedPhotos() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent(Constants.ACTION_PUSH_RECEIVE).putExtra("INTENT_PUSH_URL", "UserData/2147/Content/2004.xml");
        app().sendBroadcast(push);
        // The notification is polled for under the push notification id; its content text is the
        // pushed story's title.
        Waits.until(() -> shadowOf(manager).getNotification(Constants.NOTIFICATION_ID_PUSH) != null);
        Notification notification = shadowOf(manager).getNotification(Constants.NOTIFICATION_ID_PUSH);
        assertEquals(server.store().story(2004).title, shadowOf(notification).getContentText().toString());

        // The notification's pending intent targets PushPhotoNewsActivity, which is then launched
        // with that same intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushPhotoNewsActivity.class.getName(), open.getComponent().getClassName());
        PushPhotoNewsActivity photos = launch(PushPhotoNewsActivity.class, open);
        Gallery gallery = (Gallery) photos.findViewById(R.id.picturesfordetails_gallery);
        Waits.until(() -> gallery.getCount() == 3);
        Waits.until(() -> text(photos, R.id.picturesfordetails_info).equals("舞阳河夜色"));
        // The photo on screen is the one saved.
        gallery.setSelection(1);
        Waits.until(() -> text(photos, R.id.picturesfordetails_howmach).equals("2/3"));
        // The download copies the cached file, so the test waits until photo 2 of 2004 is cached.
        Waits.until(new File(Settings.CACHE_PATH, "p2004_2.jpg")::exists);
        shadowOf(Looper.getMainLooper()).idle();
        long d = SystemClock.uptimeMillis();
        // This button acts on a touch-down, so a single ACTION_DOWN saves the file; the favourite
        // button below is pressed the same way.
        photos.findViewById(R.id.picturesfordetails_download).dispatchTouchEvent(
                MotionEvent.obtain(d, d, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(new File(Settings.DOWNLOAD_PATH, "p2004_2.jpg").exists());

        // Favoured, the pushed story is listed with the photo favourites and reopens with its photos.
        long t = SystemClock.uptimeMillis();
        photos.findViewById(R.id.picturesfordetails_collect).dispatchTouchEvent(
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(photos.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        // The pushed story is row 0 of the photo favourites and reopens in
        // PicturesforDetailsActivity at photo 1 of 3.
        PictureListBoxActivity favourites = launch(PictureListBoxActivity.class, null);
        shadowOf((ListView) favourites.findViewById(R.id.news_list)).performItemClick(0);
        PicturesforDetailsActivity reopened = follow(PicturesforDetailsActivity.class);
        Waits.until(() -> text(reopened, R.id.picturesfordetails_howmach).equals("1/3"));
    }

    @Test
    public void withPushSwitchedOffOrAnUnknownStoryNothingIsPosted() throws Exception {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Story 9999 is the unknown-story case. Idling lets the receiver handle it before push is
        // switched off.
        app().sendBroadcast(new Intent(Constants.ACTION_PUSH_RECEIVE).putExtra("INTENT_PUSH_URL", "UserData/2147/Content/9999.xml"));
        shadowOf(Looper.getMainLooper()).idle();
        // With the pull service preference off, even a known story must post nothing.
        AppContents.getPreferences().setPullService(false);
        app().sendBroadcast(new Intent(Constants.ACTION_PUSH_RECEIVE).putExtra("INTENT_PUSH_URL", "UserData/2147/Content/2004.xml"));
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep gives any work off the main looper time to post a notification, so a zero
        // count means none was posted.
        Thread.sleep(500);
        assertEquals(0, shadowOf(manager).size());
    }
}
