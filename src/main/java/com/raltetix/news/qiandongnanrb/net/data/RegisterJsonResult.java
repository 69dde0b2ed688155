package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to a registration, with the session token (JSON). */
public class RegisterJsonResult {

	private String State;
	private String Message;
	private String Token;

	public String getState() {
		return State;
	}

	public String getMessage() {
		return Message;
	}

	public String getToken() {
		return Token;
	}
}
