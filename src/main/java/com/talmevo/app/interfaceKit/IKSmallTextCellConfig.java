/*
 * Text cell variant that swaps in the small text cell layout and styles its title with the
 * navigation button theme values.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;

public class IKSmallTextCellConfig extends IKTextCellConfig {

	/**
	 * Returned by getResourceId in place of the large layout that IKTextCellConfig inflates by
	 * default.
	 */
	private static int RESOURCE_ID = R.layout.cell_small_text_cell;
	
	public IKSmallTextCellConfig(){
		
	}
	
	public IKSmallTextCellConfig(IKSmallTextCellConfig initialRow){
		super(initialRow);
	}
	
	public IKSmallTextCellConfig deepCopy(){
		return new IKSmallTextCellConfig(this);
	}
	
	@Override
	protected int getResourceId() {
		return RESOURCE_ID;
	}

	/**
	 * Unlike the action cell theme, this keeps the size string but never parses it, so textSize
	 * stays 0; no disabled color is set, and the id argument is ignored.
	 */
	@Override
	protected ThemeObject getThemeObject(int id) {
		ThemeObject result = new ThemeObject();
		
		result.textColor = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_normal");
		result.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("navigation_button_title_color_for_text_selected");
		result.textColorDisabled = null;
		
		result.textSizeString = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_size");			
		result.textSize = 0;
		
		
		result.typeface = Configurator.getInstance().getThemeStringValueForKey("navigation_button_title_font_family");
		return result;
	}

}
