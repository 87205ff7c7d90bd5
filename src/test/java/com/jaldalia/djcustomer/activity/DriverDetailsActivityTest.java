/*
 * Drives the driver details tab from the driver list against the server copy. It checks the chosen
 * driver's fields, the paged comments with load-more and pull-to-refresh, the phone, back and home
 * buttons, and that picking another driver replaces the shown data. A second case checks the
 * failure toast for a driver the server does not know.
 */
package com.jaldalia.djcustomer.activity;

import static com.jaldalia.djcustomer.activity.ListdriverActivityTest.listView;
import static com.jaldalia.djcustomer.activity.ListdriverActivityTest.pull;
import static com.jaldalia.djcustomer.activity.MapdriverActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.ListView;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.host.Screens;
import com.jaldalia.djcustomer.model.ModelDriver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DriverDetailsActivityTest extends AppSession {

	@Test
	public void theChosenDriversDetailsAndPagedComments() throws Exception {
		MainActivity main = startMain();
		MapdriverActivityTest.driversNear(main).findViewById(R.id.mapdriver_tolist).performClick();
		ListView drivers = listView(tab(main, R.string.listdriver));
		// Position 1 picks the first driver.
		drivers.performItemClick(null, 1, 1);

		DriverDetailsActivity details = (DriverDetailsActivity) tab(main, R.string.driverdetails);
		assertEquals("张师傅", text(details, R.id.driverdetails_name));
		assertEquals("驾照:510104198*******34", text(details, R.id.driverdetails_jiashino));
		assertEquals("驾照类型:C1", text(details, R.id.driverdetails_driverno));
		assertEquals("籍贯:四川成都", text(details, R.id.driverdetails_jiguan));
		// The comments are fetched off the main thread, and their result only lands when the
		// looper is idled, so the dialog is still up here.
		assertTrue(details.progressDialog.isShowing());
		ListView comments = listView(details);
		assertNotNull(Screens.idleUntil(() -> comments.getAdapter().getCount() == 5));
		assertFalse(details.progressDialog.isShowing());
		assertTrue(Screens.texts(comments.getAdapter().getView(1, null, comments)).contains("态度很好"));

		// The last of the five entries loads more, raising the count to seven. A pull then reloads
		// the first page, back to five.
		comments.getAdapter().getView(4, null, comments).performClick();
		assertNotNull(Screens.idleUntil(() -> comments.getAdapter().getCount() == 7));
		pull(comments);
		assertNotNull(Screens.idleUntil(() -> comments.getAdapter().getCount() == 5));

		details.findViewById(R.id.driverdetails_phone).performClick();
		// The call goes out as an intent with a tel: URI, taken from the application's started
		// activities.
		assertEquals(Uri.parse("tel:13800000001"), nextStarted().getData());
		details.findViewById(R.id.driverdetails_btn_back).performClick();
		assertEquals(main.getString(R.string.listdriver), MainActivity.tabhost.getCurrentTabTag());

		// The same details activity is reused. Fields and comments must be replaced, not added to,
		// which is why the count drops to three.
		drivers.performItemClick(null, 2, 2);
		assertEquals("李师傅", text(details, R.id.driverdetails_name));
		assertEquals("驾照:数据不正确", text(details, R.id.driverdetails_jiashino));
		assertNotNull(Screens.idleUntil(() -> comments.getAdapter().getCount() == 3));
		assertTrue(Screens.texts(comments.getAdapter().getView(1, null, comments)).contains("非常专业"));
		// The device back key also returns to the list tab.
		MainActivityTest.back(main);
		assertEquals(main.getString(R.string.listdriver), MainActivity.tabhost.getCurrentTabTag());

		drivers.performItemClick(null, 3, 3);
		assertEquals("驾照:未填", text(details, R.id.driverdetails_jiashino));
		details.findViewById(R.id.driverdetails_btn_home).performClick();
		assertEquals(main.getString(R.string.mapdriver), MainActivity.tabhost.getCurrentTabTag());
	}

	@Test
	public void aDriverTheServerDoesNotKnowGivesTheFailureToast() throws Exception {
		ModelDriver unknown = new ModelDriver();
		unknown.driverID = "99";
		unknown.name = "周师傅";
		List<ModelDriver> list = new ArrayList<ModelDriver>();
		list.add(unknown);
		// Preset before the start, so the list tab holds only this driver.
		MyApplication.setListDriver(list);
		MainActivity main = startMain();
		tab(main, R.string.mapdriver).findViewById(R.id.mapdriver_tolist).performClick();
		listView(tab(main, R.string.listdriver)).performItemClick(null, 1, 1);

		assertNotNull(Screens.idleUntil(() -> "数据获取失败，请检查网络！".equals(ShadowToast.getTextOfLatestToast())));
		// The progress dialog must close on failure too.
		assertFalse(((DriverDetailsActivity) tab(main, R.string.driverdetails)).progressDialog.isShowing());
	}
}
