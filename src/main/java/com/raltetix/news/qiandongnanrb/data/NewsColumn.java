/*
 * Maps one column three ways: XStream fills it from Column.xml, ORMLite stores it as a NewsColumn
 * row, and an Android parcel carries it between screens. The parcel constructor and writeToParcel
 * must keep the same order: BaseColumn's part first, then ParentID, IsNavi, IsHeading and Type.
 * The child list is never written to the parcel, so an unparcelled copy has a null
 * ListTSNewsColumn.
 */
package com.raltetix.news.qiandongnanrb.data;

import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A news column: a node of the column tree in Column.xml, and a row of the NewsColumn table.
 * The id is the server's id (not generated). ListTSNewsColumn holds the child columns and is
 * not stored.
 */
@XStreamAlias("NewsColumn")
@DatabaseTable(tableName = "NewsColumn")
public class NewsColumn extends BaseColumn {

	@DatabaseField(columnName = "ParentID")
	private long ParentID;
	@DatabaseField(columnName = "IsNavi")
	private boolean IsNavi;
	@DatabaseField(columnName = "IsHeading")
	private boolean IsHeading;
	@DatabaseField(columnName = "Type")
	private int Type;

	/**
	 * Only XStream fills this; it has no DatabaseField, so a column loaded from the table has it
	 * null.
	 */
	private List<NewsColumn> ListTSNewsColumn;

	public NewsColumn() {
	}

	protected NewsColumn(Parcel in) {
		super(in);
		ParentID = in.readLong();
		// Booleans travel as ints, 1 for true and 0 for false, so any other value reads back as
		// false.
		IsNavi = in.readInt() == 1;
		IsHeading = in.readInt() == 1;
		Type = in.readInt();
	}

	public void setParentID(long parentID) {
		ParentID = parentID;
	}

	public void setIsNavi(boolean isNavi) {
		IsNavi = isNavi;
	}

	public boolean isIsHeading() {
		return IsHeading;
	}

	public int getType() {
		return Type;
	}

	public List<NewsColumn> getListTSNewsColumn() {
		return ListTSNewsColumn;
	}

	// Every DB column travels, because EditColumnActivity updates the row from the parcelled copy.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(ParentID);
		dest.writeInt(IsNavi ? 1 : 0);
		dest.writeInt(IsHeading ? 1 : 0);
		dest.writeInt(Type);
	}

	public static final Parcelable.Creator<NewsColumn> CREATOR = new Parcelable.Creator<NewsColumn>() {

		@Override
		public NewsColumn createFromParcel(Parcel source) {
			return new NewsColumn(source);
		}

		@Override
		public NewsColumn[] newArray(int size) {
			return new NewsColumn[size];
		}
	};
}
