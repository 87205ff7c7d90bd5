/*
 * Runs the splash activity through its start-up branches: the statistics report, the guide on the
 * first run and main on later runs, a missing update file, no network, and an offered update that
 * the user confirms or cancels. The update tests edit update.xml in the data directory.
 * offerVersion rewrites its version element so that a newer version is offered, and
 * aFailedUpdateCheckGoesOn deletes the file and restores it in a finally block. Each launch's
 * outcome is read from the next started intent or from the latest AlertDialog.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.host.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoadingActivityTest extends AppSession {

	@Test
	public void startReportsThenFirstRunOpensGuideAndLaterRunsMain() throws Exception {
		// The statistics call is awaited before this test builds any LoadingActivity of its own.
		assertTrue(Screens.idleUntil(() -> server.calls.contains("statistics")));
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals(NewFeaturesActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The second launch within the same test goes to MainActivity, so the first run's guide
		// visit is remembered between launches.
		Robolectric.buildActivity(LoadingActivity.class).setup();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aFailedUpdateCheckGoesOn() throws Exception {
		byte[] update = Files.readAllBytes(data.resolve("update.xml"));
		// Deleting update.xml makes the update check fail, and start-up must still reach the
		// guide; the finally block writes the bytes back for later tests.
		Files.delete(data.resolve("update.xml"));
		try {
			Robolectric.buildActivity(LoadingActivity.class).setup();
			assertEquals(NewFeaturesActivity.class.getName(), nextStarted().getComponent().getClassName());
		} finally {
			Files.write(data.resolve("update.xml"), update);
		}
	}

	@Test
	public void withoutNetworkTheDialogOpensWirelessSettings() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, which brings up the 网络异常 dialog.
		shadowOf(manager).setActiveNetworkInfo(null);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络异常", shadowOf(dialog).getTitle());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The positive button opens the wireless settings and finishes the splash activity.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmedUpdateDownloadsTheApkAndInstallsIt() throws Exception {
		offerVersion("2.0");
		// The download writes to /sdcard/daijia/daijia.apk, so /sdcard has to exist first.
		new File("/sdcard").mkdirs();
		Robolectric.buildActivity(LoadingActivity.class).setup();

		// The update dialog appears only after the asynchronous check, so the test idles until the
		// latest AlertDialog exists.
		AlertDialog update = Screens.idleUntil(ShadowAlertDialog::getLatestAlertDialog);
		assertTrue(shadowOf(update).getMessage().toString().contains("新增司机评价"));
		press(update, DialogInterface.BUTTON_POSITIVE);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件下载", shadowOf(download).getTitle());

		Intent install = nextStarted();
		assertEquals(Uri.fromFile(new File("/sdcard/daijia/daijia.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must hold the same bytes as daijia.apk in the data directory.
		assertArrayEquals(Files.readAllBytes(data.resolve("daijia.apk")), Files.readAllBytes(new File("/sdcard/daijia/daijia.apk").toPath()));
		int progress = ((ProgressBar) download.findViewById(R.id.progress)).getProgress();
		assertTrue(progress > 0);
		// The label shows the same percentage as the progress bar, for example 已下载 ：100% when the
		// bar is at 100.
		assertEquals("已下载 ：" + progress + "%", ((TextView) download.findViewById(R.id.t1)).getText().toString());
		// The download dialog is dismissed once the install intent has started.
		assertFalse(download.isShowing());
	}

	@Test
	public void cancelOnEitherUpdateDialogGoesOnToTheGuide() throws Exception {
		offerVersion("2.0");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		press(Screens.idleUntil(ShadowAlertDialog::getLatestAlertDialog), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(NewFeaturesActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The reset clears the first launch's dialogs, so the next getLatestAlertDialog returns
		// the second launch's update dialog.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		press(Screens.idleUntil(ShadowAlertDialog::getLatestAlertDialog), DialogInterface.BUTTON_POSITIVE);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// The second cancel, made on the download dialog, leads to MainActivity rather than the
		// guide, because the first launch already showed the guide.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static void offerVersion(String version) throws Exception {
		String update = new String(Files.readAllBytes(data.resolve("update.xml")), "UTF-8");
		// replaceFirst changes only the first version element; [^<]* takes its whole text up to
		// the closing tag, so <version>x</version> becomes <version>2.0</version>.
		Files.write(data.resolve("update.xml"), update.replaceFirst("<version>[^<]*</version>", "<version>" + version + "</version>").getBytes("UTF-8"));
	}
}
