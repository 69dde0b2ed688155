package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to the phone update (JSON). */
public class InteractiveUpdateResult {

	private String State;
	private String Message;

	public String getState() {
		return State;
	}

	public String getMessage() {
		return Message;
	}
}
