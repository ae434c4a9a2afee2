/*
 * Builds a cell with a title, a subtitle, a main image taken from an attachment group, and a row
 * of up to five related thumbnails. detailImages describes where the thumbnails come from and is
 * deep-copied along with the config. populateView fills the text from the item, or from localized
 * config strings when there is no item. It then resolves the attachment group, shows a default
 * bitmap and loads the real image through ImageLoader. Finally it fetches detailImages.dataArray
 * for the item and fills the thumbnail slots in order, hiding the ones left over.
 */
package com.talmevo.app.interfaceKit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;
import com.talmevo.app.util.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class IKRelatedImagesCellConfig extends IKRowConfig {
	
	private static int RESOURCE_ID = R.layout.cell_detail_label_subtitle_image_left_related_images_cell;

	/**
	 * Optional thumbnail source. If it is null, or its dataArray is null, populateView leaves the
	 * thumbnail slots exactly as they were inflated.
	 */
	public DetailImages detailImages;
	
	public IKRelatedImagesCellConfig()
	{
		super();
		this.detailImages = null;
	}
	
	public IKRelatedImagesCellConfig(IKRelatedImagesCellConfig source)
	{
		super(source);
		
		// When the source has no detailImages, the copy keeps the field at its default of null.
		if (source.detailImages != null)
		{
			this.detailImages = source.detailImages.deepCopy();
		}
	}
	
	public IKRelatedImagesCellConfig deepCopy()
	{
		return new IKRelatedImagesCellConfig(this);
	}

    @Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
    {

        View view = inflater.inflate(RESOURCE_ID, parent, false);

        LinearLayout mainBox = view.findViewById(R.id.main_box);

        TextView titleView = view.findViewById(R.id.text1);
        TextView subtitleView = view.findViewById(R.id.text2);

        ImageView imageView = view.findViewById(R.id.image1);

        ImageView detailImage1 = view.findViewById(R.id.detailImage1);
        ImageView detailImage2 = view.findViewById(R.id.detailImage2);
        ImageView detailImage3 = view.findViewById(R.id.detailImage3);
        ImageView detailImage4 = view.findViewById(R.id.detailImage4);
        ImageView detailImage5 = view.findViewById(R.id.detailImage5);

        //Applying theme to the text fields
        applyThemeToTextView(titleView);

        //Setting up the ViewHolder        
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.mainBox = mainBox;
		viewHolder.title = titleView;
        viewHolder.subtitle = subtitleView;
		viewHolder.imageView = imageView;
        // The order of these adds fixes slot indices 0 to 4. populateView fills slots by counter,
        // so detailImage1 receives the first result.
        viewHolder.detailImagesList.add(detailImage1);
        viewHolder.detailImagesList.add(detailImage2);
        viewHolder.detailImagesList.add(detailImage3);
        viewHolder.detailImagesList.add(detailImage4);
        viewHolder.detailImagesList.add(detailImage5);

		view.setTag(viewHolder);
          
        return view;
        
    }

	@Override
	public void populateView(View view, DKDataObject item)
	{  
		super.populateView(view, item);
		
    	ViewHolder holder = (ViewHolder) view.getTag();
    	
    	if (item != null)
    	{
			setAsText(holder.title, title, item);
			setAsText(holder.subtitle, subtitle, item);
    	}
    	else
    	{
    		if (title != null)
    		{
    			// Without an item, the configured title and subtitle are used as localization
    			// keys.
    			holder.title.setText(LanguageManager.getInstance().getString(title));
    		}
    		if (subtitle != null)
    		{
    			holder.subtitle.setText(LanguageManager.getInstance().getString(subtitle));
    		}
    	}

		if (imageAttachmentsGroup != null)
		{
			// A group of the form @precedingDataObject.x is resolved on the parent's data object.
			// Example: @precedingDataObject.gallery keeps gallery, which is after the first dot,
			// then looks up @dataObject.gallery on parentConfig.internDataObject and uses that
			// value as the group name. The result is written back into the field, so later binds
			// start from the resolved name. With no parentConfig, the prefixed string is used as
			// is.
			if (imageAttachmentsGroup.contains("@precedingDataObject.") == true && parentConfig != null)
			{
				imageAttachmentsGroup = StringUtils.substringAfter(imageAttachmentsGroup, ".");

				imageAttachmentsGroup = parentConfig.internDataObject.getValueForMethod("@dataObject." + imageAttachmentsGroup);
			}

			//Get Image Attachments
			IGAttachment attachment = item != null ? item.firstImageAttachment(imageAttachmentsGroup) : null;

            // The scale type is reset before the default bitmap is shown. The load scale type is
            // applied only when a URL will actually be loaded, so a recycled view does not keep
            // the loaded-image scaling for the placeholder.
            resetScaleType(holder.imageView);

			//Display default image
			holder.imageView.setImageBitmap(AssetHolder.getBitmapDefault());

			//Load image
			if (attachment != null)
			{
				// If the attachment has no URL, the default bitmap stays in place.
				if (attachment.url() != null)
				{
                    setScaleType(holder.imageView);
					// The image is requested at the configured row height converted from dp to
					// pixels.
					ImageLoader.getInstance().displayImage(attachment.urlForSize(Helper.dipToPx(this.height)), holder.imageView);
				}			
			}
		}
		else
		{
			holder.imageView.setVisibility(View.GONE);
		}

		if (this.height != 0)
		{

		}
		
    	// A numberOfLines of 0 leaves the title's line limit as it already is.
    	if (this.numberOfLines != 0)
    	{
    		//Limit data field number of lines
    		holder.title.setMaxLines(this.numberOfLines);
    	}


        if (this.detailImages != null && detailImages.dataArray != null)
        {
            if (item != null)
            {
                detailImages.dataArray.setDataObject(item);
                // The results are read straight after this call, so this code relies on fetch
                // having filled getResults by the time it returns. The fetch runs again on every
                // bind.
                detailImages.dataArray.fetch();

                int counter = 0;
                for (DKDataObject actualItem : detailImages.dataArray.getResults())
                {
                    // At most five results are shown, and any further results are skipped.
                    // Example: 7 results fill slots 0 to 4 and the hiding loop does nothing. 2
                    // results fill slots 0 and 1, and slots 2 to 4 are hidden.
                    if (counter < 5)
                    {
                        ImageView actualImageView = holder.detailImagesList.get(counter);

                        // Each result is expected to have a default image attachment. A null
                        // attachment here would throw when url is called on it.
                        ImageLoader.getInstance().displayImage(actualItem.defaultImageAttachment().url(), actualImageView);

                        actualImageView.setVisibility(View.VISIBLE);

                        counter++;
                    }
                }

                // Hiding the unused slots stops a recycled view from showing thumbnails left over
                // from an earlier item.
                for (int index = counter; index < 5; index++)
                {
                    ImageView actualImageView = holder.detailImagesList.get(index);
                    actualImageView.setVisibility(View.GONE);
                }
            }

        }


	}   

    @Override
	protected ThemeObject getThemeObject(int id)
    {
    	// Passing -1 means every text view in this cell gets the same base theme, whatever its id.
    	return super.getThemeObject(-1);
    }

    private static class ViewHolder extends BaseViewHolder
    {
        LinearLayout mainBox;
        TextView title;
        TextView subtitle;
        ImageView imageView;
        ArrayList<ImageView> detailImagesList;
        
        public ViewHolder()
        {
            super();
            // The list is created here so that createViewIntern can add the five slots straight
            // away.
            this.detailImagesList = new ArrayList<ImageView>();
        }
    }



}
