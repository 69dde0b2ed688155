package com.raltetix.news.qiandongnanrb.app;

public class ShareNewsActivity extends BaseActivity {
}
