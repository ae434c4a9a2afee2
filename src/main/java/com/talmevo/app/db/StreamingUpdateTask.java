/*
 * Runs a background sync that downloads a JSON change feed since the last sync date, saves it to a
 * private temp file, and applies it to the local SQLite database in one transaction. The file is
 * read twice. The first pass inserts or updates entity rows and removes rows flagged as deleted.
 * The second pass links rows through foreign-key columns or join tables, which needs both sides to
 * exist first. The per-row helpers share state through instance fields such as value, entity,
 * values and db, so they must run one after another on one task instance.
 */
package com.talmevo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.talmevo.app.App;
import com.talmevo.app.activities.AppDelegate;
import com.talmevo.app.config.Configurator;

import de.bellavo.android.util.FileUtil;
import de.bellavo.android.util.Log;
import de.bellavo.android.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class StreamingUpdateTask extends AsyncTask<String, Integer, Boolean> {

    private static final String DATA_TMP = "data.tmp";
    public static final String SYNC_PREFERENCES = "SYNC_PREFERENCES";
    public static final String LAST_UPDATE_FROM_PREFS = "LAST_UPDATE_FROM_PREFS";
    WeakReference<Context> contextReference;
    /**
     * Parses property dates such as "2020-05-01T08:00:00+0000". Z in this pattern expects a
     * numeric offset, which is why importEntity rewrites a literal Z to +0000.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * These are scratch fields shared by importEntity, importRelation and deleteEntity. Each call
     * overwrites them, so they only ever hold the current row's data.
     */
    JsonObject value = null;
    String entity = null;
    String identifier = null;
    JsonObject properties = null;

    /**
     * Reused for every imported row and cleared at the start of each importEntity call.
     */
    ContentValues values = new ContentValues();

    JsonElement property = null;

    Integer[] progress = new Integer[]{-1, -1, -1};

    SQLiteDatabase db;

    /**
     * Filled once per run in doInBackground. Every helper ignores an entity whose table is not in
     * this set, which also keeps feed-supplied names out of SQL unless they name a real table.
     */
    HashSet<String> tableNames;
    String entityID = null;
    JsonObject relationsObject = null;
    JsonObject relation = null;
    JsonArray identifierArray = null;
    String targetEntity = null;
    String targetEntityID = null;
    String sqlQuery = null;

    public StreamingUpdateTask(Context context) {
        this.contextReference = new WeakReference<>(context);
        tableNames = new HashSet<>();
    }

    /**
     * Casts the context to AppDelegate, so the task must be created with such a context. A context
     * that has already been collected is simply skipped.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextReference.get();
        if (context != null) {
            Log.d("showProgressIndicator called from StreamingUpdateTask");
            ((AppDelegate) context).showProgressIndicator();
        }
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        // Runs on the UI thread whatever the result, so the indicator shown in onPreExecute is
        // always hidden when the context is still alive.
        Context context = contextReference.get();
        if (context != null) {
            Log.d("hide in StreamingUpdateTask");
            ((AppDelegate) context).hideProgressIndicator();
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected Boolean doInBackground(String... params) {
       // Stays true when the context is already gone at start, and also when applying the feed
       // throws. It becomes false only when the context is alive and either no response stream was
       // obtained or writing the temp file failed.
       Boolean result = true;
        if(this.contextReference.get()!=null){

            Log.d("opening database");
            // If no helper exists yet, this call may first unzip the bundled database. The
            // writable handle is kept in db for the helper methods.
            SQLiteOpenHelper helper = CopyDatabaseOpenHelper.getInstance(this.contextReference.get(), FileUtil.getAssetFolderForCurrentLanguage(this.contextReference.get()));
            db = helper.getWritableDatabase();

            Log.d("database opened");
            //hole alle tabellennamen
            Log.d("getting all table names");
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            while (c.moveToNext()) {
                String tableName = c.getString(c.getColumnIndex("name"));
                // Leaves out SQLite full-text-search shadow tables (fts_ prefix and _segments,
                // _content or _segdir suffixes) and Android's android_metadata table, so only real
                // entity and join tables count as known.
                if (!tableName.startsWith("fts_") && !tableName.endsWith("_segments") && !tableName.endsWith("_content") && !tableName.endsWith("_segdir") && !tableName.endsWith("android_metadata")) {
                    tableNames.add(tableName);
                }
            }
            c.close();

            // Do the streaming update
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
            // The timestamp is taken before the request, but it is saved only after a successful
            // transaction; it then becomes the since-date of the next request.
            String lastUpdateString = dateFormat.format(Calendar.getInstance().getTime());

            InputStream in=null;
            // Any failure while building the URI or executing the request is only logged. In that
            // case in stays null and the task returns false.
            try {
                Log.d("open httpconnection");
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet getRequest = new HttpGet(buildUri());
                Log.d( getRequest.getURI().toString());
                HttpResponse response = httpClient.execute(getRequest);



                in = response.getEntity().getContent();
            } catch (Exception e) {
                Log.e(e);
            }
            Context context = contextReference.get();
            // The response is copied to DATA_TMP first because the feed must be read twice, and a
            // network stream cannot be rewound.
            if (context != null && in != null ) {
                try {
                    // Create output stream
                    FileOutputStream outputStream = context.openFileOutput(DATA_TMP, Context.MODE_PRIVATE);
                    // Read input stream and write to output stream
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }

                    outputStream.close();
                }
                catch(Exception e){
                    Log.e(e);
                    // A failed copy skips the whole import, so neither the database nor the saved
                    // sync date changes.
                    result = false;
                } finally{
                    try {
                        in.close();
                    }catch(Exception e){
                        Log.e(e);
                    }
                }

                if(result){

                    Log.d("begin transaction");
                    //fange die transaction an
                    db.beginTransaction();

                    try {
                        // Create FileInputstream
                        in = context.openFileInput(DATA_TMP);
                        //importiere als erstes daten nodes
                        JsonReader jsonReader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                        // Only the top-level "rows" array is processed and every other key is
                        // skipped. Each row is parsed into a tree one at a time, so the whole feed
                        // is never held in memory.
                        jsonReader.beginObject(); // Start processing the JSON object
                        while (jsonReader.hasNext()) { // Loop through all keys
                            String name = jsonReader.nextName();
                            if (name.equals("rows")) {
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) { // process elements one at a time
                                    JsonElement row = new JsonParser().parse(jsonReader);
                                    // Both importEntity and deleteEntity reparse value from the
                                    // same row and overwrite the shared fields.
                                    importEntity(row);
                                    //lösche entity bei deleted=true
                                    deleteEntity(row);
                                }
                                jsonReader.endArray();
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();
                        in.close();

                        //lese das json nochmals ein, damit relationen und mapper erstellt werden können
                        in = context.openFileInput(DATA_TMP);
                        jsonReader = new JsonReader(new InputStreamReader(in, "UTF-8"));
                        jsonReader.beginObject(); // Start processing the JSON object
                        while (jsonReader.hasNext()) { // Loop through all keys
                            String name = jsonReader.nextName();
                            if (name.equals("rows")) {
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) { // process elements one at a time
                                    JsonElement row = new JsonParser().parse(jsonReader);
                                    importRelation(row);
                                }
                                jsonReader.endArray();
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        jsonReader.endObject();

                        Log.d("set transaction successful");
                        db.setTransactionSuccessful();
                        //setze das lastUpdate Date Flag im speicher
                        saveLastUpdateDate(lastUpdateString);
                    } catch (Exception e) {
                        Log.e(e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Log.e(e);
                            }
                        }
                        Log.d("end transaction");
                        // endTransaction runs in every case and commits only if
                        // setTransactionSuccessful was reached. The temp file is then deleted so
                        // the next run starts from a fresh download.
                        db.endTransaction();
                        //delete temp file
                        File dir = context.getFilesDir();
                        File data_tmp = new File(dir, DATA_TMP);
                        data_tmp.delete();
                    }
                    Log.d("copy successful");
                }
            } else {
                // Reached when the context was collected during the download or no response stream
                // was obtained.
                result = false;
            }
        }

        return result;

    }


    /**
     * URI.create throws IllegalArgumentException if the joined string still holds characters that
     * the URI grammar rejects; doInBackground catches it, and the task returns false.
     */
    private URI buildUri() throws UnsupportedEncodingException {
        // The sync API value is used as a prefix, and the date and locale are appended directly.
        // In the date such as "2020-01-01 10:00:00+0100" spaces become %20 and the '+' becomes
        // %2B, which a server would otherwise read as a space.
        return URI.create((Configurator.getInstance().getConfigurationValueStringForKey("SyncAPI") + getLastUpdateDate().replace("+", "%2B") + getLocaleUrlParameter()).replace(" ","%20"));
    }

    private void saveLastUpdateDate(String date_string) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(SYNC_PREFERENCES, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(LAST_UPDATE_FROM_PREFS, date_string).commit();

    }

    /**
     * The date saved after the last successful sync takes priority. Until one exists, or after
     * CopyDatabaseOpenHelper resets it on a fresh copy, the configured SyncDate is used.
     */
    private String getLastUpdateDate() {
        String lastUpdateFromConfiguration = Configurator.getInstance().getConfigurationValueStringForKey("SyncDate");
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences(SYNC_PREFERENCES, Context.MODE_PRIVATE);
        String lastUpdate = sharedPreferences.getString(LAST_UPDATE_FROM_PREFS, lastUpdateFromConfiguration);
        android.util.Log.d("xxx", "lastUpdate: " + lastUpdate);
        return lastUpdate;
    }

    /**
     * Uses the language stored when the bundled database was last unpacked, not the current device
     * language. For example "de" gives "&locale=de", and with nothing stored nothing is appended.
     */
    private String getLocaleUrlParameter(){
        String parameter = "";
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("locale.prefs", Context.MODE_PRIVATE);
        String locale = sharedPreferences.getString("locale", "");
        if(!locale.isEmpty()){
            parameter = "&locale="+locale;
        }

        return parameter;
    }

    /**
     * A case-insensitive linear scan, so underscore names match tables whatever their case; null
     * returns false. getManyToManyTable, by contrast, needs an exact upper-case match.
     */
    private boolean isKnownTable(String name) {
        if (name == null) {
            return false;
        }
        for (String table : tableNames) {
            if (table.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the SQL quoted-identifier form by wrapping the name in double quotes and doubling any
     * inner quote, so a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Joins the two raw entity names, converts them with camelCaseToUnderscore and upper-cases
     * them, trying A+B and then B+A. A null result means no join table exists and the relation is
     * treated as one-to-many.
     */
    private String getManyToManyTable(String entity1, String entity2) {
        String tableToCheck = StringUtils.upperCase(StringUtil.camelCaseToUnderscore(entity1+entity2));
        if (!tableNames.contains(tableToCheck)) {
            tableToCheck = StringUtils.upperCase(StringUtil.camelCaseToUnderscore(entity2+entity1));
            tableToCheck = tableNames.contains(tableToCheck) ? tableToCheck : null;
        }
        return tableToCheck;
    }

    /**
     * Handles only rows that have a non-null id, a relations object and a known entity table, and
     * skips the relation named "subcategories". An id array means to-many: each pair goes into the
     * join table if one exists, otherwise each target row gets this row's _ID. A single id sets a
     * foreign key on this row instead.
     */
    private void importRelation(JsonElement row) throws JSONException, ParseException, SQLException {

        value = row.getAsJsonObject().get("value").getAsJsonObject();
        if (value.has("relations") && value.has("id")) {
            if (!value.get("id").isJsonNull()) {
                // This name and targetEntity are placed directly into SQL text, which is why both
                // are checked against tableNames before use.
                entity = StringUtil.camelCaseToUnderscore(value.get("entity").getAsString());
                if (!isKnownTable(entity)) {
                    return;
                }
                entityID = value.get("id").getAsString();
                relationsObject = value.get("relations").getAsJsonObject();
                //gehe alle relationen dieser entity durch
                Iterator<Map.Entry<String, JsonElement>> iterator = relationsObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, JsonElement> entry = iterator.next();
                    String relationName = entry.getKey();
                    //subcategories interessieren uns nicht
                    if (!relationName.equals("subcategories")) {
                        relation = entry.getValue().getAsJsonObject();
                        if (relation.get("id").isJsonArray()) {
                            identifierArray = relation.get("id").getAsJsonArray();
                            //finde die table name des anderen entities
                            targetEntity = StringUtil.camelCaseToUnderscore(relation.get("entity").getAsString());
                            if (!isKnownTable(targetEntity)) {
                                continue;
                            }
                            //finde heraus, ob es sich um m:n oder 1:n handelt
                            String manyToManyTable = getManyToManyTable(value.get("entity").getAsString(), relation.get("entity").getAsString());

                            if (manyToManyTable != null) {
                                for (int k = 0; k < identifierArray.size(); k++) {
                                    // If either identifier has no row, its subquery yields NULL,
                                    // and the DELETE that follows removes such half-empty pairs.
                                    // OR IGNORE skips a pair only when a constraint on the join
                                    // table rejects it.
                                    sqlQuery = "INSERT OR IGNORE INTO " + manyToManyTable + "(" + entity + "_ID," + targetEntity + "_ID) VALUES((SELECT _ID FROM " + entity + " WHERE identifier = ?),(SELECT _ID FROM " + targetEntity + " WHERE identifier = ?))";
                                    db.execSQL(sqlQuery, new Object[]{entityID, identifierArray.get(k).getAsString()});
                                    //delete rows where either _id is NULL
                                    db.execSQL("DELETE FROM " + manyToManyTable + " WHERE " + entity + "_ID IS NULL OR " + targetEntity + "_ID IS NULL");
                                }
                            } else {
                                for (int k = 0; k < identifierArray.size(); k++) {
                                    // For example, ids ["a","b"] run two updates that set
                                    // <entity>_ID on target rows a and b to this row's _ID. A
                                    // target identifier with no row updates nothing.
                                    sqlQuery = "UPDATE " + targetEntity + " SET " + entity + "_ID = (SELECT _ID FROM " + entity + " WHERE identifier = ? ) WHERE identifier = ?";
                                    db.execSQL(sqlQuery, new Object[]{entityID, identifierArray.get(k).getAsString()});
                                }
                            }
                        } else {  // 1:1, n:1
                            targetEntity = StringUtil.camelCaseToUnderscore(relation.get("entity").getAsString());
                            if (!isKnownTable(targetEntity)) {
                                continue;
                            }
                            if (relation.has("id")) {
                                if (!relation.get("id").isJsonNull()) {
                                    targetEntityID = relation.get("id").getAsString();
                                    //finde heraus ob hier ein relation by name genommen werden muss (ebenfalls für den gleichen entitytyp)
                                    if (targetEntity.equals(entity)) {
                                        //relation by name
                                        sqlQuery = "UPDATE " + entity + " SET " + quoteIdentifier(relationName + "_ID") + " = (SELECT _ID FROM " + targetEntity + " WHERE identifier = ? ) WHERE identifier = ?";
                                        db.execSQL(sqlQuery, new Object[]{targetEntityID, entityID});
                                    } else {
                                        //standard relation
                                        sqlQuery = "UPDATE " + entity + " SET " + targetEntity + "_ID = (SELECT _ID FROM " + targetEntity + " WHERE identifier = ? ) WHERE identifier = ?";
                                        db.execSQL(sqlQuery, new Object[]{targetEntityID, entityID});
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void importEntity(JsonElement row) throws JSONException, ParseException, SQLException {
        value = row.getAsJsonObject().get("value").getAsJsonObject();
        if (value.has("properties")) {
            entity = StringUtil.camelCaseToUnderscore(value.get("entity").getAsString());
            if (!isKnownTable(entity)) {
                return;
            }
            identifier = value.get("id").getAsString();
            properties = value.get("properties").getAsJsonObject();

            values.clear();
            values.put("identifier",identifier);

            Cursor ti = db.rawQuery("PRAGMA table_info(" + entity + ")", null);
            try {
                if (ti.moveToFirst()) {
                    do {
                        // Column 1 of table_info is the column name. Lower-casing it lets a column
                        // such as BEGIN_DATE match the property "begin_date".
                        String name = ti.getString(1).toLowerCase();
                        property = properties.get(name);
                        if (property != null) {
                            if (!property.isJsonNull()) {
                                if (
                                    name.equals("begin_date") ||
                                        name.equals("end_date") ||
                                        name.equals("valid_from") || name.equals("valid_until")) {
                                    // For example, "2020-05-01T08:00:00Z" becomes
                                    // "2020-05-01T08:00:00+0000" and is stored as 1588320000000. A
                                    // ParseException propagates out and rolls back the whole sync.
                                    Date parsedDate = dateFormat.parse(property.getAsString().replace("Z", "+0000"));
                                    values.put(name, parsedDate.getTime());
                               } else {

                                    values.put(name, property.getAsString());
                             }
                            } else {
                                values.putNull(name);
                            }
                        }

                    } while (ti.moveToNext());
                }
            }finally{
                if(ti!=null){
                    ti.close();
                }
            }


            try {
                // The insert is tried first. Any android.database.SQLException it throws falls
                // back to updating the row that has the same identifier, with the same values.
                db.insertOrThrow(entity, null, values);
            }catch(android.database.SQLException e){
                //update
                db.update(entity,values, "identifier = ?", new String[]{values.get("identifier").toString()});
            }

        }

    }

    /**
     * Acts only on rows whose value has deleted=true. Unlike the import methods, it takes the
     * identifier from the row's top-level id and upper-cases the table name. It finds the internal
     * _id, removes the row from its own table and from fts_<table>, and removes rows referencing
     * that _id from related tables.
     */
    private void deleteEntity(JsonElement row) {
			value = row.getAsJsonObject().get("value").getAsJsonObject();
			if (value.has("deleted") && value.get("deleted").getAsBoolean()) {
				String entity = StringUtil.camelCaseToUnderscore(value.get("entity").getAsString()).toUpperCase();
				if (!isKnownTable(entity)) {
					return;
				}
				String identifier = row.getAsJsonObject().get("id").getAsString();
                String whereClause="IDENTIFIER = ?";
                String whereClauseRelation=entity+"_ID = ?";
                Cursor c = null;
                try {
                    //finde die internal id vom gelöschten entity
                    c = db.query(entity,new String[]{"_id"},whereClause,new String[]{identifier},null,null, null);
                    // When no row has that identifier, nothing is deleted, not even in the related
                    // tables.
                    if(c.moveToFirst()){
                        String id = c.getString(c.getColumnIndex("_id"));
                        //delete all entries that are related to this
                        for(String table : tableNames){
                            // This is a substring match, so any table whose name contains the
                            // entity name is treated as related and cleaned by the <entity>_ID
                            // column. Errors in these deletes (a table without that column) are
                            // logged per table and do not stop the other tables or the sync.
                            if(table.contains(entity)){
                                try {
                                    if(table.equals(entity)){
                                        db.delete(table,whereClause,new String[]{identifier});
                                        db.delete("fts_"+table,whereClause,new String[]{identifier});
                                    }
                                    else {
                                        db.delete(table,whereClauseRelation,new String[]{id});
                                        db.delete("fts_"+table,whereClauseRelation,new String[]{id});
                                    }
                                }catch (android.database.SQLException e){
                                    Log.e(e);
                                }
                            }
                        }
                    }

                }catch (android.database.SQLException e){
                    Log.e(e);
                } finally{
                    if(c!=null){
                        c.close();
                    }
                }
			}


    }
}
