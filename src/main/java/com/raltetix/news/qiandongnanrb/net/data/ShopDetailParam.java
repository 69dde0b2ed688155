/*
 * Adds the shop id, a string, to the credentials.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Query of one shop (JSON GET). */
public class ShopDetailParam extends GetUserInfoParam {

	private String Id;

	public void setId(String id) {
		this.Id = id;
	}
}
