package com.raltetix.news.qiandongnanrb.app;

public class BeginnersGuideActivity extends BaseActivity {
}
