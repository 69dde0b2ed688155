/*
 * State is text, so success means the exact string "true", compared by value.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** State ("true" on success) and message of a call (JSON). */
public class CommonResults {

	private String State;
	private String Message;

	public String getState() {
		return State;
	}

	public String getMessage() {
		return Message;
	}
}
