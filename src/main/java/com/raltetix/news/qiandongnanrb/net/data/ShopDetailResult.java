/*
 * Reads one shop's detail reply: the shop, its latest comment, the comment count, the main image
 * address, and a sale title with now and old values as strings. It also carries IsExsits, which is
 * read through isIsExsits. Merchants and Comment extend the data package's row types, so getters
 * written for a shop list row also work on the detail's shop.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.DataColumn;
import com.raltetix.news.qiandongnanrb.data.SquareShop;

/** One shop with its latest comment, sale and favourite state (JSON). */
public class ShopDetailResult {

	/**
	 * The field and the nested class share the name Merchants; in a declaration Java reads it as
	 * the type, so the getter still compiles.
	 */
	private Merchants Merchants;
	private Comment Comment;
	private int CommentsCount;
	private String MerchantsImage;
	private String Sales_Title;
	private String Sales_Now;
	private String Sales_Old;
	private boolean IsExsits;

	public Merchants getMerchants() {
		return Merchants;
	}

	public Comment getComment() {
		return Comment;
	}

	public int getCommentsCount() {
		return CommentsCount;
	}

	public String getMerchantsImage() {
		return MerchantsImage;
	}

	public String getSales_Title() {
		return Sales_Title;
	}

	public String getSales_Now() {
		return Sales_Now;
	}

	public String getSales_Old() {
		return Sales_Old;
	}

	public boolean isIsExsits() {
		return IsExsits;
	}

	/** The shop: its list row with address, phone and description. */
	public static class Merchants extends SquareShop {

		private String Address;
		private String Tel;
		private String Detail;

		public String getAddress() {
			return Address;
		}

		public String getTel() {
			return Tel;
		}

		public String getDetail() {
			return Detail;
		}
	}

	/** The latest comment on the shop, with the ids of its record. */
	public static class Comment extends DataColumn {

		private int TypeValue;
		private int TableIndex;
		private int FlowIdx;

		public int getTypeValue() {
			return TypeValue;
		}

		public int getTableIndex() {
			return TableIndex;
		}

		public int getFlowIdx() {
			return FlowIdx;
		}
	}
}
