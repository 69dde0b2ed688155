/*
 * Holds one user's account data as plain fields with getters and setters. All fields except ID are
 * strings. None of the setters checks or converts its value, and nulls are stored unchanged. The
 * field names, with their underscores and leading capitals, are kept exactly as they stand. Any
 * code that maps data onto this class by name depends on those exact spellings.
 */
package com.raltetix.news.qiandongnanrb.app;

public class GetUserInfoResult {
	
	/**
	 * ID is the only numeric field, so the getter and setter for it use int and default to 0 when
	 * it is never set.
	 */
	private int ID;
	private String User_Name;
	private String User_Password;
	private String Sex;
	private String 	User_Email;
	private String 	EnrollDate;
	private String 	EnrollIP;
	private String 	LoginToken;
	private String 	LoginTime;
	private String 	User_State;
	private String MobilePhone;
	private String 	User_Addr;
	private String 	User_RealName;
	/**
	 * Kept as a String even though the name suggests an index, so callers that need a number must
	 * parse it themselves.
	 */
	private String NewsPaperGroupIdx;
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUser_Name() {
		return User_Name;
	}
	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}
	public String getUser_Password() {
		return User_Password;
	}
	public void setUser_Password(String user_Password) {
		User_Password = user_Password;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getUser_Email() {
		return User_Email;
	}
	public void setUser_Email(String user_Email) {
		User_Email = user_Email;
	}
	public String getEnrollDate() {
		return EnrollDate;
	}
	public void setEnrollDate(String enrollDate) {
		EnrollDate = enrollDate;
	}
	public String getEnrollIP() {
		return EnrollIP;
	}
	public void setEnrollIP(String enrollIP) {
		EnrollIP = enrollIP;
	}
	public String getLoginToken() {
		return LoginToken;
	}
	public void setLoginToken(String loginToken) {
		LoginToken = loginToken;
	}
	public String getLoginTime() {
		return LoginTime;
	}
	public void setLoginTime(String loginTime) {
		LoginTime = loginTime;
	}
	public String getUser_State() {
		return User_State;
	}
	public void setUser_State(String user_State) {
		User_State = user_State;
	}
	public String getMobilePhone() {
		return MobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}
	public String getUser_Addr() {
		return User_Addr;
	}
	public void setUser_Addr(String user_Addr) {
		User_Addr = user_Addr;
	}
	public String getUser_RealName() {
		return User_RealName;
	}
	public void setUser_RealName(String user_RealName) {
		User_RealName = user_RealName;
	}
	public String getNewsPaperGroupIdx() {
		return NewsPaperGroupIdx;
	}
	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		NewsPaperGroupIdx = newsPaperGroupIdx;
	}
	
	
}
