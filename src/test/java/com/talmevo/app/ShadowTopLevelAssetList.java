package com.talmevo.app;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Robolectric lists an asset folder recursively ("language_en/ig-db.zip"); a device lists the
 * entries of the folder itself ("language_en"), which the app's language-folder lookups and its
 * scene copy expect.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowTopLevelAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] entries = ShadowArscAssetManager14.nativeList(ptr, path);
        // A null listing is passed on unchanged.
        if (entries == null) {
            return entries;
        }
        Set<String> top = new LinkedHashSet<>();
        for (String entry : entries) {
            // Keeps only the first path segment. The LinkedHashSet drops repeats and keeps
            // first-seen order, so "language_en/a" and "language_en/b" give one "language_en".
            top.add(entry.split("/")[0]);
        }
        return top.toArray(new String[0]);
    }
}
