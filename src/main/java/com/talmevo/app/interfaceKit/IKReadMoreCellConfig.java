/*
 * Builds a cell with a text title and a localized Read More label under it. When there is an item,
 * the title text is read from it through getValueForMethod. When there is none, the configured
 * title string is shown as is. In both cases the title is shortened to about 200 characters.
 * getThemeObject gives the two text views their own theme keys: external button colors and font
 * for text2, plain text settings for text1.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

import org.apache.commons.lang.WordUtils;

public class IKReadMoreCellConfig extends IKRowConfig
{

	private static int RESOURCE_ID = R.layout.cell_read_more_cell;
	/**
	 * Hard upper bound for the shown title. Abbreviation looks for a word break from 10 characters
	 * earlier, at 190.
	 */
	private static int MAX_SIZE_OF_TEXT = 200;

	public IKReadMoreCellConfig(IKRowConfig source)
	{
		super(source);
	}

	public IKReadMoreCellConfig()
	{
		super();
	}

	public IKReadMoreCellConfig deepCopy()
	{
		return new IKReadMoreCellConfig(this);
	}


	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
	{
		View view = inflater.inflate(RESOURCE_ID, parent, false);

		TextView titleView = view.findViewById(R.id.text1);
		TextView subTitleView = view.findViewById(R.id.text2);

		//Applying theme to the text fields
		applyThemeToTextView(titleView);
		applyThemeToTextView(subTitleView);

		//Setting up the ViewHolder
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.title = titleView;
		viewHolder.subTitle = subTitleView;
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void populateView(View view, DKDataObject item)
	{
		super.populateView(view, item);

		ViewHolder holder = (ViewHolder) view.getTag();
		LanguageManager lm = LanguageManager.getInstance();

		if (item != null)
		{
			if (title != null)
			{
				String text = item.getValueForMethod(title);

				if (text != null)
				{
					// WordUtils.abbreviate with lower 190 and upper 200 works like this. A text of
					// 190 characters or fewer is returned unchanged. For a longer text, it cuts at
					// the first space found at index 190 or later, or at 200 if that space is past
					// 200 or missing, then appends " ...". Example: 300 characters with a space at
					// 195 gives 195 characters plus " ...".
					holder.title.setText(WordUtils.abbreviate(text,  MAX_SIZE_OF_TEXT -10,  MAX_SIZE_OF_TEXT, " ..."));
				}
			}
		}
		else
		{
			if (title != null)
			{
				// This branch shows the configured title directly and does not pass it through
				// LanguageManager.
				holder.title.setText(WordUtils.abbreviate(title,  MAX_SIZE_OF_TEXT -10,  MAX_SIZE_OF_TEXT, " ..."));
			}
		}

		// The label is looked up under the key Read More. If the lookup returns null, the subtitle
		// keeps whatever text it already had.
		String readMoreString = lm.getString("Read More");
		if (readMoreString != null)
		{
			holder.subTitle.setText(readMoreString);
		}

	}

	@Override
	protected ThemeObject getThemeObject(int id)
	{
		ThemeObject theme = super.getThemeObject(id);

		// Only text1 and text2 are overridden here. Any other id gets the base theme unchanged.
		if (id == R.id.text2)
		{
			theme.textColor = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_normal");
			theme.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_selected");
			theme.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("external_button_title_color_for_text_disabled");
			theme.textSizeString = Configurator.getInstance().getThemeStringValueForKey("external_button_title_font_size");

			// An empty size string leaves textSize at the base value. A string that is not numeric
			// makes parseFloat throw NumberFormatException.
			if (theme.textSizeString.length() != 0)
			{
				theme.textSize = Float.parseFloat(theme.textSizeString);
			}

			theme.typeface = Configurator.getInstance().getThemeStringValueForKey("external_button_title_font_family");
		}
		if (id == R.id.text1)
		{
			theme.textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
			theme.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");

			if (theme.textSizeString.length() != 0)
			{
				theme.textSize = Float.parseFloat(theme.textSizeString);
			}

			theme.typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
		}

		return theme;
	}

	private static class ViewHolder extends BaseViewHolder
	{
		TextView title;
		TextView subTitle;
	}


}
