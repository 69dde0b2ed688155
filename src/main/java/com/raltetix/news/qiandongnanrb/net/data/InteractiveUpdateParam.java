/*
 * Adds the phone to the inherited token and user id.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Update of the user's phone after a story submission (JSON POST). */
public class InteractiveUpdateParam extends GetUserInfoParam {

	private String Phone;

	public void setPhone(String phone) {
		this.Phone = phone;
	}
}
