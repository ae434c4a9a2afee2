package com.talmevo.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.talmevo.app.themeKit.TKThemeManager;

/**
 * Sets a font from the assets, given as "Family.otf", on the spanned text. The font comes from
 * the theme manager's cache; a font that can't be loaded (also ".otf" alone, when the theme names
 * none) leaves the text in its own typeface.
 */
public class TypefaceSpan extends MetricAffectingSpan {
	private Typeface typeface;

	public TypefaceSpan(Context context, String assetFile) {
		// The theme manager appends ".otf" itself.
		String family = assetFile.endsWith(".otf") ? assetFile.substring(0, assetFile.length() - 4) : assetFile;
		typeface = TKThemeManager.getInstance().getTypeface(family, context);
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		// Null when the font couldn't be loaded; the text keeps its own typeface.
		if (typeface != null) {
			p.setTypeface(typeface);
		}
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		// Drawing uses the measured font, so drawn width matches laid-out width.
		updateMeasureState(tp);
	}
}
