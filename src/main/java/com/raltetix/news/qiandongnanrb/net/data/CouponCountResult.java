/*
 * Both coupon replies share this shape; Data stays null unless the reply fills it.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.DateColumn;
import java.util.List;

/** Coupons (JSON): the user's, or a shop's sales promotions. */
public class CouponCountResult {

	private List<DateColumn> Data;

	public List<DateColumn> getData() {
		return Data;
	}
}
