/*
 * Shows the site's about text. AboutTask fetches Settings.ABOUT_URL off the main thread through
 * StaticAccessor as a NewsSite, then puts its about text into the view, or shows a network error
 * toast when the result is null.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.data.NewsSite;
import com.raltetix.news.qiandongnanrb.net.StaticAccessor;

/**
 * About: the site's own text from its settings file (Site.xml).
 */
public class AboutActivity extends BaseActivity {

    private TextView mAboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        mAboutText = (TextView) findViewById(R.id.about_news_text);
        new AboutTask().execute();
    }

    private class AboutTask extends AsyncTask<Void, Void, NewsSite> {
        @Override
        protected NewsSite doInBackground(Void... params) {
            // Runs on the worker thread; onPostExecute answers a null result with the network
            // error toast.
            return new StaticAccessor(AboutActivity.this).execute(Settings.ABOUT_URL, null, NewsSite.class);
        }

        @Override
        protected void onPostExecute(NewsSite result) {
            if (result != null) {
                mAboutText.setText(result.getAbout());
            } else {
                Toast.makeText(AboutActivity.this, R.string.err_network, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
