/*
 * An XStream request for one page of a column's news. All four numbers are primitives, so any left
 * unset go out as 0, including PageSize and OperationType.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Query of a page of a column's news (XML). */
@XStreamAlias("GetNewsListParam")
public class GetNewsListParam {

	private int OperationType;
	private long ColumnId;
	private int PageIndex;
	private int PageSize;

	public void setOperationType(int operationType) {
		this.OperationType = operationType;
	}

	public void setColumnId(long columnId) {
		this.ColumnId = columnId;
	}

	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}
