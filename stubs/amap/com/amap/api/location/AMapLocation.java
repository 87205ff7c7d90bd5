/*
 * Stand-in for the AMap SDK (a map renderer and location device, not rebuilt here): only the
 * members that MapdriverActivity calls, keeping state so that the app's code can run.
 */
package com.amap.api.location;

import android.location.Location;

/** A location fix as the AMap SDK delivers it. */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
