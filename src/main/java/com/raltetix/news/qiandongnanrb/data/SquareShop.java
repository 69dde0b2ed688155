/*
 * A listed shop read from JSON. There are no initializers, so the numbers are 0 and the strings
 * null when a key is absent. ShopData adds nothing, so a saved shop has exactly these fields.
 */
package com.raltetix.news.qiandongnanrb.data;

/**
 * A shop of the square list (JSON; field names are the keys). ImageIco holds flags: "1" discount,
 * "2" recommended.
 */
public class SquareShop {

	private int Idx;
	private String Name;
	private String Image;
	private int Grade;
	private int AvgConsumption;
	private String ImageIco;

	public int getIdx() {
		return Idx;
	}

	public String getName() {
		return Name;
	}

	public String getImage() {
		return Image;
	}

	public int getGrade() {
		return Grade;
	}

	public int getAvgConsumption() {
		return AvgConsumption;
	}

	public String getImageIco() {
		return ImageIco;
	}
}
