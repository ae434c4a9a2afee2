/*
 * Builds a list cell that cannot be selected and shows one image holding an animation chosen by
 * the item's favorite flag. createViewIntern inflates the layout and keeps the ImageView in a
 * ViewHolder under the view's default tag. populateView depends on that tag being there: it sets
 * the image's height to the first animation frame's height and then starts the animation.
 */
package com.talmevo.app.interfaceKit;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.resourceManager.AssetHolder;
import com.talmevo.app.util.BaseViewHolder;

public class IKRadialMenuCellConfig extends IKRowConfig
{
	private static int RESOURCE_ID = R.layout.cell_image_cell;

	public IKRadialMenuCellConfig()
	{
		super();
	}

	public IKRadialMenuCellConfig(IKRadialMenuCellConfig source)
	{
		super(source);
	}
	
	public IKRadialMenuCellConfig deepCopy()
	{
		return new IKRadialMenuCellConfig(this);
	}
    
	@Override
	protected View createViewIntern(LayoutInflater inflater, ViewGroup parent)
    {

		View view = inflater.inflate(RESOURCE_ID, parent, false);

		ImageView actionButton = view.findViewById(R.id.image1);
		
		//Setting up the ViewHolder        
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.actionButton = actionButton;
		// populateView casts this default tag back to ViewHolder. The keyed tag set next is stored
		// separately and does not replace it.
		view.setTag(viewHolder);
		
		// Marks the view with the string actionMenu under the action_menu key, separate from the
		// holder tag.
		view.setTag(R.id.action_menu, "actionMenu");
		
		return view;
	}
	
    @Override
	public void populateView(View view, DKDataObject item)
	{  	
		super.populateView(view, item);
		
		ViewHolder holder = (ViewHolder) view.getTag();
  	
		AnimationDrawable animation = AssetHolder.getRadialMenuAnimation(item.isFavorite());

        //Size the button to the height of the first animation frame
        BitmapDrawable frame = (BitmapDrawable) animation.getFrame(0);

        // Casting frame 0 to BitmapDrawable requires the animation's first frame to be a bitmap
        // drawable. Any other drawable type throws ClassCastException at that cast.
        int height = frame.getBitmap().getHeight();
		  
		ViewGroup.LayoutParams params = holder.actionButton.getLayoutParams();

		params.height = height;

		holder.actionButton.setLayoutParams(params);
		holder.actionButton.setImageDrawable(animation);
		// setVisible with restart set to true makes the AnimationDrawable play again from its
		// first frame, so a rebound cell does not resume partway through the animation.
		animation.start();
		animation.setVisible(true, true);
	}    

    @Override
    public boolean isSelectable()
    {
    	// Selection is turned off for this row type.
    	return false;
    }

    private static class ViewHolder extends BaseViewHolder
    {
    	ImageView actionButton;
    }
    

    
}
