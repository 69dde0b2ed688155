package com.raltetix.news.qiandongnanrb.net.data;

/** One classified info (JSON). */
public class GetInfoDetailResult {

	private ClassifiedAds ClassifiedAds;

	public ClassifiedAds getClassifiedAds() {
		return ClassifiedAds;
	}

	/** The info itself. */
	public static class ClassifiedAds {

		private String Title;
		private String Detail;
		private String Image;

		public String getTitle() {
			return Title;
		}

		public String getDetail() {
			return Detail;
		}

		public String getImage() {
			return Image;
		}
	}
}
