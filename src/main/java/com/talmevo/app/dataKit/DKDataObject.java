package com.talmevo.app.dataKit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.Toast;

import com.talmevo.app.Account.ACAccountCentral;
import com.talmevo.app.App;
import com.talmevo.app.bus.BusProvider;
import com.talmevo.app.bus.RefreshEvent;
import com.talmevo.app.config.Configurator;
import com.talmevo.app.config.LanguageManager;

import de.bellavo.android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DKDataObject {
    protected boolean refreshing = false;
    protected boolean disabled = false;
    protected boolean reserved = false;
    protected String stateName = "disabled";

    protected String remaining_seats;
    protected String total_seats;

    protected static SharedPreferences _sharedPreferences;


    public static DKDataObject getDataObject(long id, String entity) {
        try {
            return (DKDataObject) DKDataSource.getInstance().daoSession.getDao(Class.forName(entity)).loadByRowId(id);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static DKDataObject getDataObject(String insideID, String entityName) {
        DKDataArray da = new DKDataArray();
        // single quotes are doubled so the id cannot break out of the SQL literal
        da.predicateFormat = "WHERE T.INSIDE_ID = '" + StringUtils.replace(insideID, "'", "''") + "'";
        da.entityName = entityName;
        da.fetch();
        if (da.size() > 0) {
            return da.get(0);
        }
        return null;
    }

    abstract public Long getId();

    /**
     * Objects will be identified by a string for multiple things, so every entity should base its identification from its item of type IGDBOBJECT
     */
    public String _db_id() {
        try {
            Method m = this.getClass().getMethod("getIdentifier");
            return (String)m.invoke(this);
        } catch (Exception e) {
            throw new RuntimeException("Could not get identifier");
        }
    }

    /**
     * getEntityName
     * <p/>
     * return entity name (currently JAVA class)
     */
    public String getEntityName() {
        return this.getClass().getSimpleName();
    }

    /**
     * getEntityName
     * <p/>
     * return entity name (fully qualified)
     */
    public String getEntityNameWithPackage() {
        return this.getClass().getName();
    }

    /**
     * getValueForMethod
     * <p/>
     * If class of CDataObject DO define method getValueForMethod only this can be used.
     * The goal is to supply a string stored in IGDataObject to other objects of type DO
     * without doing explicit mapping between DO and IGDataobject
     */
    public String getValueForMethod(String method) {
        if ((method != null) && method.contains("@dataObject.")) {
            Object result = valueForKeyPath( StringUtils.substringAfter(method,"."));
            return (result != null) ? result.toString() : null;
        } else if ((method != null) && method.contains("@precedingDataObject.")) {
            throw new AssertionError("@precedingDataObject isn't implemented properly (only for RelatedImagesCell / attachmentsGroup)!");
        } else return method;
    }

    /**
     * valueForUndefinedKey tries to access properties via the getProperty syntax.
     * If the path has more than one element, subpropertys can be accessed.
     * It should only be called, if accessing with normal getters isn't possible.
     * If the object is a JSONObject, the keys are searched directly inside the object.
     *
     * @param object The object to access
     * @param path An array of keys to access (in this order)
     */
    public static Object valueForUndefinedKey(Object object, String[] path) {
        Object result = null;
        try {
            Object json;
            if (object instanceof JSONObject) {
                json = object;
            } else if (object instanceof DKJsonWrapper) {
                if (path.length > 1) {
                    return valueForUndefinedKey(((DKJsonWrapper) object).getValue(path[0]), Arrays.copyOfRange(path, 1, path.length));
                } else {
                    return ((DKJsonWrapper) object).getValue(path[0]);
                }
            } else {
                Method data = object.getClass().getMethod("getData");
                json = new JSONObject((String) data.invoke(object));
            }
            for (String key : path) {
                if (json instanceof JSONObject) {
                    json = ((JSONObject) json).opt(key);
                    result = json;
                } else
                    return null;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * valueForKeyPath
     * <p/>
     * iterates over subelements and call method of them
     * <p/>
     * call method (dynamic) for every element
     */
    public Object valueForKeyPath(String path) {
        Object currentResult = this;
        String[] splittedPath = StringUtils.split(path, ".");
        for (int i = 0; i < splittedPath.length && currentResult != null; i++) {
            String s = splittedPath[i];
            if (currentResult instanceof String && s.equals("firstChar")) {
                currentResult = ((String) currentResult).isEmpty() ? "" : String.valueOf(((String) currentResult).charAt(0)).toUpperCase();
            } else {
                Method m = methodForPathElement(currentResult, s);
                if (m == null) {
                    String[] remainingPath = Arrays.copyOfRange(splittedPath, i, splittedPath.length);
                    currentResult = valueForUndefinedKey(currentResult, remainingPath);
                    break;
                }
                currentResult = invokeMethod(currentResult, m);
            }
        }
        return currentResult == this || currentResult == null ? null : currentResult;
    }

    private Object invokeMethod(Object currentResult, Method m) {
        try {
            currentResult = m.invoke(currentResult);
        } catch (Exception e) {
        }
        return currentResult;
    }

    private Method methodForPathElement(Object currentResult, String s) {
        Method m = null;
        try {
            m = currentResult.getClass().getMethod("get" + StringUtils.capitalize(s));
        } catch (NoSuchMethodException e) {
            try {
                m = currentResult.getClass().getMethod(s);
            } catch (NoSuchMethodException e1) {
                Log.d("Cannot find a method for the path element " + s);
            }
        }
        return m;
    }


    /**
     * Default attachment group profile_image, holding a single jpg entry.
     */
    public JSONArray profile_image() {
        JSONArray json = null;
        try {
            json = new JSONArray("[{\"type\":\"jpg\"}]");
        } catch (JSONException e) {
            Log.e(e);
        }
        return json;
    }

    /**
     * Default attachment group abstract_pdf, holding a single pdf entry.
     */
    public JSONArray abstract_pdf() {
        JSONArray json = null;
        try {
            json = new JSONArray("[{\"type\":\"pdf\"}]");
        } catch (JSONException e) {
            Log.e(e);
        }
        return json;
    }

    /**
     * Default attachment group eposter_pdf, holding a single pdf entry.
     */
    public JSONArray eposter_pdf() {
        JSONArray json = null;
        try {
            json = new JSONArray("[{\"type\":\"pdf\"}]");
        } catch (JSONException e) {
            Log.e(e);
        }
        return json;
    }


    /**
     * The method should be overwritten in subclass, when needed.
     * The method should survive without exception,
     * when the method isn't explicitly overwritten in the subclass
     * with default resulting nil
     *
     * @return IGAttachment
     */
    public IGAttachment defaultImageAttachment() {
        List<IGAttachment> attachments = attachmentsOfGroup(null);
        if (attachments.size() > 0)
            return attachments.get(0);
        else
            return null;
    }

    /**
     * Returns the first attachment of the given group, or null if the group
     * is null or has no attachments.
     *
     * @return IGAttachment
     */
    public IGAttachment firstImageAttachment(String group) {
        if (group != null) {
            List<IGAttachment> attachments = attachmentsOfGroup(group);
            if (attachments.size() > 0)
                return attachments.get(0);
        }
        return null;
    }

    public List<IGAttachment> attachmentsOfGroup(String group) {
        if (group == null || group.length() == 0)
            group = "profile_image";
        JSONArray attachmentsGroup = (JSONArray) valueForKeyPath(group);
        List<IGAttachment> attachments = new ArrayList<IGAttachment>();
        if (attachmentsGroup != null) {
            for (int i = 0; i < attachmentsGroup.length(); i++) {
                attachments.add(new IGAttachment(this, group, i));
            }
        }
        return attachments;
    }

    public IGAttachment randomAttachmentOfGroup(String group) {
        List<IGAttachment> attachments = attachmentsOfGroup(group);
        if (attachments.isEmpty()) {
            return null;
        }
        Random generator = new Random();
        int idx = generator.nextInt(attachments.size());
        return attachments.get(idx);
    }

    public String urlForAttachment(String group, int groupPosition) {
        return urlForAttachment(group, groupPosition, 0);
    }

    /**
     * Please use {@link #urlForAttachment(String, int)}
     */
    public String urlForAttachment(String group, int groupPosition, int height) {
        String url;
        if (group.length() > 0 && !group.equals("profile_image") && !group.equals("abstract_pdf") && !group.equals("eposter_pdf")) {
            url = valueForAttachmentKey(group, groupPosition, "url");
        } else {
            url = String.format("%s/%s/%s", Configurator.getInstance().baseUrl(), getClass().getSimpleName().toLowerCase(), valueForKeyPath("remote_id"));
            if (group.length() > 0) {
                url = url + "/" + group;
            }
            url = url + "/" + String.valueOf(groupPosition);
            // The empty group is the default one, profile_image, as in attachmentsOfGroup.
            String type = typeForAttachment(group.length() > 0 ? group : "profile_image", groupPosition);
            String size;
            if (type.equals("pdf") || type.equals("mp4") || type.equals("video")) {
                size = "original";
            } else {
                if (height <= 150) {
                    size = "images_small";
                } else if (height <= 300) {
                    size = "images_small@2x";
                } else {
                    size = "images_large";
                }
            }
            url = url + "/" + size;
            url = url + "." + type;
        }
        return url;
    }

    /**
     * Get URL of web-based content. The URL points to the page, where the user can
     * see the web-only content. This is not the URL of the content itself!
     */
    public String urlForWebContentType(String contentType) {
        String url = null;
        if (StringUtils.isNotBlank(contentType)) {
            url = String.format("%s/%s/%s/%s/%s", Configurator.getInstance().webAppUrl(), "mobile/web-content", getClass().getSimpleName(), valueForKeyPath("inside_id"), contentType);
        }
        return url;
    }

    public String typeForAttachment(String group, int groupPosition) {
        return valueForAttachmentKey(group, groupPosition, "type");
    }

    public String valueForAttachmentKey(String group, int groupPosition, String key) {
        JSONArray attachmentsGroup = (JSONArray) valueForKeyPath(group);
        String result = null;
        if (attachmentsGroup.length() > groupPosition) {
            try {
                result = attachmentsGroup.getJSONObject(groupPosition).getString(key);
            } catch (JSONException e) {
                Log.e(e);
            }
        }
        return result;
    }

    /**
     * get the Title for List<EntitiyName>ViewController  - with localized string(user might set other language)
     * <p/>
     * for everything different needs customisation (override this method)
     */
    public String listViewTitle() {
        return LanguageManager.getInstance().getString(this.getEntityName()) + " " + LanguageManager.getInstance().getString("List");
    }

    /**
     * get the Title for <entityName>DetailViewController>
     */
    public String detailViewTitle() {
        return LanguageManager.getInstance().getString(this.getEntityName() + " Details");
    }

    /**
     * toggle Favorite status
     */
    public boolean toggleFavorite() {
        boolean isFavorite = isFavorite();
        setFavorite(!isFavorite);
        return !isFavorite;
    }

    public void setFavorite(boolean favorite) {
        if (supportsFavorite()) {
            SharedPreferences sharedPreferences = getFavoritePrefs(App.getContext());
            if (favorite) {
                sharedPreferences.edit().putString(_db_id(), getClass().getSimpleName()).apply();
                Toast.makeText(App.getContext(), LanguageManager.getInstance().getString("Added To Favorites"), Toast.LENGTH_SHORT).show();
            } else {
                sharedPreferences.edit().remove(_db_id()).apply();
                Toast.makeText(App.getContext(), LanguageManager.getInstance().getString("Deleted from Favorites"), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * check if Favorite status
     */
    public boolean isFavorite() {
        if (supportsFavorite()) {
            SharedPreferences sharedPreferences = getFavoritePrefs(App.getContext());
            return sharedPreferences.contains(_db_id());
        } else
            return false;
    }

    /**
     * set for this entity, the favorite is supported
     * true by default, for others overwrite this method
     */
    public boolean supportsFavorite() {
        return true;
    }

    /**
     * set for this entity, the address book is supported
     * false by default, overwrite this method where needed
     */
    public boolean supportsAddressBook() {
        return false;
    }

    /**
     * Defines, if this data object supports the creation of comments, notes
     * and the uploading and storage of photos
     */
    public boolean supportsUserData() {
        return true;
    }

    /**
     * Defines, if this data object supports creation of calendar reminders.
     */
    public boolean supportsCalendar() {
        return false;
    }

    /**
     * Returns the number of photos which are already updloaded and stored on this device
     */
    public String myPhotosInfo() {
        SharedPreferences prefs = App.getContext().getSharedPreferences("photos.prefs", Context.MODE_PRIVATE);
        int count = 0;
        try {
            JSONArray array = new JSONArray(prefs.getString(_db_id(), "[]"));
            count = array.length();
        } catch (JSONException e) {
            // Ignore
        }
        return count > 0 ? count + " " + LanguageManager.getInstance().getString("photo(s)") : "";
    }

    /**
     * Returns if the actual user has notes on this data object
     */
    public String myNotesInfo() {
        SharedPreferences prefs = App.getContext().getSharedPreferences("notes.prefs", Context.MODE_PRIVATE);
        String result = "";
        if (prefs.contains(_db_id())) {
            try {
                JSONObject json = new JSONObject(prefs.getString(_db_id(), ""));
                if (!json.getString("note").isEmpty()) {
                    result = LanguageManager.getInstance().getString("My notes");
                }
            } catch (JSONException e) {
                // Ignore
            }
        }
        return result;
    }

    public String followersInfo() {
        return null;
    }

    public String followedsInfo() {
        return null;
    }


    /**
     * getSearchText
     * <p/>
     * Gets the text for the key path get<$Attribute>
     * The current implementation only has a special key path for the Project entities.
     */
    @Deprecated
    public String getSearchText() {
        HashMap<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("Project", "product.producer.title");
        String path = keyMap.get(this.getClass().getSimpleName());
        if (path == null) {
            path = "title";
        }
        return (String) valueForKeyPath(path);
    }

    /**
     * column title, empty by default; overwritten as needed in subclasses
     */
    public String getColumnTitle() {
        return "";
    }

    /**
     * supply sort position for a cell so that its depending cells are sorted in the list
     */
    public Double getSort_order() {
        return 1000.0;
    }

    public String getRemainingSeats() {
        return remaining_seats;
    }

    public String getTotalSeats() {
        return total_seats;
    }

    public String availabilityString() {
        if (getRemainingSeats() != null && getTotalSeats() != null) {
            return getRemainingSeats() + " / " + getTotalSeats();
        }
        return "Availability unknown";
    }

    // API interaction
    public boolean isApiBacked() {
        return false;
    }

    public void refreshFromApi() {
        DKDataApiClient client = new DKDataApiClient();
        client.get(this);
    }

    public void refreshWithData(JSONObject data, boolean updateView) {
        this.updateFromData(data);
        this.setRefreshing(false);
        if (updateView) {
            triggerReservationStateUpdate();
        }
    }

    public void triggerReservationStateUpdate() {
        BusProvider.getInstance().post(new RefreshEvent());
    }

    // no-op by default, subclasses apply the API data here
    protected void updateFromData(JSONObject data) {
    }

    public DKDataObject getGroup() {
        return this;
    }

    public boolean supportsReservation() {
        return false;
    }

    public boolean isReserved() {
        return supportsReservation() && ACAccountCentral.getInstance().isDataObjectReserved(this);
    }

    public boolean isDisabled() {
        return supportsReservation() && this.disabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void toggleReservation() {
        if (this.supportsReservation()) {
            this.setRefreshing(true);
            if (isReserved()) {
                DKDataApiClient client = new DKDataApiClient();
                client.cancelReservation(this);
            } else {
                DKDataApiClient client = new DKDataApiClient();
                client.reserve(this);
            }
        }
    }

    public String apiCollectionPath() {
        return "event_groups";
    }

    public String apiInstancePath() {
        return this.apiCollectionPath() + "/" + this._db_id();
    }

    public DKReservationState reservationState() {
        return DKReservationState.Reservable;
    }

    protected static SharedPreferences getFavoritePrefs(Context context){
        if (_sharedPreferences == null){
            _sharedPreferences = context.getSharedPreferences("favorites.prefs", Context.MODE_PRIVATE);
        }
        return _sharedPreferences;
    }

    /**
     * Gets rid off all HTML entities (not only basics like &nbsp; or &auml; but
     * all other HTML entities, too). If whitespace entities like &nbsp; occur,
     * they are substituted by normal whitespace characters. Transforms &lt;br&gt;,
     * even if invalid (e.g. with attributes), to newline.
     */
    public String toPlainText(String htmlString) {
        /**
         * Explicit whitespace that should not be swallowed up
         */
        String whitespace_chars
                = "\u0009"      // CHARACTER TABULATION
                + "\u000B"      // LINE TABULATION
                + "\u000C"      // FORM FEED (FF)
                + "\u0020"      // SPACE
                + "\u00A0"      // NO-BREAK SPACE
                + "\u1680"      // OGHAM SPACE MARK
                + "\u180E"      // MONGOLIAN VOWEL SEPARATOR
                + "\u2000"      // EN QUAD
                + "\u2001"      // EM QUAD
                + "\u2002"      // EN SPACE
                + "\u2003"      // EM SPACE
                + "\u2004"      // THREE-PER-EM SPACE
                + "\u2005"      // FOUR-PER-EM SPACE
                + "\u2006"      // SIX-PER-EM SPACE
                + "\u2007"      // FIGURE SPACE
                + "\u2008"      // PUNCTUATION SPACE
                + "\u2009"      // THIN SPACE
                + "\u200A"      // HAIR SPACE
                + "\u2028"      // LINE SEPARATOR
                + "\u2029"      // PARAGRAPH SEPARATOR
                + "\u202F"      // NARROW NO-BREAK SPACE
                + "\u205F"      // MEDIUM MATHEMATICAL SPACE
                + "\u3000"      // IDEOGRAPHIC SPACE
                + "\uFFFC";     // OBJECT REPLACEMENT CHARACTER
        String whitespace_charclass = "[" + whitespace_chars + "]";
        htmlString = htmlString.replaceAll("(?i)<br[^>]*>", "br2n");

        String plaintext = Html.fromHtml(htmlString).toString().replaceAll(whitespace_charclass, " ").trim();

        plaintext = plaintext.replaceAll("br2n", "\n");
        return plaintext;
    }
}
