/*
 * Lists one Ver per platform, told apart by TypeId. The version is a string, so it carries no
 * numeric order of its own.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import java.util.List;

/** The newspaper's app versions (JSON). */
public class GetProVerResult {

	private List<Ver> VerList;

	public List<Ver> getVerList() {
		return VerList;
	}

	/** The newest version for one platform (TypeId 2 = Android). */
	public static class Ver {

		private int TypeId;
		/**
		 * A field may share its class's name; getVer returns this String, not the nested class.
		 */
		private String Ver;
		private String Info;
		private String Url;

		public int getTypeId() {
			return TypeId;
		}

		public String getVer() {
			return Ver;
		}

		public String getInfo() {
			return Info;
		}

		public String getUrl() {
			return Url;
		}
	}
}
