/*
 * One page of SquareInfo items with AllPage, the number of pages; Data stays null unless the reply
 * fills it.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.SquareInfo;
import java.util.List;

/** A page of classified infos and the page total (JSON). */
public class GetSquareInfoListResult {

	private List<SquareInfo> Data;
	private int AllPage;

	public List<SquareInfo> getData() {
		return Data;
	}

	public int getAllPage() {
		return AllPage;
	}
}
