/*
 * Adds the info's id to the user credentials from GetUserInfoParam.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Query of one classified info (JSON GET). */
public class GetInfoDetailParam extends GetUserInfoParam {

	private int Id;

	public void setId(int id) {
		this.Id = id;
	}
}
