/*
 * A paging query. The int fields hold 0 when unset, so forgetting setPageSize leaves a page size
 * of 0.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Query of a shop's comments (JSON GET). */
public class CommentParam {

	private int Id;
	private int Page;
	private int PageSize;

	public void setId(int id) {
		this.Id = id;
	}

	public void setPage(int page) {
		this.Page = page;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}
