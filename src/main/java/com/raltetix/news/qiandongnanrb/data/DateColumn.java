/*
 * A read-only JSON holder. ShopCouponActivity uses Idx to take the coupon, and Title, both prices
 * and EndDate for display.
 */
package com.raltetix.news.qiandongnanrb.data;

/**
 * A coupon of the user (JSON; field names are the keys). EndDate is "yyyy-MM-dd...". A coupon
 * with a Title is a money-off coupon, otherwise a discount of PresentPrice / OriginalPrice.
 */
public class DateColumn {

	/**
	 * Appended to SHOP_COUPON_GET_URL when the coupon is taken.
	 */
	private int Idx;
	private int Merchants_Idx;
	private String MerchantsTitle;
	private String Title;
	private String EndDate;
	private String ValidityDate;
	private double PresentPrice;
	/**
	 * The divisor of the discount rate shown when there is no Title.
	 */
	private double OriginalPrice;

	public int getIdx() {
		return Idx;
	}

	public int getMerchants_Idx() {
		return Merchants_Idx;
	}

	public String getMerchantsTitle() {
		return MerchantsTitle;
	}

	public String getTitle() {
		return Title;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getValidityDate() {
		return ValidityDate;
	}

	public double getPresentPrice() {
		return PresentPrice;
	}

	public double getOriginalPrice() {
		return OriginalPrice;
	}
}
