/*
 * Shows one image that can be zoomed and panned, with a scrollable description on top that fades
 * out or in when the image is tapped. The image comes from the config's URL, or else from a named
 * local bitmap, or else from a data object's attachment loaded over a placeholder. After each
 * image arrives, the PhotoViewAttacher is updated so its zoom matches the new picture.
 */
package com.talmevo.app.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.IKImageDetailsViewConfig;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.themeKit.TKThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import de.bellavo.android.util.FileUtil;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IKImageDetailsViewController extends IKBaseFragment {
	
	private IKImageDetailsViewConfig config;
	private String imageUrl;
	
	/**
	 * Length of the description fade in milliseconds.
	 */
	public static final int DURATION = 300;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The arguments must carry the config under "config"; onCreateView reads it throughout.
		config = getArguments().getParcelable("config");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_details, container, false);
		
		final ImageView imageView = view.findViewById(R.id.imageView);
		final TextView textView = view.findViewById(R.id.textView);
		
		textView.setMovementMethod(new ScrollingMovementMethod());
		TKThemeManager.applyThemeToImageDetailsText(textView);
		
		// The description is a key looked up on the data object, so both must be set; otherwise
		// the text stays as the layout defines it.
		if (config.description != null && config.internDataObject != null) {
			textView.setText(config.internDataObject.getValueForMethod(config.description));
		}
		
		final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// Only a fully shown or fully hidden description starts a fade, so taps during the
				// 300 ms animation, while alpha is in between, are ignored.
				if (textView.getAlpha() == 1) {
					textView.animate().alpha(0).setDuration(DURATION);
				} else if (textView.getAlpha() == 0) {
					textView.animate().alpha(1).setDuration(DURATION);
				}
			}
			
		});
		
		if (config.imageUrl != null) {
			ImageLoader.getInstance().displayImage(config.imageUrl, imageView, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted() {
				}
				
				@Override
				public void onLoadingFailed(FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(Bitmap loadedImage) {
					// Re-syncs the attacher with the downloaded drawable; without this, zoom and
					// bounds would still refer to the previous image.
					attacher.update();
				}
				
				@Override
				public void onLoadingCancelled() {
				}
			});
		} else if (config.imageName != null) {
			// Loads a local bitmap from the resolution-specific assets; a null result leaves the
			// view empty.
			Bitmap bitmap = FileUtil.getResolutionResolvedBitmap(config.imageName);
			
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				attacher.update();
			}
		} else {
			// The placeholder stays visible until an attachment loads, or for good if none does.
			imageView.setImageBitmap(AssetHolder.getBitmapDefault());
			
			if (config.internDataObject != null) {
				IGAttachment attachment;
				
				// A non-empty group name picks that group's first image attachment; otherwise the
				// object's default attachment is used.
				if (config.imageAttachmentsGroup != null && config.imageAttachmentsGroup.length() > 0) {
					attachment = config.internDataObject.firstImageAttachment(config.imageAttachmentsGroup);
				} else {
					attachment = config.internDataObject.defaultImageAttachment();
				}
				
				if (attachment != null && attachment.url() != null) {
					// The null check is on the base url(), while the image requested is the
					// size-400 variant from urlForSize.
					ImageLoader.getInstance().displayImage(attachment.urlForSize(400), imageView, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted() {
						}
						
						@Override
						public void onLoadingFailed(FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(Bitmap loadedImage) {
							attacher.update();
						}
						
						@Override
						public void onLoadingCancelled() {
						}
					});
				}
			}
		}
		
		return view;
	}
	
}
