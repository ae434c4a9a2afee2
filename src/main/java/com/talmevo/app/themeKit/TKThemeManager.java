/*
 * Applies theme colours, font sizes and font families from configuration to Android views, list
 * dividers, the action bar and the window background. Each static method reads its values by key
 * from the Configurator singleton and calls Color.parseColor, Float.parseFloat or the font loader
 * on them. Most of them skip a setting whose configured value is an empty string and leave the
 * view's own value in place. Font families go through this class's singleton, whose getTypeface
 * keeps a cache of loaded typefaces by name. That cache and the singleton instance are the only
 * state the class holds.
 */
package com.talmevo.app.themeKit;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.ConfigObject;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.util.Helper;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;

import java.util.HashMap;

public class TKThemeManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process, so the typeface
	 * cache below lasts as long as the app.
	 */
	private static TKThemeManager instance = null;
	/**
	 * Maps a font name without extension to its loaded Typeface. Entries are never removed, so
	 * each asset is read from disk once. A name whose load failed is not stored, so a later call
	 * tries it again.
	 */
	HashMap<String, Typeface> typeFaces = new HashMap<String, Typeface>();
	private TKThemeManager() {}
	/**
	 * Lazily builds the single instance on first use; every later call returns that same object
	 * and its cache.
	 */
	public static TKThemeManager getInstance() {
		if (instance == null) {
			instance = new TKThemeManager();
		}
		return instance;
	}
	
	/**
	 * Looks in the cache first and otherwise loads the asset named after the font with ".otf"
	 * appended, so "Body" becomes "Body.otf". Any load error is logged and null is returned, so
	 * every caller must check for null before setting the typeface.
	 */
	public Typeface getTypeface(String typeface, Context context) {
		Typeface tf = null;
		if (typeFaces.containsKey(typeface)) { 
			tf = typeFaces.get(typeface);
		} else {
			try {
				tf = Typeface.createFromAsset(context.getAssets(), typeface + ".otf");
				typeFaces.put(typeface, tf);
			} catch (Exception e) {
				Log.e(e);
			}
		}
		return tf;
	}
	
	/**
	 * Uses the separator colour for the list divider at a fixed height of 1 pixel. With no
	 * separator colour set, the list keeps its own divider and height.
	 */
	public static void applyThemeToList(ListView view) {
		String dividerColor = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");
		if (dividerColor.length() != 0) {
			view.setDivider(new ColorDrawable(Color.parseColor(dividerColor)));
			view.setDividerHeight(1);
		}
	}
	
	/**
	 * Styles a feed item with the plain-text settings. A colour list is built only when both the
	 * plain text colour and the selected navigation colour are set. Setting only one of them
	 * changes no colour at all.
	 */
	public static void applyThemeFeedListItemTextView(TextView view) {
		String textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
		float textSize = 0;
		String textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
		if (textSizeString.length() != 0) {
			// The size is in scaled pixels, the unit of TextView.setTextSize(float). A value that
			// is not a number throws NumberFormatException out of this method.
			textSize = Float.parseFloat(textSizeString);
		}
		String typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
		
		String textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
		ColorStateList textColorStateList = null;
		if (textColor.length() != 0 && textColorSelected.length() != 0) {
			// The first state set that matches wins and an empty set matches every state, so the
			// pressed entry must come first. With the order reversed, the pressed colour would
			// never show.
			textColorStateList = new ColorStateList(
		            new int[][]{
		                new int[]{ android.R.attr.state_pressed}, // pressed
		                new int[]{}
		            },
		            new int[] {
		                Color.parseColor(textColorSelected),
		                Color.parseColor(textColor)
		                
		            }
		    );
		} 
		if (textColorStateList != null) {
			view.setTextColor(textColorStateList);
		}
		// A size of zero, which is also the value when none is configured, or a negative size is
		// ignored.
		if (textSize > 0) {
			view.setTextSize(textSize);
		}
		if (typeface.length() != 0) {
			Typeface tf =  TKThemeManager.getInstance().getTypeface(typeface, view.getContext());
			if (tf != null) {
				view.setTypeface(tf);
			}
		}
	}
	
	/**
	 * Sets spacing for a carousel item from the item's own config object, not from the theme. The
	 * configured "margin" value in dp goes to the wrapper's left, top and bottom margins and to
	 * the image's right margin. The wrapper's right margin is left as it is. The view must hold
	 * both ids with LinearLayout parameters, or the casts fail.
	 */
	public static void applyThemeToCarrouselItem(View convertView, ConfigObject configObject) {
		
		int margin = Helper.dipToPx(configObject.getInt("margin"));
		
		LinearLayout wrapper = convertView.findViewById(R.id.listItemHorizontalWrapper);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)wrapper.getLayoutParams();
		lp.leftMargin = margin;
		lp.bottomMargin = margin;
		lp.topMargin = margin;
		wrapper.setLayoutParams(lp);
		
		String carouselColor = Configurator.getInstance().getThemeColorValueForKey("carousel_color_for_background");
		if (carouselColor.length() != 0) {
			ColorDrawable cd = new ColorDrawable(Color.parseColor(carouselColor));
			// Replaces any background the layout gave the wrapper, padding included, which is why
			// the padding is set after this.
			wrapper.setBackgroundDrawable(cd);
		}
		
		int padding = Helper.dipToPx(configObject.getInt("padding"));
		wrapper.setPadding(padding, padding, padding, padding);
		
		ImageView image= convertView.findViewById(R.id.image);
		LinearLayout.LayoutParams ilp = (LinearLayout.LayoutParams)image.getLayoutParams();
		ilp.rightMargin = margin;
		image.setLayoutParams(ilp);
	}
	
	/**
	 * Same steps as the feed item method, but it reads the navigation button title keys. Normal
	 * and selected colours are both needed before any colour is set.
	 */
	public static void applyThemeToTextView(TextView view) {
		String textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
		
		String textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
		
		String textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
		float textSize = 0;
		if (textSizeString.length() != 0) {
			textSize = Float.parseFloat(textSizeString);
		}
		
		String typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");
		
		ColorStateList textColorStateList = null;
		if (textColor.length() != 0 && textColorSelected.length() != 0) {
			textColorStateList = new ColorStateList(
		            new int[][]{
		                new int[]{ android.R.attr.state_pressed}, // pressed
		                new int[]{}
		            },
		            new int[] {
		                Color.parseColor(textColorSelected),
		                Color.parseColor(textColor)
		                
		            }
		    );
		} 
		if (textColorStateList != null) {
			view.setTextColor(textColorStateList);
		}
		if (textSize > 0) {
			view.setTextSize(textSize);
		}
		
		if (typeface.length() != 0) {
			Typeface tf =  TKThemeManager.getInstance().getTypeface(typeface, view.getContext());
			if (tf != null) {
				view.setTypeface(tf);
			}
		}
	}
	
	/**
	 * Gives the header title and its action button the same colour, size and font. The grouped
	 * flag selects the "grouped_table_" variant of each key.
	 */
	public static void applyThemeToSectionHeader(View headerView, boolean isGrouped) {
		TextView titleView = headerView.findViewById(R.id.title);
		Button actionButton = headerView.findViewById(R.id.action);
		
		String configId = "";
		if (isGrouped) {
			configId = "grouped_table_section_header_color_for_text";
		} else {
			configId = "section_header_color_for_text"; 
		}
		String textColor = Configurator.getInstance().getThemeColorValueForKey(configId);
		if (textColor.length() != 0) {
			titleView.setTextColor(Color.parseColor(textColor));
			actionButton.setTextColor(Color.parseColor(textColor));
		}
		
		if (isGrouped) {
			configId = "grouped_table_section_header_font_size";
		} else {
			configId = "section_header_font_size"; 
		}
		String textSizeString = Configurator.getInstance().getThemeStringValueForKey(configId);
		if (textSizeString.length() != 0) {
			float textSize = Float.parseFloat(textSizeString);
			titleView.setTextSize(textSize);
			actionButton.setTextSize(textSize);
		}
		
		if (isGrouped) {
			configId = "grouped_table_section_header_font_family";
		} else {
			configId = "section_header_font_family"; 
		}
		String typeface = Configurator.getInstance().getThemeStringValueForKey(configId);
		
		if (typeface.length() != 0) {
			Typeface tf =  TKThemeManager.getInstance().getTypeface(typeface, headerView.getContext());
			if (tf != null) {
				titleView.setTypeface(tf);
				actionButton.setTypeface(tf);
			}
		}
		// The button background is always cleared so the header background shows through behind
		// the action text.
		actionButton.setBackgroundColor(Color.TRANSPARENT);
		if (isGrouped) {
			// Grouped headers stay transparent so the rounded grouped container drawn behind them
			// stays visible. Only plain headers take the section background colour.
			headerView.setBackgroundColor(Color.TRANSPARENT);
		} else {
			String backgroundColor = Configurator.getInstance().getThemeColorValueForKey("section_header_color_for_background");
			if (backgroundColor.length() != 0) {
				headerView.setBackgroundColor(Color.parseColor(backgroundColor));
			}
		}
	}
	
	/**
	 * Uses a fixed light grey for the pressed selector, not a theme value. No other state has a
	 * drawable, so nothing is drawn when the row is not pressed.
	 */
	public static void applyThemeToListView(ListView lv) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int [] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E4E4E4")));
		lv.setSelector(stateListDrawable);
	}
	
	/**
	 * The same fixed pressed grey as the list selector, set as the cell's whole background, so any
	 * existing background is replaced.
	 */
	public static void applySelectedStyleToCell(View v) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int [] {android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E4E4E4")));
		v.setBackgroundDrawable(stateListDrawable);
	}
	
	/**
	 * Colours the main bar and the stacked bar with the same bar colour so both look alike.
	 */
	public static void applyThemeToActionBar(ActionBar actionBar) {
		String barColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
		if (barColor.length() != 0) {
			int color = Color.parseColor(barColor);
			// The stacked bar holds the tabs when they don't fit beside the title.
			actionBar.setBackgroundDrawable(new ColorDrawable(color));
			actionBar.setStackedBackgroundDrawable(new ColorDrawable(color));
		}
	}
	
	/**
	 * The login container reuses the action bar's background colour.
	 */
	public static void applyThemeToLoginViewContainer(View view) {
		String barColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
		if (barColor.length() != 0) {
			int color = Color.parseColor(barColor);
			view.setBackgroundColor(color);
		}
	}
	
	/**
	 * Login labels take the bar text colour so they stay readable on the bar-coloured container.
	 */
	public static void applyThemeToLoginViewTextView(TextView textView) {
		String textColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
		if (textColor.length() != 0) {
			int color = Color.parseColor(textColor);
			textView.setTextColor(color);
		}
	}
	
	/**
	 * The hint gets the same colour as the typed text, so both look alike.
	 */
	public static void applyThemeToLoginViewEditText(EditText editText) {
		String textColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
		if (textColor.length() != 0) {
			int color = Color.parseColor(textColor);
			editText.setTextColor(color);
			editText.setHintTextColor(color);
		}
	}
	
	/**
	 * Gives a function bar label its text and hint colour from one key. An unset key leaves both
	 * as they are.
	 */
	public static void applyThemeToFunctionBar(TextView v) {
		String textColor = Configurator.getInstance().getThemeColorValueForKey("function_bar_color_for_text");
		if (textColor.length() != 0) {
			v.setTextColor(Color.parseColor(textColor));
			v.setHintTextColor(Color.parseColor(textColor));
		}
	}
	
	public static void applyThemeToFunctionBarBackground(View v) {
		String barColor = Configurator.getInstance().getThemeColorValueForKey("function_bar_color_for_background");
		if (barColor.length() != 0) {
			v.setBackgroundColor(Color.parseColor(barColor));
		}
	}
	
	/**
	 * Sets tab colour, font and size each on its own. The empty check uses equals("") here, which
	 * acts the same as the length checks elsewhere.
	 */
	public static void applyThemeToActionBarTab(TextView view) {
		String barTextColor = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
		if (!barTextColor.equals("")) {
			view.setTextColor(Color.parseColor(barTextColor));
		}
		
		String typeface = Configurator.getInstance().getThemeStringValueForKey("bar_tab_font_family");
		if (typeface.length() != 0) {
			Typeface tf =  TKThemeManager.getInstance().getTypeface(typeface, view.getContext());
			if (tf != null) {
				view.setTypeface(tf);
			}
		}
		
		
		String textSizeString = Configurator.getInstance().getThemeStringValueForKey("bar_tab_font_size");
		if (textSizeString.length() != 0) {
			float textSize = Float.parseFloat(textSizeString);
			view.setTextSize(textSize);
		}
	}
	
	/**
	 * Sets the window background from the content colour and then from the content image.
	 */
	public static void applyThemeToWindow(Window w) {
		String backgroundColor = Configurator.getInstance().getThemeColorValueForKey("content_color_for_background");
		if (backgroundColor.length() != 0) {
			w.setBackgroundDrawable(new ColorDrawable(Color.parseColor(backgroundColor)));
		}
		String backgroundImage = Configurator.getInstance().getThemeStringValueForKey("content_image_for_background");
		if (backgroundImage.length() != 0) {			
			// Runs after the colour, so when both are set the image replaces the colour drawable.
			// The colour stays only when no image is configured.
			w.setBackgroundDrawable(new BitmapDrawable(App.getContext().getResources(), FileUtil.getResolutionResolvedBitmap(backgroundImage)));
		}
	}
	
	/**
	 * Has an effect only when groupedStyle is true and a grouped table background colour is set.
	 * It draws a shape with corners of 5 dp converted to pixels and a 2 pixel border in the
	 * separator colour. If the background colour is unset, the container is not touched even when
	 * a separator colour exists.
	 */
	public static void applyThemeToGroupedTable(View currentContainer,  boolean groupedStyle, Context context) {
		if (groupedStyle) {
			int radius = Helper.dipToPx(5);
			GradientDrawable bg = new GradientDrawable();
			String backgroundColor = Configurator.getInstance().getThemeColorValueForKey("grouped_table_color_for_background");
			if (backgroundColor.length() != 0) {
				bg.setColor(Color.parseColor(backgroundColor));
				bg.setCornerRadius(radius);
				String dividerColor = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");
				if (dividerColor.length() != 0) {
					bg.setStroke(2, Color.parseColor(dividerColor));
				}
				currentContainer.setBackgroundDrawable(bg);
			}
		}
	}
	
	/**
	 * The details separator view is filled with the same colour used for list dividers.
	 */
	public static void applyThemeToDetailsSeparator(View view) {
		String dividerColor = Configurator.getInstance().getThemeColorValueForKey("separator_color_for_background");
		if (dividerColor.length() != 0) {
			view.setBackgroundColor(Color.parseColor(dividerColor));
		}
	}
	
	/**
	 * Paints the favourite marker view's background with the configured favourite colour, or
	 * leaves it as it is when that colour is unset.
	 */
	public static void applyThemeToFavoritesIndicator(View view) {
		String color = Configurator.getInstance().getThemeColorValueForKey("color_for_favorite");
		if (color.length() != 0) {
			view.setBackgroundColor(Color.parseColor(color));
		}
	}
	
	/**
	 * Uses the navigation normal colour as one plain colour with no pressed state, and the
	 * navigation size. Unlike the navigation method it sets no font family.
	 */
	public static void applyThemeToMessage(TextView view) {
		String textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
		String textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
		float textSize = 0;
		if (textSizeString.length() != 0) {
			textSize = Float.parseFloat(textSizeString);
		}
		if (textColor != null && textColor.length() != 0) {
			view.setTextColor(Color.parseColor(textColor));
		}
		if (textSize > 0) {
			view.setTextSize(textSize);
		}
	}

    /**
     * Changes only the colour of the query text inside the search view. The view's other parts are
     * left as they are.
     */
    public static void applyThemeToSearchView(SearchView searchView) {
        String color = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_text");
        // The search field is looked up by its framework resource name; without that field or an
        // unset bar text color the field keeps its own colour.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        if (textView != null && color.length() != 0) {
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * Applies the plain-text colour, size and font. Unlike the feed item method, the colour is one
     * plain value with no pressed state, so it needs only the plain text colour key.
     */
    public static void applyThemeToImageDetailsText(TextView textView) {
        String textColor = Configurator.getInstance().getThemeColorValueForKey("text_plain_color_for_text");
        if (textColor != null && textColor.length() != 0) {
            textView.setTextColor(Color.parseColor(textColor));
        }
        float textSize = 0;
        String textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");
        if (textSizeString.length() != 0) {
            textSize = Float.parseFloat(textSizeString);
        }
        String typeface = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        if (typeface.length() != 0) {
            Typeface tf =  TKThemeManager.getInstance().getTypeface(typeface, textView.getContext());
            if (tf != null) {
                textView.setTypeface(tf);
            }
        }
    }
}
