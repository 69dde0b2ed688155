/*
 * One page of comments as DataColumn items. Data stays null unless the reply fills it, and AllPage
 * gives the page count.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.DataColumn;
import java.util.List;

/** A page of comments and the page total (JSON). */
public class CommentResult {

	private List<DataColumn> Data;
	private int AllPage;

	public List<DataColumn> getData() {
		return Data;
	}

	public int getAllPage() {
		return AllPage;
	}
}
