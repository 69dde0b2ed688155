/*
 * Setter-only; nothing here hashes, so callers pass CommonUtils.MD5 of the password, the form the
 * tests find stored.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Log-in with the user name and the MD5 of the password (JSON POST). */
public class LoginParam {

	private String User_Name;
	private String User_Password;

	public void setUser_Name(String user_Name) {
		this.User_Name = user_Name;
	}

	public void setUser_Password(String user_Password) {
		this.User_Password = user_Password;
	}
}
