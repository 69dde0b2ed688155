package com.raltetix.news.qiandongnanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The site settings (Site.xml): where story photos are uploaded.
 */
@XStreamAlias("NewsSite")
public class NewsSite {

	private String FileServiceUrl;

	public String getFileServiceUrl() {
		return FileServiceUrl;
	}
}
