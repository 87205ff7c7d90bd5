/*
 * Tests the my-orders tab. The phone number comes from the SIM, from preferences, or from a
 * two-field form that is checked before it is saved. The test waits for the orders loaded for that
 * number, or for the no-record view when none arrive. One test drives MyDaijiaAdapter directly to
 * show that a recycled row takes only its own order's stars and photo. The last test checks
 * MyApplication.getTime in GMT+8 and that MydjActivity and DeviceInfoManager agree on which
 * numbers are valid mobile numbers. openMine reaches the tab through radio_button1, and submit
 * fills and sends the form.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.jaldalia.djcustomer.adapter.MyDaijiaAdapter;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.host.Screens;
import com.jaldalia.djcustomer.model.ModelOrder;
import com.jaldalia.djcustomer.util.PreferencesUtil;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MydjActivityTest extends AppSession {

	@Test
	public void theSimsNumberBringsItsOrdersWithACallButtonEach() throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// With a SIM line number set, the tab uses it instead of asking for a number.
		shadowOf(telephony).setLine1Number("13812345678");
		MydjActivity mine = openMine(startMain());
		ListView orders = (ListView) mine.findViewById(R.id.mydj_list);
		// The adapter is set only after the orders arrive, so the test waits for a non-null
		// adapter with two rows.
		assertNotNull(Screens.idleUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2));
		assertEquals(View.VISIBLE, orders.getVisibility());

		View row = orders.getAdapter().getView(1, null, orders);
		assertTrue(Screens.texts(row).contains("李师傅"));
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.item_mydaijia_star)).getRating(), 0);
		// The expected text comes from getTime itself, so the check does not depend on the default
		// time zone.
		assertEquals(MyApplication.getTime(1375430400), Screens.texts(row).get(1));
		assertNotNull(Screens.idleUntil(() -> ((ImageView) row.findViewById(R.id.item_mydaijia_headimg)).getDrawable()));
		row.findViewById(R.id.item_mydaijia_call).performClick();
		assertEquals(Uri.parse("tel:13800000002"), nextStarted().getData());
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnOrdersStarsAndPhoto() throws Exception {
		ModelOrder marked = new ModelOrder();
		// Only the first order has a mark, and the two head URLs differ, so anything left over
		// from the other order would show.
		marked.headUrl = "http://service.example/upload/head1.png?recycled";
		marked.mark = "4";
		ModelOrder unmarked = new ModelOrder();
		unmarked.headUrl = "http://service.example/upload/head2.png?recycled";
		MyDaijiaAdapter adapter = new MyDaijiaAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(marked, unmarked));
		View row = adapter.getView(1, null, null);
		ImageView photo = (ImageView) row.findViewById(R.id.item_mydaijia_headimg);
		RatingBar stars = (RatingBar) row.findViewById(R.id.item_mydaijia_star);
		assertNotNull(Screens.idleUntil(() -> photo.getDrawable()));

		// The same row is rebound first to the marked order and then to the unmarked one; the
		// rating must fall back to 0 and not keep 4.
		adapter.getView(0, row, null);
		assertEquals(4f, stars.getRating(), 0);
		adapter.getView(1, row, null);
		assertEquals(0f, stars.getRating(), 0);
		Drawable own = photo.getDrawable();
		// The test waits until the main looper has queued work, runs it, and requires the photo to
		// be the same drawable as before; a result that arrives after rebinding must not replace
		// it.
		waitWithoutIdling(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(own, photo.getDrawable());
	}

	@Test
	public void theFormChecksTheNumberThenKeepsItAndANumberWithoutOrdersShowsNoRecord() throws Exception {
		MydjActivity mine = openMine(startMain());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mydj_nophone).getVisibility());
		// The form is checked in this order: both fields filled, the two entries equal, then the
		// number's format, where the 154 prefix is rejected.
		submit(mine, "", "");
		assertEquals("请输入您的手机号码两次...", ShadowToast.getTextOfLatestToast());
		submit(mine, "13912345678", "13912345679");
		assertEquals("您两次输入的手机号码不一致...", ShadowToast.getTextOfLatestToast());
		submit(mine, "15412345678", "15412345678");
		assertEquals("请输入正确格式的手机号码...", ShadowToast.getTextOfLatestToast());

		submit(mine, "13912345678", "13912345678");
		// A valid number is saved under the phoneNumber preference, and the orders are then
		// requested for it.
		assertEquals("13912345678", PreferencesUtil.getString("phoneNumber"));
		assertNotNull(Screens.idleUntil(() -> mine.findViewById(R.id.mydj_no).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, mine.findViewById(R.id.mydj_nophone).getVisibility());
	}

	@Test
	public void theStoredNumberIsUsedAndNoAnswerShowsNoRecord() throws Exception {
		PreferencesUtil.putString("phoneNumber", "13812345678");
		MainActivity main = startMain();
		// With the server stopped no answer arrives, so the no-record view appears; the finally
		// block restarts the server for later tests.
		server.stop();
		try {
			MydjActivity mine = openMine(main);
			assertEquals("13812345678", MyApplication.getPhoneNumber());
			assertNotNull(Screens.idleUntil(() -> mine.findViewById(R.id.mydj_no).getVisibility() == View.VISIBLE));
		} finally {
			startServer();
		}
	}

	@Test
	public void finishTimesAndPhoneNumbers() {
		TimeZone zone = TimeZone.getDefault();
		// A fixed GMT+8 zone makes the formatted strings deterministic, and the previous default
		// is restored afterwards.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		try {
			// 1375344000 is 16:00:00 on 2013-08-01 in GMT+8; month and day are not padded, while
			// hour, minute and second have two digits, as in 09:05:07.
			assertEquals("2013年8月1日16:00:00", MyApplication.getTime(1375344000));
			assertEquals("2013年12月31日09:05:07", MyApplication.getTime(1388451907));
		} finally {
			TimeZone.setDefault(zone);
		}
		// The activity is only constructed, not launched, because isMobileNO needs no view.
		for (MydjActivity mine : new MydjActivity[] { new MydjActivity() }) {
			for (String valid : new String[] { "13012345678", "15912345678", "18012345678", "18912345678" }) {
				assertTrue(valid, mine.isMobileNO(valid) && com.jaldalia.djcustomer.manager.DeviceInfoManager.isMobileNO(valid));
			}
			// Rejected inputs: the 154 and 181 prefixes, a comma, 10 or 12 digits, and a number
			// that does not start with 1.
			for (String invalid : new String[] { "15412345678", "18,12345678", "18112345678", "1381234567", "138123456789", "23812345678" }) {
				assertTrue(invalid, !mine.isMobileNO(invalid) && !com.jaldalia.djcustomer.manager.DeviceInfoManager.isMobileNO(invalid));
			}
		}
	}

	private static MydjActivity openMine(MainActivity main) {
		((RadioButton) main.findViewById(R.id.radio_button1)).performClick();
		return (MydjActivity) tab(main, R.string.mydaijia);
	}

	private static void submit(MydjActivity mine, String phone, String confirm) {
		((EditText) mine.findViewById(R.id.nophone_phone)).setText(phone);
		((EditText) mine.findViewById(R.id.nophone_confirm)).setText(confirm);
		mine.findViewById(R.id.nophone_btnok).performClick();
	}
}
