/*
 * Adds the new session token to the common reply fields.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Reply to a registration, with the session token (JSON). */
public class RegisterJsonResult extends CommonResults {

	private String Token;

	public String getToken() {
		return Token;
	}
}
