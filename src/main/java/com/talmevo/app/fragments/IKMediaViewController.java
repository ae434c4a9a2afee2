package com.talmevo.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bellavo.android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the photos taken for one data object (argument "_db_id") as a grid. AddMedia lets the
 * camera write into the file made by createTempPhotoFile, and IKDetails then appends
 * {path, entity, id} to the JSON array stored under the object's _db_id in "photos.prefs".
 */
public class IKMediaViewController extends IKBaseFragment {

	/**
	 * Thumbnail edge in dp; converted to px, it is both the column width and the row height.
	 */
	private static final int THUMBNAIL_SIZE = 100;

	/**
	 * Path of the photo file handed to the camera last, read back when the result arrives.
	 */
	private static String tempFilename;

	private List<String> paths = new ArrayList<String>();

	/**
	 * Creates an empty JPEG file in the public pictures folder, so the media scanner can list the
	 * photo in gallery apps, and remembers its path.
	 */
	public static File createTempPhotoFile(String dbId) throws IOException {
		// Seconds are the finest unit here; createTempFile adds its own unique part, so two photos
		// taken in the same second still get different files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// If the folder can't be made, createTempFile below throws IOException.
		storageDir.mkdirs();
		File photoFile = File.createTempFile("JPEG_" + dbId + "_" + timeStamp + "_", ".jpg", storageDir);
		// Static and overwritten on each call, so only the photo started last can be read back.
		tempFilename = photoFile.getAbsolutePath();
		return photoFile;
	}

	public static String getTempFilename() {
		return tempFilename;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String dbId = getArguments().getString("_db_id");
		SharedPreferences photoPrefs = getActivity().getSharedPreferences("photos.prefs", Context.MODE_PRIVATE);
		try {
			// An object with no stored photos reads as "[]" and shows an empty grid.
			JSONArray photos = new JSONArray(photoPrefs.getString(dbId, "[]"));
			for (int i = 0; i < photos.length(); i++) {
				paths.add(photos.getJSONObject(i).getString("path"));
			}
		} catch (JSONException e) {
			// A malformed entry ends the loop; paths read before it are still shown.
			Log.e(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final int size = Helper.dipToPx(THUMBNAIL_SIZE);

		GridView gridView = new GridView(getActivity());
		// As many columns as fit; STRETCH_COLUMN_WIDTH widens them to fill the row, while rows
		// stay at the fixed height.
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setColumnWidth(size);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public String getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				// Recycled views already have their layout params and scale type, so only new ones
				// are set up.
				if (imageView == null) {
					imageView = new ImageView(parent.getContext());
					imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				ImageLoader.getInstance().displayImage("file://" + getItem(position), imageView);
				return imageView;
			}
		});
		return gridView;
	}
}
