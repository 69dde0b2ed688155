package com.raltetix.news.qiandongnanrb.app;

public class ServiceCollecionListActivity extends BaseActivity {
}
