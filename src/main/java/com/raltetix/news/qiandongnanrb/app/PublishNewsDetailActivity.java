package com.raltetix.news.qiandongnanrb.app;

public class PublishNewsDetailActivity extends BaseActivity {
}
