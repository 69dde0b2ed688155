package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to a password recovery request (JSON). */
public class FindPasswordJsonResult {

	private String State;
	private String Message;

	public String getState() {
		return State;
	}

	public String getMessage() {
		return Message;
	}
}
