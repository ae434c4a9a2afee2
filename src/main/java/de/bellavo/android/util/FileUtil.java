/*
 * Static helpers for reading app assets, raw resources and files on external storage, and for
 * decoding bitmaps with density scaling. Asset reads go through getAsset, which resolves a name
 * against a language folder (picked once from the default locale and cached in a static field) and
 * a logged-in subfolder, falling back step by step. External-storage methods first check write
 * permission and mounted state, then resolve paths under getExternalStorageDirectory; a missing
 * base directory raises RuntimeException. Most methods take their context from App.getContext().
 */
package de.bellavo.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class FileUtil {

	/**
	 * Size of both the copy buffer and the BufferedOutputStream buffer used in write.
	 */
	private final static int BUFFER_LEN = 1024;
	
	/**
	 * Null until the first lookup succeeds; from then on it is reused for the life of the process,
	 * so a later locale change does not alter it.
	 */
	private static String assetLanguageFolder =  null;

	/**
	 * Returns the asset decoded with the platform default charset, or the initial value of out if
	 * an IOException occurs; an IllegalStateException from the language-folder lookup is not
	 * caught here.
	 */
	public static String readFileFromAssets(final String fileName, final Context context) {
		String out = "";
		AssetManager assetManager = context.getAssets();
		try {
			InputStream input = getAsset(assetManager, fileName);

			// get the size of the file:
			int size = input.available();
			byte[] buffer = new byte[size];

			input.read(buffer);
			input.close();

			// byte buffer to String:
			out = new String(buffer);
		} catch (IOException e) {
			Log.d(e);
		}

		return out;
	}
	
	/**
	 * Returns null when every asset path fails; the caller owns and must close the returned
	 * stream.
	 */
	public static InputStream getStreamFromAssets(final String fileName, final Context context) {
		AssetManager assetManager = context.getAssets();
		try {
			return getAsset(assetManager, fileName);
		} catch (IOException e) {
			Log.d(e);
		}
		return null;
	}

	/**
	 * Reads file from res/raw/
	 */
	public static String readFileFromRawResources(final String fileName, final Context context) {
		// The name is looked up among this package's raw resources, without a file extension; an
		// unknown name gives id 0, which openRawResource rejects with an exception.
		int id = context.getResources().getIdentifier(fileName, "raw", context.getPackageName());
		InputStream is = context.getResources().openRawResource(id);
		String out = FileUtil.inputStreamToString(is);
		if(is != null){
			try {
				is.close();
			} catch (IOException e) {
				Log.d(e);
			}
		}
		return out;
	}

	/**
	 * Reads an InputStream into a String
	 */
	public static String inputStreamToString(InputStream in) {
		// Each line gets "\n" appended, so "a\r\nb" yields "a\nb\n": line endings become \n and
		// non-empty input always ends with one. On IOException the text read so far is returned;
		// the caller closes in.
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		try {
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line).append("\n");
			}
		} catch (IOException e) {
			Log.e(e);
		}
		return stringBuilder.toString();
	}
	
	
	/**
	 * Knows whether external storage is read and write capable
	 * @return true, if external storage is read and write capable
	 */
	public static boolean hasPermissionToWriteToExternalStorage() {
		// Both conditions are required: the permission must be granted and the storage must be
		// mounted.
		return (App.getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static void createDirectoryOnExternalStorage(final String dirName) {
		// Without permission this silently does nothing; mkdirs also creates missing parents, and
		// its result is ignored.
		if(hasPermissionToWriteToExternalStorage()) {
			File base = getExternalStorageDirectory();
			if(base != null) {
				File f = new File(base, dirName);
				f.mkdirs();
			} else {
				throw new RuntimeException("Can't write or read external storage");
			}
		}
	}
	
	/**
	 * Copies the stream in BUFFER_LEN chunks until read returns -1; it never closes is, so the
	 * caller keeps ownership of it.
	 */
	private static void write(final File newFile, final InputStream is) {
		try {
			// Open the files
			OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile), BUFFER_LEN);

			byte[] buf = new byte[BUFFER_LEN];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			if (out != null) {
				out.close();
			}
		} catch (FileNotFoundException e) {
			Log.e(e);
		} catch (IOException e) {
			Log.e(e);
		}
	}

	/**
	 * Writes <code>is</code> to a file on the ExternalStorage
	 * 
	 * @param fileName
	 *            the filename to write the Stream
	 * @param is
	 *            containing the Data to save
	 */
	public static void writeToExternalStorageIfNotExists(final String fileName, final InputStream is) {
		// An existing file is never overwritten; if the path is an existing directory, only mkdirs
		// runs and the stream is not read.
		if(hasPermissionToWriteToExternalStorage()) {
			File base = getExternalStorageDirectory();
			if(base != null) {
				File f = new File(base, fileName);
				if(f.isDirectory()) {
					f.mkdirs();
				} else {
					if(f.exists() || f == null) {
						return;
					}
					write(f, is);
				}
			} else {
				throw new RuntimeException("Can't write or read external storage");
			}
		}
	}
	/**
	 * Writes <code>is</code> to a file on the ExternalStorage
	 * 
	 * @param fileName
	 *            the filename to write the Stream
	 * @param is
	 *            containing the Data to save
	 */
	public static void writeToExternalStorage(final String fileName, final InputStream is) {
		// Unlike the method above, an existing file is replaced, since FileOutputStream truncates
		// it before the copy.
		if(hasPermissionToWriteToExternalStorage()) {
			File base = getExternalStorageDirectory();
			if(base != null) {
				File f = new File(base, fileName);
				if(f.isDirectory()) {
					f.mkdirs();
				} else {
					if(f == null) {
						return;
					}
					write(f, is);
				}
			} else {
				throw new RuntimeException("Can't write or read external storage");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public static File getExternalStorageDirectory() {
		File dir = null;
        // getExternalFilesDir(null) gives the app-specific directory and returns null when storage
        // is unavailable, which callers treat as no base directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // getExternalFilesDir() is available from 2.2 (i.e.Froyo) onwards
        	dir = App.getContext().getExternalFilesDir(null);
			if (dir == null) {
				return null;
	         }
        } else {
            // Older platforms build Android/data/<package>/cache under the storage root and create
            // it; the result is null if that directory cannot be made.
            File top = Environment.getExternalStorageDirectory();
            if (top.exists()) {
            	dir = new File(top, "Android" + File.separator 
                        + "data" + File.separator
                        + App.getContext().getPackageName() + File.separator 
                        + "cache" + File.separator);
                if (!dir.exists()) {
                   if (!dir.mkdirs()) {
                       dir = null;
                   }
               }
            }
        }
        
        return dir;
        
	}

	/**
	 * Returns a File under the base directory whether or not it exists; it is null when storage is
	 * not mounted or no base exists. Only the mounted state is checked, not the permission.
	 */
	public static File getFileForFilename(final String imagePath) {
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File base = getExternalStorageDirectory();
				if (base != null) {
					file = new File(base, imagePath);
					if (file != null  ) {
						return file;
					}
				}
			} catch(Exception e)  {
				Log.e(e);
			} 
			

		}
		return file;
	}
	
	/**
	 * Returns null when the permission is missing or the file does not exist, and throws
	 * RuntimeException when there is no base directory; the caller closes the stream.
	 */
	public static InputStream getFromExternalStorage(final String filename) {
		InputStream is = null;
		boolean hasPermissionToWriteToExternalStorage = hasPermissionToWriteToExternalStorage();
		try {
			if (hasPermissionToWriteToExternalStorage) {
				File base = getExternalStorageDirectory();
				if(base != null) {
					File file = new File(base, filename);
					is = new FileInputStream(file);
				} else {
					throw new RuntimeException("Can't write or read external storage");
				}
			}
		} catch (FileNotFoundException e) {
			// a missing file yields null
		}
		return is;
	}
	
	/**
	 * The source is treated as xhdpi (320) and scaled to the device densityDpi: a 100 px wide
	 * image decodes 150 px wide at 480 dpi and 50 px wide at 160 dpi. The size is logged only for
	 * a non-null result.
	 */
	public static Bitmap getBitmapDrawableFromExternalStorage(String filename) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = true;
		opts.inDensity = 320; //xhdpi
		Rect padding = new Rect();
		opts.inTargetDensity = App.getContext().getResources().getDisplayMetrics().densityDpi;
		Bitmap b = BitmapFactory.decodeStream(getFromExternalStorage(filename), padding, opts);
		if(b != null) {
			Log.d("size: " + b.getByteCount() + " for " + filename);
		}
		return b;
	}
	
	/**
	 * Order: language_<locale language>, then language_en, then language_de, then any language_
	 * folder. Example: locale fr with language_de and language_en gives language_en; with only
	 * language_it it gives language_it; with none it throws IllegalStateException.
	 */
	public static String getAssetFolderForCurrentLanguage(final Context c) {
		if(assetLanguageFolder == null) {//TODO das geht nicht weil man die language dann nie mehr ändern kann
			try {
				String language = Locale.getDefault().getLanguage();
				
				String[] folders = c.getAssets().list("");
				Set<String> assetFolders = new HashSet<String>(Arrays.asList(folders));
			
				assetLanguageFolder = "language_" + language;
				if(!assetFolders.contains(assetLanguageFolder)) {
					if(assetFolders.contains("language_en")) {
						assetLanguageFolder = "language_en";
					} else {
						assetLanguageFolder = "";
						// language_de is checked on every pass, so it wins whenever present;
						// otherwise the first language_ folder in HashSet iteration order is
						// taken, and that order is unspecified.
						for(String folder: assetFolders) {
							if(assetFolders.contains("language_de")) {
								assetLanguageFolder = "language_de";
								break;
							}
							if(folder.startsWith("language_")){
								assetLanguageFolder = folder;
								break;
							}
						}
					}
				}
			} catch (IOException e) {
				Log.e(e);
			}
		} 
		// Also reached when listing the assets threw IOException before any folder was assigned,
		// so that case ends in IllegalStateException too.
		if(assetLanguageFolder == null || assetLanguageFolder.equals("") || ! assetLanguageFolder.contains("language_")) {
			throw new IllegalStateException("missing language folder!");
		}
		return assetLanguageFolder;
	}
	
	/**Sucht (aufbauend auf der Bildschirmdichte) nach einem passenden Bild und gibt es zurück
	 * Beispiel:
	 * m.png, 2
	 * ---> 	 m@2x.png, m@1x.png, m.png
	 * @param imageName
	 * @return
	 */
	public static Bitmap getResolutionResolvedBitmap(final String imageName) {
		
		// A name without a dot, or whose only dot is the first character (i <= 0), keeps its whole
		// text as the base and gets the extension png.
		int i = imageName.lastIndexOf(".");
		String extension;
		String fileName;
		if(i > 0) {
			extension = imageName.substring(i + 1);
			fileName = imageName.substring(0, i);
		} else {
			extension = "png";
			fileName = imageName;
		}
		// Strips suffixes @2x to @9x so an already suffixed name starts the search fresh; @1x does
		// not match this pattern and stays.
		fileName = fileName.replaceAll("@[2-9]x", "");

		float screenDensity = App.getContext().getResources().getDisplayMetrics().density; 
		
		int preferredModifier = Math.min((int) Math.ceil(screenDensity), 3);
		
		Bitmap bitmap = null;
		// The first name that decodes wins; resIndex 0 means the bare name with no suffix.
		for(int resIndex = preferredModifier; resIndex >= 0; resIndex--) {
			String modifierString = "";
			if(resIndex > 0) {
				modifierString = "@" + resIndex + "x";
			}
			String modifiedName = fileName + modifierString +  "." + extension;
			bitmap = getBitmapFromAsset(modifiedName, resIndex);
			if(bitmap != null) {
				break;
			}
		}
		return bitmap;
	}

	/**
	 * Suffixes 1, 2 and 3 map to source densities 160, 320 and 480 for scaling to the device; res
	 * 0 leaves inDensity at its default. Any IOException from getAsset yields null.
	 */
	private static Bitmap getBitmapFromAsset(final String fileName, final int res) {
		AssetManager assetManager = App.getContext().getAssets();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = true;
		switch(res) {
			case 1:
				opts.inDensity = 160; //mdpi
				break;
			case 2:
				opts.inDensity = 320; //xhdpi
				break;
			case 3:
				opts.inDensity = 480; //xxhdpi
				break;
		}
		Rect padding = new Rect();
		opts.inTargetDensity = App.getContext().getResources().getDisplayMetrics().densityDpi;
		Bitmap b = null;
		try {
			InputStream istr = getAsset(assetManager, fileName);
			b = BitmapFactory.decodeStream(istr, padding, opts);
		} catch (IOException e) {
			// a missing asset yields null
		}
		return b;
	}

	/**
	 * Tries, in order: language folder plus loggedIn prefix, loggedIn prefix alone, language
	 * folder alone, then the bare name; only the last failure propagates as IOException. Login
	 * state is read on every call, and the language lookup may throw IllegalStateException before
	 * any path is tried.
	 */
	public static InputStream getAsset(AssetManager assetManager, final String fileName) throws IOException {
		InputStream is;
		String languageFolder = getAssetFolderForCurrentLanguage(App.getContext()) + "/";
		String baseFolder = "";
		String loggedInFolder = "";
		if (ACAccountCentral.getInstance().isLoggedIn()) {
			loggedInFolder = "loggedIn/";
		}
		try {
			is = assetManager.open(baseFolder + languageFolder + loggedInFolder + fileName);
		} catch(IOException e) {
			try {
				is = assetManager.open(baseFolder + loggedInFolder + fileName);
			} catch(IOException e1) {
				try {
					is = assetManager.open(languageFolder + fileName);
				} catch(IOException e2) {
					is = assetManager.open(fileName);
				}
			}
		}
		return is;
	}
}
