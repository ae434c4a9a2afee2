/*
 * Keeps the app's configuration as JSON text in private SharedPreferences, one entry per config
 * file name, and answers lookups from it. On first use of the shared instance the constructor
 * copies each file listed in configFiles from the APK assets into those preferences, unless an
 * entry is already stored, so later changes written through updateConfig or
 * setConfigurationValueForKey survive restarts. Every getter reads the stored string again and
 * wraps it in a ConfigObject before looking up a key, so a change is visible on the next call
 * without any cache to reset. The nested constant classes hold the file names and the JSON key
 * names callers pass to these getters. App.getContext() must already return a usable context
 * before the first call to getInstance.
 */
package com.talmevo.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmevo.app.App;
import com.talmevo.app.util.Helper;

import de.bellavo.android.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes JSON configuration by key, backed by a single SharedPreferences file; obtained only
 * through getInstance because the constructor is private.
 */
public class Configurator {

	/**
	 * Set once in the constructor and used by every getter and setter; holds the raw JSON text of
	 * each config file under that file's name.
	 */
	private SharedPreferences prefs;

    /**
     * Runs only from getInstance, so the preferences lookup and asset seeding happen once per
     * process unless the static instance is lost.
     */
    private Configurator() {
        // Every getter reads from these preferences, where each config file is stored as one JSON
        // string keyed by its file name.
        prefs = App.getContext().getSharedPreferences("config.prefs", Context.MODE_PRIVATE);

        // Passing false seeds only entries that are missing or empty, so data stored by an earlier
        // run is kept rather than replaced with the bundled assets.
        setConfigFiles(false);
    }
	
    /**
     * Lazily created shared instance; stays null until the first getInstance call.
     */
    private static Configurator configurator = null;

    /**
     * Creates the instance on the first call and returns the same object on every later call, so
     * all callers share one prefs reference.
     */
    public static Configurator getInstance() {
        if(configurator == null) {
            configurator = new Configurator();
        }

        return configurator;
    }

    public static final String INSTANCE_CONFIG = "instance_config";
    public static final String DEV_URL = "http://192.168.178.30:3000/";

    /**
     * File names used both as asset paths and as preference keys; the three JSON names select
     * which stored document a getter parses, and the rest name image assets.
     */
    public final class Files {
        public static final String FILE_APPCONFIG = "appconfig.json";
        public static final String FILE_CONFIGURATION = "configuration.json";
        public static final String FILE_THEME = "Theme.json";
        public static final String MAGNIFY = "magnify.png";
        public static final String NO_PRODUCT = "NoProduct.png";
        public static final String DEFAULT_PRODUCT = "DefaultProduct.png";
        public static final String FAVORITE_BUTTON = "FavoriteButton.png";
        public static final String FAVORITE_BUTTON_SELECTED = "FavoriteButtonSelected.png";
        public static final String DISCLOSURE_INDICATOR = "DisclosureIndicator.png";
        public static final String DISCLOSURE_INDICATOR_HIGHLIGHTED = "DisclosureIndicatorHighlighted.png";
        public static final String DISCLOSURE_INDICATOR_HEADER = "DisclosureIndicatorHeader.png";

        private Files() { }
    }

    /**
     * Files seeded from assets by setConfigFiles, in this order. appconfig.json is not listed, so
     * it is never seeded from assets; within this class only updateConfig can store it.
     */
    public static final String[] configFiles = new String[] { Files.FILE_CONFIGURATION, Files.FILE_THEME};


	/**
	 * Key names used inside appconfig.json entries, which getAppConfigForClass returns per class
	 * name.
	 */
	public final class AppConfig {
        public static final String WITH_DISCLOSURE_INDICATOR = "WithDisclosureIndicator";
        public static final String WITH_SEPARATOR_LINE = "WithSeparatorLine";
        public static final String SEARCH_CATEGORIES = "SearchCategories";
        public static final String FOOTER_VIEW = "footerView";
        public static final String CORE_DATA_VIEW = "coreDataView";
        public static final String HEADER_VIEW = "headerView";
        public static final String CLASS = "class";
        public static final String VIEWS = "Views";
        public static final String DATA_KEYS = "data_keys";
        public static final String ENTITY = "entity";
        public static final String MENU_ITEMS = "menuItems";
        public static final String ACTION = "action";
        public static final String SECTION_NAME_KEYPATH = "sectionNameKeyPath";
        public static final String SORT_KEY = "sortKey";
        public static final String PREDICATE_FORMAT = "predicateFormat~android";
        public static final String LIST_RELATIONS = "listRelations";
        public static final String ENABLED = "enabled";
        public static final String RELATION = "relation";
        public static final String TEMPLATE = "template";
        public static final String TOP = "top";
        public static final String TITLE = "title";
        public static final String SUBTITLE = "subtitle";
        public static final String SUBTITLE_2 = "subtitle2";
        public static final String ROW_HEIGHT = "rowHeight";
        public static final String SECTION_TITLE = "sectionTitle";
        public static final String COLLECTION_KEY_PATH = "collectionKeyPath";
        public static final String HEIGHT = "height";
        public static final String SEPARATOR_LINES = "separatorLines";
        public static final String GROUPED_STYLE = "groupedStyle";
        public static final String SHADOW_STYLE = "shadowStyle";
        public static final String IMAGE_ZOOM_ENABLED = "ImageZoomEnabled";
        public static final String EXHIBITORS_XML_DATA_SOURCE = "ExhibitorsXmlDataSource";
        public static final String TITLE_IMAGES = "titleImages";
        public static final String IMAGE_NAME = "imageName";
        public static final String WEB_CONTENT_TYPE = "webContentType";
        public static final String CONFIG = "config";
        public static final String ROWS = "rows";
        public static final String NUMBER_OF_ROWS = "numberOfRows";
        public static final String NUMBER_OF_COLUMNS = "numberOfColumns";
        public static final String CELL_STYLE = "cellStyle";
        public static final String MARGIN = "margin";
        public static final String PADDING = "padding";
        public static final String IMAGE_URL_SELECTOR = "imageUrlSelector";
        public static final String SECTIONS = "sections";
        public static final String TITLE_IMAGE = "titleImage";
        public static final String URL_PREFIX = "urlPrefix";
        public static final String SORT_SELECTOR = "sortSelector";
        public static final String SECTIONS_ARRAY = "sectionsArray";
        public static final String NUMBER_OF_PAGES = "numberOfPages";
        public static final String CENTERED = "centered";
        public static final String ATTACHMENTS_GROUP = "attachmentsGroup";
        public static final String ONE_LINE = "oneLine";
        public static final String IS_ANIMATED = "isAnimated";



		private AppConfig() {}
	}

	/**
	 * Key names read from configuration.json through getConfigurationValueForKey or
	 * getConfigurationValueStringForKey.
	 */
	public final class Configuration {
        public static final String GOOGLE_ANALYTICS_TRACKING_ID = "GoogleAnalyticsTrackingID";
        public static final String GCM_SENDER_ID = "GCMSenderID";
        public static final String GCM_SERVER_URL_REGISTER = "GCMServerUrlRegister";
        public static final String GCM_SERVER_URL_UNREGISTER = "GCMServerUrlUnregister";
        public static final String BASE_URL = "baseUrl";
        public static final String LOCAL_BASE_URL = "localbaseUrl";
        public static final String WEB_APP_URL = "webAppUrl";
        public static final String EVENT_IMAGE_URL = "eventImageUrl";
        public static final String SMALL_IMAGE_URL = "smallImageUrl";
        public static final String LARGE_IMAGE_URL = "largeImageUrl";
        public static final String IMAGE_INDEX_URL = "imageIndexUrl";
        public static final String DATA_UPDATE_URL = "dataUpdateUrl";
        public static final String DATA_UPDATE_REVISION = "dataUpdateRevision";
        public static final String BUNDLE_VERSION = "bundleVersion";
        public static final String SHARE_SERVER = "ShareServer";
        public static final String SYNC_DATE = "SyncDate";
        public static final String ASSETS_API = "AssetsAPI";
        public static final String SYNC_API = "SyncAPI";

		private Configuration() {}
	}
    /**
     * Top-level key names; several share their string with a Configuration constant, for example
     * CONFIG_BASE_URL and Configuration.BASE_URL are both baseUrl, so either gives the same
     * lookup.
     */
    public static final String CONFIG_PARSE_APPLICATION_ID = "ParseApplicationID";
    public static final String CONFIG_PARSE_CLIENT_KEY = "ParseClientKey";

    public static final String CONFIG_NEWS_FEED = "NewsFeed";
    public static final String CONFIG_WEB_CONTENT = "webContent";
    public static final String CONFIG_WEB_APP_URL = "webAppUrl";
    public static final String CONFIG_EVENT_IMAGE_URL = "eventImageUrl";
    public static final String CONFIG_SMALL_IMAGE_URL = "smallImageUrl";
    public static final String CONFIG_SMALL_IMAGE_2X_URL = "smallImageUrl@2x";
    public static final String CONFIG_LARGE_IMAGE_URL = "largeImageUrl";
    public static final String CONFIG_IMAGE_INDEX_URL = "imageIndexUrl";
    public static final String CONFIG_DATA_UPDATE_URL = "dataUpdateUrl";
    public static final String CONFIG_DATA_UPDATE_REVISION = "dataUpdateRevision";
    public static final String CONFIG_BUNDLE_VERSION = "bundleVersion";
    public static final String CONFIG_BASE_URL = "baseUrl";
    public static final String CONFIG_LOCAL_BASE_URL = "localbaseUrl";
    public static final String CONFIG_FEEDS = "Feeds";

    /**
     * Parses the stored appconfig.json text and returns the nested object stored under className;
     * what comes back when the entry or key is missing depends on ConfigObject.
     */
    public ConfigObject getAppConfigForClass(String className) {
        ConfigObject classConfig = new ConfigObject(prefs.getString(Files.FILE_APPCONFIG, ""));
        return  classConfig.getConfigObject(className);
    }

    /**
     * Returns a nested object from configuration.json; use getConfigurationValueStringForKey for
     * plain string values.
     */
    public ConfigObject getConfigurationValueForKey(String key) {
        ConfigObject config = new ConfigObject(prefs.getString(Files.FILE_CONFIGURATION, ""));
        return config.getConfigObject(key);
    }

    /**
     * Reads a single string from the top level of configuration.json; the URL helpers further down
     * all go through this method.
     */
    public String getConfigurationValueStringForKey(String key) {
        ConfigObject config = new ConfigObject(prefs.getString(Files.FILE_CONFIGURATION, ""));
        return config.getString(key);
    }

    /**
     * Read-modify-write of the whole configuration.json entry: the stored text is parsed, the key
     * is set, and the full object is serialized back, so any other key is kept as it was.
     */
    public void setConfigurationValueForKey(String key, String value) {
        try {
            JSONObject jo = new JSONObject(prefs.getString(Files.FILE_CONFIGURATION, ""));
            // Stores value as a JSON string, replacing whatever value or type the key had before,
            // including a nested object.
            jo.put(key, value);
            // commit() writes synchronously, so a getter called right after sees the new value.
            prefs.edit().putString(Files.FILE_CONFIGURATION, jo.toString()).commit();
        } catch (JSONException e) {
            // If the stored text cannot be parsed as a JSON object, the exception is printed and
            // the preference stays as it was; the caller gets no signal of the failure.
            e.printStackTrace();
        }
    }

    /**
     * Theme string values sit inside the ThemeKit object of Theme.json, not at its top level; pass
     * one of the Theme constants as key.
     */
    public String getThemeStringValueForKey(String key) {
        return new ConfigObject(prefs.getString(Files.FILE_THEME, "")).getConfigObject("ThemeKit").getString(key);
    }

    public String getThemeColorValueForKey(String key) {
        // Same ThemeKit lookup as getThemeStringValueForKey, then the raw string is passed through
        // Helper.rgbaToargb and that result is returned.
        return Helper.rgbaToargb(new ConfigObject(prefs.getString(Files.FILE_THEME, "")).getConfigObject("ThemeKit").getString(key));
    }

    /**
     * Unlike the two string getters, this reads key from the top level of Theme.json rather than
     * from inside ThemeKit, so a key stored only under ThemeKit is not found here.
     */
    public int getThemeIntValueForKey(String key) {
        ConfigObject config = new ConfigObject(prefs.getString(Files.FILE_THEME, ""));
        return config.getInt(key);
    }

    /**
     * Key names inside the ThemeKit object of Theme.json, passed to getThemeStringValueForKey or
     * getThemeColorValueForKey.
     */
    public final class Theme {
        public static final String SECTION_HEADER_FONT_FAMILY = "section_header_font_family";
        public static final String SECTION_HEADER_FONT_SIZE = "section_header_font_size";
        public static final String SECTION_HEADER_COLOR_FOR_TEXT = "section_header_color_for_text";
        public static final String SECTION_HEADER_COLOR_FOR_BACKGROUND = "section_header_color_for_background";
        public static final String CONTENT_COLOR_FOR_BACKGROUND = "content_color_for_background";
        public static final String CONTENT_IMAGE_FOR_BACKGROUND = "content_image_for_background";
        public static final String TEXT_PLAIN_FONT_FAMILY = "text_plain_font_family";
        public static final String TEXT_PLAIN_FONT_SIZE = "text_plain_font_size";
        public static final String TEXT_PLAIN_COLOR_FOR_TEXT = "text_plain_color_for_text";
        public static final String SEPARATOR_COLOR_FOR_BACKGROUND = "separator_color_for_background";
        public static final String TEXT_LABEL_FONT_FAMILY = "text_label_font_family";
        public static final String TEXT_LABEL_FONT_SIZE = "text_label_font_size";
        public static final String TEXT_LABEL_COLOR_FOR_TEXT = "text_label_color_for_text";
        public static final String COLOR_FOR_FAVORITE = "color_for_favorite";
        public static final String TEXT_NOTE_FONT_FAMILY = "text_note_font_family";
        public static final String TEXT_NOTE_FONT_SIZE = "text_note_font_size";
        public static final String TEXT_NOTE_COLOR_FOR_TEXT = "text_note_color_for_text";
        public static final String TEXT_TITLE_FONT_FAMILY = "text_title_font_family";
        public static final String TEXT_TITLE_FONT_SIZE = "text_title_font_size";
        public static final String TEXT_TITLE_COLOR_FOR_TEXT = "text_title_color_for_text";
        public static final String GROUPED_TABLE_COLOR_FOR_BACKGROUND = "grouped_table_color_for_background";
        public static final String GROUPED_TABLE_SECTION_HEADER_FONT_FAMILY = "grouped_table_section_header_font_family";
        public static final String GROUPED_TABLE_SECTION_HEADER_FONT_SIZE = "grouped_table_section_header_font_size";
        public static final String GROUPED_TABLE_SECTION_HEADER_COLOR_FOR_TEXT = "grouped_table_section_header_color_for_text";
        public static final String TEXT_FIRSTNAME_FONT_FAMILY = "text_firstname_font_family";
        public static final String TEXT_FIRSTNAME_FONT_SIZE = "text_firstname_font_size";
        public static final String TEXT_FIRSTNAME_COLOR_FOR_TEXT = "text_firstname_color_for_text";
        public static final String TEXT_NAME_FONT_FAMILY = "text_name_font_family";
        public static final String TEXT_NAME_FONT_SIZE = "text_name_font_size";
        public static final String TEXT_NAME_COLOR_FOR_TEXT = "text_name_color_for_text";
        public static final String BAR_COLOR_FOR_TEXT = "bar_color_for_text";
        public static final String BAR_COLOR_FOR_BACKGROUND = "bar_color_for_background";
        public static final String BAR_TAB_FONT_FAMILY = "bar_tab_font_family";
        public static final String BAR_TAB_FONT_SIZE = "bar_tab_font_size";
        public static final String BAR_TAB_COLOR_FONT_FAMILY = "bar_tab_color_font_family";
        public static final String BAR_TAB_COLOR_FONT_SIZE = "bar_tab_color_font_size";
        public static final String BAR_TAB_COLOR_FOR_TEXT_SELECTED = "bar_tab_color_for_text_selected";
        public static final String BAR_TAB_COLOR_FOR_TEXT_NORMAL = "bar_tab_color_for_text_normal";
        public static final String MAP_HUD_FONT_FAMILY = "map_hud_font_family";
        public static final String MAP_HUD_FONT_SIZE = "map_hud_font_size";
        public static final String MAP_HUD_COLOR = "map_hud_color";
        public static final String MAP_HUD_COLOR_FOR_TEXT = "map_hud_color_for_text";
        public static final String MAP_HUD_BACKGROUND_COLOR = "map_hud_background_color";
        public static final String BAR_BUTTON_COLOR_FOR_TEXT = "bar_button_color_for_text";
        public static final String BAR_FONT_FAMILY = "bar_font_family";
        public static final String FUNCTION_BAR_COLOR_FOR_TEXT = "function_bar_color_for_text";
        public static final String FUNCTION_BAR_COLOR_FOR_BACKGROUND = "function_bar_color_for_background";
        public static final String HEADLINE_BUTTON_TITLE_FONT_FAMILY = "headline_button_title_font_family";
        public static final String HEADLINE_BUTTON_TITLE_FONT_SIZE = "headline_button_title_font_size";
        public static final String HEADLINE_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "headline_button_title_color_for_text_disabled";
        public static final String HEADLINE_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "headline_button_title_color_for_text_normal";
        public static final String HEADLINE_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "headline_button_title_color_for_text_selected";
        public static final String ACTION_BUTTON_TITLE_FONT_FAMILY = "action_button_title_font_family";
        public static final String ACTION_BUTTON_TITLE_FONT_SIZE = "action_button_title_font_size";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "action_button_title_color_for_text_disabled";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "action_button_title_color_for_text_normal";
        public static final String ACTION_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "action_button_title_color_for_text_selected";
        public static final String ACTION_BUTTON_SUBTITLE_FONT_FAMILY = "action_button_subtitle_font_family";
        public static final String ACTION_BUTTON_SUBTITLE_FONT_SIZE = "action_button_subtitle_font_size";
        public static final String ACTION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_DISABLED = "action_button_subtitle_color_for_text_disabled";
        public static final String ACTION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_NORMAL = "action_button_subtitle_color_for_text_normal";
        public static final String ACTION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_SELECTED = "action_button_subtitle_color_for_text_selected";
        public static final String EXTERNAL_BUTTON_TITLE_FONT_FAMILY = "external_button_title_font_family";
        public static final String EXTERNAL_BUTTON_TITLE_FONT_SIZE = "external_button_title_font_size";
        public static final String EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "external_button_title_color_for_text_disabled";
        public static final String EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "external_button_title_color_for_text_normal";
        public static final String EXTERNAL_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "external_button_title_color_for_text_selected";
        public static final String CAROUSEL_TITLE_FONT_FAMILY = "carousel_title_font_family";
        public static final String CAROUSEL_TITLE_FONT_SIZE = "carousel_title_font_size";
        public static final String CAROUSEL_SUBTITLE_FONT_FAMILY = "carousel_subtitle_font_family";
        public static final String CAROUSEL_SUBTITLE_FONT_SIZE = "carousel_subtitle_font_size";
        public static final String CAROUSEL_SUBTITLE2_FONT_FAMILY = "carousel_subtitle2_font_family";
        public static final String CAROUSEL_SUBTITLE2_FONT_SIZE = "carousel_subtitle2_font_size";
        public static final String CAROUSEL_TOP_FONT_FAMILY = "carousel_top_font_family";
        public static final String CAROUSEL_TOP_FONT_SIZE = "carousel_top_font_size";
        public static final String CAROUSEL_COLOR_FOR_TEXT = "carousel_color_for_text";
        public static final String CAROUSEL_COLOR_FOR_BACKGROUND = "carousel_color_for_background";
        public static final String CALENDAR_ITEM_FONT_FAMILY = "calendar_item_font_family";
        public static final String CALENDAR_ITEM_FONT_SIZE = "calendar_item_font_size";
        public static final String CALENDAR_ITEM_COLOR_FOR_TEXT = "calendar_item_color_for_text";
        public static final String CALENDAR_ITEM_COLOR = "calendar_item_color";
        public static final String NAVIGATION_BUTTON_TITLE_FONT_FAMILY = "navigation_button_title_font_family";
        public static final String NAVIGATION_BUTTON_TITLE_FONT_SIZE = "navigation_button_title_font_size";
        public static final String NAVIGATION_BUTTON_TITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_title_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_TITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_title_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_TITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_title_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_SUBTITLE_FONT_FAMILY = "navigation_button_subtitle_font_family";
        public static final String NAVIGATION_BUTTON_SUBTITLE_FONT_SIZE = "navigation_button_subtitle_font_size";
        public static final String NAVIGATION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_subtitle_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_subtitle_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_SUBTITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_subtitle_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_NAME_FONT_FAMILY = "navigation_button_name_font_family";
        public static final String NAVIGATION_BUTTON_NAME_FONT_SIZE = "navigation_button_name_font_size";
        public static final String NAVIGATION_BUTTON_NAME_COLOR_FOR_TEXT_DISABLED = "navigation_button_name_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_NAME_COLOR_FOR_TEXT_NORMAL = "navigation_button_name_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_NAME_COLOR_FOR_TEXT_SELECTED = "navigation_button_name_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_FONT_FAMILY = "navigation_button_firstname_font_family";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_FONT_SIZE = "navigation_button_firstname_font_size";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_COLOR_FOR_TEXT_DISABLED = "navigation_button_firstname_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_COLOR_FOR_TEXT_NORMAL = "navigation_button_firstname_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_FIRSTNAME_COLOR_FOR_TEXT_SELECTED = "navigation_button_firstname_color_for_text_selected";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_FONT_FAMILY = "navigation_button_scrolling_title_font_family";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_FONT_SIZE = "navigation_button_scrolling_title_font_size";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_COLOR_FOR_TEXT_DISABLED = "navigation_button_scrolling_title_color_for_text_disabled";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_COLOR_FOR_TEXT_NORMAL = "navigation_button_scrolling_title_color_for_text_normal";
        public static final String NAVIGATION_BUTTON_SCROLLING_TITLE_COLOR_FOR_TEXT_SELECTED = "navigation_button_scrolling_title_color_for_text_selected";
        public static final String MODAL_VIEW_OVERLAY_COLOR_FOR_BACKGROUND = "modal_view_overlay_color_for_background";
        private Theme() { }
    }

    /**
     * Copies each file in configFiles from the assets into the preferences. With forceOverwrite
     * true every entry is reset to the bundled asset, discarding anything written by updateConfig
     * or setConfigurationValueForKey for those files.
     */
    public void setConfigFiles(boolean forceOverwrite) {
        // One editor is reused across the loop; each commit writes the puts made so far.
        SharedPreferences.Editor e = prefs.edit();

        for (String configFile: configFiles) {
            // An entry is seeded when it is absent or stored as an empty string, or when a reset
            // is forced; a non-empty entry is left as it is otherwise, even if it is not valid
            // JSON.
            if (prefs.getString(configFile, "").equals("") || forceOverwrite) {
                String fileContent = getConfigFileFromAssets(configFile);
                e.putString(configFile, fileContent);
                // Committing inside the loop writes each file before the next asset is read; with
                // configFiles holding two names, a forced reset performs two synchronous writes.
                e.commit();
            }
        }
    }

    /**
     * Stores configContent verbatim under configName with no parsing or validation; getters only
     * see it when configName matches one of the Files JSON names, and it replaces that whole
     * document.
     */
    public void updateConfig(String configName, String configContent) {
        prefs.edit().putString(configName, configContent).commit();
    }

    /**
     * Returns the fileApiUrl value from configuration.json; the baseUrl key in that file is not
     * consulted here.
     */
    public String baseUrl() {
        return fileApiUrl();
    }

    /**
     * Key names in configuration.json for the API endpoints read by the helpers below.
     */
    public static final String FILE_API_URL = "fileApiUrl";
    public static final String DATA_API_URL = "dataApiUrl";
    public static final String LOGIN_API_URL = "loginApiUrl";

    /**
     * Reads the fileApiUrl string from the stored configuration.json; baseUrl returns this same
     * value.
     */
    public String fileApiUrl() {
        return getConfigurationValueStringForKey(FILE_API_URL);
    }

    /**
     * Reads the dataApiUrl string from configuration.json, parsing the stored document again on
     * each call.
     */
    public String dataApiUrl() {
        return getConfigurationValueStringForKey(DATA_API_URL);
    }

    /**
     * Reads the loginApiUrl string from configuration.json, parsing the stored document again on
     * each call.
     */
    public String loginApiUrl() {
        return getConfigurationValueStringForKey(LOGIN_API_URL);
    }

    /**
     * Reads the webAppUrl string from configuration.json, using the key held in
     * Configuration.WEB_APP_URL.
     */
    public String webAppUrl() {
        return getConfigurationValueStringForKey(Configuration.WEB_APP_URL);
    }

    /**
     * The asset path is the bare file name, so the Files constants in configFiles must match asset
     * file names exactly for seeding to find them.
     */
    private String getConfigFileFromAssets(String fileName) {
        return FileUtil.readFileFromAssets(fileName, App.getContext());
    }


}
