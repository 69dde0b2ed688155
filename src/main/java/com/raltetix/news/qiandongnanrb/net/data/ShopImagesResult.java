/*
 * Holds the photo addresses as plain strings in a single Data list.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import java.util.List;

/** The addresses of a shop's photos (JSON). */
public class ShopImagesResult {

	private List<String> Data;

	public List<String> getData() {
		return Data;
	}
}
