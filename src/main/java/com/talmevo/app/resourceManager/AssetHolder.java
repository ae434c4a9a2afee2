/*
 * Lazily loads the app's shared UI images and keeps them in static fields, so each getter decodes
 * its asset by file name through FileUtil on the first call and returns the same instance
 * afterwards. Most getters hold plain Bitmaps, and the label getters wrap their bitmap in a
 * BitmapDrawable. The mirrored disclosure indicator is derived from the cached plain indicator.
 * The radial menu animations come from getAnimation, which first finds the digit width of the
 * numbered frame files and then collects frames until a name does not resolve.
 */
package com.talmevo.app.resourceManager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.talmevo.app.App;

import de.bellavo.android.util.FileUtil;

public class AssetHolder {

    private static Bitmap bitmapDefault = null;
    private static Bitmap bitmapNoProduct = null;

    private static Bitmap disIndicator = null;
    private static Bitmap disIndicatorFlipped = null;
    private static Bitmap disIndicatorHeader = null;
    private static Bitmap disIndicatorHighlighted = null;

    private static Bitmap favoriteButton = null;
    private static Bitmap favoriteButtonSelected = null;

    private static AnimationDrawable radialMenu = null;
    private static AnimationDrawable radialMenuFavorite = null;

    private static BitmapDrawable mapLabelBackground = null;
    private static BitmapDrawable mapLabelBackgroundHighlighted = null;
    private static BitmapDrawable mapLabelBackgroundFavorite = null;
    private static BitmapDrawable mapLabelBackgroundFavoriteHighlighted = null;

    private static BitmapDrawable nameLabelBackground = null;
    private static BitmapDrawable nameLabelBackgroundHighlighted = null;

    private AssetHolder() {
    }

    public static Bitmap getBitmapDefault() {
        // If the lookup yields null, the field stays null and the load is tried again on the next
        // call.
        if (bitmapDefault == null) {
            bitmapDefault = FileUtil.getResolutionResolvedBitmap("DefaultProduct.png");
        }

        return bitmapDefault;
    }

    public static Bitmap getBitmapNoProduct() {
        if (bitmapNoProduct == null) {
            bitmapNoProduct = FileUtil.getResolutionResolvedBitmap("NoProduct.png");
        }

        return bitmapNoProduct;
    }

    public static Bitmap getDisclosureIndicator() {
        if (disIndicator == null) {
            disIndicator = FileUtil.getResolutionResolvedBitmap("DisclosureIndicator.png");
        }

        return disIndicator;
    }

    public static Bitmap getDisclosureIndicatorFlipped() {
        if (disIndicatorFlipped == null) {
            // preScale(-1, 1) negates x, which mirrors the indicator left to right. createBitmap
            // then applies this matrix to the whole source area without filtering.
            Matrix m = new Matrix();
            m.preScale(-1, 1);

            // Reuses the cached plain indicator, so that image is loaded first if it is not
            // already cached.
            Bitmap src = getDisclosureIndicator();
            Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
            // Copies the source density so the mirrored copy is scaled on screen exactly like the
            // original.
            bitmap.setDensity(src.getDensity());
            disIndicatorFlipped = bitmap;
        }

        return disIndicatorFlipped;
    }

    public static Bitmap getDisclosureIndicatorHighlighted() {
        if (disIndicatorHighlighted == null) {
            disIndicatorHighlighted = FileUtil.getResolutionResolvedBitmap("DisclosureIndicatorHighlighted.png");
        }

        return disIndicatorHighlighted;
    }

    public static Bitmap getDisclosureIndicatorHeader() {
        if (disIndicatorHeader == null) {
            disIndicatorHeader = FileUtil.getResolutionResolvedBitmap("DisclosureIndicatorHeader.png");
        }

        return disIndicatorHeader;
    }

    public static Bitmap getFavoriteButton() {
        if (favoriteButton == null) {
            favoriteButton = FileUtil.getResolutionResolvedBitmap("FavoriteButton.png");
        }

        return favoriteButton;
    }

    public static Bitmap getFavoriteButtonSelected() {
        if (favoriteButtonSelected == null) {
            favoriteButtonSelected = FileUtil.getResolutionResolvedBitmap("FavoriteButtonSelected.png");
        }

        return favoriteButtonSelected;
    }

    /**
     * Returns one of two cached looping animations, chosen by favorite. Every call with the same
     * flag returns the same AnimationDrawable, so callers share its frame position and running
     * state.
     */
    public static AnimationDrawable getRadialMenuAnimation(boolean favorite) {
        AnimationDrawable animation;

        if (favorite) {
            if (radialMenuFavorite == null) {
                // The suffix goes before the dash and frame number, e.g.
                // actionbutton_big_favorite-01.png for a two-digit width.
                radialMenuFavorite = getAnimation("_favorite");
            }
            animation = radialMenuFavorite;
        } else {
            if (radialMenu == null) {
                radialMenu = getAnimation("");
            }
            animation = radialMenu;
        }

        return animation;
    }

    /**
     * Builds a looping animation from files named actionbutton_big plus param, a dash and a
     * zero-padded frame number. Frames 1, 2, 3 and so on are added, each shown for 100 ms, until a
     * frame name does not resolve.
     */
    private static AnimationDrawable getAnimation(String param) {
        AnimationDrawable animation = new AnimationDrawable();
        Resources res = App.getContext().getResources();
        //determine padding
        boolean paddingFound = false;
        int i = 1;
        int padding = 1;
        // Tries widths 1 to 4, and the first width for which frame 1 exists in both the plain and
        // the favorite set wins. For example, width 3 probes actionbutton_big-001.png and
        // actionbutton_big_favorite-001.png. If no width matches, padding keeps its initial value
        // of 1.
        while (!paddingFound && i < 5) {
            Bitmap bitmapDefault = FileUtil.getResolutionResolvedBitmap("actionbutton_big-" + leftPad(1, i) + ".png");
            Bitmap bitmapFavorite = FileUtil.getResolutionResolvedBitmap("actionbutton_big_favorite-" + leftPad(1, i) + ".png");

            if (bitmapDefault != null && bitmapFavorite != null) {
                paddingFound = true;
                padding = i;
            }
            i++;
        }

        // Frame 1 is loaded before the loop so that the loop condition can stop at the first gap.
        // If frame 1 is missing, the animation is returned with no frames.
        Bitmap bitmap = FileUtil.getResolutionResolvedBitmap("actionbutton_big" + param + "-" + leftPad(1, padding) + ".png");
        // The counter restarts at 2 because frame 1 is already loaded.
        i = 2;

        while (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bitmap);
            animation.addFrame(bitmapDrawable, 100);

            bitmap = FileUtil.getResolutionResolvedBitmap("actionbutton_big" + param + "-" + leftPad(i, padding) + ".png");
            i++;
        }

        // Repeats the frames continuously instead of stopping after the last one.
        animation.setOneShot(false);
        return animation;
    }

    /**
     * Formats toPad as a decimal zero-padded to at least padding digits, e.g. leftPad(7, 3) gives
     * "007". Wider numbers are not cut, so leftPad(12, 1) gives "12".
     */
    public static String leftPad(int toPad, int padding) {
        return String.format("%0" + padding + "d", toPad);
    }

    public static BitmapDrawable getMapLabelBackground() {
        // The null check is on the drawable, not the bitmap, so once wrapped the result stays
        // cached whatever the lookup returned.
        if (mapLabelBackground == null) {
            mapLabelBackground = new BitmapDrawable(FileUtil.getResolutionResolvedBitmap("Label.png"));
        }

        return mapLabelBackground;
    }

    public static BitmapDrawable getMapLabelBackgroundHighlighted() {
        if (mapLabelBackgroundHighlighted == null) {
            mapLabelBackgroundHighlighted = new BitmapDrawable(FileUtil.getResolutionResolvedBitmap("LabelHighlighted.png"));
        }

        return mapLabelBackgroundHighlighted;
    }

    public static BitmapDrawable getMapLabelBackgroundFavorite() {
        if (mapLabelBackgroundFavorite == null) {
            mapLabelBackgroundFavorite = new BitmapDrawable(FileUtil.getResolutionResolvedBitmap("LabelFavorite.png"));
        }

        return mapLabelBackgroundFavorite;
    }

    public static BitmapDrawable getMapLabelBackgroundFavoriteHighlighted() {
        if (mapLabelBackgroundFavoriteHighlighted == null) {
            mapLabelBackgroundFavoriteHighlighted = new BitmapDrawable(FileUtil.getResolutionResolvedBitmap("LabelFavoriteHighlighted.png"));
        }

        return mapLabelBackgroundFavoriteHighlighted;
    }

    public static BitmapDrawable getNameLabelBackground() {
        if (nameLabelBackground == null) {
            nameLabelBackground = new BitmapDrawable(FileUtil.getResolutionResolvedBitmap("NameLabel.png"));
        }

        return nameLabelBackground;
    }

    public static BitmapDrawable getNameLabelBackgroundHighlighted() {
        if (nameLabelBackgroundHighlighted == null) {
            nameLabelBackgroundHighlighted = new BitmapDrawable(FileUtil.getResolutionResolvedBitmap("NameLabelHighlighted.png"));
        }

        return nameLabelBackgroundHighlighted;
    }
}
