/*
 * Shows one place on an AMap map and can draw a route to it from the device. onCreate reads
 * coordinates, a name and an address from the launching intent, then geocodes the address on a
 * worker thread. The result is written into mLat and mLon, and a message to handler on the main
 * thread closes the progress dialog and then drops a marker and moves the camera there, or shows a
 * toast. The title button takes the device location from AppContents and calls showRoute, which
 * computes a route off the main thread and draws the first one through RouteOverlay. The activity
 * forwards its own resume, pause and destroy callbacks to the MapView.
 */
package com.raltetix.news.qiandongnanrb.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import com.raltetix.news.qiandongnanrb.R;
import com.raltetix.news.qiandongnanrb.common.AppContents;
import com.raltetix.news.qiandongnanrb.common.Constants;
import com.raltetix.news.qiandongnanrb.view.TitleBar;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.geocoder.Geocoder;
import com.amap.api.search.route.Route;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyMapActivity extends Activity{
	
	private AMap mAMap; 
	private MapView mMapView;
	private LatLng mLatLng;
	private Geocoder mGeocoder;
	private ProgressDialog mDialog = null;
	
	private TitleBar mTitleBar;
	
	private String mShopName;
	private String mShopAddress;
	/**
	 * These start as the intent's coordinates (0 when absent) and are replaced by the first
	 * geocoding hit; showRoute uses them as the route's end point.
	 */
	private double mLat;
	private double mLon;
	
	private RouteOverlay routeOverlay;
    /**
     * The route thread in showRoute writes this list and the UI thread reads it back.
     */
    List<Route> routeResult = new ArrayList<Route>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		
		// The release string is compared character by character, not as a number: for "4.4" the
		// first character '4' sorts after '3', so the policies are set.
		if(Build.VERSION.RELEASE.compareTo("3.9.9") > 0)
		{
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
									.detectDiskReads()
									.detectDiskWrites()
									.detectNetwork()
									.penaltyLog()
									.build());
			// Leaked SQLite or closable objects end the process because of penaltyDeath, while the
			// thread policy above only logs.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
									.detectLeakedSqlLiteObjects()
									.detectLeakedClosableObjects()
									.penaltyLog()
									.penaltyDeath()
									.build());
		}
		mLat=getIntent().getDoubleExtra(Constants.INTENT_LATITUDE, 0);
		mLon=getIntent().getDoubleExtra(Constants.INTENT_LONGITUDE, 0);
		mShopName=getIntent().getStringExtra(Constants.INTENT_SHOP_NAME);
		mShopAddress=getIntent().getStringExtra(Constants.INTENT_SHOP_ADDRESS);
		// findViews must run before initViews, and initViews before getLatlon, because getLatlon
		// uses the geocoder and the dialog that initViews creates.
		findViews();
		initViews(savedInstanceState);
		getLatlon(mShopAddress);
	}
	
	private void findViews(){
		mMapView = (MapView) findViewById(R.id.map);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
	}
	
	private void initViews(Bundle savedInstanceState){
		
		// The MapView gets the saved state here, before getMap is called below.
		mMapView.onCreate(savedInstanceState);
		
		mTitleBar.setTitle(mShopName);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				MyMapActivity.this.finish();
			}
		});
		mTitleBar.setButtonText("导航");
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// getLocation must return "latitude,longitude" text, since showRoute splits it on
				// the comma.
				showRoute(AppContents.getDeviceInfo().getLocation());
			}
		});
		
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}
		
		mGeocoder=new Geocoder(this);
		mDialog=new ProgressDialog(this);
	}
	//从别的地方传过来一个详细的地址
	public void getLatlon(final String name) {
			Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//最多取三个结果
					List<Address> addresses=mGeocoder.getFromLocationName(name, 3);
					// Only the first hit is used; when none come back the intent's coordinates
					// stay in mLat and mLon and NO_RESULT just shows a toast.
					if (addresses != null&&addresses.size() > 0) {
						Address address=addresses.get(0);
						// Both fields are set on the worker thread before the message is sent, so
						// handleMessage reads the new values.
						mLat=address.getLatitude();
						mLon=address.getLongitude();
						handler.sendMessage(Message.obtain(handler, Constants.REOCODER_RESULT));
					}else{
						handler.sendMessage(Message.obtain(handler, Constants.NO_RESULT));
					}
				} catch (AMapException e) {
					e.printStackTrace();
				handler.sendMessage(Message.obtain(handler, Constants.ERROR));
				}
			}
		});
		
		// The dialog is shown before the thread starts, and the handler dismisses it whatever
		// message arrives.
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(true);
		mDialog.setMessage("正在定位");
		mDialog.show();
		t.start();
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every outcome first closes the "正在定位" dialog.
			mDialog.dismiss();
			if (msg.what == Constants.REOCODER_RESULT) {
				//添加定位的标记
				mLatLng=new LatLng(mLat, mLon);
				mAMap.addMarker(new MarkerOptions().position(mLatLng));
				//定位坐标
				CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(mLat, mLon)) // Sets the center of the map
	                .zoom(18) // Sets the zoom
	                .bearing(70) // Sets the orientation of the camera
	                .tilt(0) // Sets the tilt of the camera
	                .build(); // Creates a CameraPosition from the builder
				// The camera centres on the place at zoom 18, turned to bearing 70, with no tilt.
				mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			}else if(msg.what == Constants.ERROR){
				Toast.makeText(getApplicationContext(), "请检查网络连接是否正确?", Toast.LENGTH_SHORT).show();
			}else if(msg.what == Constants.NO_RESULT){
				Toast.makeText(getApplicationContext(), "该地址无法定位", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * start must be "latitude,longitude". The route is asked for off the main thread; only the
	 * first route is drawn, in place of an earlier one, and nothing is drawn when none comes back.
	 */
	public void showRoute(String start) {
		// For "26.58,107.98" this gives a start point at latitude 26.58, longitude 107.98.
		String[] coordinates = start.split(",");
		LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(coordinates[0]),Double.parseDouble(coordinates[1])); // 起点
		LatLonPoint endPoint = new LatLonPoint(mLat,mLon); // 终点
		final Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// On AMapException routeResult keeps its earlier contents, and the UI step
					// below still runs.
					routeResult = Route.calculateRoute(MyMapActivity.this, fromAndTo,12);
				} catch (AMapException e) {
					e.printStackTrace();
				}
				// Drawing touches the map, so it is posted back to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Route route = (routeResult != null && !routeResult.isEmpty()) ? routeResult.get(0) : null;
						if (route != null) {
							// Removing the earlier overlay first leaves only one route on the map.
							if (routeOverlay != null) {
								routeOverlay.removeFromMap();
							}
							routeOverlay = new RouteOverlay(MyMapActivity.this, mAMap, route);
							routeOverlay.addMarkerLine();
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

}
