/*
 * XStream fills this from the root element by field name through reflection; there are no setters.
 * TotalCount covers the whole column, so it can be larger than the size of ListTSNews for one
 * page.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.util.List;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One page of a column's news (XML), with the total count of the column's news.
 */
@XStreamAlias("ColumnNewsList")
public class ColumnNewsList {

	private long TotalCount;
	private List<News> ListTSNews;

	public long getTotalCount() {
		return TotalCount;
	}

	public List<News> getListTSNews() {
		return ListTSNews;
	}
}
