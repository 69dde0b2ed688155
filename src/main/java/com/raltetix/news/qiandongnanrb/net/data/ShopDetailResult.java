package com.raltetix.news.qiandongnanrb.net.data;

/** One shop with its latest comment, sale and favourite state (JSON). */
public class ShopDetailResult {

	private Merchants Merchants;
	private Comment Comment;
	private int CommentsCount;
	private String MerchantsImage;
	private String Sales_Title;
	private String Sales_Now;
	private String Sales_Old;
	private boolean IsExsits;

	public Merchants getMerchants() {
		return Merchants;
	}

	public Comment getComment() {
		return Comment;
	}

	public int getCommentsCount() {
		return CommentsCount;
	}

	public String getMerchantsImage() {
		return MerchantsImage;
	}

	public String getSales_Title() {
		return Sales_Title;
	}

	public String getSales_Now() {
		return Sales_Now;
	}

	public String getSales_Old() {
		return Sales_Old;
	}

	public boolean isIsExsits() {
		return IsExsits;
	}

	/** The shop. */
	public static class Merchants {

		private String Name;
		private String Image;
		private int Grade;
		private int AvgConsumption;
		private String Address;
		private String Tel;
		private String Detail;

		public String getName() {
			return Name;
		}

		public String getImage() {
			return Image;
		}

		public int getGrade() {
			return Grade;
		}

		public int getAvgConsumption() {
			return AvgConsumption;
		}

		public String getAddress() {
			return Address;
		}

		public String getTel() {
			return Tel;
		}

		public String getDetail() {
			return Detail;
		}
	}

	/** The latest comment on the shop. */
	public static class Comment {

		private String Uid;
		private int Expense;
		private String PostDate;
		private int Value;
		private String Detail;
		private int TypeValue;
		private int TableIndex;
		private int FlowIdx;

		public String getUid() {
			return Uid;
		}

		public int getExpense() {
			return Expense;
		}

		public String getPostDate() {
			return PostDate;
		}

		public int getValue() {
			return Value;
		}

		public String getDetail() {
			return Detail;
		}

		public int getTypeValue() {
			return TypeValue;
		}

		public int getTableIndex() {
			return TableIndex;
		}

		public int getFlowIdx() {
			return FlowIdx;
		}
	}
}
