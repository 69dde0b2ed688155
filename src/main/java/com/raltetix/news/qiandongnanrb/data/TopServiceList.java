/*
 * The featured service list parsed by XStream. TotalCount is read from the reply on its own and is
 * never checked against the size of ListServiceDraft.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.util.List;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The featured services (XML), with their total count.
 */
@XStreamAlias("TopServiceList")
public class TopServiceList {

	private int TotalCount;
	private List<TopService> ListServiceDraft;

	public int getTotalCount() {
		return TotalCount;
	}

	public List<TopService> getListServiceDraft() {
		return ListServiceDraft;
	}
}
