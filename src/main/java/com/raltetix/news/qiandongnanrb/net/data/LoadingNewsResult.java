/*
 * Reads the XStream reply: ListNewsDraft holds NewsDraft elements, each giving an int id, a title,
 * an abstract, an image address and the address of its HTML body. The list holds whatever the
 * reply contains, so callers should be ready for it to be empty.
 */
package com.raltetix.news.qiandongnanrb.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.util.List;

/** The lead news (XML). */
@XStreamAlias("LoadingNewsResult")
public class LoadingNewsResult {

	private List<NewsDraft> ListNewsDraft;

	public List<NewsDraft> getListNewsDraft() {
		return ListNewsDraft;
	}

	/** A lead news. */
	@XStreamAlias("NewsDraft")
	public static class NewsDraft {

		private int Id;
		private String Title;
		private String Abstract;
		private String ImageUrl;
		private String HtmlContentUrl;

		public int getId() {
			return Id;
		}

		public String getTitle() {
			return Title;
		}

		public String getAbstract() {
			return Abstract;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public String getHtmlContentUrl() {
			return HtmlContentUrl;
		}
	}
}
