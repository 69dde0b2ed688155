/*
 * A paging query shared by shops and infos. CityId and ClassifyID are longs and Page and PageSize
 * are ints, all 0 when unset, while NewsPaperCodeIdx stays null.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** Query of a page of shops or infos (JSON GET). */
public class GetSquareListParam {

	private long CityId;
	private String NewsPaperCodeIdx;
	private long ClassifyID;
	private int Page;
	private int PageSize;

	public void setCityId(long cityId) {
		this.CityId = cityId;
	}

	public void setNewsPaperCodeIdx(String newsPaperCodeIdx) {
		this.NewsPaperCodeIdx = newsPaperCodeIdx;
	}

	public void setClassifyID(long classifyID) {
		this.ClassifyID = classifyID;
	}

	public void setPage(int page) {
		this.Page = page;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}
