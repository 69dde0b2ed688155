package com.raltetix.news.qiandongnanrb.net.data;

/** A count as a numeric string (JSON). */
public class ShopEnshrineCountResult {

	private String State;
	private String Count;

	public String getState() {
		return State;
	}

	public String getCount() {
		return Count;
	}
}
