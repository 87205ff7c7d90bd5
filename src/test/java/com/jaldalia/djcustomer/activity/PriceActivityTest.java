/*
 * Checks that the price tab's headers act as an accordion. Opening one panel closes the other one,
 * and a second click on the open header closes it. Each header's arrow shows price_open while its
 * panel is visible and price_close otherwise. assertOpen and icon read a panel's visibility and
 * the resource id that its arrow's drawable was created from.
 */
package com.jaldalia.djcustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jaldalia.djcustomer.R;

import org.junit.Test;

public class PriceActivityTest extends AppSession {

	@Test
	public void aHeaderOpensItsPanelAloneAndClosesItAgain() throws Exception {
		MainActivity main = startMain();
		((RadioButton) main.findViewById(R.id.radio_button2)).performClick();
		PriceActivity price = (PriceActivity) tab(main, R.string.price);

		price.findViewById(R.id.sl).performClick();
		assertOpen(price, R.id.sl_rl, R.id.price_sl_img);
		price.findViewById(R.id.hy).performClick();
		assertOpen(price, R.id.hy_rl, R.id.price_hy_img);
		assertEquals(View.GONE, price.findViewById(R.id.sl_rl).getVisibility());
		// Opening hy must close sl and switch its arrow back to price_close.
		assertEquals(R.drawable.price_close, icon(price, R.id.price_sl_img));
		price.findViewById(R.id.hy).performClick();
		assertEquals(View.GONE, price.findViewById(R.id.hy_rl).getVisibility());
		assertEquals(R.drawable.price_close, icon(price, R.id.price_hy_img));
	}

	private static void assertOpen(PriceActivity price, int panel, int arrow) {
		assertEquals(View.VISIBLE, price.findViewById(panel).getVisibility());
		assertEquals(R.drawable.price_open, icon(price, arrow));
	}

	private static int icon(PriceActivity price, int arrow) {
		// The arrow's state is read through the resource id that its drawable was created from.
		return shadowOf(((ImageView) price.findViewById(arrow)).getDrawable()).getCreatedFromResId();
	}
}
