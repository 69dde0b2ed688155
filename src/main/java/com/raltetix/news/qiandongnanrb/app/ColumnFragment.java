/*
 * Shows the column list of one module (news, square or service) and tells the host activity,
 * through ColumnSwitch.switchColumn, which column to show whenever the selection changes. onAttach
 * reads the module, service and square ids from the fragment arguments. initColumnList then fills
 * the shared mColumns list, either from the local news column table or from one of two background
 * network requests, and attaches ColumnListAdapter, which reads mColumns and mSelectedColumn on
 * every redraw. Each selection change also posts a tracking action built from device, user and
 * column data. For news, the edit screen returns a reordered list that replaces the editable part
 * of mColumns.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.data.BaseColumn;
import com.raltetix.news.qiandongnanrb.data.NewsColumn;
import com.raltetix.news.qiandongnanrb.data.ServiceColumn;
import com.raltetix.news.qiandongnanrb.data.SquareColumn;
import com.raltetix.news.qiandongnanrb.db.dao.NewsColumnDao;
import com.raltetix.news.qiandongnanrb.net.ApiAccessor;
import com.raltetix.news.qiandongnanrb.net.data.ActionParam;
import com.raltetix.news.qiandongnanrb.net.data.GetServiceColumnParam;
import com.raltetix.news.qiandongnanrb.net.data.GetSquareColumnParam;
import com.raltetix.news.qiandongnanrb.net.data.GetSquareColumnResult;
import com.raltetix.news.qiandongnanrb.task.ActionTask;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnFragment extends BaseFragment {
	private static final String TAG = ColumnFragment.class.getName();

	private ColumnSwitch mColumnSwitchActivity;

	private Button mEditButton;
	private ListView mColumnList;

	/**
	 * Highlighted column, compared by id against each row; it must be set before the adapter
	 * draws, because getView dereferences it for every row.
	 */
	private BaseColumn mSelectedColumn;
	/**
	 * Never edited in place: the loaders and onActivityResult replace the whole reference, and the
	 * adapter reads the field on each call, so notifyDataSetChanged after a swap is enough.
	 */
	private List<? extends BaseColumn> mColumns = new ArrayList<BaseColumn>();
	private ColumnListAdapter mColumnListAdapter;

	private int mModuleId;
	private int mServiceId;
	private int mSquareModuleId;

	/** 执行Action传参 */
	private String type = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both casts are needed later: ColumnSwitch for every selection and SlidingActivity in
		// onActivityResult, so a wrong host fails here at attach time.
		if (!(activity instanceof ColumnSwitch)) {
			throw new IllegalArgumentException(
					"parent activity must implements ColumnSwitch");
		}

		if (!(activity instanceof SlidingActivity)) {
			throw new IllegalArgumentException(
					"parent activity must extends SlidingActivity");
		}

		mColumnSwitchActivity = (ColumnSwitch) this.getActivity();

		// Arguments must have been set before attaching; a key that is missing reads as 0, and
		// only the module id is checked for that.
		mModuleId = this.getArguments().getInt(
				Constants.EXTRA_MODULE_ID);

		mServiceId = this.getArguments().getInt(
				Constants.INTENT_SERVICE_ID);

		mSquareModuleId = this.getArguments().getInt(
				Constants.EXTRA_DATA_ID);
		if (mModuleId == 0) {
			throw new IllegalArgumentException(
					"must pass module id by setArguments()");
		}
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.column_layout, container, false);

		findViews(view);
		initViews();

		return view;
	}

	/**
	 * Called immediately after {@link #onCreateView}
	 * 
	 * @param view
	 *            The View returned by {@link #onCreateView}.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Redraws rows once the view exists, so the highlight matches any selection made while the
		// views were being built.
		mColumnListAdapter.notifyDataSetChanged();
	}

	private void findViews(View view) {
		mEditButton = (Button) view.findViewById(R.id.edit_button);
		mColumnList = (ListView) view.findViewById(R.id.column_list);
	}

	private void initViews() {
		mEditButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// The picture column and heading columns are left out of the list handed to the
				// edit screen, so they cannot be reordered or removed there; non-news columns pass
				// through unchanged.
				ArrayList<BaseColumn> columnList = new ArrayList<BaseColumn>();
				for (BaseColumn column : mColumns) {
					if (column instanceof NewsColumn) {
						NewsColumn newsColumn = (NewsColumn) column;
						if (newsColumn.getId() == AppContents.getParameters()
								.getPictureColumnId()
								|| newsColumn.isIsHeading()) {
							continue;
						}
					}
					columnList.add(column);
				}
				Intent intent = new Intent(getActivity(),
						EditColumnActivity.class);
				intent.putExtra(Constants.EXTRA_MODULE_ID,
						mModuleId);
				intent.putParcelableArrayListExtra(
						Constants.EXTRA_COLUMN_LIST, columnList);
				// The request code must match the check in onActivityResult.
				ColumnFragment.this.startActivityForResult(intent, Constants.REQUEST_CODE_EDIT_COLUMN);
			}
		});

		initColumnList();
	}

	private void initColumnList() {
		mColumnListAdapter = new ColumnListAdapter();

		switch (mModuleId) {
		case R.id.news_module:
			mEditButton.setVisibility(View.VISIBLE);
			try {
				NewsColumnDao dao = new NewsColumnDao(this.getHelper());
				List<NewsColumn> newsColumns;
				newsColumns = dao.queryNewsColumnList();
				// The picture column is placed at index 0, so the first table column sits at index
				// 1; for example, table rows [A, B] become [P, A, B] and A is selected. With fewer
				// than two entries, get(1) throws.
				newsColumns.add(0, dao.queryForId((long) AppContents
						.getParameters().getPictureColumnId()));
				mColumns = newsColumns;

				mColumnSwitchActivity.switchColumn(mColumns.get(1), null);
				mSelectedColumn = mColumns.get(1);

			} catch (Exception e) {
				e.printStackTrace();
			}

			mColumnList.setAdapter(mColumnListAdapter);
			mColumnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 // The id passed here comes from getItemId, which is the column id, so a tap
					 // on the current column does nothing.
					 if(id!=mSelectedColumn.getId()){
						 // The host gets both the new column and the previous one, and is called
						 // before mSelectedColumn is overwritten.
						 mColumnSwitchActivity.switchColumn((BaseColumn)
								 parent.getItemAtPosition(position),
								 mSelectedColumn);
						 mSelectedColumn =
								 (BaseColumn) parent.getItemAtPosition(position);
						 mColumnListAdapter.notifyDataSetChanged();
						 // Maps the module to the code passed on as the model index: news 01,
						 // service 02, square 03.
						 if (mModuleId == R.id.news_module) {
							 type = "01"; }
						 else if(mModuleId ==
								 R.id.square_module) { type = "03";
						 } else if(mModuleId ==
								 R.id.service_module) { type = "02";
								 
								 } 
						 action(type); 
					        }
				}
			});
			break;
		case R.id.square_module:
			mEditButton.setVisibility(View.GONE);
			// The square task receives the data id rather than the module id, and matches it
			// against the shop and info ids to choose a menu type.
			new GetSquareColumnTask().execute(mSquareModuleId);
			break;
		case R.id.service_module:
			mEditButton.setVisibility(View.GONE);
			new GetServiceColumnTask().execute(mServiceId);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.REQUEST_CODE_EDIT_COLUMN && resultCode == Activity.RESULT_OK) {
			ArrayList<BaseColumn> columnList = new ArrayList<BaseColumn>();
			// This is the inverse of the edit filter: only the picture and heading news columns
			// are kept, in their current order, and other column types are dropped. The edited
			// list is then appended; for example, [P, H, A, B] with the result [B, A] becomes [P,
			// H, B, A].
			for (BaseColumn column : mColumns) {
				if (column instanceof NewsColumn) {
					NewsColumn newsColumn = (NewsColumn) column;
					if (newsColumn.getId() != AppContents.getParameters()
							.getPictureColumnId()
							&& !newsColumn.isIsHeading()) {
						continue;
					}
					columnList.add(column);
				}
			}
			columnList
					.addAll(data
							.getParcelableArrayListExtra(Constants.EXTRA_COLUMN_LIST));
			mColumns = columnList;
			mColumnListAdapter.notifyDataSetChanged();

			// column list changed, bring the front layout back
			((SlidingActivity)getActivity()).showFrontLayout();

		}
	}

	private class ColumnListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mColumns.size();
		}

		@Override
		public Object getItem(int position) {
			return mColumns.get(position);
		}

		@Override
		public long getItemId(int position) {
			return ((BaseColumn) getItem(position)).getId();
		}

		@Override
		public int getViewTypeCount() {
			// There are two layouts, so a recycled row is only reused for a row of the same type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 (the picture layout) applies only to the picture column of the news module;
			// every other row uses the base layout, type 1.
			return mModuleId == R.id.news_module
					&& getItemId(position) == AppContents.getParameters()
							.getPictureColumnId() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			ViewHolder viewHolder;
			// A new row caches its views in a ViewHolder tag, so recycled rows skip findViewById.
			if (convertView == null) {
				if (viewType == 0) {
					convertView = getLayoutInflater().inflate(
							R.layout.picture_column, parent, false);
				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.base_column, parent, false);
				}

				viewHolder = new ViewHolder();
				viewHolder.columnName = (TextView) convertView
						.findViewById(R.id.column_name);
				viewHolder.columnCheck = (ImageView) convertView
						.findViewById(R.id.column_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			BaseColumn data = (BaseColumn) getItem(position);
			viewHolder.columnName.setText(data.getColumnName());
			// Recycled rows must reset the background, color and check mark in both branches, or a
			// stale highlight would remain.
			if (mSelectedColumn.getId() == data.getId()) {
				// set background
				if (viewType == 1) {
					// Only base rows swap backgrounds; the picture layout keeps its own.
					convertView.setBackgroundResource(R.drawable.module_bg_h);
				}

				viewHolder.columnName.setTextColor(getResources().getColor(
						R.color.common_text_h));
				viewHolder.columnCheck.setVisibility(View.VISIBLE);
			} else {
				// set background
				if (viewType == 1) {
					convertView
							.setBackgroundResource(R.drawable.module_bg_selector);
				}

				viewHolder.columnName.setTextColor(getResources().getColor(
						R.color.common_text));
				viewHolder.columnCheck.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			public TextView columnName;
			public ImageView columnCheck;
		}

	}

	private class GetServiceColumnTask extends
			AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean result = false;
			ApiAccessor apiAccessor = new ApiAccessor(getActivity());
			GetServiceColumnParam param = new GetServiceColumnParam();
			param.setServiceID(params[0]);

			ServiceColumn serviceColumn = apiAccessor.execute(
					"http://service.example:9008/api/ServiceColumn?format=xml", param, ServiceColumn.class);

			if (serviceColumn != null) {
				result = true;
				List<ServiceColumn> columnList = serviceColumn.getListTSServiceColumn();

				// Written on the worker thread; onPostExecute reads it afterwards on the main
				// thread, where the selection and the adapter are set up.
				mColumns = columnList;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A false result means the request returned nothing; then, as with no columns, no
			// column is selected and no adapter is attached.
			if (result && !mColumns.isEmpty()) {
				// The first column is selected before the adapter is attached, so getView never
				// sees a null selection.
				mColumnSwitchActivity.switchColumn(mColumns.get(0), null);
				mSelectedColumn = mColumns.get(0);
				mColumnList.setAdapter(mColumnListAdapter);
				mColumnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (id != mSelectedColumn.getId()) {
							mColumnSwitchActivity.switchColumn(
									(BaseColumn) parent
											.getItemAtPosition(position),
									mSelectedColumn);
							mSelectedColumn = (BaseColumn) parent
									.getItemAtPosition(position);
							mColumnListAdapter.notifyDataSetChanged();
							if (mModuleId == R.id.news_module) {
								type = "01";
							} else if (mModuleId == R.id.square_module) {
								type = "03";
							} else if (mModuleId == R.id.service_module) {
								type = "02";

							}
							action(type);
						}
					}
				});
			}
		}

	}

	private class GetSquareColumnTask extends
			AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean result = false;
			JSONAccessor jsonAccessor = new JSONAccessor(getActivity(),
					2);
			GetSquareColumnParam param = new GetSquareColumnParam();
			// An id that matches neither branch leaves the menu type unset on the request.
			if (params[0] == R.id.data_get_shop) {
				param.setMenuTypeInClassify(5);
			} else if (params[0] == R.id.data_get_info) {
				param.setMenuTypeInClassify(2);
			}

			GetSquareColumnResult squareColumnResult = jsonAccessor.execute(
					"http://api.example/api/Classify/GetClassify", param,
					GetSquareColumnResult.class);

			if (squareColumnResult != null) {
				result = true;
				List<SquareColumn> squareColumns = squareColumnResult
						.getData();
				// Name and idx are copied into the BaseColumn fields, so the adapter, the id
				// comparisons and action() work the same as for news columns.
				for (SquareColumn squareColumn : squareColumns) {
					squareColumn.setColumnName(squareColumn.getName());
					squareColumn.setId(squareColumn.getIdx());
				}
				mColumns = squareColumns;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Nothing is attached when the request fails or returns no columns, so the list stays
			// empty.
			if (result && !mColumns.isEmpty()) {
				mColumnSwitchActivity.switchColumn(mColumns.get(0), null);
				mSelectedColumn = mColumns.get(0);
				mColumnList.setAdapter(mColumnListAdapter);
				mColumnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (id != mSelectedColumn.getId()) {
							mColumnSwitchActivity.switchColumn(
									(BaseColumn) parent
											.getItemAtPosition(position),
									mSelectedColumn);
							mSelectedColumn = (BaseColumn) parent
									.getItemAtPosition(position);
							mColumnListAdapter.notifyDataSetChanged();
							if (mModuleId == R.id.news_module) {
								type = "01";
							} else if (mModuleId == R.id.square_module) {
								type = "03";
							} else if (mModuleId == R.id.service_module) {
								type = "02";
							}
							action(type);
						}
					}
				});
			}
		}
	}

	/**
	 * The action type sent is always 01; the module code supplied by the caller goes into the
	 * model index. The column name and id come from the current selection, so this must run after
	 * mSelectedColumn is updated.
	 */
	private void action(String actionType) {
		ActionParam actionParam = new ActionParam();
		actionParam.setTokenId(getDeviceId());
		actionParam
				.setActionType("01");
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setColumnName(mSelectedColumn.getColumnName());
		actionParam.setColumnIdx(mSelectedColumn.getId());
		actionParam.setModelIdx(actionType);
		new ActionTask(getActivity()).execute(actionParam);
	}

	/**
	 * 获取当前机身的唯一标识
	 */
	private String getDeviceId() {
		String deviceId;
		TelephonyManager telephonyManager = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// When the telephony service returns no device id, a fixed fallback string is sent as the
		// token instead.
		if (telephonyManager.getDeviceId() != null) {
			deviceId = telephonyManager.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}
}
