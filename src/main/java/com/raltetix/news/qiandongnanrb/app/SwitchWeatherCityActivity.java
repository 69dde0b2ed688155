/*
 * Lets the user pick a weather city from a list sorted by pinyin, with a header row for the
 * device's current city and a side bar of index letters. setCityData reads a raw properties
 * resource mapping city names to pinyin. It builds the sorted pinyin list, a pinyin-to-name map
 * and a letter-to-row table, all of which the adapters and listeners read afterwards. Dragging on
 * the letter bar jumps the city list to that letter's section and shows a large overlay letter.
 * Scrolling the city list moves the bar's highlight to match, and the overlay hides 2.5 seconds
 * after scrolling or touching stops. Picking a city stores its name as the weather city, sets a
 * result code and finishes.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * @ClassName: SwitchWeatherCityActivity
 * @Description: 切换天气城市列表页
 */
public class SwitchWeatherCityActivity extends Activity {
	private CityListAdapter mCityListAdapter;
	private LetterListAdapter mLetterListAdapter;

	private List<String> mCityDataList = new ArrayList<String>();
	private HashMap<String, String> mCityDataMap = new HashMap<String, String>();
	/**
	 * Maps each section letter to the list row where that section starts, counting the header view
	 * as row 0. "#" points at the header itself.
	 */
	private HashMap<String, Integer> mLetterAndIndexMap = new HashMap<String, Integer>();
	private String[] mLetters;
	/**
	 * Row last jumped to during the current touch gesture. A value of -1 means none, so the next
	 * jump always takes place.
	 */
	private int mChooseIndex = -1;
	private Handler mHandler = null;
	private final int DISMISS_MSG = 1;
	private Properties mProperties = new Properties();
	private TitleBar mTitleBar;

	private TextView mCurrentCityView;
	private View mHeaderView;
	private ListView mCityListView;
	private ListView mLetterListView;
	private TextView mIndexLetterView;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_layout);

		setCityData();
		findViews();
		initViews();
	}

	/**
	 * The properties file is read as name=pinyin. The list holds the pinyin strings sorted by
	 * String order, and the map turns a pinyin back into the displayed name.
	 */
	private void setCityData() {
		mLetters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H",
				"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z" };
		try {
			try (InputStream in = getResources().openRawResource(R.raw.city_pinyin)) {
				mProperties.load(in);
			}
			Enumeration<Object> keys = mProperties.keys();
			while (keys.hasMoreElements()) {
				String cityName = String.valueOf(keys.nextElement());
				String cityPinyin = String.valueOf(mProperties
						.getProperty(cityName));
				mCityDataMap.put(cityPinyin, cityName);
				mCityDataList.add(cityPinyin);
			}
			Collections.sort(mCityDataList);

			// An entry whose pinyin equals its name is taken to be a section row. It is stored at
			// i + 1 because the header occupies row 0: an entry at sorted position 4 is list row
			// 5.
			mLetterAndIndexMap.put("#", 0);
			for (int i = 0; i < mCityDataList.size(); ++i) {
				if (mCityDataList.get(i).equals(
						mCityDataMap.get(mCityDataList.get(i)))) {
					mLetterAndIndexMap.put(mCityDataList.get(i), i + 1);
				}
			}
		} catch (Resources.NotFoundException e) {
			// A missing resource or a read error is only printed. The activity still opens, with
			// whatever data was loaded before the failure, which may be none.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void findViews() {
		mCityListView = (ListView) findViewById(R.id.city_list);
		mLetterListView = (ListView) findViewById(R.id.letter_list);
		mIndexLetterView = (TextView) findViewById(R.id.index_letter);
		// The header is inflated without a parent; initViews adds it to the list before
		// setAdapter, as ListView requires on older platform versions.
		mHeaderView = getLayoutInflater().inflate(R.layout.choose_city_header_layout, null);
		mCurrentCityView = (TextView) mHeaderView.findViewById(R.id.text);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
	}

	private void initViews() {
		mTitleBar.setTitle(R.string.choose_city);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mLetterListAdapter = new LetterListAdapter(this);
		// "#" is highlighted first because the list opens at the header row.
		mLetterListAdapter.setSelect("#");
		mLetterListView.setAdapter(mLetterListAdapter);

		mCurrentCityView.setText(AppContents.getDeviceInfo().getCity());
		mCurrentCityView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current-city row returns RESULT_LOCAL with an Intent that has no extras. The
				// chosen city travels through AppContents instead.
				Intent intent = new Intent(SwitchWeatherCityActivity.this, NaviFragment.class);
				setResult(Constants.RESULT_LOCAL, intent);
				AppContents.getParameters().setWeatherCity(
						AppContents.getDeviceInfo().getCity());
				finish();
			}
		});

		mCityListView.addHeaderView(mHeaderView);
		mCityListAdapter = new CityListAdapter(this, mCityDataList);
		mCityListView.setAdapter(mCityListAdapter);
		// Keeps the letter bar in step with the list. A fling also shows the overlay letter, a
		// finger drag only moves the highlight, and reaching idle schedules the overlay's hide.
		mCityListView.setOnScrollListener(new OnScrollListener() {
			private int mScrollState;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					dismissIndexLetter();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
					String letter = mCityListAdapter
							.getFirstPinyin(firstVisibleItem);
					mLetterListAdapter.setSelect(letter);
					showIndexLetter(mLetterListAdapter.getSelect());
				} else if (mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					String letter = mCityListAdapter
							.getFirstPinyin(firstVisibleItem);
					mLetterListAdapter.setSelect(letter);
				}
			}
		});
		mLetterListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Turns the touch height into a letter slot: with 27 letters on a 540 px bar, y =
				// 100 gives 100 * 27 / 540 = 5, which is "E". Touches above or below the bar are
				// clamped to "#" or "Z".
				float y = event.getY();
				int letterIndex = (int) (y * mLetters.length / mLetterListView
						.getHeight());
				if (letterIndex >= mLetters.length) {
					letterIndex = mLetters.length - 1;
				}
				if (letterIndex < 0) {
					letterIndex = 0;
				}
				String letter = mLetters[letterIndex];
				int index = -1;
				if (mLetterAndIndexMap.containsKey(letter)) {
					index = mLetterAndIndexMap.get(letter);
				}
				int oldChooseIndex = mChooseIndex;

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.GRAY);
					mLetterListAdapter.setSelect(letter);
					// The list jumps only when the letter has a section in the data and the target
					// row differs from the last jump. This stops repeated setSelection calls while
					// the finger stays inside one letter.
					if (index != -1 && index != oldChooseIndex) {
						showIndexLetter(letter);
						mCityListView.setSelection(index);
						mChooseIndex = index;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mLetterListAdapter.setSelect(letter);
					if (index != -1 && index != oldChooseIndex) {
						showIndexLetter(letter);
						mCityListView.setSelection(index);
						mChooseIndex = index;
					}
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.TRANSPARENT);
					dismissIndexLetter();
					// The next touch jumps again, even to the same letter.
					mChooseIndex = -1;
					break;
				}
				// Returning false leaves the event unconsumed, so the letter list's own touch
				// handling still runs.
				return false;
			}
		});
	}

	private void showIndexLetter(String letter) {
		// A new letter cancels any pending hide, so the overlay stays up while the user keeps
		// scrolling or dragging.
		if (mIndexLetterView.getVisibility() == View.GONE) {
			mIndexLetterView.setVisibility(View.VISIBLE);
		}
		if (mHandler != null) {
			mHandler.removeMessages(DISMISS_MSG);
		}
		mIndexLetterView.setText(letter);
	}

	private void dismissIndexLetter() {
		if (mIndexLetterView.getVisibility() == View.VISIBLE) {
			if (mHandler != null) {
				mHandler.removeMessages(DISMISS_MSG);
			}
			// Each call replaces the handler and posts one hide message for 2500 ms later. The
			// hide is scheduled only while the overlay is visible, and any showIndexLetter call
			// made before then cancels it.
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == DISMISS_MSG) {
						mIndexLetterView.setVisibility(View.GONE);
					}
				}
			};
			mHandler.sendEmptyMessageDelayed(DISMISS_MSG, 2500);
		}
	}

	private class LetterListAdapter extends ArrayAdapter<String> {
		private String mSelected;

		public LetterListAdapter(Context context) {
			super(context, 0, mLetters);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView letterView;
			if (convertView == null) {
				letterView = new TextView(SwitchWeatherCityActivity.this);
				// Rows are sized so that 27 fill the city list's measured height. At 810 px each
				// row is 810 / 27 + 1 = 31 px, and the text size is 30 * 0.6 = 18. The integer
				// division happens before the float multiply.
				letterView.setLayoutParams(new ListView.LayoutParams(
						ListView.LayoutParams.FILL_PARENT,
						mCityListView.getMeasuredHeight() / 27 + 1));
				letterView
						.setTextSize(mCityListView.getMeasuredHeight() / 27
								* 0.6f);
				letterView.setGravity(Gravity.CENTER);
			} else {
				letterView = (TextView) convertView;
			}

			letterView.setText(getItem(position));
			if (getItem(position).equalsIgnoreCase(mSelected)) {
				letterView.setTextColor(0xff00cc00);
			} else {
				letterView.setTextColor(0xff000000);
			}
			return letterView;
		}

		public void setSelect(String selected) {
			// Null or an all-digit string falls back to "#", so a header row or a digit key still
			// highlights the first slot. Letters are compared ignoring case in getView.
			if (selected != null && !selected.matches("\\d*")) {
				mSelected = selected;
			} else {
				mSelected = "#";
			}
			notifyDataSetChanged();
		}

		public String getSelect() {
			return mSelected;
		}
	}

	private class CityListAdapter extends ArrayAdapter<String> {
		public CityListAdapter(Context context, List<String> objects) {
			super(context, 0, objects);
		}

		@Override
		public String getItem(int position) {
			return mCityDataList.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A one-character pinyin marks a section row (type 0); anything longer is a city row
			// (type 1). The two types use different layouts, so recycled views never mix.
			return mCityDataList.get(position).length() == 1 ? 0 : 1;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			int viewType = getItemViewType(position);
			switch (viewType) {
			case 0:
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.choose_city_parent_item, parent, false);
					holder = new ViewHolder();
					holder.text = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Section rows have no click action; only city rows (type 1) return a result.
				holder.text.setOnClickListener(null);
				break;
			case 1:
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.choose_city_child_item, parent, false);
					holder = new ViewHolder();
					holder.text = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is captured when the row is bound, and the map turns the pinyin
						// back into the city name that is stored as the weather city.
						String city = mCityDataMap.get(getItem(position));
						Intent intent = new Intent(SwitchWeatherCityActivity.this,
								NaviFragment.class);
						// RESULT_OTHER marks a picked city and RESULT_LOCAL the header's current
						// city. Both store the name as the weather city.
						AppContents.getParameters().setWeatherCity(city);
						setResult(Constants.RESULT_OTHER, intent);
						finish();
					}
				});
				break;
			}
			// Both row types display the name from the map. For a section row this is the same
			// string as its pinyin.
			holder.text.setText(mCityDataMap.get(getItem(position)));
			return convertView;
		}

		public String getFirstPinyin(int position) {
			// position counts the list's rows: 0 is the header view while one is present, so it
			// maps to "#", and the data rows follow it.
			return (mCityListView.getHeaderViewsCount() > 0 && position == 0) ? "#"
					: getItem(position - mCityListView.getHeaderViewsCount()).substring(0, 1);
		}

		/**
		 * Cached as the row's tag so that recycled rows can skip findViewById.
		 */
		class ViewHolder {
			TextView text;
		}
	}
}
