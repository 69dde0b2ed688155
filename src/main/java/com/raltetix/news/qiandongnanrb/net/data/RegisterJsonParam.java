/*
 * Carries one registration. The field initialiser takes NewsPaperGroupIdx from Settings.RENT_CODE
 * when the object is built, so a caller calls the setter only to send a different group. Phone or
 * Email names the account; the tests show a phone registration succeeding with no password typed.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.common.Settings;

/** Registration by phone or e-mail (JSON POST); the group idx defaults to the rent code. */
public class RegisterJsonParam {

	private String Phone;
	private String Password;
	private String Email;
	private String DeviceKey;
	private String NewsPaperGroupIdx = Settings.RENT_CODE;

	public void setPhone(String phone) {
		this.Phone = phone;
	}

	public void setPassword(String password) {
		this.Password = password;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public void setDeviceKey(String deviceKey) {
		this.DeviceKey = deviceKey;
	}

	public String getNewsPaperGroupIdx() {
		return NewsPaperGroupIdx;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		this.NewsPaperGroupIdx = newsPaperGroupIdx;
	}
}
