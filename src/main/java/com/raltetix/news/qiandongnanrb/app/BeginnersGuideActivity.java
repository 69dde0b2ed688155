/*
 * Ends the guide by simply closing, so the user returns to the screen that opened it instead of
 * starting the news.
 */
package com.raltetix.news.qiandongnanrb.app;

/**
 * The guide pictures again, opened from the settings; the last page returns to the settings.
 */
public class BeginnersGuideActivity extends GuideActivity {

    @Override
    protected void onGuideEnd() {
        finish();
    }
}
