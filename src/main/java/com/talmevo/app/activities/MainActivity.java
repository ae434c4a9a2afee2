/*
 * Builds the action bar tabs from the app's tab bar configuration and sends requests (permalinks,
 * push notifications, data objects and map requests) to the right tab. Map requests work in two
 * steps: showOnMap, showContentOnMap and the navigation methods select the map tab and store
 * pending state in fields. setMapViewController, the MapViewController.Delegate callback, then
 * applies that state to the controller it receives and clears it. startApp runs once start-up work
 * is done; it sets the main layout, starts the streaming update and handles a push notification
 * deferred until then.
 */
package com.talmevo.app.activities;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talmevo.app.App;
import com.talmevo.app.bus.PushEvent;
import com.talmevo.app.bus.StartActivityForResultEvent;
import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.db.StreamingUpdateTask;
import com.talmevo.app.fragments.IGAbgreifalarm;
import com.talmevo.app.fragments.IKSystemMapViewController;
import com.talmevo.app.fragments.MapViewController;
import com.talmevo.app.interfaceKit.IKConfigTableViewConfig;
import com.talmevo.app.interfaceKit.IKEngineViewConfig;
import com.talmevo.app.interfaceKit.IKSystemMapViewConfig;
import com.talmevo.app.interfaceKit.IKTabBarConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.interfaceKit.ViewController;
import com.talmevo.app.showguide.R;
import com.talmevo.app.themeKit.TKThemeManager;
import com.talmevo.app.util.Helper;
import com.talmevo.models.TdomLoc;
import com.squareup.otto.Subscribe;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;
import de.bellavo.android.util.TabActivity;
import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Activity with tabs
 *
 */
public class MainActivity extends AppDelegate implements MapViewController.Delegate {

    /**
     * Locations waiting to be highlighted; setMapViewController uses and clears them once a map
     * controller arrives.
     */
    private List<TdomLoc> locations = null;
    /**
     * Pending routing endpoints set by navigationFromHere and navigationToHere; either one alone
     * is enough to open the routing dialog.
     */
    private TdomLoc startLocation = null;
    private TdomLoc endLocation = null;
    private boolean showContentOnMap = false;
    /**
     * Position of the tab built from an IKEngineViewConfig; it stays -1 if no enabled controller
     * has that config.
     */
    protected int mapTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MainActivity entered");
    }

    @Override
    protected void configureActionBar(Bundle savedInstanceState) {
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        TKThemeManager.applyThemeToActionBar(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        App appContext = (App) getApplication();
        // The root view controller's config must be an IKTabBarConfig, or this cast throws
        // ClassCastException.
        tabBarConfig = (IKTabBarConfig) appContext.getViewConfig(appContext.getRootViewControllerId());

        // Counts only enabled controllers, so it matches each added tab's action bar position,
        // which mapTabIndex and menuTabIndex rely on.
        int tabIndex = 0;
        for (ViewController vc : tabBarConfig.viewControllers) {
            if (vc.enabled) {
                IKViewConfig vcConfig = appContext.getViewConfig(vc.viewControllerId);
                final ActionBar.Tab tab = actionBar.newTab();
                // The localized title is also the key for tabListeners and for the back stack
                // restored from savedInstanceState.
                final String title = lm.getString(vcConfig.title);
                View customTabView = getLayoutInflater().inflate(R.layout.item_tab, null, false);

                // Icon names use the raw config title in lower case, not the localized one: title
                // "Map" gives tab_icon_map.png and tab_icon_map_selected.png.
                final String imageName = "tab_icon_"+vcConfig.title.toLowerCase()+".png";
                final String imageNameSelected = "tab_icon_"+vcConfig.title.toLowerCase()+"_selected.png";
                Log.d(imageName);
                final Bitmap icon = FileUtil.getResolutionResolvedBitmap(imageName);
                final Bitmap iconSelected = FileUtil.getResolutionResolvedBitmap(imageNameSelected);

                // Image tabs need only the normal icon to exist; without a selected icon the
                // normal one shows for the selected state too.
                if (tabBarConfig.displaysTabImages && icon != null) {

                    final int originalWidth = icon.getWidth();
                    final int originalHeight = icon.getHeight();
                    final int targetHeight = Helper.dipToPx(32);
                    // Scales to a fixed height and keeps the aspect ratio: a 256x128 icon with
                    // targetHeight 64 gives ratio 2.0 and targetWidth 128, truncated by the int
                    // cast.
                    final float ratio = (float) originalHeight / targetHeight;
                    final int targetWidth = (int) (originalWidth / ratio);

                    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, targetWidth, targetHeight, true);

                    // Crops a centered square, targetHeight wide. With width 128 and height 64 the
                    // crop starts at x = 32. An icon narrower than tall is kept whole.
                    final Drawable defaultState = new BitmapDrawable(getResources(), Bitmap.createBitmap(
                            scaledBitmap,
                            Math.max(0, targetWidth / 2 - targetHeight / 2),
                            0,
                            Math.min(targetWidth, targetHeight),
                            targetHeight
                    ));

                    final Bitmap scaledBitmapSelected = Bitmap.createScaledBitmap(iconSelected != null ? iconSelected : icon, targetWidth, targetHeight, true);

                    final Drawable selectedState = new BitmapDrawable(getResources(), Bitmap.createBitmap(
                            scaledBitmapSelected,
                            Math.max(0, targetWidth / 2 - targetHeight / 2),
                            0,
                            Math.min(targetWidth, targetHeight),
                            targetHeight
                    ));

                    // StateListDrawable uses the first state that matches, so the empty catch-all
                    // state must be added last or it would hide the pressed and selected icons.
                    final StateListDrawable stateIcon = new StateListDrawable();
                    stateIcon.addState(new int[]{android.R.attr.state_pressed}, selectedState);
                    stateIcon.addState(new int[]{android.R.attr.state_selected}, selectedState);
                    stateIcon.addState(new int[]{}, defaultState);

                    tab.setIcon(stateIcon);

                } else {
                    // Text-only tab, used when image tabs are off or the normal icon is missing;
                    // the inflated custom view is used only on this path.
                    TextView singleTab = customTabView.findViewById(R.id.single_tab);

                    tab.setCustomView(customTabView);
                    singleTab.setText(title);

                    TKThemeManager.applyThemeToActionBarTab(singleTab);
                }

                Fragment fragment = vcConfig.instantiate(this);
                String vcConfigClassTitle = vcConfig.getClass().getSimpleName();
                // Compares simple class names, so a subclass of either config class matches
                // neither; if several match, the last one wins.
                if (vcConfigClassTitle.equals(IKEngineViewConfig.class.getSimpleName())) {
                    mapTabIndex = tabIndex;
                } else if (vcConfigClassTitle.equals(IKConfigTableViewConfig.class.getSimpleName())) {
                    menuTabIndex = tabIndex;
                }
                TabActivity.TabListener tabListener;
                // After recreation each tab listener gets the back stack stored under its title.
                if (savedInstanceState != null) {
                    final ArrayList<String> restoredBackStack = savedInstanceState.getStringArrayList(title);
                    tabListener = new TabActivity.TabListener(this, title, fragment, restoredBackStack);
                } else {
                    tabListener = new TabActivity.TabListener(this, title, fragment);
                }
                tabListeners.put(title, tabListener);
                tab.setTabListener(tabListener);

                actionBar.addTab(tab);
                tabIndex++;
            }
        }


        // Restores the selected tab only after every tab has been added, since getTabAt needs the
        // tab to exist.
        if (savedInstanceState != null) {
            getActionBar().selectTab(getActionBar().getTabAt(savedInstanceState.getInt("selectedNavigationIndex")));
        }
    }


    // MapViewController Delegate

    @Override
    public void setMapViewController(MapViewController mapViewController) {

        // An empty list is not cleared, but it also highlights nothing.
        if (locations != null && locations.size() > 0) {
            mapViewController.highlightTdomLocs(locations);
            this.locations = null;
        }

        // Start and end locations from navigationFromHere / navigationToHere open the routing
        // dialog with them already chosen.
        if (startLocation != null || endLocation != null) {
            mapViewController.openRoutingDialog(startLocation, endLocation);
        }

        // Both endpoints are cleared after use so that a later controller handoff does not reopen
        // the routing dialog.
        if (startLocation != null) {
            startLocation = null;
        }

        if (endLocation != null) {
            endLocation = null;
        }

        // The flag is one-shot: reset after use so that only the request that set it shows
        // content.
        if (showContentOnMap) {
            mapViewController.showContentOnMap(true);
            showContentOnMap = false;
        }

    }

    /**
     * Selects the map tab, then stores the list for setMapViewController. The unchecked cast
     * assumes every element is a TdomLoc; null is allowed and highlights nothing.
     */
    public void showOnMap(List<DKDataObject> locations) {


        // switch to map tab
        ActionBar.Tab mapTab = getActionBar().getTabAt(mapTabIndex);
        getActionBar().selectTab(mapTab);

        this.locations = (List<TdomLoc>) (List) locations;


    }

    public void showOnSystemMap(List<DKDataObject> locations) {

        // Pushes a new system map fragment onto the current tab instead of switching tabs; the
        // locations and a zoom of 18 reach it as the "config" parcelable argument.
        IKSystemMapViewConfig systemMapViewConfig = new IKSystemMapViewConfig();
        IKSystemMapViewController systemMapViewController = new IKSystemMapViewController();
        Bundle b = new Bundle();

        systemMapViewConfig.dataArray = new DKDataArray(locations);
        systemMapViewConfig.zoom = 18.0F;

        b.putParcelable("config", systemMapViewConfig);
        systemMapViewController.setArguments(b);

        pushFragment(systemMapViewController);
    }

    /**
     * Same two-step pattern as showOnMap, but only sets the flag that setMapViewController reads.
     */
    public void showContentOnMap() {
        // switch to map tab
        ActionBar.Tab mapTab = getActionBar().getTabAt(mapTabIndex);
        getActionBar().selectTab(mapTab);

        showContentOnMap = true;
    }


    /**
     * Passes null so that only the start location is pending and nothing is highlighted.
     */
    public void navigationFromHere(TdomLoc location) {
        this.startLocation = location;
        showOnMap(null);
    }

    /**
     * Like navigationFromHere, but fills the end point of the routing dialog.
     */
    public void navigationToHere(TdomLoc location) {
        this.endLocation = location;
        showOnMap(null);
    }

    @Override
    public void onBackPressed() {

        // Back does nothing until tabs are configured and a tab is current.
        if (tabListeners == null || currentTabTag == null) {
            return;
        }
        // On the map tab, Back switches to the menu tab and never pops the map tab's own stack.
        if (getActionBar().getSelectedNavigationIndex() == mapTabIndex) {
            // go back to menu
            getActionBar().setSelectedNavigationItem(menuTabIndex);
        } else if (!tabListeners.get(currentTabTag).pop()) {
            super.onBackPressed();
        }
    }

    /**
     * Opens the first tab and pushes IGAbgreifalarm there, with the raw push payload in its
     * arguments under "payload".
     */
    private void showAbgreifalarm(String payload) {
        // switch to first tab
        ActionBar.Tab workTab = getActionBar().getTabAt(0);
        getActionBar().selectTab(workTab);

        Bundle b = new Bundle();
        b.putString("payload", payload);
        pushFragment(IGAbgreifalarm.class, b);
    }

    @Override
    protected void onResume() {

        // Only the "abgreifalarm" type resets showPushDetails; any other type leaves the flag set
        // and shows nothing here.
        if (showPushDetails) {
            Log.d("Called onNewIntent AppDelegate");
            String payload = getIntent().getStringExtra("payload");


            String type = getIntent().getStringExtra("type");
            if (type.equals("abgreifalarm")) {
                showPushDetails = false;
                showAbgreifalarm(payload);
            }
        }

        Log.d("Called onResume AppDelegate");
        super.onResume();
    }

    /**
     * Entry point once startup work finishes: hides progress, sets the main layout and theme, starts
     * the data sync, then handles any push notification deferred until initialization.
     */
    @Override
    protected void startApp() {
        Log.d("hide in CopyFilesTask");
        hideProgressIndicator();

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        setContentView(R.layout.activity_main);
        TKThemeManager.applyThemeToWindow(getWindow());
        initWithConfig(null);
        // A new StreamingUpdateTask is started each time startApp runs.
        new StreamingUpdateTask(this).execute();


        // Push details deferred until start-up are handled once: "abgreifalarm" opens the alarm
        // screen and any other type is treated as a permalink.
        if (showPushDetailsAfterInitalizing) {
            showPushDetailsAfterInitalizing = false;
            String payload = getIntent().getStringExtra("payload");


            String type = getIntent().getStringExtra("type");
            if (type.equals("abgreifalarm")) {
                showAbgreifalarm(payload);
            } else {
                showPermalink(payload);
            }
        }
    }


    @Override
    public void showPermalink(String payload) {


        Log.d(payload);
        if (payload != null) {
            // StringUtils.split drops empty tokens, so "x/tdom_loc/42/7" gives [x, tdom_loc, 42,
            // 7]: entity tdom_loc, insideId 42, projectId 7. Payloads with fewer than three
            // segments are ignored.
            String[] splittedPayload = StringUtils.split(payload, "/");
            Log.d(splittedPayload.length);
            if (splittedPayload.length > 2) {
                final String entity = splittedPayload[1];
                final String insideId = splittedPayload[2];

                String projectId = "";

                if (splittedPayload.length > 3) {

                    projectId = splittedPayload[3];
                }

                try {

                    String entityClassString = StringUtils.capitalize(entity);
                    // Turns the snake-case entity into a model class name: "tdom_loc" becomes
                    // "Tdom_loc", then "Tdom_Loc", then "TdomLoc", which is loaded as
                    // com.talmevo.models.TdomLoc.
                    entityClassString = WordUtils.capitalizeFully(entityClassString, new char[]{'_'}).replaceAll("_", "");
                    Class<?> entityClass = Class.forName("com.talmevo.models." + entityClassString);

                    // The DAO comes from the shared DKDataSource session, keyed by the resolved
                    // model class.
                    AbstractDao<?, Long> dao = (AbstractDao<?, Long>) DKDataSource.getInstance().daoSession.getDao(entityClass);

                    // insideId is passed as a bound query argument, not joined into the SQL text.
                    final List<DKDataObject> results = (List<DKDataObject>) dao.queryRaw("WHERE inside_id = ?", insideId);

                    // With no matching row nothing happens. An unknown entity class only logs the
                    // ClassNotFoundException; other exceptions are not caught here.
                    if (results.size() > 0) {


                        // Location permalinks send every match to the map; other entities show
                        // only the first match.
                        if (entity.toLowerCase().equals("tdom_loc")) {
                            showOnMap(results);
                        } else {

                            showDataObject(results.get(0));
                        }

                    }

                } catch (ClassNotFoundException e) {
                    Log.e(e);

                }


            }

        }

    }

    @Override
    public void showDataObject(DKDataObject dataObject) {
        // switch to work tab
        ActionBar.Tab workTab = getActionBar().getTabAt(0);
        getActionBar().selectTab(workTab);

        App appContext = (App) getApplication();
        // The route id comes from the lower-cased entity name; the matching view config gets the
        // object, and its fragment is pushed onto the first tab.
        IKViewConfig viewConfig = appContext.getViewConfig(appContext.getRouteId(dataObject.getEntityName().toLowerCase()));
        viewConfig.setDataObject(dataObject);

        onPush(new PushEvent(viewConfig.instantiate(this)));
    }


    @Override
    @Subscribe
    public void onPush(PushEvent event) {
        super.onPush(event);
    }

    /**
     * Same as onPush: it only registers StartActivityForResultEvent with the bus and passes it to
     * the superclass.
     */
    @Override
    @Subscribe
    public void onStartActivityForResult(StartActivityForResultEvent event) {
        super.onStartActivityForResult(event);
    }


}
