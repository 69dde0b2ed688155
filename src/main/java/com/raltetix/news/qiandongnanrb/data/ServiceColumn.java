/*
 * A service column parsed by XStream. The reply's root and each entry of ListTSServiceColumn are
 * the same class, and the shared column fields come from BaseColumn.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.util.List;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A service column (XML). The result of the service column request is one ServiceColumn whose
 * ListTSServiceColumn holds the columns shown.
 */
@XStreamAlias("ServiceColumn")
public class ServiceColumn extends BaseColumn {

	private List<ServiceColumn> ListTSServiceColumn;

	public List<ServiceColumn> getListTSServiceColumn() {
		return ListTSServiceColumn;
	}
}
