/*
 * Row config that shows one image per row. createViewIntern inflates cell_image_cell and keeps its
 * ImageView in a private ViewHolder stored as the view tag, and populateView reuses that holder on
 * each bind. The image comes either from a fixed imageName resolved locally through FileUtil, or
 * from the bound data object's image attachment. The attachment is loaded asynchronously by
 * Universal Image Loader at a size taken from the row height, with a placeholder shown meanwhile
 * and a fallback bitmap if loading fails.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.bellavo.android.util.FileUtil;

public class IKImageCellConfig extends IKRowConfig {

    private static int RESOURCE_ID = R.layout.cell_image_cell;

    public IKImageCellConfig() {
    }

    public IKImageCellConfig(IKImageCellConfig otherConfig) {
        super(otherConfig);
    }

    @Override
    public IKImageCellConfig deepCopy() {
        return new IKImageCellConfig(this);
    }

    @Override
    protected View createViewIntern(LayoutInflater inflater, ViewGroup parent) {
        // The holder caches the looked-up ImageView, so populateView does not search the view tree
        // on every bind.
        View rowView = inflater.inflate(RESOURCE_ID, parent, false);
        ImageView imageView1 = rowView.findViewById(R.id.image1);
        ViewHolder holder = new ViewHolder();
        holder.imageView = imageView1;
        rowView.setTag(holder);
        return rowView;

    }

    @Override
    public void populateView(View view, final DKDataObject item) {
        super.populateView(view, item);
        //access the holder object
        final ViewHolder holder = (ViewHolder)view.getTag();

        //clear all images to avoid flickering by false images reuse
        resetScaleType(holder.imageView);

        // A set imageName takes precedence over any attachment; if FileUtil yields no bitmap, no
        // new image is set on the view.
        if (imageName != null) {
            Bitmap bitmap = FileUtil.getResolutionResolvedBitmap(imageName);
            if (bitmap != null){
                holder.imageView.setImageBitmap(bitmap);
                setScaleType(holder.imageView);
            }
        }
        else {
            //set the default image first as a placeholder
            holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());


            //request the image in a size matching the row height
            if (item != null) {
                IGAttachment attachment = null;
                // A non-empty group name selects the first image attachment of that group, and a
                // null or empty name falls back to the item's default image attachment. With no
                // item, attachment or URL, the placeholder remains.
                if (imageAttachmentsGroup != null && imageAttachmentsGroup.length() > 0) {
                    attachment = item.firstImageAttachment(imageAttachmentsGroup);
                } else {
                    attachment = item.defaultImageAttachment();
                }
                if (attachment != null) {
                    if (attachment.url() != null) {
                        //if there is no url, just continue showing the placeholder image
                        setScaleType(holder.imageView);
                        // The row height is converted from dip to pixels and passed to urlForSize
                        // to choose the image URL.
                        String imageUrl = attachment.urlForSize(Helper.dipToPx(height));
                        ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, new ImageLoadingListener() {

                            @Override
                            public void onLoadingFailed(FailReason failReason) {

                                holder.imageView.setImageBitmap(AssetHolder.getBitmapNoProduct());
                            }

                            @Override
                            public void onLoadingStarted() { }

                            @Override
                            public void onLoadingComplete(Bitmap loadedImage) { }

                            @Override
                            public void onLoadingCancelled() { }
                        });
                    }
                }

            }
        }
    }


    /**
     * Holds the single ImageView so that rebinding a reused row view skips findViewById.
     */
    private static class ViewHolder extends BaseViewHolder {
        ImageView imageView;

    }
}
