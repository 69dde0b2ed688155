/*
 * Wraps one SquareInfo under the ClassifiedAds key; it is null when the reply lacks that key.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.SquareInfo;

/** One classified info (JSON). */
public class GetInfoDetailResult {

	private SquareInfo ClassifiedAds;

	public SquareInfo getClassifiedAds() {
		return ClassifiedAds;
	}
}
