/*
 * A classify item read from JSON. Its Idx and Name reach the BaseColumn fields only when
 * ColumnFragment copies them.
 */
package com.raltetix.news.qiandongnanrb.data;

/**
 * A square (shop or info) classify item (JSON). ColumnFragment copies Name and Idx into the
 * BaseColumn fields.
 */
public class SquareColumn extends BaseColumn {

	private int Idx;
	private String Name;

	public int getIdx() {
		return Idx;
	}

	public String getName() {
		return Name;
	}
}
