package com.raltetix.news.qiandongnanrb.app;

public class ShareSettingActivity extends BaseActivity {
}
