/*
 * The region list read from JSON. Data stays null unless the reply fills it, and each City pairs a
 * numeric id with its name.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import java.util.List;

/** All regions (JSON). */
public class GetCityListResult {

	private List<City> Data;

	public List<City> getData() {
		return Data;
	}

	/** A region. */
	public static class City {

		private int RegionID;
		private String RegionName;

		public int getRegionID() {
			return RegionID;
		}

		public String getRegionName() {
			return RegionName;
		}
	}
}
