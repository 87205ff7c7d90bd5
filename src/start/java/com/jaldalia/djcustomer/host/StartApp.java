/*
 * Runs the app from its launcher activity against a DJServer on its default data, set as proxy,
 * and follows up to ten screens. For each screen it waits for the next activity the screen starts,
 * prints the screen's visible texts and any showing dialog, then launches that next activity. The
 * walk ends when nothing starts within the wait or the intent names no component, and the server
 * is stopped even on failure.
 */
package com.jaldalia.djcustomer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import djserver.DJServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the app from its launcher activity against the server stand-in,
 * printing each screen and the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		DJServer server = new DJServer(DJServer.defaultData());
		server.useAsProxy();
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = Screens.launch(intent);
			for (int screens = 0; activity != null && screens < 10; screens++) {
				final Activity current = activity;
				// Waiting first lets background replies reach the main looper, so the printed
				// texts reflect the loaded screen.
				Intent next = Screens.idleUntil(() -> shadowOf(current).getNextStartedActivity());
				System.out.println("Screen: " + current.getClass().getName() + " " + Screens.texts(current.getWindow().getDecorView()));
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) {
					System.out.println("Dialog: " + Screens.texts(dialog.getWindow().getDecorView()));
				}
				// An intent without a component, such as a phone call, cannot be launched and ends
				// the walk.
				activity = next == null || next.getComponent() == null ? null : Screens.launch(next);
			}
		} finally {
			server.stop();
		}
	}
}
