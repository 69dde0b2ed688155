/*
 * Tests the weather panel of the main screen and the weather-city picker. openMain syncs the
 * columns before launching, waitForCity polls the panel's city label, and icon reads the resource
 * id that the weather icon's drawable was created from. A pick is driven by launching the picker
 * with the intent MainActivity started, then passing the picker's result code and intent back
 * through receiveResult. The code is 5 for a city from the list and 4 for the located city in the
 * header.
 */
package com.raltetix.news.qiandongnanrb.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.qiandongnanrb.AppTestBase;
import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.Waits;
import com.raltetix.news.qiandongnanrb.common.AppContents;

import org.junit.Test;

public class WeatherPanelTest extends AppTestBase {

    private static MainActivity openMain() {
        syncColumns();
        return launch(MainActivity.class, null);
    }

    private static void waitForCity(MainActivity main, String city) {
        Waits.until(() -> city.equals(text(main, R.id.weather_city)));
    }

    private static int icon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePanelsSettingsStoryAndWeatherEntriesOpenTheirScreens() {
        MainActivity main = openMain();
        main.findViewById(R.id.setting_button).performClick();
        // nextStarted takes the started intents in order, so each click is checked against the
        // screen it started.
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.publish).performClick();
        assertEquals(InteractiveActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.weather_layout).performClick();
        assertEquals(SwitchWeatherCityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePanelShowsTheDefaultCitysWeatherThenTheCityPickedByLetter() {
        MainActivity main = openMain();
        // The location is in another city, yet the panel shows the default city's weather.
        locate("27.7,106.9,遵义市");
        waitForCity(main, "凯里");
        assertEquals("15℃~23℃", text(main, R.id.weather_temp));
        // "多云转小雨": 小雨 comes before 多云 in the weather list.
        assertEquals(R.drawable.light_rain_icon, icon(main));

        main.findViewById(R.id.weather_layout).performClick();
        Intent pick = nextStarted();
        SwitchWeatherCityActivity cities = launch(SwitchWeatherCityActivity.class, pick);
        // The picker's header shows the located city without the 市 suffix.
        assertEquals("遵义", text(cities, R.id.text));
        ListView letters = (ListView) cities.findViewById(R.id.letter_list);
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // "G" is the 8th of the 27 letters of the bar.
        float y = 7.5f * letters.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        // Idling after the press lets the letter overlay show and the list jump to the G section.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("G", text(cities, R.id.index_letter));
        assertEquals(View.VISIBLE, cities.findViewById(R.id.index_letter).getVisibility());
        assertEquals("G", list.getItemAtPosition(list.getFirstVisiblePosition()));
        // Lifted, with the list scrolled back to the top, the same letter jumps again.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The new press comes after the release, so it starts a new gesture on the same letter.
        letters.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("G", list.getItemAtPosition(list.getFirstVisiblePosition()));

        TextView guiyang = null;
        // Only the rows visible after the jump are searched. 贵阳 is among them once the list starts
        // at G, and if it were not, guiyang would stay null and the click would fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i).findViewById(R.id.text);
            if ("贵阳".equals(row.getText().toString())) {
                guiyang = row;
            }
        }
        guiyang.performClick();
        assertTrue(cities.isFinishing());
        // Picking a city from the list finishes the picker with result code 5 and stores the city
        // name in the PrefsFile preferences.
        assertEquals(5, shadowOf(cities).getResultCode());
        assertEquals("贵阳", app().getSharedPreferences("PrefsFile", 0).getString("PREF_KEY_WEATHER_CITY", null));

        // Delivering the result reloads the panel with the picked city's temperature and icon.
        shadowOf(main).receiveResult(pick, 5, shadowOf(cities).getResultIntent());
        waitForCity(main, "贵阳");
        assertEquals("13℃~24℃", text(main, R.id.weather_temp));
        assertEquals(R.drawable.sunny_icon, icon(main));
    }

    @Test
    public void theLocatedCityFromTheHeaderWithoutACityCodeGetsTheDefaultCitysWeather() {
        // Located before the panel exists: the panel loads the weather when it is made.
        locate("21.5,109.1,北海市");
        MainActivity main = openMain();
        waitForCity(main, "凯里");

        main.findViewById(R.id.weather_layout).performClick();
        Intent pick = nextStarted();
        SwitchWeatherCityActivity cities = launch(SwitchWeatherCityActivity.class, pick);
        // Tapping the located city in the header returns code 4 and sets the parameters' weather
        // city to 北海.
        cities.findViewById(R.id.text).performClick();
        assertEquals(4, shadowOf(cities).getResultCode());
        assertEquals("北海", AppContents.getParameters().getWeatherCity());

        ((TextView) main.findViewById(R.id.weather_city)).setText("");
        shadowOf(main).receiveResult(pick, 4, shadowOf(cities).getResultIntent());
        waitForCity(main, "凯里");
    }
}
