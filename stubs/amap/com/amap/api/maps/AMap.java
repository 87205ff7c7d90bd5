/*
 * Stand-in for the AMap SDK (a map renderer and location device, not rebuilt here): only the
 * members that MapdriverActivity calls and the getters that show their state, keeping state so
 * that the app's code can run.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera, the markers, the my-location state and the listeners of one map. */
public class AMap {

	LatLng cameraTarget;
	float cameraZoom;
	Location myLocation;
	MyLocationStyle myLocationStyle;
	final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;
	private boolean myLocationEnabled = false;
	OnMarkerClickListener onMarkerClickListener;
	OnMapClickListener onMapClickListener;

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		cameraZoom = update.zoom;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/** As the real map: enabling my-location activates the location source, which reports fixes back to the map. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled && !myLocationEnabled && locationSource != null) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else if (!enabled && myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		myLocationEnabled = enabled;
	}

	/** As the real map's getters: what the map shows of the app's location and style. */
	public Location getMyLocation() {
		return myLocation;
	}

	public MyLocationStyle getMyLocationStyle() {
		return myLocationStyle;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	/** A tap on the map where no marker is. */
	void click() {
		if (onMapClickListener != null) {
			// This passes the camera target rather than the tapped point, as the real map would,
			// and it is null if the camera was never moved.
			onMapClickListener.onMapClick(cameraTarget);
		}
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}
}
