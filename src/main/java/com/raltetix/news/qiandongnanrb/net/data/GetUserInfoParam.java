/*
 * Setter-only token and user id; the shop detail, shop count, comment and phone-update queries
 * extend it to send both.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** The logged-in user's credentials (JSON): the profile query, and every call that carries them. */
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
