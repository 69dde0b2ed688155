/*
 * One featured service article, parsed by XStream as an item of TopServiceList. Each field stays
 * at its default, 0 or null, when the XML lacks its element.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A featured service article (XML item of TopServiceList.ListServiceDraft).
 */
@XStreamAlias("TopService")
public class TopService {

	private long Id;
	private String Title;
	private String HtmlContentUrl;
	private String ImageUrl;

	public long getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getHtmlContentUrl() {
		return HtmlContentUrl;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
