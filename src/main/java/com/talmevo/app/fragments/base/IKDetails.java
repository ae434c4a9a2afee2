/*
 * Shows a detail screen for one data object, or for none, in a retained fragment, building its
 * content from a parcelled config: a header, sections bound to the object and a footer, plus
 * floating and pop-up views handed to the host activity. onCreate resolves the object from the
 * arguments. onCreateView inflates the layout and either builds content through updateView or
 * reuses the cached view, and onResume sets the action bar title. invalidate() only sets a flag
 * that the next onCreateView checks, while a RefreshEvent from the bus, received between onAttach
 * and onDetach, rebuilds at once. A successful camera result appends a photo record to shared
 * preferences keyed by the object's id, then refreshes the fragment.
 */
package com.talmevo.app.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.IKMediaViewController;
import com.talmevo.app.interfaceKit.IKDetailTableViewConfig;
import com.talmevo.app.interfaceKit.IKSectionConfig;
import com.talmevo.app.util.TypefaceSpan;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.Log;
import de.bellavo.android.util.TabActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IKDetails extends IKBaseFragment {

    private IKDetailTableViewConfig config;
    private DKDataObject dataObject;
    private ViewGroup viewGroup;
    private LayoutInflater layoutInflater;
    /**
     * Root view from the last full build; because the instance is retained, it survives view
     * destruction and can be returned again by onCreateView.
     */
    private View cachedView = null;
    /**
     * Set by invalidate() and cleared in onCreateView; while true the next onCreateView rebuilds
     * instead of reusing cachedView.
     */
    private boolean needsToInvalidate = false;
    /**
     * Set after the first updateView, so the pop-up is created only on the first build of this
     * instance, including builds after configuration changes.
     */
    private boolean alreadyDisplayed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps config, dataObject and cachedView across configuration changes, which is
        // what makes reusing cachedView possible.
        setRetainInstance(true);

        Bundle args = getArguments();
        this.config = args.getParcelable("config");
        long dataObjectId = args.getLong("dataObjectId");

        // An id of 0, which getLong also returns for a missing key, leaves dataObject null, and
        // onResume then falls back to translating config.title directly.
        if (dataObjectId != 0L) {
            this.dataObject = DKDataObject.getDataObject(dataObjectId, args.getString("dataObjectEntity"));
        }

        // API-backed objects are asked to refresh at creation, before any view exists.
        if (dataObject != null && dataObject.isApiBacked()) {
            dataObject.refreshFromApi();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_details, container, false);

        // viewGroup must point at this container before updateView, which appends all content into
        // it.
        viewGroup = (LinearLayout) view.findViewById(R.id.content);
        // test if content has changed
        if (cachedView == null || needsToInvalidateCache((ViewGroup) cachedView) || needsToInvalidate) {
            // not within cache or needs to refresh
            needsToInvalidate = false;
            // The cache is reused only if it exists, no descendant carries the "invalidate" tag
            // and invalidate() was not called; otherwise the fresh view is built and becomes the
            // cache.
            updateView();
            cachedView = view;
        } else {
            // use cached entry, and rebuild into it on a refresh
            view = cachedView;
            // Re-pointing viewGroup at the cached container keeps later builds going into the view
            // that is actually shown.
            viewGroup = (LinearLayout) view.findViewById(R.id.content);
        }

        return view;
    }

    public void onResume(){
        super.onResume();

        if(dataObject != null) {

        // With a data object, config.title names a value read through getValueForMethod, and that
        // value is translated.
        SpannableString s = new SpannableString(LanguageManager.getInstance().getString(dataObject.getValueForMethod(config.title)));
        String font = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");
            if (font != null){

            // The theme stores the font name without extension, so a value "Serif" loads
            // "Serif.otf"; the span covers the whole title.
            s.setSpan(new TypefaceSpan(this.getActivity().getApplicationContext(), font+".otf"), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }


            this.getActivity().getActionBar().setTitle(s);
        } else {
            SpannableString s = new SpannableString(LanguageManager.getInstance().getString(config.title));

            String font = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");


            if (font != null){

                s.setSpan(new TypefaceSpan(this.getActivity().getApplicationContext(), font+".otf"), 0, s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            this.getActivity().getActionBar().setTitle(s);
        }
    }

    private void addHeaderView(ViewGroup container) {
        // A null headerView adds nothing; added first, the header sits above the sections.
        if (config.headerView != null) {
            View headerView = config.headerView.createView(layoutInflater);
            container.addView(headerView);
        }
    }

    private void addSections(ViewGroup container) {
        for (IKSectionConfig sectionConfig : config.sections) {
            // Each section receives this fragment's object before building, and sections are
            // appended in list order.
            sectionConfig.setDataObject(dataObject);
            sectionConfig.createView(container, config.groupedStyle, layoutInflater);
        }
    }

    // Since we are retaining the instance and cache the view, we
    // need to be searching for dynamic view elements, depending on which we
    // may or may not invalidate the cached view
    private boolean needsToInvalidateCache(ViewGroup viewGroup) {
        // Depth-first search that stops at the first descendant tagged "invalidate", however
        // deeply nested, and returns true through every recursion level.
        boolean answer = true;
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            // check if tag attached which tells us to invalidate cache
            if (child.getTag() != null && child.getTag().equals("invalidate")) {
                return answer;
            } else if (child instanceof ViewGroup) {
                // search recursively
                if (needsToInvalidateCache((ViewGroup) child)) {
                    return answer;
                }
            }
        }
        // default is to not invalidate cache
        answer = false;
        return answer;
    }

    @Override
    public void invalidate() {
        // Only marks the flag; the rebuild waits for the next onCreateView.
        needsToInvalidate = true;
    }

    private void addFooterView(ViewGroup container) {
        if (config.footerView != null) {
            View footerView = config.footerView.createView(layoutInflater);
            container.addView(footerView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //cleanup
        View actionUI = ((AppDelegate) getActivity()).getRootView().findViewById(1000013);
        if (actionUI != null) {
            ((AppDelegate) getActivity()).getRootView().removeView(actionUI);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each key is a data object's _db_id(), and its value is a JSON array of photo records.
        SharedPreferences photoPrefs = this.getActivity().getSharedPreferences("photos.prefs", Context.MODE_PRIVATE);

        // Any other request code, or a cancelled or failed result, is ignored.
        if (requestCode == 1256 && resultCode == Activity.RESULT_OK) {

            // photo saved

            try {
                // A missing key yields "[]", so the first photo starts a new array; each success
                // appends one record with path, entity and id.
                JSONArray currentPhotos = new JSONArray(photoPrefs.getString(dataObject._db_id(), "[]"));
                JSONObject newPhoto = new JSONObject();
                newPhoto.put("path", IKMediaViewController.getTempFilename());
                newPhoto.put("entity", dataObject.getClass().getSimpleName());
                newPhoto.put("id", dataObject._db_id());
                currentPhotos.put(newPhoto);
                photoPrefs.edit().putString(dataObject._db_id(), currentPhotos.toString()).apply();

            } catch (JSONException e) {
                // A JSON failure is only logged; the scan, refresh and toast below still run.
                Log.e(e);
            }
            // Broadcasting the file URI lets the media scanner index the saved photo.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(IKMediaViewController.getTempFilename());
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.getActivity().sendBroadcast(mediaScanIntent);
            // Setting the flag before refreshFragment makes the recreated view rebuild instead of
            // reusing the stale cache.
            invalidate();
            ((TabActivity) getActivity()).refreshFragment(this);
            Toast.makeText(this.getActivity(), LanguageManager.getInstance().getString("Photo saved"), Toast.LENGTH_SHORT).show();
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration spans attach to detach, so RefreshEvents arrive only while attached.
        BusProvider.getInstance().register(this);
    }

    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onRefresh(RefreshEvent e) {
        invalidate();
        // updateView only appends, so without removeAllViews a refresh would duplicate every
        // header, section and footer.
        viewGroup.removeAllViews();
        updateView();
    }

    public void updateView() {
        addHeaderView(viewGroup);
        addSections(viewGroup);
        addFooterView(viewGroup);

        if (config.floatingView != null) {
            // Floating and pop-up views are built from config.internDataObject, not dataObject,
            // and are shown by the activity outside this layout.
            View floatingView = config.floatingView.createView(LayoutInflater.from(getActivity().getApplicationContext()), config.internDataObject);
            ((AppDelegate) getActivity()).displayFloatingView(floatingView);
        }

        if(config.popUpView != null){
            // With a pop-up configured, later builds skip it; with none configured, each build
            // tells the activity to clear its pop-up.
            if(!alreadyDisplayed){
                View popUpView = config.popUpView.createView(LayoutInflater.from(getActivity()), config.internDataObject);
                ((AppDelegate) getActivity()).displayPopUpView(popUpView, config.popUpView.hidesAfter);

            }

        } else {
            ((AppDelegate) getActivity()).displayPopUpView(null);
        }

        alreadyDisplayed = true;
    }

    public void onDestroy(){
        super.onDestroy();

        // Clears only the floating or pop-up views this config gave the activity.
        if(config.floatingView != null){
            ((AppDelegate) getActivity()).displayFloatingView(null);
        }

        if(config.popUpView != null){
            ((AppDelegate) getActivity()).displayPopUpView(null);
        }
    }
}
