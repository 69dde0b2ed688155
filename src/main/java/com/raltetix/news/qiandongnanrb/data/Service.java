/*
 * A service entry parsed by XStream. The same class serves as the reply's root and as each icon
 * inside ListTSServiceInfoIcon.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.util.List;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A service icon (XML). The result of the service request is one Service whose
 * ListTSServiceInfoIcon holds the services shown. IsUrl "false" means a list service, anything
 * else a web page at Url.
 */
@XStreamAlias("Service")
public class Service {

	private int Id;
	private String ServiceName;
	private String Url;
	/**
	 * Kept as text. Only the exact string "false" picks a list service, so "False" or null falls
	 * to the web page case.
	 */
	private String IsUrl;
	private String IconImageUrl;
	private List<Service> ListTSServiceInfoIcon;

	public int getId() {
		return Id;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public String getUrl() {
		return Url;
	}

	public String getIsUrl() {
		return IsUrl;
	}

	public String getIconImageUrl() {
		return IconImageUrl;
	}

	public List<Service> getListTSServiceInfoIcon() {
		return ListTSServiceInfoIcon;
	}
}
