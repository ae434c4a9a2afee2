/*
 * Loads one localization table from the app assets and serves formatted strings from it.
 * getInstance builds a single shared instance on first use from the device's default language
 * code. setLanguage chooses an asset folder named "language_" plus a code, falling back when the
 * requested folder is absent, and parseString turns that folder's Localizable.strings file into a
 * Bundle of key/value pairs. getString looks keys up in that Bundle and runs the result through
 * String.format.
 */
package com.talmevo.app.config;

import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.App;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanguageManager {


    private static LanguageManager langManager = null;

    private Bundle langBundle;


    private LanguageManager() {
    }

    private LanguageManager(String locale) {
        setLanguage(locale);
    }

    @SuppressWarnings({"CatchMayIgnoreException", "MagicNumber"})
    private void setLanguage(String lang) {
        // The requested language is read first, and the fallbacks below replace it only when no
        // folder with that name exists. They are tried in order: "en", then "de", then the first
        // "language_" folder the HashSet iterator returns, which has no fixed order.
        String language = getLanguageString(lang);
        try {
            Context context = App.getContext();
            String[] allDirectories = context.getAssets().list("");
            Set<String> assetDirectories = new HashSet<String>(Arrays.asList(allDirectories));
            String languageFolder = "language_" + lang;
            if (!assetDirectories.contains(languageFolder)) {
                if (!assetDirectories.contains("language_en")) {
                    if (!assetDirectories.contains("language_de")) {
                        Iterator<String> iterator = assetDirectories.iterator();
                        while (iterator.hasNext()) {
                            String dir = iterator.next();
                            if (dir.startsWith("language_")) {
                                // 9 is the length of "language_", so "language_fr" gives "fr".
                                lang = dir.substring(9);
                                language = getLanguageString(lang);
                                break;
                            }
                        }
                    } else {
                        language = getLanguageString("de");
                    }
                } else {
                    language = getLanguageString("en");
                }
            }
        } catch (IOException io) {
            Log.e(io);
        } catch (Exception e) {
            Log.e(e);
        }
        // If listing the assets threw, the text read at the start is still the one parsed.
        langBundle = parseString(language);
    }


    private String getLanguageString(String locale) {
        String fileName = "language_" + locale + "/" + "Localizable.strings";
        Context context = App.getContext();
        return FileUtil.readFileFromAssets(fileName, context);
    }

    public static LanguageManager getInstance() {
        // Built once, so later changes to the default locale do not reload the strings.
        if (langManager == null) {
            String lang = Locale.getDefault().getLanguage();
            Log.d(lang);
            langManager = new LanguageManager(lang);
        }
        return langManager;
    }


    @SuppressWarnings("MethodOverloadsVarArgs")
    public String getString(String key, Object... format) {
        if (key == null) {
            return "";
        }
        String s = langBundle.getString(key);
        // A missing key falls back to the key itself, which then shows as its own text.
        if (s == null) {
            s = key;
        }
        // "%@" placeholders become "%s" so String.format accepts them, so "Hi %@" with argument 5
        // gives "Hi 5".
        s = s.replaceAll("%@", "%s");
        try {
            return String.format(s, format);
        } catch (IllegalFormatException e) {
            // If the placeholders and arguments do not match, the error is logged and the
            // unformatted text is returned.
            Log.e(e);
        }
        return s;
    }

    public String getString(String key) {
        // Passes one placeholder argument, which String.format ignores when the text has no
        // placeholders, so such text comes back unchanged.
        return getString(key, new Object());
    }

    private Bundle parseString(String language) {
        Bundle b = new Bundle();
        // Matches "key" = "value"; where neither part may contain a quote character.
        Pattern tuple = Pattern.compile("\"([^\"]*)\"\\s*=\\s*\"([^\"]*)\";");
        Log.d("Parsing localization file");
        String[] keyValuePairs = language.split("\n");
        for (String s : keyValuePairs) {
            // \p{Cntrl} also strips tabs and carriage returns, so lines ending in CR LF still
            // match.
            s = s.replaceAll("\\p{Cntrl}", "");
            s = s.trim();
            if (s.length() != 0 && !s.startsWith("/*")) {
                s = s.replaceAll("%@", "%s");
                // Turns the two-character escape backslash-n into a real line separator.
                s = s.replace("\\n", System.getProperty("line.separator"));
                Matcher match = tuple.matcher(s);
                // Lines that do not match are dropped, and a repeated key keeps its last value.
                if(match.find()) {
                    b.putString(match.group(1), match.group(2));
                }
            }
        }
        return b;
    }
}
