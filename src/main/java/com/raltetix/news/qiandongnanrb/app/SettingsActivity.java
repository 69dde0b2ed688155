/*
 * Lets the user view and change settings. Two preference flags, loading photos only on Wi-Fi and
 * the pull service, are shown as toggle images, and the cache size is shown in megabytes. onCreate
 * must bind the views in find before EventHandling sets their starting state and click listeners.
 * Clearing the cache asks for confirmation, then removes cached files, deletes every row from
 * seven news tables, sets two preference flags and refreshes the size label. The other rows open
 * the feedback, guide, about and share screens.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.util.CommonUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.math.BigDecimal;

public class SettingsActivity extends SlipRightActivity {

    private ImageView mImageClose, mImageNetwork, mImagePush;
    private RelativeLayout mTableClearCache, mTableIdea, mTableGuide, mTableAbout;
    private TextView mTextCacheSize;
    private RelativeLayout mLinearLayoutShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        find();
        EventHandling();

    }

    public void find() {
        mImageClose = (ImageView) findViewById(R.id.setting_delete);
        mImageNetwork = (ImageView) findViewById(R.id.setting_network);
        mImagePush = (ImageView) findViewById(R.id.setting_popelling);
        mTableClearCache = (RelativeLayout) findViewById(R.id.setting_prompt);
        mTableIdea = (RelativeLayout) findViewById(R.id.setting_idea);
        mTableGuide = (RelativeLayout) findViewById(R.id.setting_guide);
        mTableAbout = (RelativeLayout) findViewById(R.id.setting_about);
        mTextCacheSize = (TextView) findViewById(R.id.setting_mesg);
        mLinearLayoutShare = (RelativeLayout) findViewById(R.id.setting_share);
    }

    public void EventHandling() {
        // Each image starts out matching its stored flag, setting_ider for true and setting_tdog
        // for false; operate keeps the same mapping when toggling.
        if (AppContents.getPreferences().isLoadPhotoOnlyWifi()) {
            mImageNetwork.setBackgroundResource(R.drawable.setting_ider);
        } else {
            mImageNetwork.setBackgroundResource(R.drawable.setting_tdog);
        }

        if (AppContents.getPreferences().isPullService()) {
            mImagePush.setBackgroundResource(R.drawable.setting_ider);
        } else {
            mImagePush.setBackgroundResource(R.drawable.setting_tdog);
        }

        // The label is in megabytes, for example "1.5 M".
        mTextCacheSize.setText(getCacheSizeInMegabytes() + " M");
        mImageClose.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                finish();
            }

        });

        mImageNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                operate(v);
            }
        });
        mImagePush.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                operate(v);
            }
        });

        mTableClearCache.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // The cache is cleared only from the positive button; the negative one just
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("是否清除缓存？")
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                CommonUtils.cleanCache();
                                // A delete with a null where clause removes every row of each
                                // table but leaves the tables in place.
                                SQLiteDatabase database = getHelper().getReadableDatabase();
                                database.delete("News", null, null);
                                database.delete("NewsDetail", null, null);
                                database.delete("NewsPhoto", null, null);
                                database.delete("NewsPhotoRelation", null, null);
                                database.delete("NewsRead", null, null);
                                database.delete("NewsRelation", null, null);
                                database.delete("NewsColumnRelation", null, null);
                                AppContents.getPreferences().setClearNewsTop(true);
                                AppContents.getPreferences().setClearPhotoTop(true);
                                // The label is computed again after cleanCache, so it shows
                                // whatever size remains.
                                mTextCacheSize.setText(getCacheSizeInMegabytes() + " M");
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        mTableIdea.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent it = new Intent(SettingsActivity.this, FeedBackActivity.class);
                startActivity(it);
            }
        });
        mTableGuide.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent it = new Intent(SettingsActivity.this, BeginnersGuideActivity.class);
                // The guide and about screens both start with request code 0. Calling
                // overridePendingTransition right after the start sets the enter and exit
                // animations for that transition.
                startActivityForResult(it, 0);
                overridePendingTransition(R.anim.scale_rotate, R.anim.my_alpha_action);
            }
        });
        mTableAbout.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent it = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivityForResult(it, 0);
                overridePendingTransition(R.anim.scale_translate, R.anim.my_alpha_action);

            }
        });
        mLinearLayoutShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View arg0) {

                Intent it = new Intent(SettingsActivity.this, ShareSettingActivity.class);
                startActivity(it);
            }
        });
    }

    protected void operate(View v) {
        // Views are matched by identity, so only the two toggle images have any effect. Each click
        // flips that image's stored flag and swaps the image to match the new value.
        if (v == mImageNetwork) {
            if (AppContents.getPreferences().isLoadPhotoOnlyWifi()) {
                mImageNetwork.setBackgroundResource(R.drawable.setting_tdog);
                AppContents.getPreferences().setLoadPhotoOnlyWifi(false);
            } else {
                mImageNetwork.setBackgroundResource(R.drawable.setting_ider);
                AppContents.getPreferences().setLoadPhotoOnlyWifi(true);
            }
        } else if (v == mImagePush) {
            if (AppContents.getPreferences().isPullService()) {
                mImagePush.setBackgroundResource(R.drawable.setting_tdog);
                AppContents.getPreferences().setPullService(false);
            } else {
                AppContents.getPreferences().setPullService(true);
                mImagePush.setBackgroundResource(R.drawable.setting_ider);
            }
        }
    }

    /**
     * Converts the cache size to megabytes, rounded to two decimals with ROUND_HALF_UP. For
     * example 1,572,864 / 1024 / 1024 = 1.5, shown as "1.5" because doubleValue drops trailing
     * zeros. A size of 0 or less gives "0".
     */
    private String getCacheSizeInMegabytes() {
        String s;
        if (CommonUtils.getCacheSize() > 0) {
            // The cast makes the division floating point, so the fraction survives; with
            // whole-number division, 1,572,864 / 1024 / 1024 would be cut to 1.
            double megabytes = (double) CommonUtils.getCacheSize() / 1024 / 1024;
            double cache = new BigDecimal(megabytes).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            s = String.valueOf(cache);
        } else {
            s = "0";
        }
        return s;
    }

}
