/*
 * An XStream request whose only field is the newspaper id, sent as a string.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Query of the service links (XML). */
@XStreamAlias("GetAllParam")
public class GetAllParam {

	private String NewspaperId;

	public void setNewspaperId(String newspaperId) {
		this.NewspaperId = newspaperId;
	}
}
