// Stand-in for Google Maps (play-services-maps): callback of MapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	public void onMapReady(GoogleMap googleMap);
}
