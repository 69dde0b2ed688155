/*
 * Gives each test a fresh replacement server, reached through the JVM's http proxy properties. Its
 * helpers drive the app as a user does: launching activities, following the intents they start,
 * typing and clicking. Helpers that wait use the main looper and the serial AsyncTask queue
 * through Waits.until, and clicks advance the shadow clock first. The @After step stops the server
 * and releases the database helper so the next test starts clean.
 */
package com.raltetix.news.qiandongnanrb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.raltetix.news.qiandongnanrb.app.GetUserInfoResult;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * Runs the app under Robolectric against the replacement server, reached through the proxy
 * setting as the app's http://*.example hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ReplacementServer server;

    @Before
    public void startServer() {
        // The proxy port must be the one the server reports, since these JVM-wide properties send
        // every http request the app makes to it.
        server = ReplacementServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        // locate sets this property; clearing it keeps a location fix from leaking into the next
        // test.
        System.clearProperty("amap.location");
        // Each test has its own database: drop the helper the activities still hold.
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 1);
        // instanceCount was just forced to 1, so this single release reaches zero and closes the
        // helper, however many activities acquired it.
        OpenHelperManager.releaseHelper();
    }

    protected static AheadNews2Application app() {
        return (AheadNews2Application) RuntimeEnvironment.getApplication();
    }

    /** Marks the first launch as done, as LoadingActivity does when it closes. */
    protected static void notFirstLaunch() {
        // The file and key names must match what the app reads; commit writes the value before the
        // next launch reads it.
        app().getSharedPreferences("PrefsFile", 0).edit().putBoolean("PREF_KEY_FIRST", false).commit();
    }

    /** A later launch up to the lead news: the column tree is synced from the server. */
    protected static void syncColumns() {
        // Without this, LoadingActivity would start GuideActivity as a first launch does in
        // StartApp; nextStarted then blocks until LoadingActivity moves on.
        notFirstLaunch();
        launch(com.raltetix.news.qiandongnanrb.app.LoadingActivity.class, null);
        nextStarted();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The device locates itself at this fix, as DeviceInfo asks the location service at start. */
    protected static void locate(String fix) {
        System.setProperty("amap.location", fix);
        // AppContents.init re-reads the device info, which is when the fix is asked for; idling
        // then delivers what that posts.
        AppContents.init(app());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts. */
    protected static Intent nextStarted() {
        // The array lets the lambda hand the intent out. getNextStartedActivity pops the intent,
        // so each call here consumes one start.
        final Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of the next activity the app starts. */
    protected static String started() {
        return nextStarted().getComponent().getClassName();
    }

    /** Waits for the app to start an activity of the class, and runs it from that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> cls) {
        Intent intent = nextStarted();
        // Starting a different activity fails with that activity's class name instead of launching
        // the wrong screen.
        if (!cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return launch(cls, intent);
    }

    /**
     * Logs the user in as LoginActivity keeps a login: a new token from the server's Store and the
     * user's profile in UserInfo.
     */
    protected static void logIn(ReplacementServer server, String userName) {
        // The store issues a fresh token, and its stored user JSON is read as GetUserInfoResult,
        // so the local profile matches the server's.
        String token = server.store().login(userName);
        GetUserInfoResult u = new Gson().fromJson(server.store().user(userName), GetUserInfoResult.class);
        UserInfo info = AppContents.getUserInfo();
        info.setLoginInfo(userName, u.getUser_Password(), u.getID(), token);
        info.setRealName(u.getUser_RealName());
        info.setTel(u.getMobilePhone());
        info.setEmail(u.getUser_Email());
        info.setSex(u.getSex());
    }

    /** A user named by an e-mail address with a plus sign, as an e-mail registration names one. */
    protected static final String EMAIL_USER = "li+news@mail.example";

    protected static void addEmailUser(ReplacementServer server) {
        JsonObject user = new JsonObject();
        user.addProperty("User_Name", EMAIL_USER);
        server.store().addUser(user);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view a second after the last click, so that a single-click listener takes it. */
    protected static void click(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** Waits until the screens' background tasks (the serial AsyncTask queue) are done and delivered. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // mActive is the serial executor's running task and is null once its queue is empty.
        // Idling first lets posted work queue its tasks; idling after delivers their results.
        Waits.until(() -> ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") == null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view a second after the last click, and runs what it posts. */
    protected static void click(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable resource that the view's background was made from. */
    protected static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Shows the list's last row and stops scrolling there, as a finger does: the footer then loads. */
    protected static void scrollToTheEnd(AbsListView list) {
        // A list with footers counts them, so the row selected here may be the footer itself.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's own scroll listener is fetched by reflection and told scrolling stopped,
        // the event that starts the next page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Stops scrolling at the list's end while the server cannot be reached, and waits until that
     * page has failed: its footer is either back to its prompt or gone.
     */
    protected void failTheNextPage(Activity activity, AbsListView list) {
        TextView more = (TextView) activity.findViewById(R.id.more_footer_text);
        String prompt = activity.getString(R.string.fetch_more, 10);
        // Nothing listens on port 1, so every request fails to connect until the real port is
        // restored below; leaving it would fail the rest of the test.
        System.setProperty("http.proxyPort", "1");
        scrollToTheEnd(list);
        // The list must be a ListView for the footer count; either end state means the failed page
        // was handled.
        Waits.until(() -> ((ListView) list).getFooterViewsCount() == 0 || more.getText().toString().equals(prompt));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** The texts of the shown text views under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the order is depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
