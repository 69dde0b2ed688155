/*
 * Adds the phone number, the feedback text and the newspaper group to the user credentials from
 * GetUserInfoParam. Each field stays null until its setter runs.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** A feedback message (JSON POST). */
public class FeedbackParam extends GetUserInfoParam {

	private String MobilePhone;
	private String Detail;
	private String NewspaperGroupIdx;

	public void setMobilePhone(String mobilePhone) {
		this.MobilePhone = mobilePhone;
	}

	public void setDetail(String detail) {
		this.Detail = detail;
	}

	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		this.NewspaperGroupIdx = newspaperGroupIdx;
	}
}
