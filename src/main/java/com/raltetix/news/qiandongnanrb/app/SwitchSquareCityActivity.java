/*
 * Shows a city picker whose three columns of buttons are filled from a network city list, plus two
 * fixed choices for a default city and the whole country. onCreate looks up the views, wires the
 * fixed buttons and then starts GetHotCityListTask. The task shows a logo layout while it fetches
 * the list in the background, then hands any list it gets to initHotCityList on the UI thread.
 * Every choice puts a city id, name and rent code into an Intent, returns it with RESULT_OK and
 * finishes the activity.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.GetCityListParam;
import com.raltetix.news.qiandongnanrb.net.data.GetCityListResult;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.List;

/**
 * @ClassName: SwitchSquareCityActivity
 * @Description: 切换广场城市列表类
 */
public class SwitchSquareCityActivity extends Activity {
	private TitleBar mTitleBar;
	private Button mDefaultCityBtn;
	private Button mWholeCountryBtn;
	private LinearLayout mCityContainer1;
	private LinearLayout mCityContainer2;
	private LinearLayout mCityContainer3;
	private LinearLayout mLogoLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.switch_city_layout);
		
		// findViews must run before initViews, which sets listeners on the fields it fills; the
		// task starts last, so the containers exist when its result arrives.
		findViews();
		initViews();
		new GetHotCityListTask().execute();
	}
	
	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mDefaultCityBtn = (Button) findViewById(R.id.local_default_city);
		mWholeCountryBtn = (Button) findViewById(R.id.whole_country);
		mCityContainer1 = (LinearLayout) findViewById(R.id.city_container_1);
		mCityContainer2 = (LinearLayout) findViewById(R.id.city_container_2);
		mCityContainer3 = (LinearLayout) findViewById(R.id.city_container_3);
		mLogoLayout = (LinearLayout) findViewById(R.id.logo_layout);
	}
	
	private void initViews() {
		mTitleBar.setTitle(R.string.switch_city);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		
		// The default choice sends city id 0 and the default city name string, and it is the only
		// choice that sends the rent code from Settings.
		mDefaultCityBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(SwitchSquareCityActivity.this, SquareFragment.class);
				intent.putExtra(Constants.INTENT_CITY_ID, 0);
				intent.putExtra(Constants.INTENT_CITY_NAME, getResources().getString(
						R.string.default_city_flg));
				intent.putExtra(Constants.INTENT_RENT_CODE, Settings.RENT_CODE);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		mWholeCountryBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The whole-country choice also sends id 0, but with rent code "0", so its name
				// and rent code are what set it apart from the default choice.
				Intent intent = new Intent(SwitchSquareCityActivity.this, SquareFragment.class);
				intent.putExtra(Constants.INTENT_CITY_ID, 0);
				intent.putExtra(Constants.INTENT_CITY_NAME, getString(R.string.whole_country));
				intent.putExtra(Constants.INTENT_RENT_CODE, "0");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	/**
	 * Deals cities round-robin across the three columns by index modulo 3. With five cities,
	 * indices 0 and 3 go to the first column, 1 and 4 to the second, and 2 to the third. Views are
	 * only appended, so a second call would add a second set of buttons.
	 */
	private void initHotCityList(List<GetCityListResult.City> cityList) {
		for (int i = 0; i < cityList.size(); i++) {
			switch (i % 3) {
			case 0:
				mCityContainer1.addView(getCityButton(cityList.get(i)));
				break;
			case 1:
				mCityContainer2.addView(getCityButton(cityList.get(i)));
				break;
			case 2:
				mCityContainer3.addView(getCityButton(cityList.get(i)));
				break;
			// i is never negative, so i % 3 is always 0, 1 or 2 and this case is not reached.
			default:
				break;
			}
		}
	}
	
	private View getCityButton(final GetCityListResult.City city) {
		// Each call inflates a fresh item. city is captured by the listener, so each button
		// returns its own region id and name.
		View view = getLayoutInflater().inflate(R.layout.switch_square_city_item, null, false);
		Button button = (Button) view.findViewById(R.id.city_button);
		button.setText(city.getRegionName());
		button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent(SwitchSquareCityActivity.this, SquareFragment.class);
				intent.putExtra(Constants.INTENT_CITY_ID, city.getRegionID());
				intent.putExtra(Constants.INTENT_CITY_NAME, city.getRegionName());
				intent.putExtra(Constants.INTENT_RENT_CODE, "0");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		return view;
	}
	
	private class GetHotCityListTask extends AsyncTask<Void, Void, List<GetCityListResult.City>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The logo layout stays visible while the request runs; onPostExecute hides it whether
			// or not data came back.
			mLogoLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected List<GetCityListResult.City> doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(SwitchSquareCityActivity.this, 2);
			GetCityListParam param = new GetCityListParam();
			// Runs off the UI thread. A null result from the accessor becomes a null list, which
			// tells onPostExecute to build nothing.
			GetCityListResult result = accessor.execute("http://api.portal.example/api/Region/GetAll", param,
					GetCityListResult.class);
			return (result != null ? result.getData() : null);
		}

		@Override
		protected void onPostExecute(List<GetCityListResult.City> result) {
			super.onPostExecute(result);
			mLogoLayout.setVisibility(View.GONE);
			// When the request fails, the columns stay empty and only the back button and the two
			// fixed choices work.
			if (result != null) {
				initHotCityList(result);
			}
		}
	}
}
