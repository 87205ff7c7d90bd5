package com.jaldalia.djcustomer.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.host.Screens;
import com.jaldalia.djcustomer.util.PreferencesUtil;

import djserver.DJServer;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app against the server stand-in, which works from a copy of its data that a test may change. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSession {

	static Path data;
	static DJServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Each test class gets its own copy, so changes a test makes never reach the default data.
		data = Files.createTempDirectory("djserver");
		// Only top-level entries are copied; a subdirectory would arrive empty.
		try (DirectoryStream<Path> files = Files.newDirectoryStream(DJServer.defaultData())) {
			for (Path file : files) {
				Files.copy(file, data.resolve(file.getFileName()));
			}
		}
		server = new DJServer(data);
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The app's static state outlives one test's application. */
	@Before
	public void resetApp() {
		MyApplication.setListDriver(null);
		MyApplication.setPhoneNumber(null);
		MyApplication.driverPosition = 999;
		MyApplication.currentActivity = 0;
		MyApplication.setLatMylocation(0);
		MyApplication.setLongMylocation(0);
	}

	/** A later run, after the guide was seen: the start opens MainActivity. */
	static MainActivity startMain() throws Exception {
		PreferencesUtil.putBoolean("newFeatures", true);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		return (MainActivity) Screens.launch(nextStarted());
	}

	/** The next activity that the app starts, waiting for the app's background work. */
	static Intent nextStarted() throws InterruptedException {
		return Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Waits until the condition holds (ten seconds at most) without running the main looper, so
	 * that work posted there from other threads stays queued.
	 */
	static void waitWithoutIdling(BooleanSupplier condition) throws InterruptedException {
		// A condition that already holds returns at once. A timeout returns without failing, so
		// the caller's next assertion decides.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
	}

	/** A dialog's button, as the user taps it. */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idles the main looper so the work the click posts runs before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Activity tab(MainActivity main, int tagId) {
		// Tabs are keyed by their string resource, so the tab tag must equal that string.
		return main.getLocalActivityManager().getActivity(main.getString(tagId));
	}
}
