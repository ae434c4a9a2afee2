/*
 * Shows on a Google map the points of interest whose category id equals the "_id" argument, read
 * from a local database through a DaoSession. onAttach opens the "ig-db" database and creates the
 * DaoMaster and session. onCreate builds this class's config, merged with any "instance_config"
 * argument, and reads the id. After the map view's first layout, configureMap adds a marker for
 * each located point, maps each marker id to its point, and moves the camera to fit them. Tapping
 * a marker's info window hands its point to pushFragmentForDetailRelation.
 */
package com.talmevo.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talmevo.app.App;
import com.talmevo.app.config.ConfigObject;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.models.DaoMaster;
import com.talmevo.models.DaoSession;
import com.talmevo.models.GeoLoc;
import com.talmevo.models.PointOfInterest;

import java.util.HashMap;
import java.util.List;

public class ParcoursViewController extends MapFragment {

	/**
	 * Set from the "_id" argument; Bundle.getLong gives 0 when it is absent.
	 */
	protected Long id;

	protected ConfigObject config;

	protected DaoMaster daoMaster;

	public DaoSession daoSession;

	protected SQLiteDatabase db;

	/**
	 * Used only when fewer than two located points were found.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 12;

	/**
	 * Pixels kept free around the bounds when several markers are framed.
	 */
	private static final int MAP_PADDING = 150;

	/**
	 * Keyed by Marker.getId(), because the info-window listener receives only the marker.
	 */
	private HashMap<String, PointOfInterest> markerMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markerMap = new HashMap<String, PointOfInterest>();

		initWithConfig();

	}

	public void initWithConfig() {

		String entityName = getClass().getSimpleName();
		// The class's simple name selects its app config, so a subclass gets the config stored
		// under its own name.
		config = App.configurator.getAppConfigForClass(entityName);

		String jsonInstanceConfig = getArguments().getString("instance_config");
		if (jsonInstanceConfig != null) {
			ConfigObject instanceConfig = new ConfigObject(jsonInstanceConfig);
			// Instance settings are merged into the class config; without "instance_config" the
			// class config is used as is.
			config.merge(instanceConfig);
		}

		id = getArguments().getLong("_id");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);

		setUpMap(view);
		
		
        
   
		return view;
	}
	
	/**
	 * Empty in this class, so info-window taps have no effect unless a subclass overrides it.
	 */
	public void pushFragmentForDetailRelation(DKDataObject dkDataObject){
		
	}
	
	public void pushFragmentForListRelation(String relation, DKDataObject dkDataObject){
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		SQLiteOpenHelper helper = CopyDatabaseOpenHelper.getInstance(
				getActivity(), "ig-db", null);

		// Runs in onAttach, before onCreate and onCreateView, so daoSession exists by the time
		// configureMap loads points.
		db = helper.getReadableDatabase();

		// The null checks keep an existing master and session if onAttach runs again while they
		// are still set.
		if (daoMaster == null) {

			daoMaster = new DaoMaster(db);

		}

		if (daoSession == null) {
			daoSession = daoMaster.newSession();
		}

	}

	public void onDetach() {

		if (db != null) {
			daoMaster = null;
			daoSession = null;
		}

		super.onDetach();
	}

	private void setUpMap(final View mapFragmentView) {

		if (mapFragmentView.getViewTreeObserver().isAlive()) {

			// The map is configured after layout because newLatLngBounds with padding needs the
			// view to have a size. The listener removes itself, so configureMap runs once per view.
			mapFragmentView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							mapFragmentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							configureMap();
						}
					});
		}
	}

	private void configureMap() {

		GoogleMap map = getMap();
		if (map != null) {

			config.getConfigObject("MapRegion");

			double maxLat = 0.0;
			double maxLng = 0.0;

			double minLat = 0.0;
			double minLng = 0.0;

			int geoLocCount = 0;
			// Every point is loaded, and the category filter is applied in the loop below.
			List<PointOfInterest> data = daoSession.getPointOfInterestDao()
					.loadAll();
			for (PointOfInterest pointOfInterest : data) {

				// Both ids are Longs, so they are compared by value.
				if (id.equals(pointOfInterest.getCategoryID())) {

					GeoLoc geoLocation = pointOfInterest.getGeo_loc();

					if (geoLocation != null) {

						geoLocCount++;

						Marker poiMarker = map
								.addMarker(new MarkerOptions()
										.position(
												new LatLng(pointOfInterest
														.getGeo_loc()
														.getLatitude(),
														pointOfInterest
																.getGeo_loc()
																.getLongitude()))
										.title(pointOfInterest.getTitle()));

						markerMap.put(poiMarker.getId(), pointOfInterest);

						// 0.0 marks a bound that has not been set yet
						if (minLat == 0.0) {
							minLat = geoLocation.getLatitude();
						} else {
							minLat = Math.min(minLat, geoLocation
									.getLatitude().doubleValue());
						}

						if (minLng == 0.0) {
							minLng = geoLocation.getLongitude();
						} else {
							minLng = Math.min(minLng, geoLocation
									.getLongitude().doubleValue());
						}

						if (maxLat == 0.0) {
							maxLat = geoLocation.getLatitude();
						} else {
							maxLat = Math.max(maxLat, geoLocation.getLatitude()
									.doubleValue());
						}

						if (maxLng == 0.0) {
							maxLng = geoLocation.getLongitude();
						} else {
							maxLng = Math.max(maxLng, geoLocation
									.getLongitude().doubleValue());
						}
					}
				}
			}

			CameraUpdate cameraUpdate;
			// With one point the min values equal its coordinates, so the camera centers on it at
			// zoom 12; with none it goes to 0,0 at that zoom.
			if (geoLocCount > 1) {

				LatLngBounds bounds = new LatLngBounds(
						new LatLng(minLat, minLng), new LatLng(maxLat, maxLng));

				cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
						MAP_PADDING);

			} else {
				cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
						minLat, minLng), DEFAULT_ZOOM_LEVEL);
			}
			map.moveCamera(cameraUpdate);
			
			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			    @Override
			    public void onInfoWindowClick(Marker marker) {
			        // A marker missing from markerMap yields null, which is passed on unchanged.
			        PointOfInterest poi = markerMap.get(marker.getId());
			        
			        pushFragmentForDetailRelation(poi);
			    }
			});

		}
	}

}
