/*
 * Stand-in for the AMap SDK (a map renderer and location device, not rebuilt here): only the
 * members that MapdriverActivity calls, keeping state so that the app's code can run.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom);
	}
}
