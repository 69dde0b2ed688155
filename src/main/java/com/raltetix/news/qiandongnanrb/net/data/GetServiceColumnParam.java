/*
 * An XStream request that names one service by an int id; if unset, it goes out as 0.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/** Query of a service's columns (XML). */
@XStreamAlias("GetServiceColumnParam")
public class GetServiceColumnParam {

	private int ServiceID;

	public void setServiceID(int serviceID) {
		this.ServiceID = serviceID;
	}
}
