package com.talmevo.app.util;

import android.view.View;
import android.widget.ImageView;

/**
 * Base of the row configs' view holders: the indicator views that IKRowConfig looks up in
 * onViewCreated and shows or hides in populateView. Each may stay null when the row's layout has
 * no such view.
 */
public class BaseViewHolder {
	public ImageView disclosureIndicator;
	public ImageView navigationDisclosureIndicator;
	/**
	 * Declared as a plain View, so any kind of view in the layout fits here.
	 */
	public View favoriteIndicator;
	public ImageView favoriteStar;
}
