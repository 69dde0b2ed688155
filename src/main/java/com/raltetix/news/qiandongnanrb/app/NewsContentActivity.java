package com.raltetix.news.qiandongnanrb.app;

public class NewsContentActivity extends BaseActivity {
}
