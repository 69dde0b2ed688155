package com.raltetix.news.qiandongnanrb.app;

public class PicturesforDetailsActivity extends BaseActivity {
}
