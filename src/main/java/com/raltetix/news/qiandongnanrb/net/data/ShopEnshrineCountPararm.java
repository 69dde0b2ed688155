package com.raltetix.news.qiandongnanrb.net.data;

/** User credentials for the coupon, favourite and comment counts (JSON GET). */
public class ShopEnshrineCountPararm extends GetUserInfoParam {
}
