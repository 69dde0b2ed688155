/*
 * Builds the left panel of the main screen. Tapping a module entry marks it selected and asks the
 * host, which must implement ModuleSwitch, to switch from the former module to it; on first
 * creation the news module is chosen. WeatherTask maps the weather city from AppContents'
 * parameters to a code through the R.raw.city properties, falling back to
 * Settings.DEFAULT_CITY_CODE. It then loads the weather JSON and fills in the city, the
 * temperature range and the icon. The task runs on the DeviceInfo broadcast, at start when a
 * location is already known, and after the city picker returns a city.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.common.Settings;
import com.raltetix.news.qiandongnanrb.net.data.GetWeatherResult;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.util.Properties;

/**
 * The left panel of MainActivity: the four module entries (the news module is opened at start),
 * the weather of the chosen city, the story and settings entries.
 */
public class NaviFragment extends BaseFragment {

    /**
     * The ids of the module entries; setSelectedModule marks the matching entry and clears the
     * others.
     */
    private static final int[] MODULES = {R.id.news_module, R.id.square_module, R.id.service_module,
            R.id.mine_module};
    /** The icon of each entry of Constants.WEATHER_INFO_LIST, in the same order. */
    private static final int[] WEATHER_ICONS = {R.drawable.sleet_icon, R.drawable.torrential_rain_icon,
            R.drawable.heavy_rain_icon, R.drawable.moderate_rain_icon, R.drawable.thunder_shower_icon,
            R.drawable.showers_icon, R.drawable.light_rain_icon, R.drawable.light_rain_icon,
            R.drawable.torrential_snow_icon, R.drawable.heavy_snow_icon, R.drawable.moderate_snow_icon,
            R.drawable.light_snow_icon, R.drawable.light_snow_icon, R.drawable.typhoon_icon,
            R.drawable.cloudy_icon, R.drawable.overcast_icon, R.drawable.fog_icon};
    /**
     * Request code for the city picker; onActivityResult decides by the result code alone.
     */
    private static final int REQUEST_WEATHER_CITY = 1;

    private View mView;
    /**
     * Stays 0 until a module is chosen, and onActivityCreated treats 0 as the first creation.
     */
    private int mSelectedModule;
    private TextView mWeatherCity, mWeatherTemp;
    private ImageView mWeatherIcon;
    /** City name → weather city code (R.raw.city). */
    private Properties mCityCodes = new Properties();

    /** DeviceInfo's broadcast after the first location fix. */
    private BroadcastReceiver mWeatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new WeatherTask().execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A read error leaves the map empty or partial, and any city not in it falls back to
            // the default code.
            mCityCodes.load(getResources().openRawResource(R.raw.city));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Registered on the host activity here and unregistered in onDestroy, so the two calls
        // must stay paired.
        getActivity().registerReceiver(mWeatherReceiver, new IntentFilter(Constants.INTENT_ACTION_WEATHER));
    }

    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.navi_layout, container, false);
        for (int id : MODULES) {
            mView.findViewById(id).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Saved before setSelectedModule overwrites it, so the host can learn which
                    // module it is leaving.
                    int preModule = mSelectedModule;
                    setSelectedModule(v.getId());
                    ((ModuleSwitch) getActivity()).switchModule(v.getId(), preModule);
                }
            });
        }
        mWeatherCity = (TextView) mView.findViewById(R.id.weather_city);
        mWeatherTemp = (TextView) mView.findViewById(R.id.weather_temp);
        mWeatherIcon = (ImageView) mView.findViewById(R.id.weather_icon);
        mView.findViewById(R.id.weather_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivityForResult(new Intent(getActivity(), SwitchWeatherCityActivity.class),
                        REQUEST_WEATHER_CITY);
            }
        });
        mView.findViewById(R.id.publish).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(getActivity(), InteractiveActivity.class));
            }
        });
        mView.findViewById(R.id.setting_button).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The news module is chosen only while no module has been chosen, so an existing choice is
        // not replaced.
        if (mSelectedModule == 0) {
            setSelectedModule(R.id.news_module);
            ((ModuleSwitch) getActivity()).switchModule(R.id.news_module, 0);
        }
        // The fix may have come before this panel was made: its broadcast is then already gone.
        if (AppContents.getDeviceInfo().getLocation().length() > 0) {
            new WeatherTask().execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the shown weather unchanged.
        if (resultCode == Constants.RESULT_LOCAL || resultCode == Constants.RESULT_OTHER) {
            new WeatherTask().execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mWeatherReceiver);
    }

    public int getSelectedModule() {
        return mSelectedModule;
    }

    /**
     * Reads mView, so this works only after onInitView has created the view.
     */
    public void setSelectedModule(int moduleId) {
        mSelectedModule = moduleId;
        for (int id : MODULES) {
            mView.findViewById(id).setSelected(id == moduleId);
        }
    }

    /** Loads the weather of the chosen city and shows it in the panel. */
    private class WeatherTask extends AsyncTask<Void, Void, GetWeatherResult> {
        private JSONAccessor mAccessor;
        private String mUrl;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread, so the city, its code and the URL are fixed before
            // doInBackground starts.
            String city = AppContents.getParameters().getWeatherCity();
            String code = city == null ? null : mCityCodes.getProperty(city);
            // An unset city or one missing from the map gives the default code; with no city
            // chosen, the URL is WEATHER_URL + DEFAULT_CITY_CODE + ".html".
            mUrl = Settings.WEATHER_URL + (code == null ? Settings.DEFAULT_CITY_CODE : code) + ".html";
            mAccessor = new JSONAccessor(getActivity(), 2);
        }

        @Override
        protected GetWeatherResult doInBackground(Void... params) {
            return mAccessor.execute(mUrl, null, GetWeatherResult.class);
        }

        @Override
        protected void onPostExecute(GetWeatherResult result) {
            // When the fetch failed or the answer has no weatherinfo, nothing changes and the
            // panel keeps its last values.
            if (result == null || result.getWeatherinfo() == null) {
                return;
            }
            GetWeatherResult.WeatherInfo info = result.getWeatherinfo();
            mWeatherCity.setText(info.getCity());
            // Shows temp1~temp2, with the two values exactly as the server sends them.
            mWeatherTemp.setText(info.getTemp1() + "~" + info.getTemp2());
            int icon = R.drawable.sunny_icon;
            // The first entry of WEATHER_INFO_LIST found in the weather text wins, so the order of
            // the list decides between overlapping words, and the sunny icon stays when nothing
            // matches. WEATHER_ICONS must be at least as long as the list, or a late match throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < Constants.WEATHER_INFO_LIST.length; i++) {
                if (info.getWeather().contains(Constants.WEATHER_INFO_LIST[i])) {
                    icon = WEATHER_ICONS[i];
                    break;
                }
            }
            mWeatherIcon.setImageResource(icon);
        }
    }
}
