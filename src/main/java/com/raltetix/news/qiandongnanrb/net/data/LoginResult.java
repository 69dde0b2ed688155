/*
 * State and Message are both strings: success is a comparison of State with "true", so null or any
 * other text counts as failure.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.app.GetUserInfoResult;

/** Reply to a log-in: State ("true" on success), Message and the user's profile with its token (JSON). */
public class LoginResult extends GetUserInfoResult {

	private String State;
	private String Message;

	public String getState() {
		return State;
	}

	public String getMessage() {
		return Message;
	}
}
