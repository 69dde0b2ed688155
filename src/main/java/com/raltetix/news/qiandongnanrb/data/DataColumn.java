/*
 * A read-only holder filled from JSON by field name; with no setters, renaming a key means
 * renaming the field too.
 */
package com.raltetix.news.qiandongnanrb.data;

/**
 * A comment on a shop (JSON; field names are the keys). PostDate is ISO, "yyyy-MM-ddTHH:mm:ss".
 */
public class DataColumn {

	private String Uid;
	private String UserName;
	private int Expense;
	private String PostDate;
	private int Value;
	private String Detail;

	public String getUid() {
		return Uid;
	}

	public String getUserName() {
		return UserName;
	}

	public int getExpense() {
		return Expense;
	}

	public String getPostDate() {
		return PostDate;
	}

	public int getValue() {
		return Value;
	}

	public String getDetail() {
		return Detail;
	}
}
