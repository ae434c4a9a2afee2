// Stand-in for Google Maps (play-services-maps): a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

	private final String mId;
	private final LatLng mPosition;
	private final String mTitle;

	public Marker(String id, LatLng position, String title) {
		mId = id;
		mPosition = position;
		mTitle = title;
	}

	public String getId() {
		return mId;
	}
}
