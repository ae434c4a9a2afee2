/*
 * Static helpers that convert between dip, pixels and scaled pixels, reorder and scale colors, and
 * pick the language to use from the asset folders. The chosen language is computed on the first
 * call and kept in a static field for later calls.
 */
package com.talmevo.app.util;

import android.content.Context;
import android.graphics.Color;

import com.talmevo.app.App;

import de.bellavo.android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class Helper {

	private static String _usedLocaleIdentifier = null;
	
	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel for non-negative values, e.g. 10 dip
	 * at density 1.5 gives (int)15.5 = 15.
	 */
	public static int dipToPx(int dip){
		float scale = App.getContext().getResources().getDisplayMetrics().density;
		return (int)((dip * scale) + 0.5f);
	}
	
	public static int pxToDip(int px){
		float scale = App.getContext().getResources().getDisplayMetrics().density;
		return (int)((px/scale)+0.5f);
	}

    /**
     * Returns an unrounded float and divides by scaledDensity, which includes the user's font
     * scale.
     */
    public static float pxToSp(Float px, Context context) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    /**
     * A 9-character string has its alpha moved from the end to the front, e.g. "#11223344" becomes
     * "#44112233"; any other length is returned unchanged.
     */
    public static String rgbaToargb(String rgba) {
        String argb = rgba;
        if (rgba.length() == 9) {
            String rgb = rgba.substring(1, 7);
            String a = rgba.substring(7);
            argb = "#" + a + rgb;
        }

        return argb;
    }

    private static float floatMin(float firstValue, float secondValue) {
        return (firstValue < secondValue) ? firstValue : secondValue;
    }

    private static float floatMax(float firstValue, float secondValue) {
        return (firstValue > secondValue)? firstValue: secondValue;
    }
    
    /**
     * Keeps a scaled component within 0 to 255 so Color.argb receives a valid value.
     */
    private static float clampToColorRange(float colorComponentValue) {
        return floatMax (0.0f, floatMin(255.0f, colorComponentValue));
    }

    /**
     * Scales red, green and blue but keeps alpha, e.g. a component of 200 times 1.5 gives 300,
     * clamped to 255.
     */
    public static int multiplyColorBy(int inputColor, float coefficient) {
        int inputAlpha = Color.alpha(inputColor);
        int inputRed = Math.round(clampToColorRange(coefficient * Color.red(inputColor)));
        int inputGreen = Math.round(clampToColorRange(coefficient * Color.green(inputColor)));
        int inputBlue = Math.round(clampToColorRange(coefficient * Color.blue(inputColor)));
        return Color.argb(inputAlpha, inputRed, inputGreen, inputBlue);
    }

    public static int applyAlphaToColor(int inputColor, int alpha) {
        int inputRed = Math.round((float)Color.red(inputColor));
        int inputGreen = Math.round((float)Color.green(inputColor));
        int inputBlue = Math.round((float)Color.blue(inputColor));
        return Color.argb(alpha, inputRed, inputGreen, inputBlue);
    }

    /**
     * Only logs the asset root listing; it always returns an empty string.
     */
    public static String getLanguageFolder(Context c) {

        try {
            Locale.getDefault().getLanguage();
            String[] folders = c.getAssets().list("");
            Log.d("Folders: " + StringUtils.join(folders, ", "));
        }catch (IOException e) {
            Log.e(e);

        }

        return "";
    }

    public static String usedLocaleIdentifier() {
        // Once set, the cached value is returned, so a later change of the device language is not
        // picked up.
        if(_usedLocaleIdentifier == null) {

            Context c = App.getContext();
            String[] folders = new String[0];
            try {
                // A failed listing leaves folders empty, which ends in "en".
                folders = c.getAssets().list("");
            } catch(Exception e) {
                Log.e(e);
            }

            ArrayList<String> localeIdentifiers = new ArrayList<>();

            // The set drops duplicate names; its iteration order is unspecified and decides which
            // folder the last fallback picks.
            Set<String> assetFolders = new HashSet<>(Arrays.asList(folders));
            for (String assetFolder: assetFolders) {
                if (assetFolder.startsWith("language_")) {
                    // Takes the part after the 9-character "language_" prefix, e.g. "language_de"
                    // gives "de".
                    String lang = assetFolder.substring(9);
                    localeIdentifiers.add(lang);
                }
            }

            String currentLocaleId = Locale.getDefault().getLanguage();

            // Preference order: no language folders gives "en", then the device language if a
            // folder exists for it, then "en", then the first one found.
            if(localeIdentifiers.size() == 0) {
                _usedLocaleIdentifier = "en";
            } else if (localeIdentifiers.contains(currentLocaleId)) {
                _usedLocaleIdentifier = currentLocaleId;
            } else if (localeIdentifiers.contains("en")) {
                _usedLocaleIdentifier = "en";
            } else {
                _usedLocaleIdentifier = localeIdentifiers.get(0);
            }

        }

        return _usedLocaleIdentifier;
    }
}
