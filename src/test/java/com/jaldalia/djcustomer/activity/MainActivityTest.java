/*
 * Checks the bottom tab bar. Each of three radio buttons opens its tab and sets
 * MyApplication.currentActivity, and a back press returns to the map tab with radio_button0
 * checked. A back press on the map tab shows the press-again-to-exit toast, and the timer thread
 * behind it must be gone some seconds later.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppSession {

	@Test
	public void radioButtonsSwitchTabsAndBackReturnsToTheMap() throws Exception {
		MainActivity main = startMain();
		int[] buttons = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3 };
		int[] tags = { R.string.mydaijia, R.string.price, R.string.more };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).performClick();
			assertEquals(main.getString(tags[i]), MainActivity.tabhost.getCurrentTabTag());
			// Buttons 1 to 3 give currentActivity values 2 to 4, which is index i plus 2.
			assertEquals(i + 2, MyApplication.currentActivity);
			back(main);
			assertEquals(main.getString(R.string.mapdriver), MainActivity.tabhost.getCurrentTabTag());
			assertEquals(R.id.radio_button0, ((RadioGroup) main.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
		}
		((RadioButton) main.findViewById(R.id.radio_button3)).performClick();
		((RadioButton) main.findViewById(R.id.radio_button0)).performClick();
		assertEquals(main.getString(R.string.mapdriver), MainActivity.tabhost.getCurrentTabTag());

		// No toast may exist before the first back press on the map tab, so the toast checked
		// below comes from that press.
		assertNull(ShadowToast.getTextOfLatestToast());
		back(main);
		assertEquals("亲,请再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After 3.5 s no thread whose name starts with Timer-, the default name of java.util.Timer
		// threads, may remain.
		Thread.sleep(3500);
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("Timer-")));
	}

	/** A press of the back key: its down and its up event. */
	static void back(MainActivity main) {
		// A full press needs both its down and its up event.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
