package com.raltetix.news.qiandongnanrb.net.data;

/** Update of the user's phone after a story submission (JSON POST). */
public class InteractiveUpdateParam {

	private String Token;
	private String Phone;
	private String Uid;

	public void setToken(String token) {
		this.Token = token;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}
}
