/*
 * Shows the intent's INTENT_DESCRIPTION text under the shop-info title, and back closes the
 * screen. It makes no network call and keeps no state; a swipe to the right also closes it through
 * SlipRightActivity.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * 商家简介: the whole description of a shop.
 */
public class ShopDescriptionActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.shopinfo);
		titleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		TextView description = (TextView) findViewById(R.id.detail_description);
		// A missing extra is null, which TextView shows as empty text.
		description.setText(getIntent().getStringExtra(Constants.INTENT_DESCRIPTION));
	}
}
