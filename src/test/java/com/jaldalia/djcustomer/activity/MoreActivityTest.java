/*
 * Checks the More tab. Each of four entries starts its screen with FLAG_ACTIVITY_NEW_TASK, and
 * each screen's back button finishes it. The customer-service entry places a call. On the apps
 * screen, each entry opens its APK's download link.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.host.Screens;

import org.junit.Test;

public class MoreActivityTest extends AppSession {

	@Test
	public void eachEntryOpensItsScreenWhoseBackButtonClosesIt() throws Exception {
		MainActivity main = startMain();
		((RadioButton) main.findViewById(R.id.radio_button3)).performClick();
		Activity more = tab(main, R.string.more);
		// The three arrays are parallel: index i pairs an entry with the back button and the
		// activity class of the screen it opens.
		int[] entries = { R.id.more_about_rl, R.id.more_app_rl, R.id.more_yijian_rl, R.id.more_djfw_rl };
		int[] backs = { R.id.about_imgback, R.id.app_imgback, R.id.feed_imgback, R.id.djxy_imgback };
		Class<?>[] screens = { AboutActivity.class, AppActivity.class, FeedBackActivity.class, DjxyActivity.class };
		for (int i = 0; i < entries.length; i++) {
			more.findViewById(entries[i]).performClick();
			Intent intent = nextStarted();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// The test launches the screen from the captured intent, so its back button can be
			// tested on a live activity.
			Activity screen = Screens.launch(intent);
			screen.findViewById(backs[i]).performClick();
			assertTrue(screen.isFinishing());
		}
		more.findViewById(R.id.more_kf_rl).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The customer-service entry calls tel:555123 directly, with ACTION_CALL.
		assertEquals(Uri.parse("tel:555123"), call.getData());
	}

	@Test
	public void theAppsEntriesOpenTheirDownloadLinks() throws Exception {
		Activity apps = Screens.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AppActivity.class));
		int[] entries = { R.id.jxt_rl, R.id.jkgl_rl };
		String[] apks = { "jxt/JXT_1.0.apk", "jkgl/JKGL_1.0.apk" };
		for (int i = 0; i < entries.length; i++) {
			apps.findViewById(entries[i]).performClick();
			// These links are started by the apps screen itself, so the intent is read from that
			// activity's shadow.
			Intent view = shadowOf(apps).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse("http://www.apps-vendor.example/mobile/android/" + apks[i]), view.getData());
		}
	}
}
