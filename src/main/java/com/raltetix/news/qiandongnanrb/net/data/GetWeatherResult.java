/*
 * Maps the reply's weatherinfo object to a nested type of four strings; temp1 and temp2 stay text,
 * so callers must parse them before any arithmetic.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** The weather service's city info for one city code (JSON). */
public class GetWeatherResult {

	private WeatherInfo weatherinfo;

	public WeatherInfo getWeatherinfo() {
		return weatherinfo;
	}

	/** Today's weather of a city: its name, the weather text and the low and high temperatures. */
	public static class WeatherInfo {

		private String city;
		private String weather;
		private String temp1;
		private String temp2;

		public String getCity() {
			return city;
		}

		public String getWeather() {
			return weather;
		}

		public String getTemp1() {
			return temp1;
		}

		public String getTemp2() {
			return temp2;
		}
	}
}
