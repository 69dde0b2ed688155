/*
 * One page of SquareShop items with its page total; Data stays null unless the reply fills it.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.SquareShop;
import java.util.List;

/** A page of shops and the page total (JSON). */
public class GetSquareShopListResult {

	private List<SquareShop> Data;
	private int AllPage;

	public List<SquareShop> getData() {
		return Data;
	}

	public int getAllPage() {
		return AllPage;
	}
}
