package com.raltetix.news.qiandongnanrb.app;

public class WebServiceActivity extends BaseActivity {
}
