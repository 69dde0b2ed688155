package com.raltetix.news.qiandongnanrb.net.data;

/** Query of the logged-in user's profile (JSON GET). */
public class GetUserInfoParam {

	private String Token;
	private String Uid;

	public void setToken(String token) {
		this.Token = token;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}
}
