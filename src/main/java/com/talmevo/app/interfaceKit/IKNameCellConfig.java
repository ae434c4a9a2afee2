/*
 * Builds a row that shows an image, a first name, a last name and a subtitle. createViewIntern
 * inflates the layout, themes the two name views and stores all four child views in a ViewHolder
 * set as the row's tag. populateView reads that holder back and fills it from the data object. The
 * firstName and lastName fields are the values handed to setAsText for those views. getThemeObject
 * layers per-view colors and fonts for text1 and text2 over the base theme.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressWarnings("FieldCanBeLocal")
public class IKNameCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_producer_cell;

    // Parameters
    public String firstName = null;
    public String lastName = null;

    static private class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView firstName;
        TextView lastName;
        TextView subtitle;
    }

    public IKNameCellConfig() { }

    public IKNameCellConfig(IKNameCellConfig source) {
        super(source);
        this.firstName = source.firstName;
        this.lastName = source.lastName;
    }

    public IKNameCellConfig deepCopy() {
        return new IKNameCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        final View rowView = inflater.inflate(RESOURCE_ID, parent, false);
        // Find cell views
        ImageView imageView = rowView.findViewById(R.id.image1);
        TextView firstName = rowView.findViewById(R.id.text1);
        TextView lastName = rowView.findViewById(R.id.text2);
        TextView subtitle = rowView.findViewById(R.id.text3);

        // Only the two name views are themed here; the subtitle is left as inflated.
        applyThemeToTextView(firstName);
        applyThemeToTextView(lastName);

        ViewHolder vh = new ViewHolder();
        vh.imageView = imageView;
        vh.firstName = firstName;
        vh.lastName = lastName;
        vh.subtitle = subtitle;
        rowView.setTag(vh);
        return rowView;

    }

    @Override
    public void populateView(View rowView, DKDataObject dataObject) {
        super.populateView(rowView, dataObject);
        ViewHolder vh = (ViewHolder) rowView.getTag();
        // Unlike the other cells, all three texts go through setAsText even when dataObject is
        // null, with no language-key fallback.
        setAsText(vh.firstName, firstName, dataObject);
        setAsText(vh.lastName, lastName, dataObject);
        setAsText(vh.subtitle, subtitle, dataObject);

        // With no attachment group set, the image view is hidden with GONE. Otherwise it shows the
        // default bitmap until the group's first image with a URL loads.
        if(imageAttachmentsGroup != null) {
            IGAttachment ia = dataObject != null ? dataObject.firstImageAttachment(imageAttachmentsGroup) : null;
            resetScaleType(vh.imageView);
            vh.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
            if(ia != null && ia.url() != null) {
                setScaleType(vh.imageView);
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The URL comes from the attachment found in imageAttachmentsGroup and is sized
                // from the row height via Helper.dipToPx.
                String url = ia.urlForSize(Helper.dipToPx(height));
                imageLoader.displayImage(url, vh.imageView);
            }
        }
        else {
            vh.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected ThemeObject getThemeObject(int id) {
        // Starts from the base theme for this id and overrides only text1, with the first name
        // keys, and text2, with the name keys. Any other id gets the base theme unchanged.
        IKNameCellConfig.ThemeObject themeObject = super.getThemeObject(id);
        if(id == R.id.text1) {
            themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_firstname_color_for_text_normal");
            themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_firstname_color_for_text_selected");
            themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_firstname_font_size");
            // An empty size string leaves textSize as the base theme set it. For example, "16"
            // becomes 16.0f, and a non-numeric value throws NumberFormatException.
            if(themeObject.textSizeString.length() != 0) {
                themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
            }
            themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_firstname_font_family");
        }
        if(id == R.id.text2) {
            themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_name_color_for_text_normal");
            themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_name_color_for_text_selected");
            themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_name_font_size");
            if(themeObject.textSizeString.length() != 0) {
                themeObject.textSize = Float.parseFloat(themeObject.textSizeString);
            }
            themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_name_font_family");
        }
        return themeObject;
    }
}
