/*
 * Covers the map tab. A simulated network fix near the server's drivers brings three markers, and
 * clicking a marker fills the driver card with name, trip count, years of driving, distance, stars
 * and photo. Relocating to other points brings one driver or none. The file also checks the static
 * distance formatters and DJXmlParser.parseDriverList. Other tests reuse driversNear, locate and
 * text: locate feeds a fix through Robolectric's LocationManager shadow, and driversNear waits
 * until the activity's markerList holds three markers.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.host.Screens;
import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.xmlparser.DJXmlParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MapdriverActivityTest extends AppSession {

	@Test
	public void aFixBringsTheNearbyDriversAndTheirMarkersFillTheCard() throws Exception {
		MapdriverActivity map = driversNear(startMain());
		// The fix is kept in MyApplication, and the test compares it to within 1e-9 degrees.
		assertEquals(30.657479, MyApplication.getLatMylocation(), 1e-9);
		assertEquals(104.065912, MyApplication.getLongMylocation(), 1e-9);

		// Marker 0 belongs to 张师傅, the same driver as row 1 of the list tab.
		map.onMarkerClick(map.markerList.get(0));
		View card = map.findViewById(R.id.searchdriver_poplayout);
		assertEquals(View.VISIBLE, card.getVisibility());
		assertEquals("张师傅", text(map, R.id.searchpop_name));
		assertEquals("代驾:126次", text(map, R.id.searchpop_daijiacishu));
		assertEquals("驾龄:8年", text(map, R.id.searchpop_jialing));
		// A distance under a kilometre is shown in metres, here 481.1米.
		assertEquals("距离:481.1米", text(map, R.id.searchpop_juli));
		assertEquals(4.5f, ((RatingBar) map.findViewById(R.id.searchpop_star)).getRating(), 0);
		assertNotNull(Screens.idleUntil(() -> ((ImageView) map.findViewById(R.id.searchpop_headimg)).getDrawable()));
		map.findViewById(R.id.searchpop_makephone).performClick();
		assertEquals(Uri.parse("tel:13800000001"), nextStarted().getData());

		// A distance over a kilometre is shown in 公里, cut to four characters, here 1.93.
		map.onMarkerClick(map.markerList.get(1));
		assertEquals("李师傅", text(map, R.id.searchpop_name));
		assertEquals("距离:1.93公里", text(map, R.id.searchpop_juli));
		// A click on the map fragment's view hides the card again.
		map.getSupportFragmentManager().findFragmentById(R.id.searchdriver_bmapView).getView().performClick();
		assertEquals(View.GONE, card.getVisibility());
	}

	@Test
	public void relocatingFarAwayFindsNoDriverAndTheButtonsWork() throws Exception {
		MainActivity main = startMain();
		MapdriverActivity map = driversNear(main);

		map.findViewById(R.id.mapdriver_relocation).performClick();
		locate(31.5, 105.5);
		// At 31.5, 105.5 no driver is near, so the app shows this toast, and the test waits for
		// it.
		assertNotNull(Screens.idleUntil(() -> "您附近没有代驾司机哟，请重新定位...".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(31.5, MyApplication.getLatMylocation(), 1e-9);

		map.findViewById(R.id.mapdriver_phone).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Any of these numbers is accepted as the data of the phone button's ACTION_CALL intent.
		assertTrue(Arrays.asList("000-00000001", "000-00000002", "10000000001", "10000000002", "10000000003", "000-00000003")
				.contains(call.getData().getSchemeSpecificPart()));
		map.findViewById(R.id.mapdriver_tolist).performClick();
		assertEquals(main.getString(R.string.listdriver), MainActivity.tabhost.getCurrentTabTag());
	}

	@Test
	public void relocatingRedrawsTheMarkersAndMovesTheMapsLocation() throws Exception {
		MapdriverActivity map = driversNear(startMain());
		SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.searchdriver_bmapView);
		AMap aMap = fragment.getMap();
		assertEquals(map.getResources().getColor(R.color.locationfill), aMap.getMyLocationStyle().getRadiusFillColor());
		// The card is opened before relocating, so the later map click shows that it can still be
		// hidden after the markers are redrawn.
		map.onMarkerClick(map.markerList.get(2));

		map.findViewById(R.id.mapdriver_relocation).performClick();
		locate(30.85, 104.2);
		// The fix at 30.85, 104.2 has a single driver nearby, so the redraw leaves one marker,
		// which belongs to 赵师傅.
		assertNotNull(Screens.idleUntil(() -> map.markerList.size() == 1));
		assertEquals(30.85, aMap.getMyLocation().getLatitude(), 1e-9);
		fragment.getView().performClick();
		assertEquals(View.GONE, map.findViewById(R.id.searchdriver_poplayout).getVisibility());
		map.onMarkerClick(map.markerList.get(0));
		assertEquals("赵师傅", text(map, R.id.searchpop_name));
	}

	@Test
	public void distancesShowMetresCutToFiveCharactersOrKilometresToFour() {
		// toGongLi turns metres into kilometres: 1234 becomes 1.234, and splitStr cuts that to 4
		// characters, giving 1.23. A value that is already short, such as 2.5 or 12, is left
		// unchanged.
		assertEquals("1.23", MapdriverActivity.splitStr(MapdriverActivity.toGongLi("1234"), 4));
		assertEquals("2.5", MapdriverActivity.splitStr(MapdriverActivity.toGongLi("2500"), 4));
		assertEquals("123.4", MapdriverActivity.splitStr("123.456", 5));
		assertEquals("12", MapdriverActivity.splitStr("12", 5));
	}

	@Test
	public void driverListsAreParsedOneDriverPerClosedItemsElement() {
		// The third items element is never closed, so it is dropped, which leaves two drivers. The
		// second driver has no name element, so its name is null, and &amp; in the image URL is
		// unescaped to &.
		List<ModelDriver> drivers = DJXmlParser.parseDriverList("<result>\n <flag>1</flag>\n <data>\n  <items>\n   <d_id>7</d_id>\n"
				+ "   <name>张师傅</name>\n   <imgurl>http://h/a.png?w=1&amp;h=2</imgurl><gps_x>30.1</gps_x>\n  </items>\n  <items><d_id>8</d_id><distance>12.5</distance></items>\n"
				+ "  <items><d_id>9</d_id>");
		assertEquals(2, drivers.size());
		assertEquals("7", drivers.get(0).driverID);
		assertEquals("张师傅", drivers.get(0).getName());
		assertEquals("30.1", drivers.get(0).getLat());
		assertEquals("http://h/a.png?w=1&h=2", drivers.get(0).getHeadUrl());
		assertEquals("12.5", drivers.get(1).getDistance());
		assertNull(drivers.get(1).getName());
	}

	/** The map's tab after a fix near the server's drivers brought three of them. */
	static MapdriverActivity driversNear(MainActivity main) throws InterruptedException {
		MapdriverActivity map = (MapdriverActivity) tab(main, R.string.mapdriver);
		locate(30.657479, 104.065912);
		assertNotNull(Screens.idleUntil(() -> map.markerList.size() == 3));
		return map;
	}

	/** A fix from the device's network location. */
	static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/**
	 * Reads a TextView's text as a String.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
