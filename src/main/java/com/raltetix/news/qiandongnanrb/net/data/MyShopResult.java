/*
 * Wraps the favourite shops, a list of ShopData, in a single Data field.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.ShopData;
import java.util.List;

/** The user's favourite shops (JSON). */
public class MyShopResult {

	private List<ShopData> Data;

	public List<ShopData> getData() {
		return Data;
	}
}
