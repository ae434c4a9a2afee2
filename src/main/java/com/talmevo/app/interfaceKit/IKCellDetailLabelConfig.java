/*
 * Base for rows with two labels, text1 as the title and text2 as the subtitle, inflated from the
 * layout in resourceID. Both constructors call setResourceID, which runs while the superclass
 * constructor is still active, so subclass fields are not yet initialised and an implementation
 * should use constants only. Theming happens once, when the view is created, through the
 * getThemeObject overrides. populateView fills the labels from a data object or, without one, from
 * localised strings.
 */
package com.talmevo.app.interfaceKit;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

/*
* Row config showing a title and a subtitle label; subclasses choose the layout
*/
public abstract class IKCellDetailLabelConfig extends IKRowConfig {
	
	/**
	 * The copy constructor does not copy this value; setResourceID sets it again.
	 */
	public int resourceID;

	public IKCellDetailLabelConfig() {
		super();
		setResourceID();
	}

	protected IKCellDetailLabelConfig(IKCellDetailLabelConfig copyConfig) {
		super(copyConfig);
		setResourceID();
	}

	/**
	* This method should set the layout reference
	*/
	public abstract void setResourceID();

	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(resourceID, parent, false);
		TextView title = view.findViewById(R.id.text1);
		TextView subtitle = view.findViewById(R.id.text2);

		applyThemeToTextView(title);
		applyThemeToTextView(subtitle);
		
		// Cache references for later
		ViewHolder holder = new ViewHolder();
		holder.title = title;
		holder.subtitle = subtitle;
		view.setTag(holder);
		return view;
	}

	@Override
	public void populateView(View view, DKDataObject dataObject) {
		super.populateView(view, dataObject);
		ViewHolder holder = (ViewHolder) view.getTag();
		// Without a data object, title and subtitle serve as LanguageManager keys and are rendered
		// as HTML. A null key leaves that label's existing text, which on a recycled view is the
		// previous row's text.
		if (dataObject != null) {
			setAsHtml(holder.title, title, dataObject);
			setAsHtml(holder.subtitle, subtitle, dataObject);
		} else {
			if (title != null) {
				holder.title.setText(Html.fromHtml(LanguageManager.getInstance().getString(title)));
			}
			if (subtitle != null) {
				holder.subtitle.setText(Html.fromHtml(LanguageManager.getInstance().getString(subtitle)));
			}
		}
	}

	@Override
	protected ThemeObject getThemeObject(int id) {

		// Starts from the parent's theme, then styles text2 as plain text and text1 as an external
		// button with pressed and disabled colours. A size is parsed only when its string is
		// non-empty.
		ThemeObject themeObject = super.getThemeObject(id);

		if (id == R.id.text2) {
			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey(
					"text_plain_color_for_text");

			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey(
					"text_plain_font_size");
			if (themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}

			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey(
					"text_plain_font_family");
		}

		if (id == R.id.text1) {
			themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey(
					"external_button_title_color_for_text_normal");

			themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey(
					"external_button_title_color_for_text_selected");

			themeObject.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey(
					"external_button_title_color_for_text_disabled");

			themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey(
					"external_button_title_font_size");
			if (themeObject.textSizeString.length() != 0) {
				themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
			}

			themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey(
					"external_button_title_font_family");
		}
		
		return themeObject;
	}
	
	private static class ViewHolder extends BaseViewHolder {
		TextView title;
		TextView subtitle;
	}
}
