/*
 * Base Application class that starts the app and holds the parsed app configuration. onCreate
 * stores the static context, sets up the image loader and Parse push, lets the subclass open its
 * data source, parses the config and requests the server's reservations. loadConfigurations picks
 * appconfig.json or its logged-in variant by login state and parses it with Gson into a
 * RootElement. The custom deserializers decide each view or row config class from a
 * "class~android" or "class" key. The getters read from that root, so they rely on
 * loadConfigurations having run.
 */
package com.talmevo.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.interfaceKit.AccountSettings;
import com.talmevo.app.interfaceKit.IKRowConfig;
import com.talmevo.app.interfaceKit.IKViewConfig;
import com.talmevo.app.interfaceKit.RootElement;
import com.talmevo.app.interfaceKit.RoutingIDs;
import com.talmevo.app.interfaceKit.ViewControllerIDs;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParsePush;

import de.bellavo.android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * Abstract TalmeVo App.
 * <p/>
 * Loads the appconfig.json and provides access to Views and their configurations.
 */
public abstract class App extends Application {
    public static final boolean IS_DEVELOPMENT = false;
    public static final boolean CREATE_NEW_DATABASE_SCHEMA =  false;
    public static final String LOG_TAG = "ig";
    /**
     * Assigned in onCreate from the Configurator singleton.
     */
    public static Configurator configurator;
    public static String IK_PACKAGE = "com.talmevo.app.interfaceKit.";
    /**
     * Static so the deserializers can reach it; it is replaced on every parse.
     */
    public static Gson gson;
    private static Context context;
    /**
     * Replaced on every reload, so getters called after a login or logout return the new config.
     */
    protected RootElement root;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This comes first because the account code called later in onCreate reaches preferences
        // through getContext.
        context = this;
        configurator = Configurator.getInstance();

        setupImageLoader();

        // Parse keys are read from the Configurator, not from the parsed app config.
        String parseClientKey = Configurator.getInstance().getConfigurationValueStringForKey("ParseClientKey");
        String parseApplicationID = Configurator.getInstance().getConfigurationValueStringForKey("ParseApplicationID");
        Parse.initialize(this, parseApplicationID, parseClientKey);
        ParseInstallation.getCurrentInstallation().saveInBackground();

        ParsePush.subscribeInBackground("news");

        initDataSource();
        loadConfigurations();

        // The reservation request is asynchronous; its reply is handled later on the main thread's
        // Looper.
        ACAccountCentral.getInstance().updateLocalReservations();
    }

    /**
     * Also called by the account classes after a login or logout, so the config file that matches
     * the new state is parsed again.
     */
    public void loadConfigurations() {
        parseConfig();
        Configurator.getInstance().setConfigFiles(true);
    }

    public void parseConfig() {
        Log.d("start parsing config");
        long start = System.currentTimeMillis();
        // gson must be assigned before fromJson, because the deserializers parse nested objects
        // through App.gson.
        gson = createGsonBuilder().create();
        root = gson.fromJson(new JsonReader(new InputStreamReader(getAppconfigInputStream())), RootElement.class);
        Log.d(String.format("Finished parsing config in %d ms", (System.currentTimeMillis() - start)));
    }

    protected GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(RoutingIDs.class, new RoutingIdSerializer());
        gsonBuilder.registerTypeAdapter(ViewControllerIDs.class, new ViewControllerIdsSerializer());
        gsonBuilder.registerTypeAdapter(IKRowConfig.class, new IKRowConfigSerializer());
        return gsonBuilder;
    }

    /**
     * Logged in means loggedIn/appconfig.json, falling back to appconfig.json if that asset cannot
     * be opened; logged out means appconfig.json. If the chosen file cannot be opened, null is
     * returned.
     */
    protected InputStream getAppconfigInputStream() {
        InputStream is = null;
        try {
            if (ACAccountCentral.getInstance().isLoggedIn()) {
                //try to load logged in file
                try {
                    is = getAssets().open("loggedIn/appconfig.json");
                } catch (IOException e) {
                    // could not load logged in file
                    is = getAssets().open("appconfig.json");
                }
            } else {
                is = getAssets().open("appconfig.json");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    public abstract void initDataSource();

    /**
     * An unknown id throws a RuntimeException; callers get a deep copy, so changing it leaves the
     * shared parsed config untouched.
     */
    public IKViewConfig getViewConfig(String viewControllerId) {
        IKViewConfig config = root.getViewControllerIDs().getRouteForId(viewControllerId);
        if (config == null) {
            throw new RuntimeException(String.format("Could not load view config for view controller id '%s'", viewControllerId));
        }
        return config.deepCopy();
    }

    public String getRouteId(String id) {
        return root.getRoutingIDs().getRouteForId(id);
    }

    public String getRootViewControllerId() {
        return root.getRootViewControllerId();
    }

    public AccountSettings getAccountSettings() {
        return root.getAccountSettings();
    }

    public boolean getStarFavorite() {
        return root.getStarFavorite();
    }

    /**
     * Memory cache limited to 2 MB; disc cache under the app cache directory, limited to 300 MB
     * and 1000 files, with images loaded in FIFO order on 3 threads.
     */
    private void setupImageLoader() {
        System.currentTimeMillis();
        File cacheDir = StorageUtils.getCacheDirectory(context);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        // default
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .offOutOfMemoryHandling()
                        // custom
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 2 Mb
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(300 * 1024 * 1024)
                .discCacheFileCount(1000)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new URLConnectionImageDownloader())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(config);

    }

    /**
     * Builds the view controller map from a JSON object: non-object values are skipped, and each
     * object is parsed as the class it names.
     */
    protected static class ViewControllerIdsSerializer implements JsonDeserializer<ViewControllerIDs> {
        @Override
        public ViewControllerIDs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            ViewControllerIDs viewControllerIDs = new ViewControllerIDs();
            Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                JsonElement v = entry.getValue();
                if (v.isJsonObject()) {
                    JsonElement e = entry.getValue().getAsJsonObject().get("class~android");
                    // "class~android" wins over "class"; an entry with neither makes e null and
                    // getAsString throws a NullPointerException.
                    if (e == null) {
                        e = entry.getValue().getAsJsonObject().get("class");
                    }
                    String className = e.getAsString();
                    try {
                        // For example, "class": "IKListViewConfig" loads
                        // com.talmevo.app.interfaceKit.IKListViewConfig; an unknown name
                        // aborts parsing with a RuntimeException.
                        Class clazz = Class.forName(App.IK_PACKAGE + className);
                        // Parsing through App.gson rather than the context still applies the
                        // adapters registered on it, such as the one for row configs.
                        viewControllerIDs.put(entry.getKey(), (IKViewConfig) App.gson.fromJson(entry.getValue(), clazz));
                    } catch (ClassNotFoundException e1) {
                        throw new RuntimeException(e1);
                    }
                }
            }
            return viewControllerIDs;
        }
    }

    /**
     * Applies the same class selection as the view controller deserializer, but to a single row
     * config object.
     */
    protected static class IKRowConfigSerializer implements JsonDeserializer<IKRowConfig> {
        @Override
        public IKRowConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            JsonElement e = json.getAsJsonObject().get("class~android");
            if (e == null) {
                e = json.getAsJsonObject().get("class");
            }
            String className = e.getAsString();
            try {
                Class clazz = Class.forName(App.IK_PACKAGE + className);
                return (IKRowConfig) App.gson.fromJson(json, clazz);
            } catch (ClassNotFoundException e1) {
                throw new RuntimeException(e1);
            }
        }
    }

    /**
     * Turns a JSON object into a string-to-string routing map; a non-primitive value makes
     * getAsString throw.
     */
    protected static class RoutingIdSerializer implements JsonDeserializer<RoutingIDs> {
        @Override
        public RoutingIDs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            RoutingIDs routingIDs = new RoutingIDs();
            Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                routingIDs.put(entry.getKey(), entry.getValue().getAsString());
            }
            return routingIDs;
        }
    }
}
