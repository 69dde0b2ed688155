package com.raltetix.news.qiandongnanrb.app;

public class LoadingShowNewsActivity extends BaseActivity {
}
