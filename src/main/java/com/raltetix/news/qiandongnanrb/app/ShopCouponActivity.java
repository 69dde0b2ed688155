package com.raltetix.news.qiandongnanrb.app;

public class ShopCouponActivity extends BaseActivity {
}
