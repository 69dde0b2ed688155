/*
 * Carries the fields the profile screen saves, all as strings behind setters only. Sex is text
 * too: the tests find a female choice saved as "false", so whatever sets it must pass that string
 * and not the shown label. The group and paper indices are strings as well, not numbers.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** The user's profile (JSON POST). */
public class ProfileParam {

	private String User_Name;
	private String Sex;
	private String User_Addr;
	private String User_RealName;
	private String NewsPaperGroupIdx;
	private String NewsPaperIdx;
	private String Email;
	private String Phone;

	public void setUser_Name(String user_Name) {
		this.User_Name = user_Name;
	}

	public void setSex(String sex) {
		this.Sex = sex;
	}

	public void setUser_Addr(String user_Addr) {
		this.User_Addr = user_Addr;
	}

	public void setUser_RealName(String user_RealName) {
		this.User_RealName = user_RealName;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		this.NewsPaperGroupIdx = newsPaperGroupIdx;
	}

	public void setNewsPaperIdx(String newsPaperIdx) {
		this.NewsPaperIdx = newsPaperIdx;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public void setPhone(String phone) {
		this.Phone = phone;
	}
}
