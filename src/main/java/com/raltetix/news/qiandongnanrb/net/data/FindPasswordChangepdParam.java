/*
 * Carries the check code and the new password for the change, both as plain strings.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** New password with the check code (JSON). */
public class FindPasswordChangepdParam {

	private String CheckCode;
	private String NewPwd;

	public void setCheckCode(String checkCode) {
		this.CheckCode = checkCode;
	}

	public void setNewPwd(String newPwd) {
		this.NewPwd = newPwd;
	}
}
