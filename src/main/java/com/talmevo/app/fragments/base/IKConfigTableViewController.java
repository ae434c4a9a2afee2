/*
 * Builds a detail screen by stacking a configured header, the configured sections and a footer
 * into a linear content container. The built view is cached and returned on later onCreateView
 * calls unless a descendant is tagged "invalidate" or needsToInvalidate is set. The instance is
 * retained across configuration changes, so the cache and flags survive. The host activity is cast
 * to AppDelegate to show or clear floating and pop-up views. onResume sets the action bar title
 * from the config.
 */
package com.talmevo.app.fragments.base;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.appkit.R;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.interfaceKit.IKConfigTableViewConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;
import com.talmevo.app.util.TypefaceSpan;

public class IKConfigTableViewController extends IKBaseFragment {
    private IKConfigTableViewConfig config;
    private LayoutInflater layoutInflater;
    /**
     * Root view from the last full build; it is returned in place of newly inflated layouts while
     * no rebuild is needed.
     */
    private View cachedView = null;
    private boolean needsToInvalidate = false;
    /**
     * Becomes true after the first build, so a configured pop-up is shown at most once per
     * fragment instance even when the view is rebuilt.
     */
    private boolean alreadyDisplayed = false;
    
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setRetainInstance(true);
        
        Bundle arguments = this.getArguments();
        this.config = arguments.getParcelable("config");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View rowView = inflater.inflate(R.layout.fragment_details, container, false);
        
        LinearLayout content = rowView.findViewById(R.id.content);

        // Rebuilds on the first call, when any cached descendant carries the "invalidate" tag, or
        // when needsToInvalidate is set.
        if (cachedView == null || needsToInvalidateCache((ViewGroup) cachedView) || needsToInvalidate) {
            needsToInvalidate = false;
            addHeaderView(content);
            addSections(content);
            addFooterView(content);

            if (config.floatingView != null) {
                // The hosting activity must be an AppDelegate, or this cast throws a
                // ClassCastException.
                View floatingView = config.floatingView.createView(LayoutInflater.from(getActivity()), config.internDataObject);
                ((AppDelegate) getActivity()).displayFloatingView(floatingView);
            }

            if (config.popUpView != null) {
                if (!alreadyDisplayed) {
                    View popUpView = config.popUpView.createView(LayoutInflater.from(getActivity()), config.internDataObject);
                    ((AppDelegate) getActivity()).displayPopUpView(popUpView, config.popUpView.hidesAfter);
                }
            } else {
                ((AppDelegate) getActivity()).displayPopUpView(null);
            }
            alreadyDisplayed = true;
            cachedView = rowView;
        } else {
            // The freshly inflated layout is discarded and the cached tree is returned instead.
            rowView = cachedView;
        }

        return rowView;
    }

    private void addHeaderView(ViewGroup content) {
        if (config.headerView != null) {
            View header = config.headerView.createView(layoutInflater);
            content.addView(header);
        }
    }

    private void addSections(ViewGroup content) {
        for(IKSectionConfig sectionConfig : config.sections) {
            if (config.internDataObject != null) {
                sectionConfig.setDataObject(config.internDataObject);
            }
            sectionConfig.createView(content, config.groupedStyle, layoutInflater);
        }
    }

    private void addFooterView(ViewGroup content) {
        if (config.footerView != null) {
            View footer = config.footerView.createView(layoutInflater);
            content.addView(footer);
        }
    }

    /**
     * Depth-first search over descendants only, stopping at the first child whose tag equals
     * "invalidate"; the root's own tag is never checked.
     */
    private boolean needsToInvalidateCache(ViewGroup vg) {

        for(int i=0; i <vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if ((child.getTag() != null && child.getTag().equals("invalidate")) ||
                    ((child instanceof ViewGroup) && needsToInvalidateCache((ViewGroup) child))) {
                return true;
            }
        }

        return false;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        if (config.internDataObject != null) {
            // With a data object, config.title is used as a method name on that object and the
            // result is localized. Without one, config.title itself is localized. Either way this
            // overrides the title the base class set in super.onResume.
            SpannableString title = new SpannableString(LanguageManager.getInstance().getString(config.internDataObject.getValueForMethod(config.title)));
            String font = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
            if (font != null) {
                title.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), font + ".otf"), 0,
                        title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            getActivity().getActionBar().setTitle(title);
        } else {
            SpannableString title = new SpannableString(LanguageManager.getInstance().getString(config.title));
            String font = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
            if (font != null) {
                title.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), font + ".otf"), 0,
                        title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            getActivity().getActionBar().setTitle(title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the host's floating and pop-up views only if this screen configured them.
        if (config.floatingView != null) {
            ((AppDelegate) getActivity()).displayFloatingView(null);
        }
        if (config.popUpView != null) {
            ((AppDelegate) getActivity()).displayPopUpView(null);
        }
    }
}
