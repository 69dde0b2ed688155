/*
 * Walks the first-launch path. LoadingActivity hands off to GuideActivity, and a click on the last
 * guide page leads to the lead news, which hands off to MainActivity. Each hand-off is taken with
 * follow, and each screen's texts are printed once its content has arrived.
 */
package com.raltetix.news.qiandongnanrb;

import android.widget.Gallery;

import com.raltetix.news.qiandongnanrb.app.GuideActivity;
import com.raltetix.news.qiandongnanrb.app.LoadingActivity;
import com.raltetix.news.qiandongnanrb.app.LoadingNewsActivity;
import com.raltetix.news.qiandongnanrb.app.MainActivity;

import org.junit.Test;

/**
 * The start command (see the README): launches the app from LoadingActivity against the
 * replacement server, goes the way a user goes to the main screen, and prints what it shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        launch(LoadingActivity.class, null);
        GuideActivity guide = follow(GuideActivity.class);
        Gallery pages = (Gallery) guide.findViewById(R.id.gallery_guide);
        int last = pages.getCount() - 1;
        // Clicking the last page is what leaves the guide; the gallery's own count picks the
        // position.
        pages.performItemClick(pages, last, last);
        LoadingNewsActivity lead = follow(LoadingNewsActivity.class);
        Waits.until(() -> ((android.widget.TextView) lead.findViewById(R.id.mtitle)).length() > 0);
        System.out.println("Lead news: " + texts(lead.getWindow().getDecorView()));
        MainActivity main = follow(MainActivity.class);
        Thread.sleep(1500);
        // More than three texts is taken to mean the front page has filled in.
        Waits.until(() -> texts(main.findViewById(R.id.front_layout)).size() > 3);
        System.out.println("Main screen: " + texts(main.findViewById(R.id.front_layout)));
    }
}
