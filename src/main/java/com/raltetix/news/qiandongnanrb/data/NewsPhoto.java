/*
 * A photo record that XStream fills from the news content XML and ORMLite stores under
 * PhotoEntityID, and that a parcel or Java serialization carries to another screen. The parcel
 * constructor and writeToParcel must handle the four fields in the same order: PhotoEntityID,
 * PhotoUrl, PhotoCaption, OrderNo. Swapping the two middle strings would not fail; it would
 * silently swap the URL and the caption.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.io.Serializable;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A photo of a news: an element of NewsContent.ListMobilePhoto and a row of the NewsPhoto table.
 * Parcelable for the photo viewer's list, Serializable because NewsContent carries it.
 */
@XStreamAlias("NewsPhoto")
@DatabaseTable(tableName = "NewsPhoto")
public class NewsPhoto implements Parcelable, Serializable {

	/**
	 * A fixed version for Java serialization, which is needed when NewsContent carries its photos.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The server's id is the primary key and is not generated, so two photos with the same id
	 * share one row.
	 */
	@DatabaseField(id = true, columnName = "PhotoEntityID")
	private String PhotoEntityID;
	@DatabaseField(columnName = "PhotoUrl")
	private String PhotoUrl;
	@DatabaseField(columnName = "PhotoCaption")
	private String PhotoCaption;
	@DatabaseField(columnName = "OrderNo")
	private int OrderNo;

	public NewsPhoto() {
	}

	protected NewsPhoto(Parcel in) {
		PhotoEntityID = in.readString();
		PhotoUrl = in.readString();
		PhotoCaption = in.readString();
		OrderNo = in.readInt();
	}

	public String getPhotoEntityID() {
		return PhotoEntityID;
	}

	public void setPhotoEntityID(String photoEntityID) {
		PhotoEntityID = photoEntityID;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getPhotoCaption() {
		return PhotoCaption;
	}

	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so a photo without a caption still parcels and reads back
		// null.
		dest.writeString(PhotoEntityID);
		dest.writeString(PhotoUrl);
		dest.writeString(PhotoCaption);
		dest.writeInt(OrderNo);
	}

	public static final Parcelable.Creator<NewsPhoto> CREATOR = new Parcelable.Creator<NewsPhoto>() {

		@Override
		public NewsPhoto createFromParcel(Parcel source) {
			return new NewsPhoto(source);
		}

		@Override
		public NewsPhoto[] newArray(int size) {
			return new NewsPhoto[size];
		}
	};
}
