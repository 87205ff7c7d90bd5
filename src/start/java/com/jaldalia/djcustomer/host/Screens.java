package com.jaldalia.djcustomer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Runs the app's screens in Robolectric as a device would. */
public class Screens {

	/** Idles the main looper until the supplier gives a value (work from other threads lands there), or null after ten seconds. */
	public static <T> T idleUntil(Supplier<T> supplier) throws InterruptedException {
		// Sleeps 20 ms between rounds so that threads other than the main one can progress.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = supplier.get();
			// Boolean.FALSE counts as not yet, so a boolean condition can be waited on.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
		}
		return null;
	}

	/** Starts the activity that an intent names, as the device would. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		// The intent must name a component explicitly.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts shown in a view tree. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
