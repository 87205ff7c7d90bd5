/*
 * Stand-in for the AMap SDK (a map renderer and location device, not rebuilt here): only the
 * members that MapdriverActivity calls, keeping state so that the app's code can run.
 */
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The map's fragment: a plain view (no tiles are drawn); a click on it is a click on the map. */
public class SupportMapFragment extends Fragment {

	private final AMap map = new AMap();

	public AMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout view = new FrameLayout(getActivity());
		view.setBackgroundColor(0xFFE8E4D8);
		return view;
	}

	/** The view as laid out, which the support library may have wrapped. */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.click();
			}
		});
	}
}
