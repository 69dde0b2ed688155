/*
 * A news item parsed from XML by XStream under the element name News, stored by ORMLite in the
 * News table, and passed between components as a Parcelable. One set of fields serves all three:
 * field names match the XML elements, columnName gives the table columns, and writeToParcel and
 * the parcel constructor copy them in one fixed order. Subclasses inherit these columns under
 * their own table names.
 */
package com.raltetix.news.qiandongnanrb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A news item: an element of ColumnNewsList.ListTSNews and a row of the News table (FavoriteNews
 * and FavoriteService get the same columns). NewsType: 1 text, 2 picture. NewsShowType: 1 focus,
 * 2 common. IsReaded is only set locally.
 */
@XStreamAlias("News")
@DatabaseTable(tableName = "News")
public class News implements Parcelable {

	/**
	 * Primary key, so each table holds at most one row per Id.
	 */
	@DatabaseField(id = true, columnName = "Id")
	private String Id;
	@DatabaseField(columnName = "Title")
	private String Title;
	@DatabaseField(columnName = "Description")
	private String Description;
	@DatabaseField(columnName = "TitleImageUrl")
	private String TitleImageUrl;
	@DatabaseField(columnName = "FocusImageUrl")
	private String FocusImageUrl;
	@DatabaseField(columnName = "DefaultImageUrl")
	private String DefaultImageUrl;
	@DatabaseField(columnName = "HtmlContentUrl")
	private String HtmlContentUrl;
	@DatabaseField(columnName = "NewsType")
	private int NewsType;
	@DatabaseField(columnName = "NewsShowType")
	private int NewsShowType;
	@DatabaseField(columnName = "OrderNo")
	private int OrderNo;
	@DatabaseField(columnName = "IssueDateTime")
	private String IssueDateTime;
	@DatabaseField(columnName = "LastUpdateTime")
	private String LastUpdateTime;
	@DatabaseField(columnName = "IsReaded")
	private int IsReaded;

	/**
	 * ORMLite needs a no-argument constructor to build rows.
	 */
	public News() {
	}

	/**
	 * Must read in the exact order writeToParcel writes: seven strings, three ints, two strings,
	 * one int. A mismatch shifts every later field.
	 */
	protected News(Parcel in) {
		Id = in.readString();
		Title = in.readString();
		Description = in.readString();
		TitleImageUrl = in.readString();
		FocusImageUrl = in.readString();
		DefaultImageUrl = in.readString();
		HtmlContentUrl = in.readString();
		NewsType = in.readInt();
		NewsShowType = in.readInt();
		OrderNo = in.readInt();
		IssueDateTime = in.readString();
		LastUpdateTime = in.readString();
		IsReaded = in.readInt();
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getTitleImageUrl() {
		return TitleImageUrl;
	}

	public void setTitleImageUrl(String titleImageUrl) {
		TitleImageUrl = titleImageUrl;
	}

	public String getFocusImageUrl() {
		return FocusImageUrl;
	}

	public void setFocusImageUrl(String focusImageUrl) {
		FocusImageUrl = focusImageUrl;
	}

	public String getDefaultImageUrl() {
		return DefaultImageUrl;
	}

	public void setDefaultImageUrl(String defaultImageUrl) {
		DefaultImageUrl = defaultImageUrl;
	}

	public String getHtmlContentUrl() {
		return HtmlContentUrl;
	}

	public void setHtmlContentUrl(String htmlContentUrl) {
		HtmlContentUrl = htmlContentUrl;
	}

	public int getNewsType() {
		return NewsType;
	}

	public void setNewsType(int newsType) {
		NewsType = newsType;
	}

	public int getNewsShowType() {
		return NewsShowType;
	}

	public void setNewsShowType(int newsShowType) {
		NewsShowType = newsShowType;
	}

	public int getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}

	public String getIssueDateTime() {
		return IssueDateTime;
	}

	public void setIssueDateTime(String issueDateTime) {
		IssueDateTime = issueDateTime;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public int getIsReaded() {
		return IsReaded;
	}

	public void setIsReaded(int isReaded) {
		IsReaded = isReaded;
	}

	@Override
	public int describeContents() {
		// 0: the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the parcel constructor; a new field goes at the same place
		// in both.
		dest.writeString(Id);
		dest.writeString(Title);
		dest.writeString(Description);
		dest.writeString(TitleImageUrl);
		dest.writeString(FocusImageUrl);
		dest.writeString(DefaultImageUrl);
		dest.writeString(HtmlContentUrl);
		dest.writeInt(NewsType);
		dest.writeInt(NewsShowType);
		dest.writeInt(OrderNo);
		dest.writeString(IssueDateTime);
		dest.writeString(LastUpdateTime);
		dest.writeInt(IsReaded);
	}

	// Subclasses (FavoriteNews, FavoriteService) have no CREATOR of their own, so they come back
	// from a parcel as plain News.
	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {

		@Override
		public News createFromParcel(Parcel source) {
			return new News(source);
		}

		@Override
		public News[] newArray(int size) {
			// Used by Parcel when reading an array of News.
			return new News[size];
		}
	};
}
