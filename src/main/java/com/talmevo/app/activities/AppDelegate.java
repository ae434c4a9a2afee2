/*
 * Sets up the app's main tabbed activity, and on the first launch after an install or update it
 * first copies the bundled "scene" assets to external storage in the background. onCreate picks a
 * theme from the login state, remembers any push payload, and compares the stored version code
 * with the installed one. It then either runs CopyFilesTask, which shows an init screen, copies
 * the assets, calls startApp and stores the version, or calls startApp directly. Event bus
 * handlers for push and start-for-result events are registered only between onResume and onPause.
 * Pop-ups fade a dim view in and out, with optional timed auto-dismiss through a shared Handler.
 */
package com.talmevo.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.appkit.R;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.bus.StartActivityForResultEvent;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.fragments.LoginDialogFragment;
import com.talmevo.app.fragments.SignUpDialogFragment;
import com.talmevo.app.interfaceKit.IKConfigTableViewConfig;
import com.talmevo.app.interfaceKit.IKTabBarConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.interfaceKit.ViewController;
import com.talmevo.app.themeKit.TKThemeManager;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;
import de.bellavo.android.util.TabActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class AppDelegate extends TabActivity implements LoginDialogFragment.LoginDialogListener, SignUpDialogFragment.SignUpDialogListener  {
    /**
     * Fixed view id through which showProgressIndicator and hideProgressIndicator find the same
     * single progress bar in the root view.
     */
    private static int PROGRESSBAR_ID = 101;
    /**
     * Set by onNewIntent and consumed, then cleared, in onResume, so a push that arrives while the
     * activity exists is shown once on the next resume.
     */
    protected boolean showPushDetails = false;
    /**
     * Set in onCreate when the launch intent carries a payload; startApp consumes it, so the push
     * is shown only after startup, including after any asset copy.
     */
    protected boolean showPushDetailsAfterInitalizing = false;
    /**
     * Nesting counter for the progress bar. Each show adds one and each hide subtracts one, and
     * the bar is removed only at zero or below. Example: show, show, hide leaves 1 and the bar
     * stays; a second hide reaches 0 and removes it.
     */
    private AtomicInteger showProgressBarCount = new AtomicInteger(0);
    /**
     * Holds the delayed auto-dismiss runnables of displayPopUpView; showPopUp and hidePopUp both
     * clear it before animating.
     */
    private final Handler hidePopUpHandler = new Handler();

    protected LanguageManager lm;

    protected IKTabBarConfig tabBarConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for the window to use it; onLoggedIn and
        // onLogOut call recreate so this choice is made again.
        if (ACAccountCentral.getInstance().isLoggedIn()) {
            setTheme(R.style.Theme_AppVip);
        } else {
            setTheme(R.style.Theme_App);
        }
        super.onCreate(savedInstanceState);
        Log.d("AppDelegate entered");
        // Window features must be requested before any content is set; content is first set later,
        // in startApp or in CopyFilesTask.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        Intent intent = getIntent();
        if(intent != null) {
            String payload = intent.getStringExtra("payload");
            if (payload != null) {
                // The payload is not shown yet, because the UI is not built; startApp picks it up
                // through this flag.
                showPushDetailsAfterInitalizing = true;
            }
        }

        Log.d("Called onCreate AppDelegate");
        lm = LanguageManager.getInstance();
        TKThemeManager.applyThemeToWindow(getWindow());

        // Fallback used if the package lookup fails; with no stored version (read as 0), 0 < 1
        // still triggers the copy.
        int currentVersion = 1;

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A missing "version" entry reads as 0, so a fresh install always copies. Example: stored
        // 3 and versionCode 4 copies; stored 4 goes straight to startApp.
        if (App.getContext().getSharedPreferences("version.prefs", Context.MODE_PRIVATE).getInt("version", 0) < currentVersion) {
            new CopyFilesTask().execute();
        } else {
            Log.d("start app in else");
            startApp();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("Called onRestoreInstanceState AppDelegate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes onResume's getIntent return this new payload instead of the
        // one that first launched the activity.
        setIntent(intent);
        showPushDetails = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means bus events reach only the activity
        // in the foreground.
        BusProvider.getInstance().register(this);

        if (showPushDetails) {
            // Cleared before handling, so a later resume without a new intent does not show the
            // same push again.
            showPushDetails = false;
            Log.d("Called onNewIntent AppDelegate");
            String payload = getIntent().getStringExtra("payload");
            getIntent().getStringExtra("type");
            showPermalink(payload);
        }

        Log.d("Called onResume AppDelegate");

    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Receives the push payload from onResume and startApp; the body here is empty, so nothing is
     * shown.
     */
    public void showPermalink(String permalink) {

    }

    public void showDataObject(DKDataObject object) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Do not inflate the action bar
        return false;
    }

    /**
     * Starts a fresh listener map, keyed by tab title, before configureActionBar fills it;
     * tabListeners is inherited from TabActivity.
     */
    protected void initWithConfig(Bundle savedInstanceState) {
        tabListeners = new HashMap<String, TabActivity.TabListener>();

        configureActionBar(savedInstanceState);
    }

    /**
     * Looks up the bar by id and creates it only on the first call, anchored bottom-right. The
     * counter rises on every call.
     */
    public void showProgressIndicator() {

        FrameLayout rootView = getRootView();

        ProgressBar pb = rootView.findViewById(PROGRESSBAR_ID);

        if (pb == null) {
            pb = new ProgressBar(this);
            pb.setId(PROGRESSBAR_ID);
            pb.setIndeterminate(true);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);

            rootView.addView(pb,lp);
        }

        showProgressBarCount.incrementAndGet();
        // Keeps the bar above views added to the root after it was created.
        pb.bringToFront();
    }

    public FrameLayout getRootView(){
        // Climbs from the content view to the window's top view, so the bar sits outside the
        // content and survives setContentView.
        return (FrameLayout) findViewById(android.R.id.content).getRootView();
    }

    public void hideProgressIndicator() {
        FrameLayout rootView = getRootView();

        ProgressBar pb = rootView.findViewById(PROGRESSBAR_ID);

        // The counter is decremented only when the bar exists. Example: count 2 and hide gives 1,
        // so the bar is kept; the next hide gives 0, so it is removed.
        if (pb != null && showProgressBarCount.decrementAndGet() <= 0) {
            Log.d("progressbar found");
            rootView.removeView(pb);
        } else {
            Log.d("progressbar not found");
        }
    }

    protected void configureActionBar(Bundle savedInstanceState) {

        // The action bar is used in tab navigation mode to display the tabs
        ActionBar actionBar = getActionBar();
        // Tab navigation mode is set before any tabs are added.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        TKThemeManager.applyThemeToActionBar(actionBar);

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Loop over all tabs and add them!
        App application = (App) getApplication();
        // The root view controller's config is cast to a tab bar config; its viewControllers list
        // gives the tabs in order.
        tabBarConfig = (IKTabBarConfig) application.getViewConfig(application.getRootViewControllerId());

        int index = 0;
        for (ViewController viewController: tabBarConfig.viewControllers){
            // Disabled controllers are skipped without advancing index, so index always matches
            // the tab's real position in the action bar.
            if (viewController.enabled == true) {
                IKViewConfig viewConfig = application.getViewConfig(viewController.viewControllerId);

                // Get title and fragment from the viewController
                String title = lm.getString(viewConfig.title);
                Fragment fragment = viewConfig.instantiate(this);

                String className = viewConfig.getClass().getSimpleName();
                // Class names are compared by simple name; menuTabIndex ends up holding the
                // position of the last table-config tab, which onPush and showDetailsOnMenu switch
                // to.
                if(className.equals(IKConfigTableViewConfig.class.getSimpleName())){
                    menuTabIndex = index;
                }

                // Create the tab listener, restoring its back stack if available
                TabListener tabListener;
                // The title serves both as the key of the saved back stack and as the map key. Two
                // tabs with the same title both get added, but the second listener overwrites the
                // first in tabListeners.
                if (savedInstanceState != null) {
                    ArrayList<String> backStack = savedInstanceState.getStringArrayList(title);
                    tabListener = new TabListener(this, title, fragment, backStack);
                } else {
                    tabListener = new TabListener(this, title, fragment);
                }

                tabListeners.put(title, tabListener);

                // Set information to the tab (e.g. title and listener)
                ActionBar.Tab tab = actionBar.newTab();

                TextView tv = new TextView(this);
                tv.setText(title);

                // Each tab uses the custom item_tab layout, inflated without a parent, so the
                // theme can style its title view.
                View v = getLayoutInflater().inflate(R.layout.item_tab,null, false);
                TextView tabTitle = v.findViewById(R.id.single_tab);
                tabTitle.setText(title);

                TKThemeManager.applyThemeToActionBarTab(tabTitle);

                tab.setCustomView(v);
                tab.setTabListener(tabListener);

                // Add the tab to the ActionBar
                actionBar.addTab(tab);

                index++;
            }
        }

        if (savedInstanceState != null) {
            // Restores the selected tab from the saved "selectedNavigationIndex" entry; the tabs
            // must already be added for getTabAt to find it.
            getActionBar().selectTab(getActionBar().getTabAt(savedInstanceState.getInt("selectedNavigationIndex")));
        }
    }

    protected void startApp() {

        // No labels!
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);

        // Replaces whatever content is showing, such as the init screen after a copy, with an
        // empty view; the theme is then applied to the window again.
        setContentView(new View(this));
        TKThemeManager.applyThemeToWindow(getWindow());

        // Runs after the content is set, so a push from the launch intent is shown on a ready
        // screen; the flag is cleared first so it fires once.
        if(showPushDetailsAfterInitalizing){
            showPushDetailsAfterInitalizing = false;
            String payload = getIntent().getStringExtra("payload");
            getIntent().getStringExtra("type");
            showPermalink(payload);
        }
    }

    public void showDetailsOnMenu(DKDataObject entityObject) {

        // Switches to the tab recorded as menuTabIndex by configureActionBar.
        getActionBar().selectTab(getActionBar().getTabAt(menuTabIndex));

    }

    @Subscribe
    public void onPush(PushEvent event){
        // Any non-negative tabIndex switches to the menu tab before the push; -1 keeps the current
        // tab.
        if(event.tabIndex > -1){
            getActionBar().selectTab(getActionBar().getTabAt(menuTabIndex));
        }
        pushFragment(event.fragment);
    }

    @Subscribe
    public void onStartActivityForResult(StartActivityForResultEvent event){
            // The last tag in the current tab's back stack names the top fragment. If the stack is
            // null or empty, or the fragment is gone, the event is dropped.
            ArrayList<String> backStackArray = tabListeners.get(currentTabTag).getBackStackArray();
            if(backStackArray != null && backStackArray.size() > 0){
                String tag = backStackArray.get(backStackArray.size()-1);
                Fragment currentFragment = getFragmentManager().findFragmentByTag(tag);
                if(currentFragment != null) {
                    // Started from the fragment, so the result is delivered to that fragment
                    // rather than only to the activity.
                    currentFragment.startActivityForResult(event.intent, event.requestCode);
                }
            }
    }

    @Override
    public void onSignUp() {
        Toast.makeText(this, LanguageManager.getInstance().getString("Account created"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSignUpFailed() {
        Toast.makeText(this, LanguageManager.getInstance().getString("Account creation failed"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoggedIn() {
        Toast.makeText(this, LanguageManager.getInstance().getString("Logged in"), Toast.LENGTH_LONG).show();
        // Recreating reruns onCreate, which switches between the VIP and standard theme for the
        // new login state.
        recreate();
    }

    @Override
    public void onLoginFailed() {
        Toast.makeText(this, LanguageManager.getInstance().getString("Log in failed"), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoginCanceled() {

    }

    @Override
    public void onLogOut() {
        Toast.makeText(this, LanguageManager.getInstance().getString("Logged out"), Toast.LENGTH_LONG).show();
        recreate();
    }

    @Override
    public void onLogOutFailed() {
        Toast.makeText(this, LanguageManager.getInstance().getString("Log out failed"), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void displayFloatingView(View floatingView) {
        FrameLayout floatingViewContainer = findViewById(R.id.floating_view_container);
        // Passing null clears the container; otherwise any earlier view is replaced, so at most
        // one floating view is shown.
        if (floatingView == null) {
            floatingViewContainer.removeAllViews();
        } else {
            floatingViewContainer.removeAllViews();
            floatingViewContainer.addView(floatingView);
        }
    }

    public void displayPopUpView(View popUpView) {
        // -1 means no auto-dismiss, since only positive values start a timer.
        displayPopUpView(popUpView, -1);
    }

    /**
     * hidesAfter is in seconds; example: 2.5 posts the dismiss after 2500 ms. A non-null view goes
     * in at index 0, behind existing children; the container is emptied only when a hide animation
     * ends.
     */
    public void displayPopUpView(final View popUpView, float hidesAfter) {

        FrameLayout popUpViewContainer = findViewById(R.id.pop_up_view_container);

        Button closeButton = findViewById(R.id.close_button);

        Bitmap closeBitmap = FileUtil.getResolutionResolvedBitmap("Close");
        Drawable d = new BitmapDrawable(getResources(), closeBitmap);
        closeButton.setBackgroundDrawable(d);

        if (popUpView == null) {
            hidePopUp(null);
        } else {
            popUpViewContainer.addView(popUpView, 0);
            showPopUp(null);
        }
        // Posted after showPopUp cleared the handler, so this timer survives; any later show or
        // hide call cancels it.
        if (hidesAfter > 0) {
            // auto dismiss
            hidePopUpHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePopUp(null);
                }
            }, (long) (hidesAfter * 1000.0));
        }
    }


    public void hidePopUp(View view) {
        // Cancels a pending auto-dismiss, so a manual close is not followed by a second hide.
        hidePopUpHandler.removeCallbacksAndMessages(null);
        final FrameLayout popUpViewContainer = findViewById(R.id.pop_up_view_container);
        final View dimView = findViewById(R.id.dim_view);
        // Fades the dim view out over 300 ms. The container is emptied and the dim view hidden
        // only when the fade ends.
        dimView.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                popUpViewContainer.removeAllViews();
                dimView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void showPopUp(View view) {
        hidePopUpHandler.removeCallbacksAndMessages(null);
        final View dimView = findViewById(R.id.dim_view);
        // Made visible and brought to the front before fading in, so the alpha animation shows
        // above the content.
        dimView.setVisibility(View.VISIBLE);
        dimView.bringToFront();
        // The empty listener replaces the one hidePopUp set, so the end action that clears the
        // container is not attached to this fade-in.
        dimView.animate().alpha(1).setDuration(300).setListener(new AnimatorListenerAdapter(){
        });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread around the background copy. The version
     * is saved only after the copy and startApp.
     */
    private class CopyFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("showProgressIndicator called from CopyFileTask");
            // The bar is added to the root view before setContentView replaces the content, so it
            // stays visible over the init screen.
            showProgressIndicator();

            setContentView(R.layout.init_screen);

            TextView t = findViewById(R.id.message);
            t.setText(lm.getString("Loading ..."));
            TKThemeManager.applyThemeToMessage(t);
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            // Copies only the "scene" asset folder, starting at its top level.
            copyAssetFilesToSD("scene", "");
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            hideProgressIndicator();
            startApp();

            SharedPreferences prefs = App.getContext().getSharedPreferences("version.prefs", Context.MODE_PRIVATE);

            // Falls back to 0 if the lookup fails; onCreate's fallback of 1 then sees 0 < 1 and
            // copies again on the next launch.
            int version = 0;
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionCode;
            } catch (Exception e) {

            }

            // Written only after the copy finished, so a launch that ends during copying leaves
            // the old value and the copy runs again.
            prefs.edit().putInt("version", version).commit();

        }

        /**
         * Walks the asset tree under scene/assetFilePath, creating each subfolder on external
         * storage and queuing each file as a path relative to scene, mapped to its asset path.
         * Example: asset scene/img/a.png is queued as "img/a.png" -> "scene/img/a.png".
         */
        private void createFolders(String scene, String assetFilePath, HashMap<String, String> filesToCopy) {
            String filePath = scene;
            if (!assetFilePath.equals("")) {
                filePath += File.separator + assetFilePath;
            }

            Log.d("copyAssetFilesToSD with: " + filePath);
            final AssetManager am = getAssets();

            try {
                //recursively copy assets
                for (String f : am.list(filePath)) {
                    String fileOutputDir = scene + File.separator;
                    if (!assetFilePath.equals("")) {
                        fileOutputDir += assetFilePath + File.separator;
                    }
                    try {
                        String id = f;
                    if (!assetFilePath.equals("")) {
                        id = assetFilePath + File.separator + f;
                    }
                    // A subfolder lists entries of its own: it is created and its files queued too.
                    if (am.list(filePath + File.separator + f).length > 0) {
                        FileUtil.createDirectoryOnExternalStorage(id);
                        createFolders(scene, id, filesToCopy);
                    } else {
                    filesToCopy.put(id, filePath + File.separator + f);
                    }
                    } catch (Exception e) {
                        // If handling an entry throws, a folder is created from the bare entry
                        // name and a complete, separate copy is started for scene/f, with its own
                        // latch.
                        FileUtil.createDirectoryOnExternalStorage(f);
                        copyAssetFilesToSD(scene, f);
                    }
                }
            } catch (IOException e) {
                Log.e(e);
            }
        }

        /**
         * Collects every file first, then copies each one on its own thread. The latch is sized to
         * the file count, so await returns only after every file is done. An empty map gives a
         * zero latch, and await returns at once.
         */
        private void copyAssetFilesToSD(String scene, String assetFilePath) {
            final AssetManager am = getAssets();

            HashMap<String, String> filesToCopy = new HashMap<String, String>();
            createFolders(scene, assetFilePath, filesToCopy);

            Log.d("COPYY start copying" + String.valueOf(filesToCopy.size()));

            int count = 0;

            final CountDownLatch doneSignal = new CountDownLatch(filesToCopy.size());

            for (String file : filesToCopy.keySet()) {
                String value = filesToCopy.get(file);

                try {

                    Log.d("COPYY copy file " + String.valueOf(count++));
                    // The asset is opened on this thread, and the open stream is handed to the
                    // worker thread, which writes it.
                    copyFile(file, am.open(value), doneSignal);
                } catch (IOException e) {
                    Log.e(e);
                    // A file that fails to open still counts down, so await cannot wait for a copy
                    // that never started.
                    doneSignal.countDown();
                }
            }

            try {
                doneSignal.await();
            } catch (InterruptedException e) {
                Log.e(e);
            }

            Log.d("COPYY finished copying");
        }

        /**
         * Starts one new thread per file; nothing limits how many run at once.
         */
        private void copyFile(final String filename, final InputStream is, final CountDownLatch doneSignal) {
            class CopyFilesRunnable implements Runnable {
                @Override
                public void run() {
                    FileUtil.writeToExternalStorage(filename, is);
                    // Counted down only after the write returns, so the waiting background thread
                    // resumes only once this file is written.
                    doneSignal.countDown();
                    Log.d("COPYY copied file " + filename);
                }
            }

            Thread t = new Thread(new CopyFilesRunnable());
            t.start();
        }
    }
}
