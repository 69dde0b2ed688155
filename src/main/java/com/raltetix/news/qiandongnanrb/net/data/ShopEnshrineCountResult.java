/*
 * Count arrives as a string; callers parse it before use.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** A count as a numeric string, with the call's state (JSON). */
public class ShopEnshrineCountResult extends CommonResults {

	private String Count;

	public String getCount() {
		return Count;
	}
}
