package com.raltetix.news.qiandongnanrb.net.data;

import com.raltetix.news.qiandongnanrb.data.DateColumn;
import java.util.List;

/** The user's coupons (JSON). */
public class CouponCountResult {

	private List<DateColumn> Data;

	public List<DateColumn> getData() {
		return Data;
	}
}
