/*
 * The time comes back as raw text in Data, and nothing here parses it.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** The column tree's last update time (XML). */
@XStreamAlias("GetLastUpdateTimeResult")
public class GetLastUpdateTimeResult {

	private String Data;

	public String getData() {
		return Data;
	}
}
