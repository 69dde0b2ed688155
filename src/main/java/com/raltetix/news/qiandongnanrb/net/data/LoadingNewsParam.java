/*
 * Asks for the lead news with only an operation type and a rent code, both written by XStream as
 * child elements named as the fields are.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Query of the lead news (XML). */
@XStreamAlias("LoadingNewsParam")
public class LoadingNewsParam {

	private int OperationType;
	private String RentCode;

	public void setOperationType(int operationType) {
		this.OperationType = operationType;
	}

	public void setRentCode(String rentCode) {
		this.RentCode = rentCode;
	}
}
