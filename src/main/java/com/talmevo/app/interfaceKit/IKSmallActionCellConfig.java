/*
 * Action cell variant that changes only theming, reading colors, font size and font family for
 * action button titles from the theme configuration.
 */
package com.talmevo.app.interfaceKit;

import com.talmevo.app.config.Configurator;

public class IKSmallActionCellConfig extends IKActionCellConfig {
	
	public IKSmallActionCellConfig(IKSmallActionCellConfig initialConfig) {
		super(initialConfig);
		
	}
	
	public IKSmallActionCellConfig(){
		
	}
	
	public IKSmallActionCellConfig deepCopy(){
		return new IKSmallActionCellConfig(this);
	}

	/**
	 * The id argument is ignored. The size string is parsed only when non-empty, so an empty
	 * string leaves textSize at 0 while 14 gives 14.0; a non-numeric value makes Float.parseFloat
	 * throw.
	 */
	@Override
	protected ThemeObject getThemeObject(int id) {
		ThemeObject result = new ThemeObject();
		
		result.textColor = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_normal");
		result.textColorSelected = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_selected");
		result.textColorDisabled = Configurator.getInstance().getThemeColorValueForKey("action_button_title_color_for_text_disabled");
		
		result.textSizeString = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_size");			
		result.textSize = 0;
		if(result.textSizeString.length()!=0)
			result.textSize = Float.parseFloat(result.textSizeString);
		
		result.typeface = Configurator.getInstance().getThemeStringValueForKey("action_button_title_font_family");
		return result;
	}
}
