/*
 * The same row as the image-text cell, but inflated from the left-image layout. createViewIntern
 * caches the title and image views in a ViewHolder on the row's tag, and populateView fills them
 * for each data object. Theming ignores the view id and passes -1 to the base getThemeObject, so
 * every themed text view gets the same base theme.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IKLeftImageTextCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_left_image_text_cell;

    static private class ViewHolder extends BaseViewHolder {
        TextView title;
        ImageView imageView;
    }

    public IKLeftImageTextCellConfig() {}

    public IKLeftImageTextCellConfig(IKLeftImageTextCellConfig source) {
        super(source);
    }

    public IKLeftImageTextCellConfig deepCopy() {
        return new IKLeftImageTextCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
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

        // This needs the tag set in createViewIntern. When no data object is given, the title
        // falls back to a language lookup of the title field.
        ViewHolder vh = (ViewHolder) rowView.getTag();
        if(dataObject != null) {
            setAsText(vh.title, title, dataObject);
        }
        else if(title != null) {
            vh.title.setText(LanguageManager.getInstance().getString(title));
        }

        IGAttachment ia = dataObject != null ? dataObject.defaultImageAttachment() : null;
        // The scale type and bitmap are reset first so a reused row starts from the default image.
        // Only an attachment with a non-null URL switches the scale type and starts a load.
        resetScaleType(vh.imageView);
        vh.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
        if(ia != null && ia.url() != null) {
            setScaleType(vh.imageView);
            ImageLoader imageLoader = ImageLoader.getInstance();
            String url = dataObject.defaultImageAttachment().urlForSize(Helper.dipToPx(height));
            imageLoader.displayImage(url, vh.imageView);
        }
        // A value of 0 leaves the title's line limit as the layout set it. Any other value caps
        // the title at that many lines.
        if(numberOfLines != 0) {
            vh.title.setMaxLines(numberOfLines);
        }
    }

    protected ThemeObject getThemeObject(int id) {
        return super.getThemeObject(-1);
    }
}
