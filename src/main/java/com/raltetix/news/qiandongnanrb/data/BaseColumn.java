/*
 * Holds a column's id, name, display style and order, and carries them between components as a
 * Parcelable. The parcel constructor reads in the same order writeToParcel writes (long id, name,
 * style, order), so a new field must go at the same place in both. CREATOR always builds a plain
 * BaseColumn, so a subclass sent through a parcel comes back as the base type unless it has its
 * own creator.
 */
package com.raltetix.news.qiandongnanrb.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/**
 * The part every column shares (news, service and square columns). The ORMLite fields only make
 * columns of the NewsColumn table; the other subclasses are not stored. Field names are the XML
 * element names.
 */
public class BaseColumn implements Parcelable {

	/**
	 * id = true makes Id the primary key of the table.
	 */
	@DatabaseField(id = true, columnName = "Id")
	private long Id;
	@DatabaseField(columnName = "ColumnName")
	private String ColumnName;
	@DatabaseField(columnName = "ShowStyle")
	private int ShowStyle;
	@DatabaseField(columnName = "OrderNo")
	private int OrderNo;

	/**
	 * ORMLite needs a no-argument constructor to build rows.
	 */
	public BaseColumn() {
	}

	protected BaseColumn(Parcel in) {
		Id = in.readLong();
		ColumnName = in.readString();
		ShowStyle = in.readInt();
		OrderNo = in.readInt();
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getColumnName() {
		return ColumnName;
	}

	public void setColumnName(String columnName) {
		ColumnName = columnName;
	}

	public int getShowStyle() {
		return ShowStyle;
	}

	public void setOrderNo(int orderNo) {
		OrderNo = orderNo;
	}

	@Override
	public int describeContents() {
		// 0: the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(Id);
		dest.writeString(ColumnName);
		dest.writeInt(ShowStyle);
		dest.writeInt(OrderNo);
	}

	public static final Parcelable.Creator<BaseColumn> CREATOR = new Parcelable.Creator<BaseColumn>() {

		@Override
		public BaseColumn createFromParcel(Parcel source) {
			return new BaseColumn(source);
		}

		@Override
		public BaseColumn[] newArray(int size) {
			return new BaseColumn[size];
		}
	};
}
