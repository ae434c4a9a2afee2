/*
 * Concrete app that opens a database for the current language through CopyDatabaseOpenHelper and
 * passes a DaoSession built from it to DKDataSource. It also extends the base Gson builder with a
 * deserializer that reads MapNameMapping objects as a map from string keys to string values.
 */
package com.talmevo.app;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.talmevo.app.dataKit.DKDataSource;
import com.talmevo.app.db.CopyDatabaseOpenHelper;
import com.talmevo.app.interfaceKit.MapNameMapping;
import com.talmevo.models.DaoMaster;
import com.talmevo.models.DaoSession;

import de.bellavo.android.util.FileUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class ShowGuideApp extends App {

    @Override
    public void initDataSource() {
        DaoMaster daoMaster = null;
        DaoSession daoSession = null;

        // The asset folder is chosen by the current language, so each language has its own
        // database.
        SQLiteOpenHelper helper = CopyDatabaseOpenHelper.getInstance(this, FileUtil.getAssetFolderForCurrentLanguage(this));
        SQLiteDatabase db = helper.getReadableDatabase();
        // With CREATE_NEW_DATABASE_SCHEMA false both blocks run; if it were true, DKDataSource
        // would receive a null session.
        if (!CREATE_NEW_DATABASE_SCHEMA) {
            daoMaster = new DaoMaster(db);
        }

        if (!CREATE_NEW_DATABASE_SCHEMA) {
            daoSession = daoMaster.newSession();
        }
        DKDataSource.getInstance().init(daoSession);
    }

    @Override
    protected GsonBuilder createGsonBuilder() {
        // Starting from the parent's builder keeps the routing, view controller and row config
        // adapters.
        GsonBuilder gsonBuilder = super.createGsonBuilder();
        gsonBuilder.registerTypeAdapter(MapNameMapping.class, new MapNameMappingSerializer());
        return gsonBuilder;
    }

    /**
     * Flattens a JSON object into string pairs, as RoutingIdSerializer does; a non-primitive value
     * makes getAsString throw.
     */
    private static class MapNameMappingSerializer implements JsonDeserializer<MapNameMapping> {
        @Override
        public MapNameMapping deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            MapNameMapping mapNameMapping = new MapNameMapping();
            Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
            for (Map.Entry<String, JsonElement> entry : entries) {
                mapNameMapping.put(entry.getKey(), entry.getValue().getAsString());
            }
            return mapNameMapping;
        }
    }
}
