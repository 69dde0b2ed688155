/*
 * Adds the share account fields to the user credentials inherited from GetUserInfoParam. Type and
 * ExpiresIn are strings, so the platform index travels as text such as "3".
 */
package com.raltetix.news.qiandongnanrb.net.data;

/**
 * A share account bound to the user (JSON POST): Type is the platform's index (Sina "1", Renren "2",
 * QQ "3"); an empty AccessToken unbinds it.
 */
public class BindAccountParam extends GetUserInfoParam {

	private String Type;
	private String Account;
	private String AccessToken;
	private String ExpiresIn;

	public void setType(String type) {
		this.Type = type;
	}

	public void setAccount(String account) {
		this.Account = account;
	}

	public void setAccessToken(String accessToken) {
		this.AccessToken = accessToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.ExpiresIn = expiresIn;
	}
}
