/*
 * Collects the fields of one user action through setters only. There are no getters, so the values
 * leave this object only when it is serialized as a whole.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** A user action sent to the statistics server by ActionTask. */
public class ActionParam {

	/**
	 * Uidx and ColumnIdx are longs and the click point is floats. When never set they hold 0 or
	 * 0.0, which cannot be told apart from a real zero, while the String fields stay null.
	 */
	private long Uidx;
	private String TokenId;
	private String ActionType;
	private String GPS;
	private String IP;
	private String ModelIdx;
	private String ArticleIdx;
	/**
	 * IsImage is a string, not a boolean, so the caller decides its exact text.
	 */
	private String IsImage;
	private String Title;
	private String TableIdx;
	private String ColumnName;
	private long ColumnIdx;
	private String NewsPaperGroupIdx;
	private float ClickPointX;
	private float ClickPointY;

	public void setUidx(long uidx) {
		this.Uidx = uidx;
	}

	public void setTokenId(String tokenId) {
		this.TokenId = tokenId;
	}

	public void setActionType(String actionType) {
		this.ActionType = actionType;
	}

	public void setGPS(String gPS) {
		this.GPS = gPS;
	}

	public void setIP(String iP) {
		this.IP = iP;
	}

	public void setModelIdx(String modelIdx) {
		this.ModelIdx = modelIdx;
	}

	public void setArticleIdx(String articleIdx) {
		this.ArticleIdx = articleIdx;
	}

	public void setIsImage(String isImage) {
		this.IsImage = isImage;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setTableIdx(String tableIdx) {
		this.TableIdx = tableIdx;
	}

	public void setColumnName(String columnName) {
		this.ColumnName = columnName;
	}

	public void setColumnIdx(long columnIdx) {
		this.ColumnIdx = columnIdx;
	}

	public void setNewsPaperGroupIdx(String newsPaperGroupIdx) {
		this.NewsPaperGroupIdx = newsPaperGroupIdx;
	}

	public void setClickPointX(float clickPointX) {
		this.ClickPointX = clickPointX;
	}

	public void setClickPointY(float clickPointY) {
		this.ClickPointY = clickPointY;
	}
}
