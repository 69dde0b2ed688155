/*
 * Adds paging to the fields of the user-info request; it has only setters, and the fields are read
 * when it is sent as JSON. Page 2 with PageSize 10 asks for items 11 to 20.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.raltetix.news.qiandongnanrb.net.data.GetUserInfoParam;

/**
 * The request of the user's own comments (JSON parameter; field names are the keys). Page is
 * 1-based.
 */
public class MyCommentParam extends GetUserInfoParam {

	private int Page;
	private int PageSize;

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
