/*
 * Tests the driver list tab that the map tab opens. The first test loads three drivers through
 * MapdriverActivityTest.driversNear, switches tabs with the map's list button, and checks the
 * rows. It uses the server's recorded get_driver_list calls to show that only a pull-down refresh
 * fetches again, then checks that an item click opens the details tab. The second test simulates
 * no fix and checks the no-driver view and its buttons. Other tests reuse the static helpers:
 * listView finds the list inside the activity's pull-down view, and pull fakes a drag on it.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.host.Screens;
import com.jaldalia.djcustomer.util.PullDownView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ListdriverActivityTest extends AppSession {

	@Test
	public void theMapsDriversAreListedRefreshedByPullingAndOpenTheirDetails() throws Exception {
		MainActivity main = startMain();
		MapdriverActivity map = MapdriverActivityTest.driversNear(main);
		// Counted before the tab switch, so the equal count below shows that the list reuses the
		// drivers the map already fetched, and the later count shows that the pull adds exactly
		// one fetch.
		int fetches = Collections.frequency(server.calls, "get_driver_list");
		map.findViewById(R.id.mapdriver_tolist).performClick();
		ListView list = listView(tab(main, R.string.listdriver));
		// Five adapter rows for three drivers: position 0 is the pull-down header that pull reads,
		// and the rows from position 1 on hold the drivers in the map's marker order.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(List.of("张师傅", "代驾:126次", "距离:481.1米"), Screens.texts(row));
		// The head image arrives asynchronously, so the test waits until the row's ImageView has a
		// drawable.
		assertNotNull(Screens.idleUntil(() -> ((ImageView) row.findViewById(R.id.item_listdriver_headimg)).getDrawable()));
		assertEquals(fetches, Collections.frequency(server.calls, "get_driver_list"));

		View header = pull(list);
		assertEquals(View.VISIBLE, header.getVisibility());
		// The header is visible right after the release and goes back to GONE once the refresh has
		// run.
		assertNotNull(Screens.idleUntil(() -> header.getVisibility() == View.GONE));
		assertEquals(fetches + 1, Collections.frequency(server.calls, "get_driver_list"));
		assertEquals(5, list.getAdapter().getCount());

		// Adapter position 2 gives MyApplication.driverPosition 1, because the header at position
		// 0 moves every driver row one place above its driver index.
		list.performItemClick(null, 2, 2);
		assertEquals(main.getString(R.string.driverdetails), MainActivity.tabhost.getCurrentTabTag());
		assertEquals(1, MyApplication.driverPosition);
	}

	@Test
	public void withNoDriverNearTheNoDriverViewShowsAndTheButtonsWork() throws Exception {
		MainActivity main = startMain();
		tab(main, R.string.mapdriver).findViewById(R.id.mapdriver_tolist).performClick();
		ListdriverActivity list = (ListdriverActivity) tab(main, R.string.listdriver);
		// No location is simulated in this test, so the test waits for the no-driver view to
		// appear; the pull-down list is hidden meanwhile.
		assertNotNull(Screens.idleUntil(() -> list.findViewById(R.id.listdriver_relativenodriver).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, list.findViewById(R.id.searchdriver_pullview).getVisibility());

		list.findViewById(R.id.listdriver_nodriver_phone).performClick();
		// Both the no-driver phone button and the bar's phone button start an intent whose data
		// has the tel scheme.
		assertEquals("tel", nextStarted().getData().getScheme());
		list.findViewById(R.id.listdriver_phone).performClick();
		assertEquals("tel", nextStarted().getData().getScheme());
		list.findViewById(R.id.listdriver_tomap).performClick();
		assertEquals(main.getString(R.string.mapdriver), MainActivity.tabhost.getCurrentTabTag());
	}

	static ListView listView(Activity activity) {
		// ListdriverActivity keeps its list in searchdriver_pullview; any other activity passed
		// here is expected to hold driverdetails_pulldown.
		return ((PullDownView) activity.findViewById(activity instanceof ListdriverActivity ? R.id.searchdriver_pullview : R.id.driverdetails_pulldown)).getListView();
	}

	/** Pulls the list down from its top and lets go; gives the pull-down header's text view. */
	static View pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		// The touch goes down 10 px from the list's top, moves to 200 px 100 ms later, and lifts
		// at the same point, which is a 190 px pull.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 200, 0));
		// The header's text view is the first child of the adapter's view at position 0.
		return ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
	}
}
