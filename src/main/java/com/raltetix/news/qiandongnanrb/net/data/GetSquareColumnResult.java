/*
 * The classify list read from JSON as SquareColumn items; Data stays null unless the reply fills
 * it.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.SquareColumn;
import java.util.List;

/** The square classifies (JSON). */
public class GetSquareColumnResult {

	private List<SquareColumn> Data;

	public List<SquareColumn> getData() {
		return Data;
	}
}
