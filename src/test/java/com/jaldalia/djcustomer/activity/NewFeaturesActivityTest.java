/*
 * Checks the first-run guide. Moving the pager to page 2 gives only the third dot the focused
 * drawable. On the last page, the rightnow button starts MainActivity and finishes the guide.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewFeaturesActivityTest extends AppSession {

	@Test
	public void theFocusedDotFollowsThePageAndTheLastPageOpensMain() {
		NewFeaturesActivity guide = Robolectric.buildActivity(NewFeaturesActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		// Idling the main looper lets the page-change callback update the dots before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		int[] dots = { R.id.pointsa, R.id.pointsb, R.id.pointsc, R.id.pointsd };
		for (int i = 0; i < dots.length; i++) {
			// getCreatedFromResId tells which drawable resource each dot's background was created
			// from.
			assertEquals(i == 2 ? R.drawable.pager_index_focuse : R.drawable.pager_index,
					shadowOf(guide.findViewById(dots[i]).getBackground()).getCreatedFromResId());
		}

		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.rightnow).performClick();
		// rightnow is clicked only after the pager has moved to its last page.
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
