/*
 * Row config that shows an image and a title, with the title capped at five lines by default.
 * createViewIntern inflates cell_image_column_cell, themes the title text view and caches both
 * views in a private ViewHolder tag. populateView fills the title from the bound item, or, when
 * there is no item, from the title used as a language key. It then shows a placeholder and
 * asynchronously loads the item's chosen image attachment at a size based on the row height.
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

public class IKImageColumnCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_image_column_cell;

    public IKImageColumnCellConfig() {
        // Five lines is this cell's default title cap, and populateView applies it.
        this.numberOfLines = 5;
    }

    public IKImageColumnCellConfig(IKImageColumnCellConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKImageColumnCellConfig deepCopy() {
        return new IKImageColumnCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        View rowView = inflater.inflate(RESOURCE_ID, parent, false);
        ViewHolder holder = new ViewHolder();
        TextView textView1 = rowView.findViewById(R.id.text1);
        ImageView imageView1 = rowView.findViewById(R.id.image1);
        //set the theme
        applyThemeToTextView(textView1);
        holder.title = textView1;
        holder.imageView = imageView1;
        rowView.setTag(holder);
        return rowView;
    }

    @Override
    public void populateView(View view, DKDataObject item) {
        super.populateView(view, item);
        final ViewHolder holder = (ViewHolder)view.getTag();

        // With an item, setAsText resolves title against it. Without one, a non-null title is
        // looked up in LanguageManager, and a null title leaves the text view as it was.
        if (item != null) {
            setAsText(holder.title, this.title, item);
        }
        else {
            /* explicit declared*/
            if ( title != null ) holder.title.setText(LanguageManager.getInstance().getString(title));
        }

        IGAttachment attachment = null;
        // A non-empty group name selects that group's first image attachment, otherwise the
        // default one is used; no item means no attachment.
        if (item != null) {
            if (imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0) {
                attachment = item.firstImageAttachment(imageAttachmentsGroup);
            } else {
                attachment = item.defaultImageAttachment();
            }
        }

        //clear all images to avoid flickering by false images reuse
        resetScaleType(holder.imageView);
        //set the default image first as a placeholder
        holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());
        // Without an attachment URL the placeholder stays; failed loads get no special handling
        // here.
        if (attachment != null && attachment.url() != null) {
            setScaleType(holder.imageView);
            String imageUrl = attachment.urlForSize(Helper.dipToPx(height));
            ImageLoader.getInstance().displayImage(imageUrl, holder.imageView);
        }
        // A value of 0 leaves the text view's current line limit untouched.
        if (this.numberOfLines != 0){
            holder.title.setMaxLines(this.numberOfLines);
        }
    }

    @Override
    protected ThemeObject getThemeObject(int resId) {
        // Always asks the parent for the theme with -1 in place of the given resId.
        return super.getThemeObject(-1);
    }

    private static class ViewHolder extends BaseViewHolder {
        TextView title;
        ImageView imageView;
    }



}
