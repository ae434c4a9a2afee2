/*
 * Base for text-only row configs. createViewIntern inflates the layout from getResourceId, themes
 * the title and caches the views in a holder stored as the view's tag; populateView later reads
 * that holder to fill in the title. Subclasses choose the layout and the theme.
 */
package com.talmevo.app.interfaceKit;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.util.BaseViewHolder;

public abstract class IKTextCellConfig extends IKRowConfig {

	private static int RESOURCE_ID = R.layout.cell_large_text_cell;
	public boolean centered = false;
	public IKTextCellConfig() {
		
	}
	
	/**
	 * centered defaults to false, so copying it only when true gives the same result as a plain
	 * assignment.
	 */
	public IKTextCellConfig(IKTextCellConfig initialRow){
		super(initialRow);
		
		if(initialRow.centered){
			this.centered = true;
		}
	}
	
	@Override
	protected View createViewIntern(LayoutInflater layoutInflater, ViewGroup parentView) {
		View root = layoutInflater.inflate(getResourceId(), parentView, false);
    	LinearLayout mainBox = root.findViewById(R.id.main_box);
    	
    	TextView titleView = root.findViewById(R.id.text1);
    	applyThemeToTextView(titleView);
    	
    	ViewHolder holder = new ViewHolder();
    	holder.mainBox = mainBox;
    	holder.title = titleView;
    	
    	root.setTag(holder);
		return root;
	}
	
	protected int getResourceId() {
		return RESOURCE_ID;
	}

    /**
     * Must receive a view made by createViewIntern, because the tag is cast to this class's
     * holder.
     */
    @Override
	public void populateView(View view, DKDataObject dataObject) {
    	super.populateView(view, dataObject);
    	ViewHolder holder = (ViewHolder) view.getTag();
    	// With a data object, the title is resolved against it through setAsText; without one, a
    	// non-null title is only looked up in the language manager.
    	if(dataObject!=null){
    		setAsText(holder.title, title, dataObject);
    	}else{
    		if(title!=null){
				holder.title.setText(LanguageManager.getInstance().getString(title));
    		}
    	}
    	
    	if(this.height!=0){
    	}
    	// Zero means no line limit is applied.
    	if(this.numberOfLines!=0){
    		holder.title.setMaxLines(this.numberOfLines);
    	}
    	
    	if(this.centered){
    		holder.title.setGravity(Gravity.CENTER_HORIZONTAL);
    	}
    }
    
	/**
	 * Caches the child views so populateView needs no repeated lookups.
	 */
	private static class ViewHolder extends BaseViewHolder{
    	LinearLayout mainBox;
		TextView title;
		
	}


}
