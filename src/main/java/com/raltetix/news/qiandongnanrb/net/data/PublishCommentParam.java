/*
 * Adds three values to the inherited credentials. TypeValue, TableIndex and FlowIdx are the record
 * keys of the comment's target, the same three that ShopDetailResult.Comment reads back. Value and
 * Expense are ints. The comment text goes in Detail.
 */
package com.raltetix.news.qiandongnanrb.net.data;

/** A comment on a shop, with the user's credentials (JSON POST). */
public class PublishCommentParam extends GetUserInfoParam {

	private int TypeValue;
	private int TableIndex;
	private int FlowIdx;
	private int Value;
	private int Expense;
	private String Detail;

	public void setTypeValue(int typeValue) {
		this.TypeValue = typeValue;
	}

	public void setTableIndex(int tableIndex) {
		this.TableIndex = tableIndex;
	}

	public void setFlowIdx(int flowIdx) {
		this.FlowIdx = flowIdx;
	}

	public void setValue(int value) {
		this.Value = value;
	}

	public void setExpense(int expense) {
		this.Expense = expense;
	}

	public void setDetail(String detail) {
		this.Detail = detail;
	}
}
