/*
 * Stand-in for the AMap SDK (a map renderer and location device, not rebuilt here): only the
 * members that MapdriverActivity calls, keeping state so that the app's code can run.
 */
package com.amap.api.maps.model;

import java.util.List;

/** A marker on the map; removing it takes it off the map's list. */
public class Marker {

	private final List<Marker> mapMarkers;
	final LatLng position;
	private final String title;
	BitmapDescriptor icon;

	public Marker(List<Marker> mapMarkers, MarkerOptions options) {
		this.mapMarkers = mapMarkers;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void remove() {
		mapMarkers.remove(this);
	}
}
