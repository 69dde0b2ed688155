/*
 * Setter-only; callers pass both digests, and the password-change test finds the new digest
 * stored.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** The old and the new password, both as MD5 (JSON POST). */
public class UpdatePasswordParam {

	private String OldPwd;
	private String NewPwd;

	public void setOldPwd(String oldPwd) {
		this.OldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		this.NewPwd = newPwd;
	}
}
