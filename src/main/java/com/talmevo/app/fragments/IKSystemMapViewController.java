/*
 * Shows locations as map markers and opens a point of interest's HTML content when a marker's info
 * window is tapped. onCreate reads the config and requests the map asynchronously. onMapReady then
 * adds one marker per location from the config's data array, records each marker id against its
 * object, centres the camera and installs an info-window listener that resolves the tapped marker
 * by id. A second setup path does the same for point-of-interest objects and centres on the
 * config's coordinates instead.
 */
package com.talmevo.app.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKHtmlViewConfig;
import com.talmevo.app.interfaceKit.IKSystemMapViewConfig;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.PointOfInterest;

import java.util.HashMap;
import java.util.List;

public class IKSystemMapViewController extends MapFragment implements
        OnMapReadyCallback {

    private static final int MAP_PADDING = 150;
    private static final int DEFAULT_ZOOM_LEVEL = 12;

    private IKSystemMapViewConfig config;
    /**
     * Maps each marker id to the object it was built from, filled as markers are added; the
     * info-window listeners depend on these maps to resolve the tapped marker.
     */
    private HashMap<String, PointOfInterest> markerMap;
    private HashMap<String, GeoLoc> geoLocMarkerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        config = getArguments().getParcelable("config");
        markerMap = new HashMap<String, PointOfInterest>();
        geoLocMarkerMap = new HashMap<String, GeoLoc>();

        // onMapReady runs later once the map exists, so config and both maps must already be set
        // before this call.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setupMapWithGeoLocs(config.dataArray.getResults(), googleMap);
    }

    private void setupMapWithGeoLocs(List<DKDataObject> geolocs,
            GoogleMap googleMap) {
        for (DKDataObject object : geolocs) {
            // Every element is cast to GeoLoc; null elements are skipped and get no marker.
            GeoLoc geoloc = (GeoLoc) object;
            if (geoloc != null) {
                LatLng pos = new LatLng(geoloc.getLatitude(),
                        geoloc.getLongitude());

                MarkerOptions markerOptions = new MarkerOptions();
                Marker marker = googleMap.addMarker(markerOptions.position(pos)
                        .title(geoloc.getTitle()));
                // Marker ids are generated by the map, so this entry is the only link from a
                // tapped marker back to its location.
                geoLocMarkerMap.put(marker.getId(), geoloc);
            }
        }

        // Without locations there is nothing to centre on or tap, and the camera stays as it is.
        if (geolocs.isEmpty()) {
            return;
        }

        // center the camera on the first location
        GeoLoc geoloc = (GeoLoc) geolocs.get(0);
        // The camera centres on the first element at config.zoom and does not fit the bounds of
        // all markers.
        LatLng pos = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(pos, config.zoom);
        googleMap.moveCamera(cameraUpdate);

        // An info-window tap opens the HTML content of the location's point of interest; a
        // location without one opens nothing.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Resolves the tapped marker to its location first and then to the point of
                // interest attached to it.
                PointOfInterest poi = geoLocMarkerMap.get(marker.getId()).getPoint_of_interest();
                if (poi == null) {
                    return;
                }

                Bundle arguments = new Bundle();

                IKHtmlViewConfig config = new IKHtmlViewConfig();
                config.htmlSnippet = poi.getContent();

                arguments.putParcelable("config", config);

                HTMLViewController fragment = new HTMLViewController();

                fragment.setArguments(arguments);

                BusProvider.getInstance().post(new PushEvent(fragment));
            }

        });
    }

    /**
     * Does the same setup as setupMapWithGeoLocs, but for point-of-interest objects. Points
     * without a geo location get no marker, and the camera centres on the config's latitude and
     * longitude instead of a marker.
     */
    private void setupMapWithPois(List<DKDataObject> pointOfInterestObjects,
            GoogleMap googleMap) {
        for (DKDataObject object : pointOfInterestObjects) {
            PointOfInterest poi = (PointOfInterest) object;
            GeoLoc geoloc = poi.getGeo_loc();
            if (geoloc != null) {
                LatLng pos = new LatLng(geoloc.getLatitude(),
                        geoloc.getLongitude());

                MarkerOptions markerOptions = new MarkerOptions();
                Marker marker = googleMap.addMarker(markerOptions.position(pos)
                        .title(poi.getTitle()));

                markerMap.put(marker.getId(), poi);
            }
        }

        LatLng pos = new LatLng(config.latitude, config.longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(pos, config.zoom);
        googleMap.moveCamera(cameraUpdate);

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Here the marker id maps straight to the point of interest, so no step through a
                // location is needed.
                PointOfInterest poi = markerMap.get(marker.getId());

                Bundle arguments = new Bundle();

                IKHtmlViewConfig config = new IKHtmlViewConfig();
                config.htmlSnippet = poi.getContent();

                arguments.putParcelable("config", config);

                HTMLViewController fragment = new HTMLViewController();

                fragment.setArguments(arguments);

                BusProvider.getInstance().post(new PushEvent(fragment));
            }

        });
    }
}
