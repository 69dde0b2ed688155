package com.raltetix.news.qiandongnanrb.net.data;

/** Query of one classified info (JSON GET). */
public class GetInfoDetailParam {

	private int Id;
	private String Uid;
	private String Token;

	public void setId(int id) {
		this.Id = id;
	}

	public void setUid(String uid) {
		this.Uid = uid;
	}

	public void setToken(String token) {
		this.Token = token;
	}
}
