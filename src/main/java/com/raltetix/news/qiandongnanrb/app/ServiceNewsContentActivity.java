package com.raltetix.news.qiandongnanrb.app;

public class ServiceNewsContentActivity extends BaseActivity {
}
