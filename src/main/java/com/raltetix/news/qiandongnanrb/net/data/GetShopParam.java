package com.raltetix.news.qiandongnanrb.net.data;

/** User credentials for the shop favourite calls (JSON POST). */
public class GetShopParam {

	private String Token;
	private String Uid;

	public void setToken(String token) {
		this.Token = token;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}
}
