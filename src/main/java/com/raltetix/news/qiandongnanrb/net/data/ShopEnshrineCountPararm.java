package com.raltetix.news.qiandongnanrb.net.data;

/** User credentials for the coupon, favourite and comment counts (JSON GET). */
public class ShopEnshrineCountPararm {

	private String Uid;
	private String Token;

	public void setUid(String uid) {
		this.Uid = uid;
	}

	public void setToken(String token) {
		this.Token = token;
	}
}
