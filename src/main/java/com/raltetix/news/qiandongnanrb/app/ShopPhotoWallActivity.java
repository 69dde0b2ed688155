package com.raltetix.news.qiandongnanrb.app;

public class ShopPhotoWallActivity extends BaseActivity {
}
