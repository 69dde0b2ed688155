/*
 * Lets the user reorder a list of columns, received as a Parcelable list extra, by dragging each
 * row's sort handle. Pressing a handle stores that row's position in mMoveColumn's tag and shows
 * mMoveColumn as a floating copy over the list. The list's touch listener then moves the copy with
 * the finger, swaps the dragged entry with its neighbour once the copy overlaps that neighbour by
 * more than half its height, and clears the tag on release. While the tag is set, the adapter
 * draws the dragged row as an empty placeholder. On back, if a drag has ended, the new order is
 * returned as the result and, for the news module, saved to the database on a background thread.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnDao;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.j256.ormlite.misc.TransactionManager;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EditColumnActivity extends BaseActivity {

	private static final String TAG = EditColumnActivity.class.getName();
	/**
	 * The same list the adapter wraps, so a swap via set() reorders the rows directly; it is also
	 * what onBackPressed returns and saves.
	 */
	private List<BaseColumn> mColumnList;
	private TitleBar mTitleBar;
	private ListView mColumnListView;
	private ColumnListAdapter mListAdapter;
	private int mModule;//栏目所属模块
	private FrameLayout mMoveColumn, mRoot;
	/**
	 * Set when any drag ends, even one that swapped nothing; it decides whether back saves and
	 * sets a result.
	 */
	private boolean mEditFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.edit_column_layout);
		mColumnList = getIntent().getParcelableArrayListExtra(
				Constants.EXTRA_COLUMN_LIST);
		mModule = getIntent().getIntExtra(Constants.EXTRA_MODULE_ID, R.id.news_module);
		findViews();
		initViews();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mRoot = (FrameLayout) findViewById(R.id.root);
		mColumnListView = (ListView) findViewById(R.id.column_list);

	}

	private void initViews() {
		mTitleBar.setTitle(R.string.edit_columns);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View view) {
				onBackPressed();
			}
		});
		mListAdapter = new ColumnListAdapter(this, mColumnList);
		mColumnListView.setAdapter(mListAdapter);
		// 移动时的View
		mMoveColumn = (FrameLayout) getLayoutInflater().inflate(
				R.layout.edit_column_item, mRoot, false);
		TextView nameView = (TextView) mMoveColumn.findViewById(R.id.name);
		nameView.setText("");
		mMoveColumn.setBackgroundColor(Color.argb(0x55, 0x99, 0x99, 0x99));
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMoveColumn
				.getLayoutParams();
		// With TOP gravity, topMargin alone sets the copy's vertical offset inside the root.
		layoutParams.gravity = Gravity.TOP;
		mMoveColumn.setLayoutParams(layoutParams);
		mRoot.addView(mMoveColumn);
		mMoveColumn.setVisibility(View.GONE);
		// 处理移动View移动
		mColumnListView.setOnTouchListener(new View.OnTouchListener() {
			// Touch y from the previous event, so each move applies only the distance since then.
			private float y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A non-null tag means a drag is active and holds the dragged position; otherwise
				// returning false leaves normal scrolling to the list.
				if (mMoveColumn.getTag() != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						y = event.getY();
					}
					// 当UP时，表示结束移动，删除移动View，允许重新拖动
					else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						mMoveColumn.setTag(null);
						mMoveColumn.setVisibility(View.GONE);
						mListAdapter.notifyDataSetChanged();
						mEditFlag = true;
						// 在Move时，移动View而己
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Example: y going from 100 to 112 gives a distance of 12, so the copy's
						// topMargin grows by 12.
						float distance = event.getY() - y;
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMoveColumn
								.getLayoutParams();
						layoutParams.topMargin = (int) (layoutParams.topMargin + distance);
						mMoveColumn.requestLayout();
						y = event.getY();
						int position = (Integer) mMoveColumn.getTag();
						// 移动距离大于0，表示向下移动
						if (distance > 0) {
							// 正在移动的View没有到达边界
							if (position + 1 <= mColumnListView
									.getLastVisiblePosition()) {
								View nextView = mColumnListView
										.getChildAt(position + 1
												- mColumnListView
														.getFirstVisiblePosition());
								// 达到交换边界时，交换列表顺序
								if (mMoveColumn.getBottom() - nextView.getTop() > mMoveColumn
										.getMeasuredHeight() / 2) {
									// The tag moves first, so after the notify getItemViewType
									// puts the placeholder at the new position.
									mMoveColumn.setTag(position + 1);
									BaseColumn temp = mColumnList
											.get(position);
									mColumnList.set(position,
											mColumnList.get(position + 1));
									mColumnList.set(position + 1, temp);
									mListAdapter.notifyDataSetChanged();
								}
								// 边界报警，变换列表
							} else {
								// The next row is off screen, so the list scrolls one row down,
								// letting later moves reach it.
								mColumnListView.setSelection(mColumnListView
										.getFirstVisiblePosition() + 1);
							}
						} else if (distance < 0) {
							// 正在移动的View没有到达边界
							if (position - 1 >= mColumnListView
									.getFirstVisiblePosition()) {
								View preView = mColumnListView
										.getChildAt(position - 1
												- mColumnListView
														.getFirstVisiblePosition());
								// 正在移动的View到达交换边界
								if (preView.getBottom() - mMoveColumn.getTop() > mMoveColumn
										.getMeasuredHeight() / 2) {
									mMoveColumn.setTag(position - 1);
									BaseColumn temp = mColumnList
											.get(position);
									mColumnList.set(position,
											mColumnList.get(position - 1));
									mColumnList.set(position - 1, temp);
									mListAdapter.notifyDataSetChanged();
								}
								// 边界报警，变换列表
							} else {
								// At the top edge the list scrolls one row up instead.
								mColumnListView.setSelection(mColumnListView
										.getFirstVisiblePosition() - 1);
							}

						}

					}
					return true;
				}
				return false;

			}
		});
	}

	/**
	 * Places the floating copy at the pressed row's top and labels it with that column's name
	 * before showing it.
	 */
	private void initMoveColumn(int top, BaseColumn data) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMoveColumn.getLayoutParams();
		TextView nameView = (TextView) mMoveColumn.findViewById(R.id.name);
		nameView.setText(data.getColumnName());
		layoutParams.topMargin = top;
		mMoveColumn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Nothing is saved or returned unless a drag has finished.
		if (mEditFlag) {
			if (mModule==R.id.news_module) {				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// The whole loop runs in one transaction, so the order updates are
							// committed together.
							TransactionManager.callInTransaction(getHelper().getConnectionSource(), new Callable<Void>() {
							
								@Override
								public Void call() throws Exception {
									// Order numbers start at 3: index 0 gets 3 and index 4 gets 7.
									// Every element must be a NewsColumn for the cast below.
									for (int i = 0; i < mColumnList.size(); i++) {
										BaseColumn column = mColumnList.get(i);
										column.setOrderNo(i+3);
										NewsColumnDao newsColumnDao = new NewsColumnDao(getHelper());								
										newsColumnDao.update((NewsColumn)column);
									}
									return null;
								}
							});
						} catch (SQLException e) {}
					}
				}).start();
			}
			// The result is set while the database write may still be running on its thread.
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(Constants.EXTRA_COLUMN_LIST,
					(ArrayList<? extends Parcelable>) mColumnList);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
		
	}

	private class ColumnListAdapter extends ArrayAdapter<BaseColumn> {

		public ColumnListAdapter(Context context, List<BaseColumn> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a title row (id -1), type 1 a draggable row and type 2 the placeholder for
			// the dragged row.
			return 3;
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		@Override
		public int getItemViewType(int position) {
			// The row being dragged is shown as a blank placeholder, because the floating copy
			// stands in for it.
			if (mMoveColumn.getTag() != null
					&& (Integer) mMoveColumn.getTag() == position) {
				return 2;
			}
			return getItemId(position) == -1 ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows ignore taps; the only interaction is dragging a sort handle.
			return false;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			int viewType = getItemViewType(position);
			// Because there are three view types, a recycled convertView always matches viewType,
			// so only new views need building.
			if (convertView == null) {
				if (viewType == 0) {
					convertView = getLayoutInflater().inflate(
							R.layout.edit_column_title_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.name = (TextView) convertView
							.findViewById(R.id.name);
				} else if (viewType == 1) {
					convertView = getLayoutInflater().inflate(
							R.layout.edit_column_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					viewHolder.sort = (ImageView) convertView
							.findViewById(R.id.sort);
				} else if (viewType == 2) {
					// A blank 43dp placeholder; its tag is a null holder, and the binding below
					// skips type 2.
					convertView = new View(getContext());
					convertView.setMinimumHeight(DensityUtils.dp2px(
							getContext(), 43));
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final BaseColumn data = getItem(position);
			if (viewType == 0) {
				viewHolder.name.setText(data.getColumnName());
			} else if (viewType == 1) {
				viewHolder.name.setText(data.getColumnName());
				// A new listener is set on every bind, so it captures this row's current position
				// and data.
				viewHolder.sort.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							// Ignored while another drag is active, which allows only one drag at
							// a time.
							if (mMoveColumn.getTag() == null) {
								View child = mColumnListView
										.getChildAt(position
												- mColumnListView
														.getFirstVisiblePosition());
								// The child index is counted from the first visible position, and
								// its top positions the floating copy over the row.
								initMoveColumn(child.getTop(), data);
								mMoveColumn.setTag(position);
								ColumnListAdapter.this.notifyDataSetChanged();
							}
						}
						// Returning false leaves the event unconsumed by the handle.
						return false;
					}
				});

			}
			return convertView;
		}

		private class ViewHolder {
			public TextView name;
			public ImageView sort;
		}

	}

}
