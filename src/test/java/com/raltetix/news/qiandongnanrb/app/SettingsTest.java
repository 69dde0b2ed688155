/*
 * Checks the settings screens against the stored preferences and the test server: the two toggles
 * and how they persist in SharedPreferences, cache clearing of both files and cached news, the
 * about and guide screens, and the feedback form's checks and upload. Each toggle's state is read
 * from the background drawable of its view, setting_tdog for off and setting_ider for on, as the
 * defaults show.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.News;
import com.raltetix.news.qiandongnanrb.data.NewsColumnRelation;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnRelationDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

public class SettingsTest extends AppTestBase {

    @Test
    public void theWifiAndPushTogglesSwitchAndPersist() {
        SettingsActivity s = launch(SettingsActivity.class, null);
        // Defaults: pictures on any network, push on.
        assertEquals(R.drawable.setting_tdog, background(s, R.id.setting_network));
        assertEquals(R.drawable.setting_ider, background(s, R.id.setting_popelling));

        // One click each turns wifi-only pictures on and push off; both are written to PrefsFile
        // at once, which the reads with opposite defaults prove.
        s.findViewById(R.id.setting_network).performClick();
        s.findViewById(R.id.setting_popelling).performClick();
        assertTrue(AppContents.getPreferences().isLoadPhotoOnlyWifi());
        assertFalse(AppContents.getPreferences().isPullService());
        assertEquals(R.drawable.setting_ider, background(s, R.id.setting_network));
        assertEquals(R.drawable.setting_tdog, background(s, R.id.setting_popelling));
        SharedPreferences file = app().getSharedPreferences("PrefsFile", 0);
        assertTrue(file.getBoolean("PREF_KEY_LOAD_PHOTO_ONLY_WIFI", false));
        assertFalse(file.getBoolean("PREF_KEY_PULL_SERVICE", true));

        // A later start reads them back.
        AppContents.init(app());
        SettingsActivity again = launch(SettingsActivity.class, null);
        assertEquals(R.drawable.setting_ider, background(again, R.id.setting_network));
        assertEquals(R.drawable.setting_tdog, background(again, R.id.setting_popelling));

        // The clock is moved on a second before the next click, which then turns wifi-only off
        // again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        again.findViewById(R.id.setting_network).performClick();
        assertFalse(AppContents.getPreferences().isLoadPhotoOnlyWifi());
        assertEquals(R.drawable.setting_tdog, background(again, R.id.setting_network));
    }

    @Test
    public void clearingTheCacheEmptiesTheFilesAndTheCachedNews() throws Exception {
        // 1572864 bytes is 1.5 × 1048576, so the size label reads "1.5 M".
        File picture = new File(Settings.CACHE_PATH, "pictures/a.jpg");
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[1572864]);
        out.close();
        SettingsActivity s = launch(SettingsActivity.class, null);
        // A cached news item with a column relation is stored too, to show that clearing reaches
        // the database.
        News news = new News();
        news.setId("n1");
        news.setTitle("cached");
        new NewsDao(s.getHelper()).createOrUpdate(news);
        new NewsColumnRelationDao(s.getHelper()).create(new NewsColumnRelation(news, 10));
        TextView size = (TextView) s.findViewById(R.id.setting_mesg);
        assertEquals("1.5 M", size.getText().toString());

        // Clearing asks first; the positive button runs it, and idling lets the label refresh to
        // "0 M".
        s.findViewById(R.id.setting_prompt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 M", size.getText().toString());
        // The cache folder is left empty, both news tables are emptied and both clear flags for
        // the top items are set.
        assertEquals(0, new File(Settings.CACHE_PATH).list().length);
        assertEquals(0, new NewsDao(s.getHelper()).countOf());
        assertEquals(0, new NewsColumnRelationDao(s.getHelper()).countOf());
        assertTrue(AppContents.getPreferences().getClearNewsTop());
        assertTrue(AppContents.getPreferences().getClearPhotoTop());
    }

    @Test
    public void aboutShowsTheSitesTextAndTheGuideReturnsToTheSettings() {
        SettingsActivity s = launch(SettingsActivity.class, null);
        s.findViewById(R.id.setting_about).performClick();
        AboutActivity about = follow(AboutActivity.class);
        TextView text = (TextView) about.findViewById(R.id.about_news_text);
        // The about text arrives after the screen opens, hence the wait before its opening words
        // are checked.
        Waits.until(() -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("本站是一家地方新闻客户端"));

        s.findViewById(R.id.setting_guide).performClick();
        BeginnersGuideActivity guide = follow(BeginnersGuideActivity.class);
        Gallery pages = (Gallery) guide.findViewById(R.id.gallery_guide);
        // Tapping the last guide page closes the guide and starts nothing, so the user lands back
        // on the settings.
        int last = pages.getCount() - 1;
        pages.performItemClick(pages, last, last);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Fills both fields, moves the clock a second and taps send; tests call it repeatedly on the
     * same screen.
     */
    private static void send(FeedBackActivity f, String phone, String text) {
        ((EditText) f.findViewById(R.id.setting_idea_tel)).setText(phone);
        ((EditText) f.findViewById(R.id.setting_idea_idea)).setText(text);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        f.findViewById(R.id.setting_idea_insert).performClick();
    }

    @Test
    public void feedbackWithAPhoneAndATextReachesTheServer() {
        FeedBackActivity f = launch(FeedBackActivity.class, null);
        // Spaces around the phone are trimmed before sending, and the phone field is emptied once
        // the send starts.
        send(f, " 13800138000 ", "希望增加夜间模式");
        assertEquals("", ((EditText) f.findViewById(R.id.setting_idea_tel)).getText().toString());

        Waits.until(() -> "感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the feedback with the trimmed phone, the text and the group index, and
        // has also received a device record.
        JsonObject feedback = server.store().feedback().get(0);
        assertEquals("13800138000", feedback.get("MobilePhone").getAsString());
        assertEquals("希望增加夜间模式", feedback.get("Detail").getAsString());
        assertEquals("2147", feedback.get("NewspaperGroupIdx").getAsString());
        assertEquals("2", server.store().devices().get(0).get("MobileType").getAsString());
    }

    @Test
    public void anEmptyFieldOrAMalformedPhoneIsRefusedBeforeSending() {
        FeedBackActivity f = launch(FeedBackActivity.class, null);
        // An empty text or an empty phone gets the feedbackhint_h toast; a ten-digit phone gets
        // the format error.
        send(f, "13800138000", "");
        assertEquals(f.getString(R.string.feedbackhint_h), ShadowToast.getTextOfLatestToast());
        send(f, "", "意见");
        assertEquals(f.getString(R.string.feedbackhint_h), ShadowToast.getTextOfLatestToast());
        send(f, "1380013800", "意见");
        assertEquals("电话号码格式不正确...", ShadowToast.getTextOfLatestToast());
        // Nothing was sent and the fields keep what was typed.
        assertEquals("意见", ((EditText) f.findViewById(R.id.setting_idea_idea)).getText().toString());
        // Neither feedback nor a device record reaches the server, and the send button stays
        // visible.
        assertTrue(server.store().feedback().isEmpty());
        assertTrue(server.store().devices().isEmpty());
        assertEquals(View.VISIBLE, f.findViewById(R.id.setting_idea_insert).getVisibility());
    }
}
