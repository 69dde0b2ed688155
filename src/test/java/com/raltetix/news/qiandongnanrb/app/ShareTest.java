/*
 * Tests binding share platforms to an account, posting a shared article through SharePlatform, the
 * length limit of share text, and submitting a story whose photos are uploaded to the server and
 * kept locally. Tests build their input files with picture(), confirm dialogs with yes(), and
 * check what arrived by reading the server's stored state through server.store().
 * SharePlatform.posts() is a list that grows across tests, so each test notes its size first and
 * looks only at posts added after it.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.share.SharePlatform;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.common.UserInfo;
import com.raltetix.news.qiandongnanrb.data.DisposeNewsContent;
import com.raltetix.news.qiandongnanrb.data.NewsPhotoRelation;
import com.raltetix.news.qiandongnanrb.db.dao.DisposeNewsDao;
import com.raltetix.news.qiandongnanrb.db.dao.NewsPhotoRelationDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class ShareTest extends AppTestBase {

    // A 1x1 PNG.
    private static final byte[] PNG = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /**
     * Clicks the positive button of the newest dialog and idles the main looper so the work it
     * posts has run before the caller checks.
     */
    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture file: the PNG followed by size bytes of noise. */
    private static File picture(File file, int size) throws Exception {
        // Seed 7 makes the noise, and so the file, the same on every run; the file starts with the
        // PNG and size sets its length, e.g. size 40000 gives PNG.length + 40000 bytes.
        byte[] noise = new byte[size];
        new Random(7).nextBytes(noise);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.write(noise);
        out.close();
        return file;
    }

    /**
     * Returns an empty object when the user has no Binds, so callers can call has() without a null
     * check.
     */
    private JsonObject binds() {
        JsonObject user = server.store().user("zhangsan");
        return user.has("Binds") ? user.getAsJsonObject("Binds") : new JsonObject();
    }

    @Test
    public void bindingAPlatformSurvivesARestartAndUnbindingClearsIt() {
        logIn(server, "zhangsan");
        ShareSettingActivity s = launch(ShareSettingActivity.class, null);
        // Before binding the label reads unbound; the bind button opens a dialog whose view is an
        // EditText for the account.
        assertEquals("未绑定", text(s, R.id.sinabound));
        click(s, R.id.boundto_sina);
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText("weibo_fan");
        yes();
        assertEquals("已绑定 weibo_fan", text(s, R.id.sinabound));
        assertEquals("未绑定", text(s, R.id.qq_bound));
        // The token stored locally must match the one the server keeps under key "1", next to the
        // account.
        String token = AppContents.getUserInfo().getSina().getAccessToken();
        Waits.until(() -> binds().has("1"));
        assertEquals("weibo_fan", binds().getAsJsonObject("1").get("Account").getAsString());
        assertEquals(token, binds().getAsJsonObject("1").get("AccessToken").getAsString());

        // Reloading AppContents stands for a restart, and the new screen must still show the
        // binding.
        AppContents.init(app());
        s = launch(ShareSettingActivity.class, null);
        assertEquals("已绑定 weibo_fan", text(s, R.id.sinabound));

        // Clicking the bound platform again and confirming unbinds it on screen, in a fresh
        // UserInfo read and on the server.
        click(s, R.id.boundto_sina);
        yes();
        assertEquals("未绑定", text(s, R.id.sinabound));
        assertNull(new UserInfo(app()).getSina());
        Waits.until(() -> !binds().has("1"));
    }

    /**
     * Carries the article address, NEWS_TYPE 2, the platform, the text and an optional photo path
     * that may be null.
     */
    private static Intent shareIntent(int platform, String contents, String photo) {
        return new Intent(app(), ShareNewsActivity.class)
                .putExtra("NEWS_ADDRESS", "http://news.newsportal.example/shop-view-7.htm")
                .putExtra("NEWS_TYPE", 2).putExtra("SHARE_ADDRESS", platform)
                .putExtra("NEWS_CONTENTS", contents).putExtra("PHOTO_NEWS_URL", photo);
    }

    @Test
    public void sharingAShopPostsItsTextAndPhotoWhenBoundAndAsksToBindFirst() throws Exception {
        File photo = picture(new File(Settings.CACHE_PATH, "shop7.jpg"), 100);
        ShareNewsActivity share = launch(ShareNewsActivity.class,
                shareIntent(SharePlatform.TENCENT, "百年老店，酸汤鱼", photo.getPath()));
        // The share text is the contents, a space and the article address.
        String text = "百年老店，酸汤鱼 http://news.newsportal.example/shop-view-7.htm";
        assertEquals(text, text(share, R.id.shareContent));
        assertEquals(View.VISIBLE, share.findViewById(R.id.ivImage).getVisibility());
        int posts = SharePlatform.posts().size();
        // Without a binding, send opens ShareSettingActivity and posts nothing.
        click(share, R.id.send);
        assertEquals(ShareSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(posts, SharePlatform.posts().size());

        // Bound as ShareSettingActivity binds it.
        String token = SharePlatform.signIn(SharePlatform.TENCENT, "qq_fan");
        // Binds the platform in UserInfo with a token from SharePlatform.signIn, the way the
        // settings screen stores it.
        AppContents.getUserInfo().setTencent(new UserInfo.BindInfo(token, "qq_fan", "604800", "2026-12-01 10:00:00"));
        click(share, R.id.send);
        Waits.until(share::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The new post carries the platform, the bound account, the exact text and the photo
        // file's bytes.
        SharePlatform.Post post = SharePlatform.posts().get(posts);
        assertEquals(SharePlatform.TENCENT, post.platform);
        assertEquals("qq_fan", post.account);
        assertEquals(text, post.text);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), post.photo);
    }

    @Test
    public void aLongTextIsCutToTheLimitAndAnOverlongEditIsRefused() {
        // Thirty copies of a six-character sentence make 180 characters, too many to fit with the
        // address in MAX_LENGTH.
        StringBuilder contents = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            contents.append("酸汤鱼好吃。");
        }
        ShareNewsActivity share = launch(ShareNewsActivity.class, shareIntent(SharePlatform.SINA, contents.toString(), null));
        String text = text(share, R.id.shareContent);
        // The text is cut so that the kept start of the contents, "... " and the address fill
        // exactly MAX_LENGTH, leaving 0 characters to type.
        assertEquals(SharePlatform.MAX_LENGTH, text.length());
        assertTrue(text.endsWith("... http://news.newsportal.example/shop-view-7.htm"));
        assertTrue(contents.toString().startsWith(text.substring(0, text.indexOf("..."))));
        assertEquals("还可输入0字", text(share, R.id.wordSize));
        // With no photo path the image view is hidden.
        assertEquals(View.GONE, share.findViewById(R.id.ivImage).getVisibility());

        AppContents.getUserInfo().setSina(new UserInfo.BindInfo(SharePlatform.signIn(SharePlatform.SINA, "fan"),
                "fan", "604800", "2026-12-01 10:00:00"));
        // One added character puts the count at -1; sending then fails with a toast, keeps the
        // screen open and posts nothing, though the platform is bound.
        type(share, R.id.shareContent, text + "!");
        assertEquals("还可输入-1字", text(share, R.id.wordSize));
        int posts = SharePlatform.posts().size();
        click(share, R.id.send);
        Waits.until(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isFinishing());
        assertEquals(posts, SharePlatform.posts().size());
    }

    @Test
    public void aLoggedInUserSubmitsAStoryWithAPickedPhoto() throws Exception {
        logIn(server, "zhangsan");
        InteractiveActivity story = launch(InteractiveActivity.class, null);
        // A logged-in user's name and phone are filled in from the profile; the story field is a
        // tap target, and the text goes into input_story_content_hid.
        assertEquals("张三", text(story, R.id.input_name));
        assertEquals("13800000000", text(story, R.id.phone_number));
        type(story, R.id.phone_number, "13900000001");
        type(story, R.id.input_topic, "路灯坏了");
        click(story, R.id.input_story_content);
        type(story, R.id.input_story_content_hid, "北京东路的路灯三天没亮了");

        // Larger than the server's block size (16 KB), so it goes up in several blocks.
        File picked = picture(new File(app().getCacheDir(), "picked.jpg"), 40000);
        click(story, R.id.local_picture);
        // Picking is an ACTION_PICK started for a result; returning the file's URI adds the
        // picture and the counter shows one.
        Intent pick = shadowOf(story).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(story).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("共1张图片", text(story, R.id.photo_numbers));

        // Submitted at 14 o'clock local time, the story is kept with the 24-hour time.
        TimeZone zone = TimeZone.getDefault();
        // Sets the default zone so the local hour is 14: for a UTC hour of 3 the offset is 14 − 3
        // = +11, giving GMT+11, and offsets run from GMT-9 to GMT+14; the old zone is put back
        // after the success toast.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - Instant.now().atZone(ZoneOffset.UTC).getHour())));
        click(story, R.id.interactive_submit);
        yes(); // the phone differs from the profile: update it too
        Waits.until(() -> "爆料提交成功".equals(ShadowToast.getTextOfLatestToast()));
        TimeZone.setDefault(zone);
        JsonObject draft = server.store().drafts().get(0);
        assertEquals("路灯坏了", draft.get("Title").getAsString());
        assertEquals("北京东路的路灯三天没亮了", draft.get("Comment").getAsString());
        assertEquals("13900000001", draft.get("UserTel").getAsString());
        assertEquals("zhangsan", draft.get("User_Name").getAsString());
        // The photo is sent as a URL on the content server, and fetching it must give back the
        // picked file byte for byte.
        String url = draft.getAsJsonArray("Photos").get(0).getAsString();
        assertTrue(url, url.startsWith("http://content.example:9008/UserData/2147/Upload/"));
        byte[] bytes = Files.readAllBytes(picked.toPath());
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Reads the served file one byte at a time until read() returns -1.
        for (int b; (b = in.read()) >= 0; ) {
            served.write(b);
        }
        in.close();
        assertArrayEquals(bytes, served.toByteArray());
        // The new phone reaches both the server profile and the local UserInfo.
        Waits.until(() -> "13900000001".equals(server.store().user("zhangsan").get("MobilePhone").getAsString()));
        assertEquals("13900000001", AppContents.getUserInfo().getTel());

        // Kept locally with a copy of its photo; the form is emptied.
        List<DisposeNewsContent> kept = new DisposeNewsDao(story.getHelper()).queryForAll();
        assertEquals("路灯坏了", kept.get(0).getTitle());
        // Characters 11 and 12 of the publish time are the hour, which must read 14 rather than
        // 02, so the time is kept in 24-hour form.
        assertEquals("14", kept.get(0).getPublishDateTime().substring(11, 13));
        // The photo relation points at the kept story, and its photo is a copy in RESERVE_PATH
        // with the same bytes.
        NewsPhotoRelation relation = new NewsPhotoRelationDao(story.getHelper()).queryForAll().get(0);
        assertEquals(kept.get(0).getId(), relation.getNewsId());
        File copy = new File(relation.getPhoto().getPhotoUrl());
        assertEquals(Settings.RESERVE_PATH, copy.getParent());
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // After a successful submit the form is emptied.
        assertEquals("", text(story, R.id.input_topic));
        assertEquals("共0张图片", text(story, R.id.photo_numbers));
    }

    /** Picks the picture in the story screen and waits for its upload to end. */
    private static void pick(InteractiveActivity story, String name) throws Exception {
        // Only ten noise bytes, so the upload is small; settle() waits for it to end before the
        // next step.
        File file = picture(new File(app().getCacheDir(), name), 10);
        click(story, R.id.local_picture);
        Intent pick = shadowOf(story).getNextStartedActivityForResult().intent;
        shadowOf(story).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    private static View thumbnail(InteractiveActivity story, int n) {
        // The n-th child of picture_layout holds the thumbnail as its own first child.
        return ((ViewGroup) ((ViewGroup) story.findViewById(R.id.picture_layout)).getChildAt(n)).getChildAt(0);
    }

    @Test
    public void picturesDeleteOnlyInDeleteModeAndAFailedUploadSendsNoLink() throws Exception {
        logIn(server, "zhangsan");
        InteractiveActivity story = launch(InteractiveActivity.class, null);
        type(story, R.id.input_topic, "桥面积水");
        click(story, R.id.input_story_content);
        type(story, R.id.input_story_content_hid, "雨后桥面积水");

        // Delete mode deletes the only picture; once it is left, a tap deletes no picture.
        pick(story, "a.jpg");
        // Delete turns delete mode on; a tap on a thumbnail in that mode removes the picture.
        click(story, R.id.Delete);
        click(thumbnail(story, 0));
        assertEquals("共0张图片", text(story, R.id.photo_numbers));
        click(story, R.id.Delete);
        // Only b.jpg is picked while http.proxyPort is 1, so only its upload fails; the server's
        // port is set back before c.jpg.
        System.setProperty("http.proxyPort", "1"); // this picture's upload fails
        pick(story, "b.jpg");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        pick(story, "c.jpg");
        // Out of delete mode this tap removes nothing, so two pictures remain.
        click(thumbnail(story, 2));
        assertEquals("共2张图片", text(story, R.id.photo_numbers));

        click(story, R.id.interactive_submit);
        Waits.until(() -> "爆料提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the picture whose upload succeeded is sent; the failed one adds no URL.
        JsonArray photos = server.store().drafts().get(0).getAsJsonArray("Photos");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getAsString().startsWith("http://content.example:9008/UserData/2147/Upload/"));
    }

    @Test
    public void aStoryNeedsATopicAndALogin() {
        // No one is logged in here, so name and phone are typed by hand.
        InteractiveActivity story = launch(InteractiveActivity.class, null);
        type(story, R.id.input_name, "李四");
        type(story, R.id.phone_number, "13900000002");
        click(story, R.id.input_story_content);
        type(story, R.id.input_story_content_hid, "桥上有个坑");
        // The topic is checked first, so the toast asks for it.
        click(story, R.id.interactive_submit);
        assertEquals("请输入爆料主题", ShadowToast.getTextOfLatestToast());

        type(story, R.id.input_topic, "桥面坑洼");
        // With a topic, a user who is not logged in is sent to LoginActivity, and no draft reaches
        // the server.
        click(story, R.id.interactive_submit);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.store().drafts().isEmpty());
    }
}
