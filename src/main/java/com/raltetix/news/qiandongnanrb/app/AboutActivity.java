package com.raltetix.news.qiandongnanrb.app;

public class AboutActivity extends BaseActivity {
}
