package com.raltetix.news.qiandongnanrb.data;

/**
 * The request of the user's own comments (JSON parameter; field names are the keys). Page is
 * 1-based.
 */
public class MyCommentParam {

	private String Uid;
	private String Token;
	private int Page;
	private int PageSize;

	public void setUid(String uid) {
		Uid = uid;
	}

	public void setToken(String token) {
		Token = token;
	}

	public void setPage(int page) {
		Page = page;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
