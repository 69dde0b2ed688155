/*
 * A square classify query with one optional menu type.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Query of the square classifies; MenuTypeInClassify stays out of the query when unset (JSON GET). */
public class GetSquareColumnParam {

	/**
	 * Boxed so it can be null. Once set through the int setter, it can no longer go back to null.
	 */
	private Integer MenuTypeInClassify;

	public void setMenuTypeInClassify(int menuTypeInClassify) {
		this.MenuTypeInClassify = menuTypeInClassify;
	}
}
