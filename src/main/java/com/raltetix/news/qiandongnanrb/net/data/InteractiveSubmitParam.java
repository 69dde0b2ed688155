/*
 * Collects one story submission as write-only fields that XStream serialises under the
 * InteractiveSubmitParam element. Each field becomes a child element named exactly as declared,
 * capitals included, so renaming a field changes the XML. The user is named three ways: account
 * type with login name, display name with phone, and the session token. The photos travel as one
 * ready-made JSON string in JsonDataListPhotoDraft, not as elements. Unset int fields go out as 0.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** A submitted story (XML). */
@XStreamAlias("InteractiveSubmitParam")
public class InteractiveSubmitParam {

	private int OperationType;
	private String RentCode;
	private String Title;
	private String Comment;
	private int AccountType;
	private String LogInName;
	private String UserName;
	private String UserTel;
	private String SID;
	private String JsonDataListPhotoDraft;
	private String Token;
	private String LastUpdatePromgram;

	public void setOperationType(int operationType) {
		this.OperationType = operationType;
	}

	public void setRentCode(String rentCode) {
		this.RentCode = rentCode;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setComment(String comment) {
		this.Comment = comment;
	}

	public void setAccountType(int accountType) {
		this.AccountType = accountType;
	}

	public void setLogInName(String logInName) {
		this.LogInName = logInName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public void setUserTel(String userTel) {
		this.UserTel = userTel;
	}

	public void setSID(String sID) {
		this.SID = sID;
	}

	public void setJsonDataListPhotoDraft(String jsonDataListPhotoDraft) {
		this.JsonDataListPhotoDraft = jsonDataListPhotoDraft;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	public void setLastUpdatePromgram(String lastUpdatePromgram) {
		this.LastUpdatePromgram = lastUpdatePromgram;
	}
}
