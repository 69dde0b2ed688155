package com.raltetix.news.qiandongnanrb.app;

public class ShopDescriptionActivity extends BaseActivity {
}
