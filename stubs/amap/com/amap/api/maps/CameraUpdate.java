/*
 * Stand-in for the AMap SDK (a map renderer and location device, not rebuilt here): only the
 * members that MapdriverActivity calls, keeping state so that the app's code can run.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
