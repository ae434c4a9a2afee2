// Stand-in for Google Maps (play-services-maps): keeps the markers, camera and info-window listener it is given; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnInfoWindowClickListener {
		public void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private CameraUpdate mCamera;
	private OnInfoWindowClickListener mInfoWindowClickListener;

	GoogleMap() {
	}

	/**
	 * Markers get the ids "m0", "m1", ... in the order they are added.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + mMarkers.size(), options.getPosition(), options.getTitle());
		mMarkers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		// Only stores the update, unlike Google Maps, which moves the camera.
		mCamera = update;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}
}
