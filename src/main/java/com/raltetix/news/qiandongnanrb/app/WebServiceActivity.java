/*
 * Loads the intent's INTENT_LINK_URL in a WebView with JavaScript on. Three buttons drive the
 * WebView's own history and page: back, forward and reload. The WebView is the only state.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * A link service's web page (INTENT_LINK_URL), with back, forward and reload.
 */
public class WebServiceActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_service_layout);
		mWebView = (WebView) findViewById(R.id.web);
		// Links the page opens stay in this view.
		mWebView.setWebViewClient(new WebViewClient());
		// Pages that need scripts would not work without this.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(getIntent().getStringExtra(Constants.INTENT_LINK_URL));
		findViewById(R.id.web_back).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Moves within the WebView's history only; the system back key is not changed
				// here.
				mWebView.goBack();
			}
		});
		findViewById(R.id.web_return).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mWebView.goForward();
			}
		});
		findViewById(R.id.web_reflash).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mWebView.reload();
			}
		});
	}
}
