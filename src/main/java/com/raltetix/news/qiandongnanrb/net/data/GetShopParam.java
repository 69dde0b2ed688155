package com.raltetix.news.qiandongnanrb.net.data;

/** User credentials for the shop favourite calls (JSON POST). */
public class GetShopParam extends GetUserInfoParam {
}
