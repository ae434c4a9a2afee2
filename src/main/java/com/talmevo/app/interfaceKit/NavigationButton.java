/*
 * Builds a single navigation row from the navigation cell layout. It shows only the translated
 * title, with an optional disclosure arrow. Bar colours, font family and font size come from the
 * theme settings. A tap runs the configured Action, after setting that action's link to the value
 * the data item returns for the title used as a method name.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;

public class NavigationButton implements DeepCopyable<NavigationButton> {

  private static int RESOURCE_ID = R.layout.cell_navigation_cell;

  public Action action;
  public String title;
  public boolean disclosureIndicator;
  /**
   * Becomes the label's max lines and defaults to 1.
   */
  public int numberOfLines;

  private DKDataArray dataArray;

  public NavigationButton() {
    super();
    action = null;
    title = null;
    disclosureIndicator = false;
    numberOfLines = 1;
  }

  /**
   * dataArray is not copied, so a copy starts without one.
   */
  public NavigationButton(NavigationButton other) {
    if (other.action != null) {
      this.action = other.action.deepCopy();
    }
    this.title = other.title;
    this.disclosureIndicator = other.disclosureIndicator;
    this.numberOfLines = other.numberOfLines;
  }

  @Override
  public NavigationButton deepCopy() {
    return new NavigationButton(this);
  }

  public View createView(LayoutInflater inflater, ViewGroup parent, DKDataObject item) {
    LinearLayout view = (LinearLayout) inflater.inflate(
        RESOURCE_ID, parent, false);

    TextView textView = view.findViewById(R.id.text1);
    android.widget.ImageView imageView = view.findViewById(R.id.image1);
    // The layout has an image and two text slots, and only text1 is used.
    imageView.setVisibility(View.GONE);
    view.findViewById(R.id.text2).setVisibility(View.GONE);

    // title plays two roles: here it is a translation key, and on a tap it names the method to
    // read from the item.
    textView.setText(LanguageManager.getInstance().getString(title));
    textView.setMaxLines(numberOfLines);

    android.widget.ImageView navDisclosureView = view.findViewById(R.id.navigationCellDisclosureIndicator);
    if (disclosureIndicator) {
      navDisclosureView.setVisibility(View.VISIBLE);
      navDisclosureView.setImageBitmap(AssetHolder.getDisclosureIndicatorHeader());
    } else {
      navDisclosureView.setVisibility(View.GONE);
    }

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (action != null) {
          if (title != null && item != null) {
            // This writes to the shared action object, so every view built from this button sees
            // the link from the most recent tap.
            action.link = item.getValueForMethod(title);
          }
          action.process(view, item, null);
        }
      }
    });

    // The background colour goes onto the parent, not the inflated row. Color.parseColor throws
    // for a value it cannot parse.
    String colorForBackground = Configurator.getInstance().getThemeColorValueForKey("bar_color_for_background");
    if (colorForBackground.length() != 0) {
      parent.setBackgroundColor(Color.parseColor(colorForBackground));
    }

    String colorForText = Configurator.getInstance().getThemeColorValueForKey("bar_button_color_for_text");
    // This is the same emptiness test as the length checks around it; an empty value keeps the
    // layout's colour.
    if (!colorForText.equals("")) {
      textView.setTextColor(Color.parseColor(colorForText));
    }

    String fontFamily = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
    if (fontFamily.length() != 0) {
      Typeface typeface = TKThemeManager.getInstance().getTypeface(fontFamily, view.getContext());
      // A font family that cannot be resolved leaves the layout's typeface in place.
      if (typeface != null) {
        textView.setTypeface(typeface);
      }
    }

    // An empty theme value, zero or a negative size keeps the layout's size; parseInt throws if
    // the value is not numeric.
    String fontSizeString = Configurator.getInstance().getThemeStringValueForKey("bar_tab_font_size");
    int fontSize = fontSizeString.length() != 0 ? Integer.parseInt(fontSizeString) : 0;
    if (fontSize > 0) {
      textView.setTextSize(fontSize);
    }

    return view;
  }

  public void setDataArray(DKDataArray dataArray) {
    this.dataArray = dataArray;
  }
}
