/*
 * Sets the action bar title on every resume to the localized "App Title" string. When the theme
 * names a bar font, that font is applied as a typeface span over the whole title, and if any step
 * throws, the title is set again without styling.
 */
package com.talmevo.app.fragments.base;

import android.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;

import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.util.TypefaceSpan;

import de.bellavo.android.util.Log;

public class IKBaseFragment extends Fragment {
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            SpannableString title = new SpannableString(LanguageManager.getInstance().getString("App Title"));
            String font = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
            if (font != null) {
                title.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), font + ".otf"), 0,
                        title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            getActivity().getActionBar().setTitle(title);
        } catch (Exception ex) {
            Log.e(ex);
            // The fallback repeats the string lookup but skips the font and span steps, so a
            // failure there still leaves a plain title in the bar.
            getActivity().getActionBar().setTitle(LanguageManager.getInstance().getString("App Title"));
        }
    }
    
    public void invalidate() {    
    }
}
