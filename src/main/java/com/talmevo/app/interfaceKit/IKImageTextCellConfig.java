/*
 * Builds and fills a list row that shows one text line and one image. createViewIntern inflates
 * the row layout, applies the theme to the title and caches both child views in a ViewHolder set
 * as the row's tag. populateView, which can run many times on the same row, reads that tag back,
 * so it only works on views made by createViewIntern. The title comes from the data object when
 * one is given and from a localized string otherwise. The image shows the default bitmap until a
 * sized URL loads.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKImageTextCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_image_text_cell;

    static private class ViewHolder extends BaseViewHolder {
        TextView title;
        ImageView imageView;
    }

    public IKImageTextCellConfig() {}

    public IKImageTextCellConfig(IKImageTextCellConfig source) {
        super(source);
    }

    public IKImageTextCellConfig deepCopy() {
        return new IKImageTextCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        // Passing false returns the inflated row unattached, with layout params taken from the
        // parent.
        final View rowView = inflater.inflate(RESOURCE_ID, parent, false);
        ViewHolder vh = new ViewHolder();

        // Find cell views
        TextView title = rowView.findViewById(R.id.text1);
        ImageView imageView = rowView.findViewById(R.id.image1);

        applyThemeToTextView(title);

        vh.title = title;
        vh.imageView = imageView;
        rowView.setTag(vh);
        return rowView;
    }

    @Override
    public void populateView(View rowView, DKDataObject dataObject) {
        super.populateView(rowView, dataObject);

        // Only createViewIntern of this class sets this private holder type as the tag, so the
        // cast fails on any other view.
        ViewHolder vh = (ViewHolder) rowView.getTag();
        if(dataObject != null) {
            setAsText(vh.title, title, dataObject);
        }
        else if(title != null) {
            // With no data object, the title field is used as a language key. If it is also null,
            // the title view keeps whatever text it already had.
            vh.title.setText(LanguageManager.getInstance().getString(title));
        }

        IGAttachment ia = dataObject != null ? dataObject.defaultImageAttachment() : null;
        // Resetting the scale type and bitmap first means a reused row shows the default image,
        // not the previous item's image, when the new item has no URL.
        resetScaleType(vh.imageView);
        vh.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
        if(ia != null && ia.url() != null) {
            setScaleType(vh.imageView);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The URL asks for a size derived from the row height through Helper.dipToPx.
            String url = dataObject.defaultImageAttachment().urlForSize(Helper.dipToPx(height));
            imageLoader.displayImage(url, vh.imageView);
        }
        // A numberOfLines of 0 leaves the title's line limit as it was.
        if(numberOfLines != 0) {
            vh.title.setMaxLines(numberOfLines);
        }
    }

    /**
     * The id is ignored, so every themed text view gets the navigation button title colors and
     * font. textSize stays 0 and only the raw size string is set, whereas the large text cell
     * parses it.
     */
    protected ThemeObject getThemeObject(int id) {
        IKImageTextCellConfig.ThemeObject themeObject = new IKImageTextCellConfig.ThemeObject();
        themeObject.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
        themeObject.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
        themeObject.textColorDisabled = null;
        themeObject.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");
        themeObject.textSize = 0;
        themeObject.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");
        return themeObject;
    }

}
