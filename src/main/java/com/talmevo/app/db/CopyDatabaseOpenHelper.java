/*
 * Keeps one shared SQLiteOpenHelper for the "ig-db" database and fills its file by unzipping a
 * prepackaged archive from the app's assets. Every getInstance overload passes its arguments on to
 * the four-argument one. That method reads the target schema version from the application metadata
 * before it creates the singleton. The constructor calls copyDatabase, which unpacks the archive
 * when skipCopyDatabase reports that the file is missing, older than that version, or built for
 * another device language. After a copy it resets the saved locale and the sync-date preference.
 */
package com.talmevo.app.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmevo.app.App;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.util.Decompress;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class CopyDatabaseOpenHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "ig-db";
	/**
	 * Starts at 1. Each getInstance call replaces it with the integer "dbVersion" application
	 * metadata, and skipCopyDatabase compares the stored database version against it.
	 */
	private static int dbVersion =1;
	public static CopyDatabaseOpenHelper instance;
	private String folder;
	

	public static CopyDatabaseOpenHelper getInstance(Context contect) {
		return getInstance( contect, DB_NAME, null ,FileUtil.getAssetFolderForCurrentLanguage(contect));
	}

	public static CopyDatabaseOpenHelper getInstance( Context context, String folder) {
		return getInstance( context, DB_NAME, null, folder );
	}

	public static CopyDatabaseOpenHelper getInstance( Context context,String folder,
			SQLiteDatabase.CursorFactory factory) {
		return getInstance( context, DB_NAME, factory, folder );
	}

	/**
	 * The metadata is read on every call, even when the singleton already exists, so dbVersion can
	 * change after construction. Once instance is set, the name, factory and folder given by later
	 * calls have no effect.
	 */
	public static CopyDatabaseOpenHelper getInstance( Context context, String db_name,
			SQLiteDatabase.CursorFactory factory , String folder) {

		// Any failure, such as missing metadata or a value that is not an Integer, is swallowed,
		// and dbVersion keeps its previous value.
		try {

			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(App.getContext().getPackageName(), PackageManager.GET_META_DATA);
			dbVersion = (Integer)ai.metaData.get("dbVersion");
		} catch (Exception e) {

		}

		if (instance == null) {
			instance = new CopyDatabaseOpenHelper( context, db_name, factory, folder );
		}
		return instance;
	}

	private CopyDatabaseOpenHelper( Context context, String db_name, SQLiteDatabase.CursorFactory factory, String folder ) {
		super( context, db_name, factory, dbVersion );
		this.folder = folder;
		// The copy runs during construction, so the first getInstance call does the unzip work
		// synchronously, before the helper is ever opened.
		copyDatabase( context );
	}



	@Override
	public void onCreate( SQLiteDatabase db ) {
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {

	}

	/**
	 * Returns true only when the file exists, its stored version is at least dbVersion, and the
	 * language saved in "locale.prefs" equals the current default language. For example, stored
	 * version 2 with dbVersion 3 returns false. Each branch closes the handle it opened.
	 */
	private boolean skipCopyDatabase( Context context ) {

		boolean skipCopy = false;
		File database = context.getDatabasePath( DB_NAME );

		if ( !database.exists() ) {
			// Database does not exist, so create it; it is then copied from assets
			context.openOrCreateDatabase(DB_NAME,
					SQLiteDatabase.OPEN_READWRITE, null).close();
			Log.d( "Database does not exists. Creating..." );
		} else {
			SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME,
					SQLiteDatabase.OPEN_READWRITE, null);
			if ( db.getVersion() < dbVersion ) {
				Log.d( String.format( "Update database from version %d to %d", db.getVersion(), dbVersion ) );
				db.close();
			} else {
				SharedPreferences prefs = App.getContext().getSharedPreferences("locale.prefs", Context.MODE_PRIVATE);

				// An unset locale reads as the empty string, which differs from any non-empty
				// language code and so triggers a copy.
				if (!prefs.getString("locale", "").equals(Locale.getDefault().getLanguage())) {
					Log.d(String.format("Update needed old locale %s differs from new locale %s", prefs.getString("locale", ""),Locale.getDefault().getLanguage()));
					db.close();
				} else {
					db.close();
					skipCopy = true;
				}
			}
		}
		return skipCopy;
	}


	public void copyDatabase( Context context ) {
		try {
			// After the unzip, the current language is stored so the next check matches. The
			// last-update preference is also set to the configured SyncDate, so the next
			// StreamingUpdateTask request starts from that date rather than from an older saved
			// one.
			if ( !skipCopyDatabase( context ) ) {
				//copy database from assets
				Log.d("Unzip to :"+ context.getDatabasePath(DB_NAME).getAbsolutePath());
				// The asset path is folder + "/ig-db.zip", e.g. "language_en/ig-db.zip".
				new Decompress(context.getDatabasePath(DB_NAME).getAbsolutePath()).unzip(context.getAssets().open(folder + "/ig-db.zip"));
				SharedPreferences prefs = App.getContext().getSharedPreferences("locale.prefs", Context.MODE_PRIVATE);
				prefs.edit().putString("locale", Locale.getDefault().getLanguage()).commit();
				Configurator.getInstance().setConfigFiles(true);
				SharedPreferences sharedPreferences = context.getSharedPreferences(StreamingUpdateTask.SYNC_PREFERENCES, Context.MODE_PRIVATE);
				sharedPreferences.edit().putString(StreamingUpdateTask.LAST_UPDATE_FROM_PREFS, Configurator.getInstance().getConfigurationValueStringForKey("SyncDate")).commit();

			}
		} catch (IOException e) {
			// An IOException from opening the asset or unzipping is only logged, and the
			// preferences are left unchanged.
			Log.e("Could not copy database from assets",e);
		}
	}

}
