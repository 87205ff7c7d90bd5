/*
 * Shows a map, locates the user once, and lists nearby drivers as markers. The map calls activate
 * through LocationSource. The first location fix centres the camera, stores the position in
 * MyApplication, requests nearby drivers through DJCustomerManager, and stops location updates.
 * The callback draws one marker per driver, each titled with its index in the driver list, which
 * is also stored in MyApplication. Marker clicks look the driver up by that index to show a
 * checked icon and fill a popup with details and a call button. A map click hides the popup and
 * restores the normal icon.
 */
package com.jaldalia.djcustomer.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.datafromnet.AsyncImageLoader;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapdriverActivity extends FragmentActivity implements
		LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {

	/**
	 * Unused by the shown methods; the MyApplication static accessors are used instead.
	 */
	MyApplication app = null;

	private AMap aMap;
	private UiSettings mUiSettings;

	/**
	 * Supplied by the map in activate. It is kept so the relocate button can call activate again
	 * with the same listener.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Null whenever updates are stopped, because deactivate destroys it. activate then creates a
	 * new one.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private ProgressBar progressBar;
	private DJCustomerManager djManager;
	private RelativeLayout relativePop;
	private ImageView imgHead;
	private TextView txtName, txtDJnum, txtDJyear, txtDistance;
	private RatingBar ratingBar;
	private Button btnCall;

	/**
	 * Phone number of the driver shown in the popup. It is null until a marker is clicked, and the
	 * call button does nothing before then.
	 */
	private String phoneNo = null;

	private AsyncImageLoader imageLoader = new AsyncImageLoader();

	/**
	 * Marker whose popup was last opened. Its title gives the driver index used to restore its
	 * normal icon.
	 */
	private Marker clickMarker = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchdriver_map);
		MyApplication.getInstance().addActivity(this);
		progressBar = (ProgressBar) findViewById(R.id.mapdirver_progress);

		// The callback manager must exist before the map setup below, because the first location
		// fix calls getDriverList, which uses djManager.
		initCallBack();

		intPopView();
		intMapview();
	}

	private void intPopView() {

		relativePop = (RelativeLayout) findViewById(R.id.searchdriver_poplayout);
		imgHead = (ImageView) relativePop.findViewById(R.id.searchpop_headimg);
		txtName = (TextView) relativePop.findViewById(R.id.searchpop_name);
		txtDJnum = (TextView) relativePop
				.findViewById(R.id.searchpop_daijiacishu);
		txtDJyear = (TextView) relativePop.findViewById(R.id.searchpop_jialing);
		txtDistance = (TextView) relativePop.findViewById(R.id.searchpop_juli);
		ratingBar = (RatingBar) relativePop.findViewById(R.id.searchpop_star);
		btnCall = (Button) relativePop.findViewById(R.id.searchpop_makephone);
		btnCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (phoneNo != null) {
					DeviceInfoManager.makeCall(MapdriverActivity.this, phoneNo);
				}
			}
		});
	}


	/**
	 * Markers currently on the map, kept so a new driver list can remove the old ones.
	 */
	List<Marker> markerList = new ArrayList<Marker>();

	/**
	 * Click handler for the map screen's buttons, set from the layout. Relocate restarts location
	 * updates, which leads to a new driver request on the next fix. The list button switches the
	 * main tab host to tab 1.
	 */
	public void mapDriverClick(View v) {
		switch (v.getId()) {
		case R.id.mapdriver_relocation:
			activate(mListener);
			break;
		case R.id.mapdriver_tolist:
			MainActivity.setCurrentTabWithAnim(MapdriverActivity.this,
					MainActivity.tabhost.getCurrentTab(), 1,
					MapdriverActivity.this.getApplicationContext()
							.getResources().getString(R.string.listdriver));
			break;
		case R.id.mapdriver_phone:
			DeviceInfoManager.makeCall(this,MyApplication.randomPhoneNum());
			break;
		default:
			break;
		}
	}

	private void initCallBack() {
		djManager = new DJCustomerManager(new DJCustomerClass() {
			@Override
			public void driverListHandle(int flag, List<ModelDriver> listNearDriver) {
				super.driverListHandle(flag, listNearDriver);
				checkFlag(flag);
				if (listNearDriver != null && listNearDriver.size() != 0) {
					intMarker(listNearDriver);
					MyApplication.setListDriver(listNearDriver);
				} else {
					LogUtil.toast("您附近没有代驾司机哟，请重新定位...");
				}
			}
		});
	}

	/**
	 * Sends latitude as gps_x and longitude as gps_y from the last stored fix. The progress bar is
	 * shown until the callback's checkFlag hides it.
	 */
	private void getDriverList() {
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("gps_x", MyApplication.getLatMylocation() + "");
		parms.put("gps_y", MyApplication.getLongMylocation() + "");
		djManager.getDriverNear(parms);
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private void intMapview() {

		// Runs setUpMap only once, when the map fragment returns a map. If the map is null, the
		// user sees a toast and nothing is set up.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.searchdriver_bmapView)).getMap();
			if (checkReady(this, aMap)) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {

		// Fixed starting view at zoom 16 until the first fix moves the camera to the user's
		// position at the same zoom.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(30.657479, 104.065912), 16);
		aMap.moveCamera(cameraUpdate);

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.mylocation));
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.locationfill));
		aMap.setMyLocationStyle(myLocationStyle);

		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		aMap.setOnMarkerClickListener(this);
		// Setting the location source and enabling my-location makes the map call activate, which
		// starts location requests.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Acts only while the popup is open: it hides the popup and redraws the last
				// clicked marker with the normal background. clickMarker is kept, so clicking that
				// same marker again reopens the popup without refilling it.
				if (relativePop.getVisibility() == View.VISIBLE) {
					relativePop.setVisibility(View.GONE);
					if (clickMarker != null) {
						int position = Integer.parseInt(clickMarker.getTitle());
						ModelDriver clickDriver = MyApplication
								.getListDriver().get(position);
						BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
								.fromBitmap(getViewBitmap(getView(
										R.drawable.mapdriver_bg,
										clickDriver.getName(),
										clickDriver.getMark())));
						clickMarker.setIcon(bitmapDescriptor);
					}
				}
			}
		});

		mUiSettings = aMap.getUiSettings();
		mUiSettings.setScaleControlsEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
	}

	@Override
	protected void onResume() {
		// Tells MainActivity's back-key handling that the map tab is showing.
		MyApplication.currentActivity = 0;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates when the screen leaves the foreground. They restart only through
		// activate.
		deactivate();
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// Each fix pushes the position to the map's location dot, re-centres the camera at zoom
		// 16, stores the coordinates, and requests drivers. deactivate then ends updates, so one
		// activation yields one driver request.
		android.util.Log.d("MapDriver", "定位成功:" + aLocation.getLatitude() + "|||"
				+ aLocation.getLongitude());

		if (mListener != null) {
			mListener.onLocationChanged(aLocation);
		}
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(aLocation.getLatitude(), aLocation.getLongitude()),
				16);
		aMap.moveCamera(cameraUpdate);
		MyApplication.setLatMylocation(aLocation.getLatitude());
		MyApplication.setLongMylocation(aLocation.getLongitude());
		getDriverList();
		deactivate();

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// -1 means no marker has been clicked before. Marker titles are indexes into
		// MyApplication.getListDriver(), set in drawMarkers.
		int position = -1;
		int currentPosition = Integer.parseInt(marker.getTitle());
		if (clickMarker != null) {
			position = Integer.parseInt(clickMarker.getTitle());
		}

		ModelDriver currentDriver = MyApplication.getListDriver().get(
				currentPosition);
		BitmapDescriptor bitmapDescriptorC = BitmapDescriptorFactory
				.fromBitmap(getViewBitmap(getView(R.drawable.mapdriver_checked,
						currentDriver.getName(), currentDriver.getMark())));
		marker.setIcon(bitmapDescriptorC);

		// Clicking the already selected marker only sets the checked icon and shows the popup
		// again. A different marker resets the previous one's icon and refills the popup.
		if (currentPosition != position) {
			if (position != -1) {
				ModelDriver clickDriver = MyApplication.getListDriver().get(
						position);
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromBitmap(getViewBitmap(getView(R.drawable.mapdriver_bg,
								clickDriver.getName(), clickDriver.getMark())));
				this.clickMarker.setIcon(bitmapDescriptor);
			}

			if (currentDriver.getHeadUrl() != null
					&& !"".equals(currentDriver.getHeadUrl())) {
				MyApplication.loadViewImage(imgHead, currentDriver.getHeadUrl());
			}

			txtName.setText(currentDriver.getName());
			txtDJnum.setText("代驾:" + currentDriver.getSuccessNum() + "次");
			txtDJyear.setText("驾龄:" + currentDriver.getDriveYear() + "年");
			// Distance is a string in metres. 1000 and above shows kilometres cut to four
			// characters: "2345" becomes "2.345", shown as "2.34". Below that, strings of five or
			// more characters are cut to five: "523.7891" shows as "523.7".
			if (currentDriver.getDistance() != null && !"".equals(currentDriver.getDistance())) {
				if (Double.parseDouble(currentDriver.getDistance()) >= 1000) {
					txtDistance.setText("距离:"
							+ splitStr(toGongLi(currentDriver.getDistance()), 4) + "公里");
				} else {
					if (currentDriver.getDistance().length() >= 5) {
						txtDistance.setText("距离:"
								+ splitStr(currentDriver.getDistance(), 5) + "米");
					} else {
						txtDistance.setText("距离:" + currentDriver.getDistance() + "米");
					}				
				}
			}			
			MyApplication.setRatingbar(ratingBar, currentDriver.getMark());
			phoneNo = currentDriver.getPhone();
		}
		
		if (relativePop.getVisibility() == View.GONE) {
			relativePop.setVisibility(View.VISIBLE);
		}
		clickMarker = marker;
		return false;
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Starts updates from the "lbs" provider at least 5000 ms and 10 m apart. The first fix
		// triggers onLocationChanged, which calls deactivate.
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		mAMapLocationManager.requestLocationUpdates("lbs",
				5000, 10, this);
	}

	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			// The manager is destroyed and nulled, so every activation builds a new one.
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			LogUtil.toast("地图还没有准备好哟...");
			return false;
		}
		return true;
	}

	/**
	 * Replaces every existing marker. Each driver's lat and lon strings must parse as doubles, or
	 * parseDouble throws NumberFormatException. Marker i gets title "i", matching the driver's
	 * position in the list.
	 */
	private void intMarker(List<ModelDriver> listDriver) {
		if(markerList.size() != 0) {
			for(Marker marker : markerList) {
				marker.remove();
				LogUtil.log("删除了marker"+marker.getTitle());
			}
			markerList.clear();
			// The chosen marker was one of them; its title would be looked up in the new list.
			clickMarker = null;
		}
		
		for (int i = 0; i < listDriver.size(); i++) {
			LatLng latLng = new LatLng(
					Double.parseDouble(listDriver.get(i).getLat()),
					Double.parseDouble(listDriver.get(i).getLon()));
			drawMarkers(i, latLng, listDriver.get(i).getName(), listDriver
					.get(i).getMark());
		}
	}

	public void drawMarkers(int position, LatLng latLng, String name,
			String mark) {
		markerList.add(aMap.addMarker(new MarkerOptions()
				.position(latLng)
				.title("" + position)
				.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(
						R.drawable.mapdriver_bg, name, mark))))));
	}

	/**
	 * Inflates the marker layout with the given background: mapdriver_bg for normal,
	 * mapdriver_checked for selected. The rating is set only when mark is non-empty.
	 */
	public View getView(int background, String name, String mark) {
		View view = getLayoutInflater().inflate(R.layout.mapdriver, null);
		view.setBackgroundResource(background);
		TextView textName = (TextView) view.findViewById(R.id.mapdriver_name);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.mapdriver_star);
		textName.setText(name);
		if (mark != null && !"".equals(mark)) {
			ratingBar.setRating(Float.parseFloat(mark));
		}
		return view;
	}

	public static Bitmap getViewBitmap(View view) {
		view.setDrawingCacheEnabled(true);
		// UNSPECIFIED specs let the view take its natural size, and the layout at that size lets
		// the drawing cache capture it as a bitmap without the view being attached to a window.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	private void checkFlag(int flg) {
		// A visible progress bar is hidden without a toast whatever the flag is. The failure toast
		// appears only when the bar was already hidden and the flag is not 1.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		} else {
			if(flg != 1) {
				LogUtil.toast("数据获取失败，请重新获取...");
			}
		}
	}

	
	/**
	 * 
	 * 切割字符串
	 * @param str 源字符串
	 * @param max 目标字符串长度
	 * @return
	 * 
	 */
	public static String splitStr(String str,int max){
		// Returns str unchanged when its length is max or less, otherwise the first max
		// characters, e.g. splitStr("523.7891", 5) gives "523.7".
		String resultString = str;
		int i=str.length();
		if(i > max){
			resultString = str.substring(0, max);
		}
		return resultString;
	}
	
	/**
	 * 米转换公里
	 * @param m 米
	 * @return
	 */
	public static String toGongLi(String m) {
		// Divides by 1000 and formats with Double's string form, so "1500" becomes "1.5".
		Double gl = Double.parseDouble(m)/1000;
		return String.valueOf(gl);
	}
	
}
