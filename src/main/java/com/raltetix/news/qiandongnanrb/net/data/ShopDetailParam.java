package com.raltetix.news.qiandongnanrb.net.data;

/** Query of one shop (JSON GET). */
public class ShopDetailParam {

	private String Id;
	private String Token;
	private String Uid;

	public void setId(String id) {
		this.Id = id;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}
}
