/*
 * The field names are the lower-case keys, so renaming uid or contactway changes the query's keys.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Password recovery request; the keys are lower case (JSON GET). */
public class FindPasswordJsonParam {

	private String uid;
	private String contactway;

	public void setuid(String uidValue) {
		this.uid = uidValue;
	}

	public void setcontactway(String contactwayValue) {
		this.contactway = contactwayValue;
	}
}
