/*
 * Site settings parsed by XStream from Site.xml; both fields stay null when the file lacks their
 * elements.
 */
package com.raltetix.news.qiandongnanrb.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The site settings (Site.xml): where story photos are uploaded, and the site's about text.
 */
@XStreamAlias("NewsSite")
public class NewsSite {

	private String FileServiceUrl;
	private String About;

	public String getFileServiceUrl() {
		return FileServiceUrl;
	}

	public String getAbout() {
		return About;
	}
}
