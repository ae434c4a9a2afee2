/*
 * Shows an interactive 3D map scene inside a fragment and connects it to the app's stored
 * locations, navigation nodes and content objects. onCreate picks the scene file and groups every
 * stored location by map name. onCreateView builds the engine view, the label layer, the HUD
 * buttons and the routing panel, then registers the navigation graph; engine callbacks then create
 * booth content, labels and label positions as controllers are selected or shown. Locations and
 * engine content meet through controller paths of the form "engineMapName#locationIdentifier",
 * translated by config.mapNameMapping. Routing runs from the routing button to the dialog,
 * onRouteSelected, the engine's pathfinder, pathfinderFinished and finally the step controls.
 */
package com.talmevo.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.talmevo.app.App;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.dataKit.IGAttachment;
import com.talmevo.app.fragments.base.IKBaseFragment;
import com.talmevo.app.interfaceKit.Action;
import com.talmevo.app.interfaceKit.IKContentConfig;
import com.talmevo.app.interfaceKit.IKEngineViewConfig;
import com.talmevo.app.interfaceKit.IKLocationConfig;
import com.talmevo.app.resourceManager.ResourceManager;
import com.talmevo.app.showguide.R;
import com.talmevo.app.util.Helper;
import com.talmevo.app.util.NinePatchBitmapFactory;
import com.talmevo.app.util.TextToImage;
import com.talmevo.app.util.TypefaceSpan;
import com.talmevo.app.widget.ExtendedMapLabel;
import com.talmevo.app.widget.MapLabel;
import com.talmevo.app.widget.RoutingControls;
import com.talmevo.models.Event;
import com.talmevo.models.Exhibitor;
import com.talmevo.models.NavigationNode;
import com.talmevo.models.NavigationNodeDao;
import com.talmevo.models.Project;
import com.talmevo.models.TdomLoc;
import com.talmevo.models.TdomLocDao;
import com.talmevo.tdom.TDOMCallback;
import com.talmevo.tdom.TDOMView;
import com.talmevo.tdom.data.TDOMControllerType;
import com.talmevo.tdom.data.TDOMHighlightState;
import com.talmevo.tdom.data.TDOMMeshType;
import com.talmevo.tdom.data.TDOMNavigationNodeData;
import com.talmevo.tdom.data.TDOMNavigationPath;
import com.talmevo.tdom.data.TDOMNavigationStep;
import com.talmevo.tdom.data.floatVec2;
import com.talmevo.tdom.data.floatVec3;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MapViewController extends IKBaseFragment implements MapLabel.MapLabelListener, TDOMCallback, RoutingDialog.RoutingListener, RoutingControls.RoutingControlsListener
{
    /**
     * CONTENT_STAGE is compared with the last segment of a selection trace and with the first '#'
     * part of controller ids; content items on it get the paths "ContentStage#0", "ContentStage#1"
     * and so on.
     */
    private static final String CONTENT_STAGE = "ContentStage", CLOCK = "clock";
    /**
     * Scene file that onCreate uses whenever the config is missing or names no scene.
     */
    private static String FALLBACK_SCENE_NAME = "ExporealMesseMuenchen.json";
    /**
     * Locations queued by highlightTdomLocs before the engine has loaded; didLoadEngine highlights
     * them once and then sets this back to null.
     */
    private List<TdomLoc> startupLocations;
    /**
     * Cache from map name to that map's locations, filled in onCreate and cleared in onDetach;
     * every lookup from a controller path or a location to the other goes through it.
     */
    private HashMap<String, List<TdomLoc>> allMapTDomLocs;
    /**
     * True from onCreate until the first didLoadEngine, which plays the intro animation only while
     * this is set.
     */
    private boolean firstAppearance;
    /**
     * Each of these is assigned only when the HUD config names its item, so it stays null when
     * that item is not configured.
     */
    private ToggleButton twoDButton, contentStageButton, routeButton;
    private RoutingControls routingControls;
    /**
     * startLocation and endLocation hold the route chosen in onRouteSelected and are read back
     * when the pathfinder answers; the two preset fields are passed once to the next routing
     * dialog and then cleared.
     */
    private TdomLoc startLocation, endLocation, presetStartLocation, presetEndLocation;
    /**
     * Labels that reported a touch since the last single tap; onSingleTap acts on a label only
     * when exactly one is listed here.
     */
    private List<MapLabel> tappedLabels;
    private String mSceneName;
    /**
     * A single extended label shared by all map labels; showDetailsInMenu attaches it to one
     * parent label at a time.
     */
    private ExtendedMapLabel extendedMapLabel;
    /**
     * Path of the current selection, rebuilt in didSelectController; the second-to-last item is
     * the target of the info label's "go up" tap.
     */
    private List<String> sceneBreadcrumbItems;
    /**
     * Request to open the content stage once the engine has loaded; reset whenever the view or the
     * fragment goes away.
     */
    private boolean startupShowContentMap = false;
    FrameLayout frameLayout, labelFrameLayout;
    /**
     * Last result from the pathfinder; the step buttons move its current step index.
     */
    private TDOMNavigationPath navigationPath;
    private TDOMView mTDOMView;
    Button infoLabel;
    /**
     * Read from the "config" fragment argument; most methods dereference it, so it must be present
     * for the map to work.
     */
    IKEngineViewConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstAppearance = true;
        // getArguments() must hold a Parcelable under "config"; a missing or empty bundle leaves
        // config null, and the fallback scene is chosen below.
        config = getArguments().getParcelable("config");
        extendedMapLabel = new ExtendedMapLabel(getActivity());
        tappedLabels  = new ArrayList<MapLabel>();
        // Builds the map-name cache from all stored locations right away, independent of which
        // scene will be shown.
        createAllTdomLocsMap();
        sceneBreadcrumbItems = new ArrayList<String>();

        boolean useFallbackScene = false;

        if(config != null)
        {
            mSceneName = config.sceneName;

            // The scene name is normalised to a file name: "hall" becomes "hall.json", "hall.json"
            // stays as it is, and an empty string switches to the fallback scene.
            if(mSceneName.equals(""))
            {
                useFallbackScene = true;
            }
            else
            {
                if(!mSceneName.endsWith(".json"))
                {
                    mSceneName += ".json";
                }
            }
        }
        else
        {
            useFallbackScene = true;

            Log.e("error", "config is null");
        }

        if(useFallbackScene)
        {
            mSceneName = FALLBACK_SCENE_NAME;

            Log.d("warning", "sceneName was empty, using hardcoded: " + mSceneName);
        }
    }

    public interface Delegate
    {
        public void setMapViewController(MapViewController controller);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();

        // The hosting activity must accept this controller through Delegate; any other activity
        // stops the fragment with an exception here.
        if ((activity instanceof Delegate) == false)
        {
            throw new IllegalArgumentException("Activity must implement MapViewController.Delegate interface");
        }

        ((Delegate)activity).setMapViewController(this);

        // When the config carries a content data array, fetch is called on it here;
        // selectedControllerFinishedAnimation later iterates this array to fill the content stage.
        if(config.contentDataArray != null) {
            config.contentDataArray.fetch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // engine
        frameLayout = new FrameLayout(getActivity());
        // Children of a FrameLayout draw in the order they are added, so the engine view comes
        // first, then labels, the extended label, the HUD and the routing panel on top.
        labelFrameLayout = new FrameLayout(getActivity());
        // The engine view gets the external storage root with a trailing slash and the resolved
        // scene name, and reports all scene events back to this fragment.
        mTDOMView = new TDOMView(App.getContext(), FileUtil.getExternalStorageDirectory().getAbsolutePath() + "/", mSceneName, this, false, frameLayout);
        frameLayout.addView(mTDOMView);
        frameLayout.addView(labelFrameLayout);

        // extendedMapLabel outlives view recreation because it is created in onCreate, so it is
        // detached from any label of an earlier view before being added again.
        MapLabel extendedParentLabel = extendedMapLabel.parentLabel;

        // extended map label
        if(extendedParentLabel != null) {
            extendedParentLabel.setExtendedMapLabel(null);
        }

        // Stays hidden until showDetailsInMenu attaches it to a label.
        extendedMapLabel.setVisibility(View.GONE);
        frameLayout.addView(extendedMapLabel);

        createHUD(frameLayout);

        // Needs mTDOMView, so it must run after the engine view has been created above.
        registerNavigationData();

        return frameLayout;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Removing all views and clearing tappedLabels keeps labels of the destroyed view from
        // reacting to taps on the next one.
        labelFrameLayout.removeAllViews();
        frameLayout.removeAllViews();
        tappedLabels.clear();
        startupShowContentMap = false;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Emptying the cache here, before the next onCreate fills it again, keeps
        // createAllTdomLocsMap from adding every location a second time.
        allMapTDomLocs.clear();
        startupShowContentMap = false;
    }

    /**
     * Lays out the HUD over the map: the info label at the top left, an optional central item at
     * the top centre, the configured right items in one horizontal row at the top right, and the
     * routing panel hidden at the bottom.
     */
    public void createHUD(FrameLayout frameLayout)
    {
        int hudElementSize = Helper.dipToPx(40);

        // create left info label
        Button infoLabel = createButton("infolabel");

        // add layoutParams to left label
        int margin = Helper.dipToPx(4);
        // The info label is as tall as a HUD element minus both margins, for example 40 dp - 2 * 4
        // dp = 32 dp, and only as wide as its text.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, hudElementSize - 2 * margin);
        frameParams.gravity = Gravity.LEFT | Gravity.TOP;
        frameParams.setMargins(margin, margin, margin, margin);

        // set text properties of left label from theme
        String fontColor = Configurator.getInstance().getThemeColorValueForKey("map_hud_color_for_text");
        String fontSize = Configurator.getInstance().getThemeStringValueForKey("map_hud_font_size");
        String fontFamily = Configurator.getInstance().getThemeStringValueForKey("map_hud_font_family");

        // An empty theme value keeps the layout's default; a non-empty color must be a string
        // Color.parseColor accepts, otherwise that call throws IllegalArgumentException.
        if (fontColor.length() > 0) {
            int intFontColor = Color.parseColor(fontColor);
            infoLabel.setTextColor(intFontColor);
        }

        float nFontSize;

        // TextView.setTextSize(float) reads the value as scaled pixels, so the theme value and the
        // 14 default are both in sp.
        if (fontSize.length() > 0) {
            nFontSize = Float.parseFloat(fontSize);
        }
        else
        {
            nFontSize = 14.0f;
        }

        infoLabel.setTextSize(nFontSize);

        if (fontFamily.length() > 0) {
            Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
            infoLabel.setTypeface(typeface);
        }

        //set 5px padding around text label
        infoLabel.setPadding(5, 5, 5, 5);

        infoLabel.setLayoutParams(frameParams);
        frameLayout.addView(infoLabel);

        // Kept in the field so didSelectController can write the current map name into it.
        this.infoLabel = infoLabel;

        // create center item from config
        if(config.centralItem != null && config.centralItem.length() > 0)
        {
            Button centralItem = createButton(config.centralItem);
            frameParams = new FrameLayout.LayoutParams(hudElementSize, hudElementSize);
            frameParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            centralItem.setLayoutParams(frameParams);
            frameLayout.addView(centralItem);
        }

        // create right HUD items from config
        // these are surrounded by one container view
        if(config.rightItems != null && !config.rightItems.isEmpty())
        {
            LinearLayout rightItemsContainer = new LinearLayout(getActivity());
            rightItemsContainer.setOrientation(LinearLayout.HORIZONTAL);

            frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
            rightItemsContainer.setLayoutParams(frameParams);

            for (String item : config.rightItems)
            {
                Button rightItem = createButton(item);

                // createButton returns null for an unknown item name, so such entries are left out
                // of the row.
                if(rightItem != null)
                {
                    rightItemsContainer.addView(rightItem, hudElementSize, hudElementSize);
                }

                // The routing button is found by its config name; the cast relies on the route
                // button layout inflating a ToggleButton.
                if("routingButton".equals(item))
                {
                    routeButton = (ToggleButton) rightItem;
                }
            }

            frameLayout.addView(rightItemsContainer);
        }

        // The routing panel is created whether or not a routing button is configured, and stays
        // hidden until a path is found.
        routingControls = new RoutingControls(getActivity());
        frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Helper.dipToPx(150));
        frameParams.gravity = Gravity.BOTTOM;
        routingControls.setLayoutParams(frameParams);
        routingControls.setVisibility(View.GONE);
        frameLayout.addView(routingControls);
    }

    /**
     * Maps a HUD item name to its layout and click handler and returns the inflated button, or
     * null for an unknown name. Items with image names get a background that swaps between two
     * bitmaps by checked state. As a side effect, the 2D and content-stage buttons are also stored
     * in their fields.
     */
    public Button createButton(String itemName)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        Button button = null;
        String normalImageName = null;
        String highlightImageName = null;

        if (itemName.equals("clockButton"))
        {
            // The listener casts the clicked view to ToggleButton, so this layout must inflate a
            // ToggleButton.
            button = (Button) layoutInflater.inflate(R.layout.toggle_button_clock, null);
            normalImageName = "ClockDisabled";
            highlightImageName = "ClockEnabled";

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.toggleClockMode((ToggleButton)v);
                }
            });
        }
        else if (itemName.equals("twoDButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.toggle_button_2dbutton, null);
            normalImageName = "2D";
            highlightImageName = "3D";

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.toggleTwoDMode((ToggleButton) v);
                }
            });

            twoDButton = (ToggleButton) button;
        }
        else if (itemName.equals("compassButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.toggle_button_compass, null);
            normalImageName = "CompassDisabled";
            highlightImageName = "CompassEnabled";

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.toggleCompassMode((ToggleButton) v);
                }
            });
        }
        else if (itemName.equals("helpButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.button_help, null);

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.toggleHelp((ToggleButton) v);
                }
            });
        }
        else if (itemName.equals("backButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.button_back, null);

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.backButtonPressed((Button) v);
                }
            });
        }
        else if (itemName.equals("contentStageButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.toggle_button_content, null);
            normalImageName = "ca-toggle-inactive";
            highlightImageName = "ca-toggle-active";

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.toggleContentStage((ToggleButton)v);
                }
            });

            contentStageButton = (ToggleButton) button;
        }
        else if (itemName.equals("screenshotButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.button_screenshot, null);

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.screenshotButtonPressed((Button) v);
                }
            });
        }
        else if (itemName.equals("infolabel"))
        {
            // The info label's background is a nine-patch made from "boxbg.png", scaled to 21
            // units of scaledDensity with 10-unit caps on every side; at a scale of 2.0 the bitmap
            // is 42 px with 20 px caps, which leaves a 2 px stretchable centre.
            button = (Button) layoutInflater.inflate(R.layout.button_infolabel, null);
            Bitmap unscaledBitmap = FileUtil.getResolutionResolvedBitmap("boxbg.png");

            float scale = App.getContext().getResources().getDisplayMetrics().scaledDensity;

            int targetSize = (int)(21.0f * scale);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap (unscaledBitmap,
                    targetSize,
                    targetSize,
                    false);

            int inset = (int)(10.0f * scale);

            NinePatchDrawable drawable = NinePatchBitmapFactory.createNinePatchWithCapInsets(getResources(), scaledBitmap, inset, inset, inset, inset, "boxbg.png");

            button.setBackgroundDrawable(drawable);

            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MapViewController.this.didTapInfoLabel((Button) v);
                }
            });
        }
        else  if (itemName.equals("routingButton"))
        {
            button = (Button) layoutInflater.inflate(R.layout.button_route, null);
            normalImageName = "Routing";
            highlightImageName = "RoutingActive";
            ((ToggleButton)button).setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if(isChecked)
                    {
                        MapViewController.this.openRoutingDialog((ToggleButton) buttonView);
                    }
                    else
                    {
                        routingControls.setVisibility(View.GONE);
                    }
                }
            });
        }

        StateListDrawable states = new StateListDrawable();

        if(normalImageName != null)
        {
            Drawable imageNormal = new BitmapDrawable(getResources(), FileUtil.getResolutionResolvedBitmap(normalImageName));
            // The negative attribute matches the unchecked state, so the normal image shows until
            // the toggle is checked.
            states.addState(new int[]{-android.R.attr.state_checked}, imageNormal);
        }

        if(highlightImageName != null)
        {
            Drawable imageHighlighted = new BitmapDrawable(getResources(), FileUtil.getResolutionResolvedBitmap(highlightImageName));
            states.addState(new int[]{android.R.attr.state_checked}, imageHighlighted);
        }

        // Only items with at least one image name get the state background; the help, back,
        // screenshot and info label buttons keep the background they already have.
        if(normalImageName != null || highlightImageName != null)
        {
            button.setBackgroundDrawable(states);
        }

        return button;
    }

    public List<TdomLoc> getDaoTdomLocsForMap(String nameOfMap)
    {
        // Returns the locations whose map column equals the given name.
        return (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).queryBuilder().where(TdomLocDao.Properties.Map.eq(nameOfMap)).list();
    }

    public List<TdomLoc> getAllDaoTdomLocs()
    {
        // Loads every stored location; createAllTdomLocsMap groups this list by map.
        return (List<TdomLoc>) DKDataSource.getInstance().daoSession.getDao(TdomLoc.class).loadAll();
    }

    public List<NavigationNode> getAllDaoNavigationNodes()
    {
        // Only nodes on maps listed as values of the config's map-name mapping are loaded, so the
        // navigation graph covers just those maps.
        Collection<String> mapNameValues = config.mapNameMapping.idMap.values();
        return (List<NavigationNode>) DKDataSource.getInstance().daoSession.getDao(NavigationNode.class).queryBuilder().where(NavigationNodeDao.Properties.Map.in(mapNameValues)).list();
    }

    /**
     * Queues locations for highlighting once the engine loads; a null or empty list is ignored and
     * leaves any earlier queued list in place.
     */
    public void highlightTdomLocs(List<TdomLoc> locationsToHighlight)
    {
        if(locationsToHighlight != null && locationsToHighlight.size() > 0)
        {
            startupLocations = locationsToHighlight;
        }
    }

    /**
     * Converts the stored navigation nodes into engine nodes whose connections are positions in
     * navPoints, then hands the whole graph to the engine at once. A relation to a node outside
     * navPoints is dropped: a node with 3 relations, one of them on an unlisted map, gets an array
     * of length 3 with entries 0 and 1 filled and connectionsCount 2.
     */
    private void registerNavigationData()
    {
        List<NavigationNode> navPoints = getAllDaoNavigationNodes();
        int numberOfNodes = navPoints.size();
        ArrayList<TDOMNavigationNodeData> nodeArray = new ArrayList<TDOMNavigationNodeData>();

        TDOMNavigationNodeData currentNode;
        List<NavigationNode> relations;

        for (int i = 0; i < numberOfNodes; i++)
        {
            NavigationNode dataObject = navPoints.get(i);
            // A map with no engine name gets the controller id "fail" instead of null.
            String controllerID = mapMapNameToEngineName(dataObject.getMap());
            if(controllerID == null)
            {
                controllerID = "fail";
            }
            currentNode = new TDOMNavigationNodeData(dataObject.getX(), dataObject.getY(), dataObject.getZ(), controllerID);
            relations = dataObject.getPaths("");
            currentNode.connectionsCount = relations.size();
            currentNode.connections = new int[currentNode.connectionsCount];
            int connectionNodeCount = 0;
            for (NavigationNode relatedNode : relations)
            {
                // indexOf compares related nodes against the loaded list, so each node costs a
                // linear scan of all nodes.
                int index = navPoints.indexOf(relatedNode);
                if(index >= 0) {
                    currentNode.connections[connectionNodeCount] = index;
                    connectionNodeCount++;
                }
            }
            currentNode.connectionsCount = connectionNodeCount;
            nodeArray.add(currentNode);
        }

        mTDOMView.getTdomJNI().registerNavigationGraphData(nodeArray);
    }

    @Override
    public void onLabelClicked(MapLabel label)
    {
        // Only records the touch; onSingleTap decides what the tap means once it arrives.
        tappedLabels.add(label);
        Log.d("label down");
    }

    /**
     * For a location with exhibitors, attaches the extended label and asks the engine to move the
     * label to a point below the view centre; otherwise hands the first event, or else the first
     * project, to the activity's menu. Locations with none of these do nothing, and events or
     * projects are passed on only when the activity is an AppDelegate.
     */
    public void showDetailsInMenu(MapLabel label)
    {
        if(label == null)
        {
            return;
        }

        TdomLoc tdomLoc = label.getTDomLoc();

        if(tdomLoc != null)
        {
            List<Exhibitor> exhibitors = tdomLoc.getExhibitors();

            if(exhibitors.size() > 0)
            {
                // Detaching the previous parent keeps the shared extended label owned by one label
                // at a time.
                if(extendedMapLabel.parentLabel != null) {
                    extendedMapLabel.parentLabel.setExtendedMapLabel(null);
                }

                label.setExtendedMapLabel(extendedMapLabel);
                label.setVisibility(View.VISIBLE);

                // Half of the display height is the space reserved for the extended label; the
                // label is shifted down by half of that from the centre.
                float extendedViewHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                extendedViewHeight *= 0.5f;

                float screenWidth = mTDOMView.getWidth();
                float screenHeight = mTDOMView.getHeight();
                float screenXPos = screenWidth * .5f;
                float screenYPos = (screenHeight * .5f) + (extendedViewHeight * .5f);

                // Pixel coordinates become -1..1 with y pointing up: a view 1000 px tall on a 1000
                // px display gives screenYPos = 500 + 250 = 750, so y = -750 / 1000 * 2 + 1 =
                // -0.5, while x is always 0 at the horizontal centre.
                float normalizedScreenPosX = screenXPos / screenWidth * 2.0f - 1.0f;
                float normalizedScreenPosY = screenYPos / screenHeight * -1.0f * 2.0f + 1.0f;

                floatVec2 screenNormPosition = new floatVec2(normalizedScreenPosX, normalizedScreenPosY);

                mTDOMView.getTdomJNI().shiftLabelOnControllerToScreenPoint(label.getControllerPath(), screenNormPosition);
            }
            else
            {
                // Events are tried before projects, and only the first of each list is shown.
                List<Event> events = tdomLoc.getEvents();

                if(events.size() > 0)
                {
                    Activity activity = getActivity();
                    if (activity instanceof AppDelegate)
                    {
                        ((AppDelegate) activity).showDetailsOnMenu(events.get(0));
                        return;
                    }
                }

                List<Project> projects = tdomLoc.getProjects();

                if(projects.size() > 0)
                {
                    Activity activity = getActivity();
                    if (activity instanceof AppDelegate)
                    {
                        ((AppDelegate) activity).showDetailsOnMenu(projects.get(0));
                        return;
                    }
                }
            }
        }
    }

    public void showOnMap(TdomLoc tdomLoc)
    {
        // Wraps a single location so it goes through the same highlight path as a list.
        List<TdomLoc> locationsToHighlight = new ArrayList<TdomLoc>();

        locationsToHighlight.add(tdomLoc);

        showOnMap(locationsToHighlight);
    }

    /**
     * Clears all highlights, creates booth content for each location and marks it Selected, then
     * lets the engine select the smallest controller that contains all highlighted content.
     * Locations without a controller path are skipped; an empty list just clears the highlights.
     */
    public void showOnMap(List<TdomLoc> locationsToHighlight)
    {
        mTDOMView.getTdomJNI().unHighlightAllContent();

        for (TdomLoc location : locationsToHighlight)
        {
            String contentPath = createContentForLocation(location);

            if(contentPath != null)
            {
                mTDOMView.getTdomJNI().setHighlightStateOnContentWithPath(contentPath, TDOMHighlightState.Selected);
            }
        }

        mTDOMView.getTdomJNI().selectLowestControllerContainingHighlightedContent();
        // Turns rendering on so the new highlights are drawn; didFinishLayout turns it off again.
        mTDOMView.getTdomConfig().setisRendering(true);
    }

    public void showContentOnMap(boolean forSelection)
    {
        // Only records the request; didLoadEngine opens the content stage when it is set.
        startupShowContentMap = forSelection;
    }

    /**
     * Groups all stored locations by map name into the cache, creating one list per map when it is
     * first seen. An existing cache is reused, so calling this again before onDetach clears it
     * would append each location a second time.
     */
    private void createAllTdomLocsMap()
    {
        if(allMapTDomLocs == null) {
            allMapTDomLocs = new HashMap<String, List<TdomLoc>>();
        }

        List<TdomLoc> allTdomLocs = getAllDaoTdomLocs();

        for (TdomLoc tdomLoc : allTdomLocs)
        {
            String mapName = tdomLoc.getMap();

            if(!allMapTDomLocs.containsKey(mapName)) {
                allMapTDomLocs.put(mapName, new ArrayList<TdomLoc>());
            }

            List<TdomLoc> locationsOnMap = allMapTDomLocs.get(mapName);
            locationsOnMap.add(tdomLoc);
        }
    }

    /**
     * Splits a controller path such as "HA#A12" into the engine map name "HA" and the location id
     * "A12", translates the map name back, and scans that map's cached locations for a matching
     * locationIdentifier. Paths without exactly one '#', unknown maps, an empty id and exceptions
     * all yield null.
     */
    private TdomLoc getTdomLocFromControllerPath(String controllerPath)
    {
        TdomLoc foundTdomLoc = null;

        try
        {
            String[] components = controllerPath.split("#");

            if(components.length == 2)
            {
                String mapName = mapEngineNameToMapName(components[0]);
                String locationName = components[1];

                List<TdomLoc> locationsOnMap = allMapTDomLocs.get(mapName);

                if(locationsOnMap != null && locationName.length() > 0)
                {
                    for (TdomLoc location : locationsOnMap)
                    {
                        if(location.locationIdentifier().equals(locationName))
                        {
                            foundTdomLoc = location;
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.d("error: " + e.getMessage());
        }

        if(foundTdomLoc == null)
            Log.d("error getting TdomLoc from controller path: " + controllerPath);

        return foundTdomLoc;
    }

    /**
     * Returns the cached instance for a location, first by equals through indexOf and otherwise by
     * comparing map, booth and id, so callers always work with the object held in the cache.
     */
    private TdomLoc getTdomLocFromCachedMapping(TdomLoc tdomLoc)
    {
        TdomLoc foundTdomLoc = null;
        String mapName = tdomLoc.getMap();
        List<TdomLoc> locationsOnMap = allMapTDomLocs.get(mapName);

        if(locationsOnMap != null)
        {
            int index = locationsOnMap.indexOf(tdomLoc);

            if(index == -1)
            {
                for (TdomLoc location : locationsOnMap)
                {
                    if(areTdomLocsEqual(tdomLoc, location))
                    {
                        foundTdomLoc = location;
                        break;
                    }
                }
            }
            else
            {
                foundTdomLoc = locationsOnMap.get(index);
            }
        }

        return foundTdomLoc;
    }

    private boolean areTdomLocsEqual(TdomLoc tdomLocA, TdomLoc tdomLocB)
    {
        // Two locations count as the same when their map, booth and id are all equal.
        return tdomLocA.getMap().equals(tdomLocB.getMap()) && tdomLocA.getBooth().equals(tdomLocB.getBooth()) && tdomLocA.getId().equals(tdomLocB.getId());
    }

    /**
     * Builds "engineMapName#locationIdentifier" only for locations found in the cache, for example
     * "HA#A12"; locations not in the cache give null and a log entry.
     */
    private String getControllerPathForTdomLoc(TdomLoc tdomLoc)
    {
        String path = null;

        TdomLoc cachedTdomLoc = getTdomLocFromCachedMapping(tdomLoc);

        if(cachedTdomLoc != null)
        {
            String mapName = cachedTdomLoc.getMap();

            List<TdomLoc> cachedLocationList = allMapTDomLocs.get(mapName);

            if(cachedLocationList != null)
            {
                int index = cachedLocationList.indexOf(cachedTdomLoc);

                if(index != -1)
                {
                    path = mapMapNameToEngineName(mapName) + "#" + tdomLoc.locationIdentifier();
                }
            }
        }

        if(path == null)
        {
            Log.d("error getting controller path from TdomLoc: " + tdomLoc.getMap() + " " + tdomLoc.getBooth());
        }

        return path;
    }

    /**
     * Returns the controller path and creates booth content at it, or returns null and creates
     * nothing when the location has no path.
     */
    private String createContentForLocation(TdomLoc location)
    {
        String contentPath = getControllerPathForTdomLoc(location);

        if(contentPath != null)
        {
            createContentForLocation(location, contentPath);
        }

        return contentPath;
    }

    /**
     * Creates the booth at the location's position, as a polygon mesh when a polygon is stored and
     * with no mesh otherwise. Only polygon booths get a texture: the first "FLOORPLAN_LOGO" image
     * at size 256, taken from the cache or downloaded, or else the text returned by the
     * prototype's fallback texture key, taken from the cache or rendered by BitmapWorkerTask.
     */
    private void createContentForLocation(TdomLoc location, String contentPath)
    {
        floatVec3 normalizedPosition = new floatVec3(location.getX(), location.getY(), location.getZ());
        boolean hasPolygon = location.getPolygon() != null && !location.getPolygon().isEmpty();

        TDOMMeshType meshType = hasPolygon ? TDOMMeshType.Polygon : TDOMMeshType.None;
        // The stored polygon color goes through Helper.rgbaToargb before it reaches the engine.
        String color = Helper.rgbaToargb(location.getPolygonColor());

        mTDOMView.getTdomJNI().createBooth(contentPath, normalizedPosition, location.getPolygon(), meshType, TDOMControllerType.Location, color);

        if(hasPolygon)
        {
            final String contentPathFinal = contentPath;
            IKLocationConfig contentPrototype = config.locationPrototype;

            final IGAttachment imageAttachment = location.firstImageAttachment("FLOORPLAN_LOGO");

            if(imageAttachment != null)
            {
                final String url = imageAttachment.urlForSize(256);
                final String localPath = ResourceManager.cachePathForImageIdentifier(url);

                if(localPath != null)
                {
                    // A cached file is loaded by path alone, so no bitmap is passed.
                    mTDOMView.loadGLTextureForContent(contentPathFinal, localPath, null);
                }
                else
                {
                    // The download is posted to the UI thread; its result arrives in the listener
                    // below.
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ResourceManager.downloadAttachmentWithURL(url, new ResourceManager.ImageDownloadListener()
                            {
                                @Override
                                public void success(final String localPath, Bitmap bitmap)
                                {
                                    if(contentPathFinal != null && contentPathFinal.isEmpty() == false &&
                                       localPath != null && localPath.isEmpty() == false &&
                                       bitmap != null)
                                    {
                                        mTDOMView.loadGLTextureForContent(contentPathFinal, localPath, bitmap);
                                        // The bitmap is recycled as soon as it is handed over, so
                                        // loadGLTextureForContent must finish using it before
                                        // returning.
                                        bitmap.recycle();
                                    }
                                }

                                @Override
                                public void failure()
                                {

                                }
                            });
                        }
                    });
                }
            }
            else
            {
                // The prototype's fallbackBoothTextureString selects a value of the location; that
                // value is both the cache identifier and the text drawn on the texture.
                final String boothTextureStringFinal = location.getValueForMethod(contentPrototype.fallbackBoothTextureString);

                if(boothTextureStringFinal != null)
                {
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String localPath = ResourceManager.cachePathForImageIdentifier(boothTextureStringFinal);

                            if(localPath != null)
                            {
                                mTDOMView.loadGLTextureForContent(contentPathFinal, localPath, null);
                            }
                            else
                            {
                                // With no cached image the text is rendered off the UI thread; the
                                // task caches the bitmap under the same text, so later calls find
                                // it here.
                                BitmapWorkerTask task = new BitmapWorkerTask(contentPathFinal);
                                task.execute(boothTextureStringFinal);
                            }
                        }
                    });
                }
            }
        }
    }

    private void createContentWithPath(String contentPath, floatVec3 normalizedPosition)
    {
        // Creates plain content with no mesh at the given path.
        mTDOMView.getTdomJNI().createContent(contentPath, normalizedPosition, TDOMMeshType.None, TDOMControllerType.Location);
    }

    private String mapMapNameToEngineName(String mapName)
    {
        // Map name to engine controller name; may return null, which callers check or replace.
        return config.mapNameMapping.getMappingReverse(mapName);
    }

    private String mapEngineNameToMapName(String engineName)
    {
        // Engine controller name to map name; returns null for ids that have no mapping, and
        // callers check for that.
        return config.mapNameMapping.getMapping(engineName);
    }

    /**
     * When exactly one label reported a touch, a map label selects its map controller and any
     * other label shows its details. With no touched label, or with several, the tap first
     * collapses an open extended label and otherwise goes to the engine. The touched list is
     * always cleared at the end.
     */
    @Override
    public void onSingleTap(float x, float y)
    {
        MapLabel tappedLabel = null;

        if(tappedLabels.size() == 1)
        {
            tappedLabel = tappedLabels.get(0);
        }

        if(tappedLabel != null)
        {
            if(tappedLabel.isControllerPathAMap())
            {
                mTDOMView.getTdomJNI().selectControllerWithPath(tappedLabel.getControllerPath(), true);
            }
            else
            {
                showDetailsInMenu(tappedLabel);
            }
        }
        else
        {
            if(extendedMapLabel.isExtended)
            {
                extendedMapLabel.collapse();
            }
            else
            {
                mTDOMView.getTdomJNI().onSingleTap(x, y);
                mTDOMView.getTdomConfig().setisRendering(true);
            }
        }

        tappedLabels.clear();
    }

    @Override
    public void onDoubleTap(float x, float y)
    {
        // The engine handles double taps itself; rendering is turned on so the result is drawn.
        mTDOMView.getTdomJNI().onDoubleTap(x, y);
        mTDOMView.getTdomConfig().setisRendering(true);
    }

    @Override
    public void transformGestureOccurred(int pointerCount)
    {
        // A multi-finger gesture discards label touches, so a pinch that starts on a label is not
        // taken as a tap on it.
        if(pointerCount > 1)
        {
            tappedLabels.clear();
        }
    }

    /**
     * Renders booth text into a 256 x 256 bitmap at font size 40 with the theme's plain font,
     * caches it under the text, and returns the cached path. doInBackground runs off the UI
     * thread, and onPostExecute loads the texture from that path back on the UI thread.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, String>
    {
        private final String contentPathReference;

        public BitmapWorkerTask(String contentPath)
        {
            contentPathReference = contentPath;
        }
        @Override
        protected String doInBackground(String... text)
        {
            String boothText = text[0];

            int imageWidth = 256;
            int imageHeight = 256;
            int fontSize = 40;

            String textFontFamily = Configurator.getInstance().getThemeStringValueForKey("text_plain_font_family");
            Typeface face = Typeface.create(textFontFamily, Typeface.NORMAL);
            Bitmap bitmapWithText = TextToImage.drawTextToBitmap(boothText, imageWidth, imageHeight, face, fontSize);
            // Caching under the booth text matches the cachePathForImageIdentifier lookup in
            // createContentForLocation, so each text is rendered only once.
            String path = ResourceManager.cacheImage(bitmapWithText, boothText);

            bitmapWithText.recycle();

            return path;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // A null bitmap makes the engine load the texture from the cached path.
            mTDOMView.loadGLTextureForContent(contentPathReference, result, null);
        }
    }

    /**
     * On the first load this plays the intro animation and, if the config asks for it, switches to
     * 2D; later loads return the scene to its default state. Locations queued before loading are
     * then highlighted once, and a pending content-stage request is carried out on the UI thread.
     */
    @Override
    public void didLoadEngine()
    {
        if(firstAppearance)
        {
            firstAppearance = false;
            mTDOMView.getTdomJNI().startIntroAnimation();

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // performClick toggles the checked state and runs toggleTwoDMode, so the
                    // button and the engine stay in step; an already checked button is left alone.
                    if(config.startsInTwoDMode && twoDButton != null && !twoDButton.isChecked())
                    {
                        twoDButton.performClick();
                    }
                }
            });
        }
        else
        {
            mTDOMView.getTdomJNI().setDefaultState(true);
        }

        if(startupLocations != null && startupLocations.size() > 0)
        {
            showOnMap(startupLocations);
            // Cleared so a later engine reload does not highlight the same locations again.
            startupLocations = null;
        }

        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(startupShowContentMap)
                {
                    selectContentStage();
                }
            }
        });
    }

    @Override
    public void sceneWillRender() {

    }

    @Override
    public void didFinishLayout()
    {
        // Rendering is turned off once layout finishes; methods that change the scene turn it back
        // on.
        mTDOMView.getTdomConfig().setisRendering(false);
    }


    @Override
    public void didFocusCameraPosition(String targetControllerInstanceId, floatVec3 headRotation, float distance, floatVec3 rotation, floatVec3 translation)
    {

    }


    /**
     * Stores the path and, when one was found, fills the routing panel with the full location and
     * exhibitor names of both ends and shows it. When no path is found it shows an alert and
     * resets the routing button and panel. startLocation and endLocation are set in
     * onRouteSelected before the path request.
     */
    @Override
    public void pathfinderFinished(TDOMNavigationPath path)
    {
        Log.d("MapViewController pathfinderFinished");

        navigationPath = path;

        if (navigationPath.pathFound)
        {
            String startStringTop = startLocation.getFullLocation();
            String endStringTop = endLocation.getFullLocation();

            String startStringMain = startLocation.relatedExhibitorNames();
            String endStringMain = endLocation.relatedExhibitorNames();

            routingControls.setStartAndEndPosition(startStringTop, endStringTop, startStringMain, endStringMain);
            routingControls.setVisibility(View.VISIBLE);
            // The panel reports its step buttons back to this fragment, which then drives
            // navigationPath.
            routingControls.setListener(this);
        }
        else
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            alertDialog.setTitle(LanguageManager.getInstance().getString("No path found!"));
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            });
            alertDialog.show();

            // Unchecking fires the routing button's checked listener, which hides the panel as
            // well.
            routeButton.setChecked(false);
            routingControls.setVisibility(View.GONE);
        }
    }


    @Override
    public void didLoadModelController(String instanceId, String classId)
    {

    }


    /**
     * Called when a controller was selected in the scene.
     *
     * @param selectedControllerPathTrace The trace path of the controller that was selected in the scene.
     * @param prevControllerPathTrace     The trace path of the previously selected controller.
     */
    @Override
    public void didSelectController(String selectedControllerPathTrace, String prevControllerPathTrace)
    {
        String[] pathSegmentsInTrace;
        String[] prevPathSegmentsInTrace;
        String instanceId;
        String prevInstanceId;

        // split the trace path to get into the segments
        pathSegmentsInTrace = selectedControllerPathTrace.split("/");
        prevPathSegmentsInTrace = prevControllerPathTrace.split("/");

        // the last segment of each trace is the instanceId of its controller
        instanceId = pathSegmentsInTrace[pathSegmentsInTrace.length - 1];
        prevInstanceId = prevPathSegmentsInTrace[prevPathSegmentsInTrace.length - 1];

        // Leaving the content stage while its toggle is checked only re-enables the 2D and routing
        // buttons; the toggle itself stays checked.
        if(prevInstanceId.equals(CONTENT_STAGE) && contentStageButton.isChecked()) {
            unselectContentStage();
        }

        if(prevInstanceId.equals(CLOCK)) {
        }

        // For a trace "World/HA#A12", the segments are ["World", "HA#A12"] and the ids are ["HA",
        // "A12"], so the breadcrumb becomes ["World", "HA", "A12"].
        String[] allIds = pathSegmentsInTrace[pathSegmentsInTrace.length - 1].split("#");

        // breadcrumb: every segment except the lowest one, followed by the lowest one's ids
        sceneBreadcrumbItems.clear();


        for(int i = 0; i < pathSegmentsInTrace.length - 1; i++)
        {
            sceneBreadcrumbItems.add(pathSegmentsInTrace[i]);
        }

        for (int i = 0; i < allIds.length; i++)
        {
            sceneBreadcrumbItems.add(allIds[i]);
        }

        // Labels are unregistered from the engine before their views are removed, and the previous
        // controller's content is deleted; the finished-animation callbacks then create content
        // and labels for the new selection.
        mTDOMView.getTdomJNI().unregisterAllLabels();
        mTDOMView.deleteAllContentOnController(prevInstanceId, true);
        labelFrameLayout.removeAllViews();

        // Ids without a mapping give null here, which ends up as an empty headline.
        String headlineText = mapEngineNameToMapName(instanceId);

        if(headlineText == null)
        {
            headlineText = "";
        }

        // The "< " prefix appears exactly when didTapInfoLabel has a parent to go up to, since
        // both depend on the breadcrumb holding more than one item.
        if(sceneBreadcrumbItems.size() > 1)
        {
            headlineText = "< " + headlineText;
        }

        infoLabel.setText(headlineText);
    }

    @Override public void updateLabelPosition(Object label, floatVec3 normalizedScreenPos, float nearFar, float alpha)
    {
        MapLabel mapLabel = (MapLabel) label;

        if(label == null)
        {
            Log.e("error updateLabelPosition()", "object wasn't of instance MapLabel");
            return;
        }

        // Highlighted labels grow fastest: nearFar 0.2 becomes min(1, 1.2 * 0.85) = 1.0 and -0.5
        // becomes 0.425. Favorites and standard-distance labels use 0.7, so 0.2 becomes 0.84. All
        // three become fully opaque and move in front of the other labels.
        if(mapLabel.isHighlighted())
        {
            float scaledNearFar = (nearFar + 1.0f) * 0.85f;
            nearFar = Math.min(1.0f, scaledNearFar);
            alpha = 1.0f;
            mapLabel.bringToFront();
        }
        else if(mapLabel.isFavorite())
        {
            float scaledNearFar = (nearFar + 1.0f) * 0.7f;
            nearFar = Math.min(1.0f, scaledNearFar);
            alpha = 1.0f;
            mapLabel.bringToFront();
        }
        else if(mapLabel.isVisibleAtStandardViewingDistance())
        {
            float scaledNearFar = (nearFar + 1.0f) * 0.7f;
            nearFar = Math.min(1.0f, scaledNearFar);
            alpha = 1.0f;
            mapLabel.bringToFront();
        }

        // A negative z means the point lies behind the camera; such labels, and fully transparent
        // ones, are hidden.
        if (normalizedScreenPos.z < 0.0f || alpha == 0.0f)
        {
            mapLabel.setVisibility(View.GONE);
        }
        else
        {
            // Normalised coordinates become view pixels with y flipped: (0.5, 0.5) in an 800 x 600
            // view gives x = 600 and y = 150.
            float x = 0.5f * (normalizedScreenPos.x + 1.0f);
            x *= mTDOMView.getWidth();

            float y = 0.5f * (-normalizedScreenPos.y + 1.0f);
            y *= mTDOMView.getHeight();

            // A label that was not visible fades in on this update; visible ones are only moved.
            boolean fadeIn = mapLabel.getVisibility() != View.VISIBLE;

            mapLabel.transform(x, y, nearFar, alpha, fadeIn);

            if(fadeIn)
            {
                mapLabel.setVisibility(View.VISIBLE);
            }

            mapLabel.setAlpha(alpha);
        }
    }


    /**
     * A bare CONTENT_STAGE id fills the stage with one vertical square for each content object,
     * arranged by the engine and textured by download. Any other bare id is a map, whose cached
     * locations are turned into booth content. A "ContentStage#n" id highlights the locations of
     * content object n on the map.
     */
    @Override
    public void selectedControllerFinishedAnimation(String instanceId, int descendants)
    {
        String[] allIds = instanceId.split("#");

        if(allIds.length == 1)
        {
            // content stage selected
            if(allIds[0].equals(CONTENT_STAGE))
            {
                IKContentConfig contentPrototype = config.contentPrototype;

                Integer i = 0;
                for (DKDataObject contentDataObject : config.contentDataArray)
                {
                    floatVec3 initialPosition = new floatVec3(0.0f, 0.0f, 0.0f);

                    // The index in the path matches the object's position in contentDataArray,
                    // which the content item branch below reads back.
                    String contentTracePath = "ContentStage#" + i.toString();

                    mTDOMView.getTdomJNI().createContent(contentTracePath, initialPosition, TDOMMeshType.VerticalSquare, TDOMControllerType.Location);

                    // apply positioning (after creating node)
                    mTDOMView.getTdomJNI().setPositionArrangementForIndexOnController(3, instanceId, i);

                    if (contentPrototype.imageAttachmentsGroup != null)
                    {
                        final IGAttachment imageAttachment = contentDataObject.firstImageAttachment(contentPrototype.imageAttachmentsGroup);

                        if (imageAttachment != null)
                        {
                            getActivity().runOnUiThread(new Runnable()
                            {
                                // Each Runnable keeps its own copy of this iteration's path and
                                // URL, so downloads that finish later still texture the right
                                // item.
                                final String contentPath = contentTracePath;
                                final String url = imageAttachment.urlForSize(150);

                                @Override
                                public void run()
                                {
                                    ResourceManager.downloadAttachmentWithURL (url, ((new ResourceManager.ImageDownloadListener()
                                    {
                                        @Override
                                        public void success(final String localPath, Bitmap bitmap)
                                        {
                                            if (contentPath != null && contentPath.isEmpty() == false &&
                                                localPath != null && localPath.isEmpty() == false &&
                                                bitmap != null)
                                            {
                                                mTDOMView.loadGLTextureForContent(contentPath, localPath, bitmap);
                                                bitmap.recycle();
                                            }
                                        }

                                        @Override
                                        public void failure()
                                        {

                                        }
                                    })));
                                }

                            });
                        }
                    }

                    i++;
                }
            }
            else
            {
                String mapName = mapEngineNameToMapName(instanceId);

                if(mapName != null)
                {
                    List<TdomLoc> locationsOnMap = allMapTDomLocs.get(mapName);

                    if(locationsOnMap != null)
                    {
                        // Duplicate keys are skipped: two cached locations with the same map and
                        // identifier would produce the same controller path, so only the first
                        // creates content.
                        List<String> doubleCheckList = new ArrayList<String>();

                        for (TdomLoc location : locationsOnMap)
                        {
                            String key = location.getMap() + "#" + location.locationIdentifier() + "#";

                            if (doubleCheckList.contains(key)) {
                                Log.d("double entry for " + key);
                                continue;
                            } else {
                                doubleCheckList.add(key);
                                createContentForLocation(location);
                            }
                        }
                    }
                    else
                    {
                        Log.d("no locations for controllerPath: " + instanceId);
                    }
                }
            }
        }
        else
        {
            // content item selected
            if(allIds[0].equals(CONTENT_STAGE))
            {
                // "ContentStage#2" gives the index 2, the same position the creation loop used for
                // that object.
                Integer contentId = Integer.parseInt(allIds[1]);

                DKDataObject contentDataObject = config.contentDataArray.get(contentId);
                IKContentConfig contentConfig = config.contentPrototype;
                Action action = contentConfig.action;

                // The content object's "tdom_locs" value is expected to be a list of locations,
                // which is then highlighted on the map.
                List<TdomLoc> tdomLocs = (List<TdomLoc>) contentDataObject.valueForKeyPath("tdom_locs");
                showOnMap(tdomLocs);
            }
        }
    }


    /**
     * Creates and registers a label for each controller that becomes visible, except content stage
     * controllers and ids with more than two parts. A map label shows the map name, or "%d
     * result(s)" when it has highlighted descendants: 1 gives "1 result" and 3 gives "3 results".
     * A location label shows the prototype's title, with the subtitle on a line above it when the
     * location has exhibitors.
     */
    @Override
    public void visibleControllerFinishedAnimation(String controllerId, int highlightedDescendantNumber)
    {
        String[] allIds;

        allIds = controllerId.split("#");

        MapLabel label = null;

        if (allIds.length == 1)
        {
            // don't create labels for 'content stage'

            if(allIds[0].equals(CONTENT_STAGE))
                return;

            String text = mapEngineNameToMapName(controllerId);
            boolean isHighlighted = false;

            if (highlightedDescendantNumber > 0)
            {
                String formatString = "%d result";

                if (highlightedDescendantNumber > 1)
                {
                    formatString += "s";
                }

                formatString = LanguageManager.getInstance().getString(formatString);

                text = String.format(formatString, highlightedDescendantNumber);
                isHighlighted = true;
            }

            label = new MapLabel(getActivity(), this, controllerId, text, null, false);
            label.setHighlighted(isHighlighted);
        }
        else if(allIds.length == 2)
        {
            // don't create labels for 'content stage'
            if(allIds[0].equals(CONTENT_STAGE))
                return;

            String text = null;

            TdomLoc tdomLoc = getTdomLocFromControllerPath(controllerId);
            // This stays false here, so location labels are created without the standard-distance
            // flag.
            boolean isVisibleAtStandardViewingDistance = false;

            if(tdomLoc != null)
            {
                IKLocationConfig locationPrototype = config.locationPrototype;

                text = tdomLoc.getValueForMethod(locationPrototype.title);

                if(tdomLoc.getExhibitors().size() > 0 && locationPrototype.subtitle != null && locationPrototype.subtitle.length() > 0)
                {
                    String subtitle = tdomLoc.getValueForMethod(locationPrototype.subtitle);
                    String newline = System.getProperty("line.separator");
                    // The subtitle goes on the first line and the title on the second.
                    text = subtitle + newline + text;
                }
            }
            else
            {
                Log.d("error creating label for controllerPath: " + controllerId);
            }

            if(text != null && text.length() > 0)
            {
                label = new MapLabel(getActivity(), this, controllerId, text, tdomLoc, isVisibleAtStandardViewingDistance);
                label.setFavorite(tdomLoc.favoritesAmongRelations());
            }
        }

        if(label != null)
        {
            // Labels start hidden and appear on their first updateLabelPosition call, which the
            // engine sends after registerLabel.
            label.setVisibility(View.GONE);
            labelFrameLayout.addView(label);

            mTDOMView.getTdomJNI().registerLabel(controllerId, label);
            mTDOMView.getTdomConfig().setisRendering(true);
        }
    }


    @Override public void fadedControllerFinishedAnimation(String controllerId, int highlightedDescendantNumber)
    {

    }


    @Override
    public void hiddenControllerFinishedAnimation(String controllerId, int highlightedDescendantNumber)
    {
    }

    public void resetScene()
    {
        // Clears highlights and returns the scene to its default state.
        mTDOMView.getTdomJNI().unHighlightAllContent();
        mTDOMView.getTdomJNI().setDefaultState(true);
    }

    // ***** Button CallBacks *****

    public void toggleClockMode(ToggleButton toggleButton)
    {

    }

    public void toggleTwoDMode(ToggleButton toggleButton)
    {
        // The checked state has already flipped when the click arrives, so a checked button means
        // 2D mode on.
        if(toggleButton.isChecked())
        {
            mTDOMView.getTdomJNI().setTwoDMode(true, true);
        }
        else
        {
            mTDOMView.getTdomJNI().setTwoDMode(false, true);
        }
    }

    public void toggleCompassMode(ToggleButton toggleButton)
    {

    }

    public void toggleHelp(ToggleButton toggleButton)
    {

    }

    public void backButtonPressed(Button button)
    {
        // Returns the scene to its default state.
        mTDOMView.getTdomJNI().setDefaultState(true);
    }

    /**
     * Re-enables the buttons that selectContentStage disabled; it changes neither the scene nor
     * the content toggle.
     */
    public void unselectContentStage()
    {
        if(twoDButton != null)
        {
            twoDButton.setEnabled(true);
        }

        if(routeButton != null)
        {
            routeButton.setEnabled(true);
        }
    }

    public void selectContentStage()
    {
        // setChecked does not fire the click listener, so this does not call back into
        // toggleContentStage.
        if(!contentStageButton.isChecked())
        {
            contentStageButton.setChecked(true);
        }

        if(twoDButton != null)
        {
            if(twoDButton.isChecked())
            {
                // Clicking a checked 2D button unchecks it and runs toggleTwoDMode, so the engine
                // leaves 2D mode before the stage opens.
                twoDButton.performClick();
            }

            twoDButton.setEnabled(false);
        }

        if(routeButton != null)
        {
            if(routeButton.isChecked())
            {
                // Clicking a checked routing button unchecks it, and its listener hides the
                // routing panel.
                routeButton.performClick();
            }

            routeButton.setEnabled(false);
        }

        mTDOMView.getTdomJNI().selectControllerWithPath(CONTENT_STAGE, true);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The action bar title is the localised config title; a theme font, when set, is applied
        // as the ".otf" file of that name.
        Spannable title = new SpannableString(LanguageManager.getInstance().getString(config.title));
        String customFont = Configurator.getInstance().getThemeStringValueForKey("bar_font_family");

        if (customFont != null)
        {
            title.setSpan(new TypefaceSpan(getActivity().getApplicationContext(), customFont + ".otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        getActivity().getActionBar().setTitle(title);
    }

    public void toggleContentStage(ToggleButton toggleButton)
    {
        // The checked state has already flipped when the click arrives; turning the toggle off
        // also resets the scene.
        boolean isOn = toggleButton.isChecked();

        if(isOn)
        {
            selectContentStage();
        }
        else
        {
            unselectContentStage();
            resetScene();
        }
    }

    public void screenshotButtonPressed(Button button)
    {
    }

    public void openRoutingDialog(ToggleButton toggleButton)
    {
        RoutingDialog routingDialog = RoutingDialog.newInstance();
        routingDialog.setListener(this);
        // The presets are passed on once and then cleared, so a later manual opening starts with
        // no preselection.
        routingDialog.setPositions(presetStartLocation, presetEndLocation);
        presetStartLocation = null;
        presetEndLocation = null;
        routingDialog.show(getFragmentManager(), "routingDialog");
    }

    /**
     * Checks the routing button (or, when it is checked already, opens the dialog itself), so the
     * routing dialog opens with the given start and end (either may be null) already chosen.
     */
    public void openRoutingDialog(TdomLoc startLocation, TdomLoc endLocation)
    {
        presetStartLocation = startLocation;
        presetEndLocation = endLocation;
        // setChecked(true) on a button that is already checked changes nothing and fires no
        // listener, so the dialog is opened directly in that case.
        if(routeButton.isChecked())
        {
            openRoutingDialog(routeButton);
        }
        else
        {
            routeButton.setChecked(true);
        }
    }

    public void tabBarItemDoubleTapped()
    {
        // Resets the scene and registers this controller with the activity again.
        resetScene();
        // Requests made while the map's tab is shown, as from its extended label, arrive here.
        ((Delegate) getActivity()).setMapViewController(this);
    }

    public void didTapInfoLabel(Button button)
    {
        // The parent is the second-to-last breadcrumb item: ["World", "HA", "A12"] selects "HA"
        // and ["World", "HA"] selects "World", while a single item resets the scene.
        int parentIndex = sceneBreadcrumbItems.size() - 2;
        if(parentIndex >= 0)
        {
            String parentId = sceneBreadcrumbItems.get(parentIndex);
            mTDOMView.getTdomJNI().selectControllerWithPath(parentId, true);
        }
        else
        {
            resetScene();
        }
    }

    /**
     * Called by RoutingDialog if a route was selected
     */
    @Override
    public void onRouteSelected(TdomLoc startLocation, TdomLoc endLocation)
    {
        // Equal start and end show an alert and reset the routing button and panel. Otherwise the
        // route is stored, both booths are created and highlighted, the engine is asked for a path
        // that arrives later through pathfinderFinished, 2D mode is left, and the panel shows its
        // start screen.
        if (startLocation.equals(endLocation))
        {
            String title = LanguageManager.getInstance().getString("Start and end are the same!");
            String message = LanguageManager.getInstance().getString("Please select a different destination");

            new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).show();

            routeButton.setChecked(false);
            routingControls.setVisibility(View.GONE);
        }
        else
        {
            this.startLocation = startLocation;
            this.endLocation = endLocation;
            // Both booths are created so their content paths exist before the path request refers
            // to them.
            String startContentPath = createContentForLocation(startLocation);
            String endContentPath = createContentForLocation(endLocation);

            ArrayList<TdomLoc> locations = new ArrayList<TdomLoc>();

            locations.add(startLocation);
            locations.add(endLocation);

            showOnMap(locations);

            mTDOMView.getTdomJNI().findAndDisplayPathBetweenControllers(startContentPath, endContentPath);

            if(twoDButton != null && twoDButton.isChecked())
            {
                twoDButton.performClick();
            }

            updateButtonStates(true);
        }
    }

    /**
     * Called by RoutingDialog if it was cancelled
     */
    @Override
    public void onRouteCancelled()
    {
        // Unchecks the routing button and hides the panel, then clears the engine's path finding.
        routeButton.setChecked(false);
        routingControls.setVisibility(View.GONE);
        mTDOMView.getTdomJNI().resetPathFinding();
    }


    /**
     * Updates the routing panel from navigationPath, where the last index (step count - 1) is the
     * destination. Previous is enabled above index 0 and Next below the last index; the step just
     * before the destination shows the end arrow. With no path, every value is 0, so step 0 counts
     * as both the overview and the end.
     */
    @Override
    public void updateButtonStates(boolean startScreen)
    {
        int stepCountMinusDestination = 0;

        if (navigationPath != null)
        {
            stepCountMinusDestination = navigationPath.getStepCount() - 1;
        }

        int currentStep = 0;

        if (navigationPath != null)
        {
            currentStep = navigationPath.getCurrentStepIndex();
        }

        TDOMNavigationStep navigationStep = null;

        if (navigationPath != null)
        {
            navigationStep = navigationPath.getCurrentStep();
        }

        int navigationStepIndex = 0;

        if (navigationPath != null)
        {
            navigationStepIndex = navigationPath.getCurrentStepIndex();
        }

        boolean enablePrevButton = currentStep > 0;
        routingControls.setPreviousButtonEnabled(enablePrevButton);

        boolean enableNextButton = currentStep < stepCountMinusDestination;
        routingControls.setNextButtonEnabled(enableNextButton);

        boolean isOverview = currentStep == 0;
        boolean isOverViewNext = currentStep == stepCountMinusDestination - 1;
        boolean isEnd = currentStep == stepCountMinusDestination;

        float angle = 0.0f;
        if (navigationStep != null)
        {
            angle = navigationStep.angle;
        }

        float length = 0.0f;
        if (navigationStep != null)
        {
            length = navigationStep.length;
        }

        String directionText = "";
        Bitmap image;

        // Step angles fall into ranges: below 10 or from 350 up means straight on, 10 to 70 a
        // slight right, 70 to 180 right, 180 to 290 left, and 290 to 350 a slight left; for
        // example 300 gives the slight-left arrow and "then turn left".
        if (angle < 10.0f)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowStraight.png");
            directionText = LanguageManager.getInstance().getString("and continue");
        }
        else if (angle < 70.0f)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowRight45");
            directionText = LanguageManager.getInstance().getString("then turn right");
        }
        else if (angle < 180.0f)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowRight");
            directionText = LanguageManager.getInstance().getString("then turn right");
        }
        else if (angle < 290.0f)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowLeft");
            directionText = LanguageManager.getInstance().getString("then turn left");
        }
        else if (angle < 350.0f)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowLeft45");
            directionText = LanguageManager.getInstance().getString("then turn left");
        }
        else
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowStraight");
            directionText = LanguageManager.getInstance().getString("and continue");
        }


        // The step just before the destination, such as index 3 of a 5-step path, replaces the
        // turn arrow with the end arrow and "to your destination".
        if(isOverViewNext)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowEnd");
            directionText = LanguageManager.getInstance().getString("to your destination");
        }

        String youHaveArrivedText = null;

        String mainText = LanguageManager.getInstance().getString("Go %.0f meters\n%@");
        // %.0f rounds the step length to whole meters, so 12.6 is shown as 13.
        mainText = String.format(mainText, length, directionText);

        // At the destination the text becomes the end location and its exhibitor names, replacing
        // the distance line.
        if(isEnd)
        {
            image = FileUtil.getResolutionResolvedBitmap("RoutingArrowEnd");
            youHaveArrivedText = LanguageManager.getInstance().getString("You have arrived at:");
            mainText = endLocation.getFullLocation() + "\n" + endLocation.relatedExhibitorNames();
        }

        // Counts from 1 against the step count, as "Step 3 / 5" for step index 2 of a 5-step path.
        String stepInformation = String.format(LanguageManager.getInstance().getString("Step %d / %d"), navigationStepIndex + 1, stepCountMinusDestination + 1);

        // The start screen shows only "Start" at step 0 or "Continue" later, with no step count,
        // arrival text or image.
        if(startScreen)
        {
            if (isOverview) {
                mainText = LanguageManager.getInstance().getString("Start");
            }
            else {
                mainText = LanguageManager.getInstance().getString("Continue");
            }

            youHaveArrivedText = null;
            stepInformation = null;
            image = null;
        }

        routingControls.setStartMode(startScreen);
        routingControls.setCurrentPosition(stepInformation, youHaveArrivedText, mainText, image);
    }

    @Override
    public void onNextClicked()
    {
        // Moves to the next step, refreshes the panel, then focuses the engine's camera on that
        // step.
        navigationPath.setNextStepCurrent();
        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }

    @Override
    public void onPreviousClicked()
    {
        // Moves back one step, refreshes the panel, then focuses the engine on it.
        navigationPath.setPreviousStepCurrent();
        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }

    @Override
    public void onStartClicked()
    {
        // Jumps to the first step and focuses it.
        navigationPath.setCurrentStepIndex(0);
        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }

    @Override
    public void onDestinationClicked()
    {
        // Jumps to the last index, the destination, and focuses it.
        navigationPath.setCurrentStepIndex(navigationPath.getStepCount()-1);
        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }

    @Override
    public void onCurrentClicked()
    {
        // Refreshes the panel and focuses the engine on the current step again without moving.
        updateButtonStates(false);
        mTDOMView.getTdomJNI().focusNavigationStep(navigationPath.getCurrentStepIndex());
    }
}
