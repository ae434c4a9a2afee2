/*
 * Builds a navigation row with an optional image, a title and a subtitle. createViewIntern caches
 * the three child views in a ViewHolder on the row's tag and themes the title. populateView reads
 * that holder and fills the texts from the data object, or from language keys when there is none.
 * It then applies the line limit and loads the image only when an attachment group is set. Theming
 * passes -1 to the base getThemeObject whatever the view id.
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

public class IKNavigationCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_navigation_cell;

    static private class ViewHolder extends BaseViewHolder {
        ImageView imageView;
        TextView title;
        TextView subtitle;
    }

    public IKNavigationCellConfig() {}

    public IKNavigationCellConfig(IKNavigationCellConfig source) {
        super(source);
    }

    public IKNavigationCellConfig deepCopy() {
        return new IKNavigationCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        final View rowView = inflater.inflate(RESOURCE_ID, parent, false);
        // Find cell views
        ImageView imageView = rowView.findViewById(R.id.image1);
        TextView title = rowView.findViewById(R.id.text1);
        TextView subtitle = rowView.findViewById(R.id.text2);

        applyThemeToTextView(title);

        ViewHolder vh = new ViewHolder();
        vh.imageView = imageView;
        vh.title = title;
        vh.subtitle = subtitle;
        rowView.setTag(vh);
        return rowView;
    }

    @Override
    public void populateView(View rowView, DKDataObject dataObject) {
        super.populateView(rowView, dataObject);

        ViewHolder vh = (ViewHolder) rowView.getTag();
        if(dataObject != null) {
            // In this branch setAsText fills both texts from the data object, and the subtitle's
            // visibility is not changed.
            setAsText(vh.title, title, dataObject);
            setAsText(vh.subtitle, subtitle, dataObject);
        }
        else {
            // Without a data object, the title and subtitle fields are language keys. A null
            // subtitle hides the subtitle view, and a non-null one shows it again.
            if(title != null) {
                vh.title.setText(LanguageManager.getInstance().getString(title));
            }
            if(subtitle != null) {
                vh.subtitle.setText(LanguageManager.getInstance().getString(subtitle));
                vh.subtitle.setVisibility(View.VISIBLE);
            }
            else {
                vh.subtitle.setVisibility(View.GONE);
            }
        }
        // For example, numberOfLines 3 turns off single-line mode and caps the title at 3 lines, 1
        // only sets the max lines to 1, and 0 changes neither.
        if(numberOfLines > 1) {
            vh.title.setSingleLine(false);
        }
        if(numberOfLines != 0) {
            vh.title.setMaxLines(numberOfLines);
        }

        // With no attachment group, the image view is hidden. With one, the default bitmap shows
        // until the group's first image with a URL loads, at a size derived from the row height.
        if(imageAttachmentsGroup != null) {
            IGAttachment ia = dataObject != null ? dataObject.firstImageAttachment(imageAttachmentsGroup) : null;
            resetScaleType(vh.imageView);
            vh.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
            if(ia != null && ia.url() != null) {
                setScaleType(vh.imageView);
                ImageLoader imageLoader = ImageLoader.getInstance();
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
        return super.getThemeObject(-1);
    }
}
