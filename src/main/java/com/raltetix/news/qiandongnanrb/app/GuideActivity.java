/*
 * Shows the guide drawables in a Gallery, one full-size picture per item, with the adapter reading
 * PAGES by position. A tap on the last item calls onGuideEnd, which subclasses override to end the
 * guide in another way.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;

/**
 * The guide of the first launch: its pictures page by page; a tap on the last one goes on into
 * the app.
 */
public class GuideActivity extends BaseActivity {

    /**
     * The pages in display order; tapping the last one is what ends the guide.
     */
    private static final int[] PAGES = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        Gallery gallery = (Gallery) findViewById(R.id.gallery_guide);
        gallery.setAdapter(new BaseAdapter() {
            public int getCount() {
                return PAGES.length;
            }

            public Object getItem(int position) {
                return PAGES[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when the gallery supplies one; every view handed back
                // is one of these ImageViews.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(GuideActivity.this);
                image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // FIT_XY stretches each picture over the whole view without keeping its aspect
                // ratio.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                image.setImageResource(PAGES[position]);
                return image;
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on earlier pages do nothing, so the user has to swipe on to the last page.
                if (position == PAGES.length - 1) {
                    onGuideEnd();
                }
            }
        });
    }

    /** After the last page: on to the lead news, as a later launch goes. */
    protected void onGuideEnd() {
        Intent intent = new Intent(this, LoadingNewsActivity.class);
        // Sets the same check-update extra that goOn in LoadingShowNewsActivity sets for the main
        // screen.
        intent.putExtra(Constants.INTENT_CHECK_UPDATE, true);
        startActivity(intent);
        // Closed here so that pressing back from the next screen does not return to the guide.
        finish();
    }
}
