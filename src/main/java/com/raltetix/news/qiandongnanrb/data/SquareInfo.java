/*
 * A classified info that is read from JSON, stored by ORMLite through the FavoriteInfo table's
 * fields, and parcelled between screens. The parcel constructor and writeToParcel must keep the
 * order Idx, Title, Detail, Image. All four are strings, so a swap would not fail; it would mix
 * the values.
 */
package com.raltetix.news.qiandongnanrb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/**
 * A classified info of the square (JSON; field names are the keys). The ORMLite fields are the
 * columns of the FavoriteInfo table.
 */
public class SquareInfo implements Parcelable {

	/**
	 * Idx is the primary key and comes from the server, so saving the same info twice addresses
	 * one row.
	 */
	@DatabaseField(id = true, columnName = "Idx")
	private String Idx;
	@DatabaseField(columnName = "Title")
	private String Title;
	@DatabaseField(columnName = "Detail")
	private String Detail;
	@DatabaseField(columnName = "Image")
	private String Image;

	public SquareInfo() {
	}

	protected SquareInfo(Parcel in) {
		Idx = in.readString();
		Title = in.readString();
		Detail = in.readString();
		Image = in.readString();
	}

	public String getIdx() {
		return Idx;
	}

	public void setIdx(String idx) {
		Idx = idx;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString allows null, so an info without an image still parcels and reads back null.
		dest.writeString(Idx);
		dest.writeString(Title);
		dest.writeString(Detail);
		dest.writeString(Image);
	}

	// FavoriteInfo has no CREATOR of its own and comes back from a parcel as SquareInfo.
	public static final Parcelable.Creator<SquareInfo> CREATOR = new Parcelable.Creator<SquareInfo>() {

		@Override
		public SquareInfo createFromParcel(Parcel source) {
			return new SquareInfo(source);
		}

		@Override
		public SquareInfo[] newArray(int size) {
			return new SquareInfo[size];
		}
	};
}
