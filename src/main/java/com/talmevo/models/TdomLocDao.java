/*
 * Maps TdomLoc entities to the 29 columns of TDOM_LOC for greenDAO's AbstractDao: bindValues
 * writes an entity into an insert or update statement, and readKey and the two readEntity methods
 * rebuild one from a cursor. Dates are stored as INTEGER milliseconds, float and double fields as
 * REAL, and every other value as TEXT or INTEGER. createTable also builds an fts3 virtual table
 * with the same columns, and dropTable removes both tables. attachEntity hands each entity the
 * DAO's session.
 */
package com.talmevo.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TDOM_LOC".
*/
public class TdomLocDao extends AbstractDao<TdomLoc, Long> {

    public static final String TABLENAME = "TDOM_LOC";

    /**
     * Properties of entity TdomLoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * A column's order must agree in four places: its Property position, its place in the
         * CREATE TABLE list, its bind index (position plus one) and its cursor offset in
         * readEntity. For example, Title is position 22, binds at 23 and is read at offset + 22.
         * Adding or moving a column means changing all four.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        /**
         * The two Date properties are stored in INTEGER columns as milliseconds from
         * Date.getTime().
         */
        public final static Property Deleted_at = new Property(2, java.util.Date.class, "deleted_at", false, "DELETED_AT");
        public final static Property Updated_at = new Property(3, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        public final static Property Booth = new Property(4, String.class, "booth", false, "BOOTH");
        public final static Property Booth_label = new Property(5, String.class, "booth_label", false, "BOOTH_LABEL");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
        public final static Property Data = new Property(7, String.class, "data", false, "DATA");
        public final static Property Highlighted_image = new Property(8, String.class, "highlighted_image", false, "HIGHLIGHTED_IMAGE");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property Floorplan_logo = new Property(10, String.class, "floorplan_logo", false, "FLOORPLAN_LOGO");
        public final static Property Inside_id = new Property(11, String.class, "inside_id", false, "INSIDE_ID");
        public final static Property Map = new Property(12, String.class, "map", false, "MAP");
        public final static Property Type = new Property(13, String.class, "type", false, "TYPE");
        public final static Property Remote_id = new Property(14, String.class, "remote_id", false, "REMOTE_ID");
        public final static Property Polygon = new Property(15, String.class, "polygon", false, "POLYGON");
        public final static Property Search_string = new Property(16, String.class, "search_string", false, "SEARCH_STRING");
        public final static Property Section_id = new Property(17, String.class, "section_id", false, "SECTION_ID");
        /**
         * A Double stored as REAL, bound with bindDouble and read with getDouble.
         */
        public final static Property Sort_order = new Property(18, Double.class, "sort_order", false, "SORT_ORDER");
        public final static Property Sort_string = new Property(19, String.class, "sort_string", false, "SORT_STRING");
        public final static Property Svg_string = new Property(20, String.class, "svg_string", false, "SVG_STRING");
        public final static Property Texture = new Property(21, String.class, "texture", false, "TEXTURE");
        public final static Property Title = new Property(22, String.class, "title", false, "TITLE");
        public final static Property Uv_coordinates = new Property(23, String.class, "uv_coordinates", false, "UV_COORDINATES");
        /**
         * X, Y and Z are Float fields kept in REAL columns; they are widened to double when bound
         * and narrowed back by getFloat when read.
         */
        public final static Property X = new Property(24, Float.class, "x", false, "X");
        public final static Property Y = new Property(25, Float.class, "y", false, "Y");
        public final static Property Z = new Property(26, Float.class, "z", false, "Z");
        /**
         * These two ids are written and read as plain INTEGER values; this DAO resolves nothing
         * from them.
         */
        public final static Property PointOfInterestID = new Property(27, Long.class, "pointOfInterestID", false, "POINT_OF_INTEREST_ID");
        public final static Property SceneNodeID = new Property(28, Long.class, "sceneNodeID", false, "SCENE_NODE_ID");
    };

    private DaoSession daoSession;

    public TdomLocDao(DaoConfig config) {
        super(config);
    }
    
    public TdomLocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Only this constructor keeps a session; after the one-argument constructor, daoSession
        // stays null and attachEntity passes null to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, both CREATE statements become no-ops when the tables already exist;
        // without it, a second call fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IDENTIFIER is UNIQUE, so inserting a second row with the same non-null identifier fails
        // with a constraint error, while several rows may have a NULL identifier. _id is INTEGER
        // PRIMARY KEY and doubles as the SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "'TDOM_LOC' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'BOOTH' TEXT," + // 4: booth
                "'BOOTH_LABEL' TEXT," + // 5: booth_label
                "'COLOR' TEXT," + // 6: color
                "'DATA' TEXT," + // 7: data
                "'HIGHLIGHTED_IMAGE' TEXT," + // 8: highlighted_image
                "'IMAGE' TEXT," + // 9: image
                "'FLOORPLAN_LOGO' TEXT," + // 10: floorplan_logo
                "'INSIDE_ID' TEXT," + // 11: inside_id
                "'MAP' TEXT," + // 12: map
                "'TYPE' TEXT," + // 13: type
                "'REMOTE_ID' TEXT," + // 14: remote_id
                "'POLYGON' TEXT," + // 15: polygon
                "'SEARCH_STRING' TEXT," + // 16: search_string
                "'SECTION_ID' TEXT," + // 17: section_id
                "'SORT_ORDER' REAL," + // 18: sort_order
                "'SORT_STRING' TEXT," + // 19: sort_string
                "'SVG_STRING' TEXT," + // 20: svg_string
                "'TEXTURE' TEXT," + // 21: texture
                "'TITLE' TEXT," + // 22: title
                "'UV_COORDINATES' TEXT," + // 23: uv_coordinates
                "'X' REAL," + // 24: x
                "'Y' REAL," + // 25: y
                "'Z' REAL," + // 26: z
                "'POINT_OF_INTEREST_ID' INTEGER," + // 27: pointOfInterestID
                "'SCENE_NODE_ID' INTEGER);"); // 28: sceneNodeID
        // Creates the fts3 virtual table fts_TDOM_LOC with the same column list; the binding and
        // reading code below works by column index and never names this table.
        db.execSQL("CREATE VIRTUAL TABLE " + constraint + "'fts_TDOM_LOC' USING fts3(" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'IDENTIFIER' TEXT UNIQUE ," + // 1: identifier
                "'DELETED_AT' INTEGER," + // 2: deleted_at
                "'UPDATED_AT' INTEGER," + // 3: updated_at
                "'BOOTH' TEXT," + // 4: booth
                "'BOOTH_LABEL' TEXT," + // 5: booth_label
                "'COLOR' TEXT," + // 6: color
                "'DATA' TEXT," + // 7: data
                "'HIGHLIGHTED_IMAGE' TEXT," + // 8: highlighted_image
                "'IMAGE' TEXT," + // 9: image
                "'FLOORPLAN_LOGO' TEXT," + // 10: floorplan_logo
                "'INSIDE_ID' TEXT," + // 11: inside_id
                "'MAP' TEXT," + // 12: map
                "'TYPE' TEXT," + // 13: type
                "'REMOTE_ID' TEXT," + // 14: remote_id
                "'POLYGON' TEXT," + // 15: polygon
                "'SEARCH_STRING' TEXT," + // 16: search_string
                "'SECTION_ID' TEXT," + // 17: section_id
                "'SORT_ORDER' REAL," + // 18: sort_order
                "'SORT_STRING' TEXT," + // 19: sort_string
                "'SVG_STRING' TEXT," + // 20: svg_string
                "'TEXTURE' TEXT," + // 21: texture
                "'TITLE' TEXT," + // 22: title
                "'UV_COORDINATES' TEXT," + // 23: uv_coordinates
                "'X' REAL," + // 24: x
                "'Y' REAL," + // 25: y
                "'Z' REAL," + // 26: z
                "'POINT_OF_INTEREST_ID' INTEGER," + // 27: pointOfInterestID
                "'SCENE_NODE_ID' INTEGER);"); // 28: sceneNodeID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TDOM_LOC'";
        db.execSQL(sql);
        // The fts3 companion is dropped here as well, so a drop followed by createTable rebuilds
        // both tables.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'fts_TDOM_LOC'");
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TdomLoc entity) {
        // Clearing first leaves every parameter NULL, so each null field skipped below is stored
        // as NULL instead of a value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        java.util.Date deleted_at = entity.getDeleted_at();
        if (deleted_at != null) {
            // Stores the Date as milliseconds: a Date whose getTime() is 1500 is written as 1500,
            // and readEntity rebuilds it with new java.util.Date(1500).
            stmt.bindLong(3, deleted_at.getTime());
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(4, updated_at.getTime());
        }
 
        String booth = entity.getBooth();
        if (booth != null) {
            stmt.bindString(5, booth);
        }
 
        String booth_label = entity.getBooth_label();
        if (booth_label != null) {
            stmt.bindString(6, booth_label);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(8, data);
        }
 
        String highlighted_image = entity.getHighlighted_image();
        if (highlighted_image != null) {
            stmt.bindString(9, highlighted_image);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String floorplan_logo = entity.getFloorplan_logo();
        if (floorplan_logo != null) {
            stmt.bindString(11, floorplan_logo);
        }
 
        String inside_id = entity.getInside_id();
        if (inside_id != null) {
            stmt.bindString(12, inside_id);
        }
 
        String map = entity.getMap();
        if (map != null) {
            stmt.bindString(13, map);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(14, type);
        }
 
        String remote_id = entity.getRemote_id();
        if (remote_id != null) {
            stmt.bindString(15, remote_id);
        }
 
        String polygon = entity.getPolygon();
        if (polygon != null) {
            stmt.bindString(16, polygon);
        }
 
        String search_string = entity.getSearch_string();
        if (search_string != null) {
            stmt.bindString(17, search_string);
        }
 
        String section_id = entity.getSection_id();
        if (section_id != null) {
            stmt.bindString(18, section_id);
        }
 
        Double sort_order = entity.getSort_order();
        if (sort_order != null) {
            // Stored as REAL; readEntity reads it back with getDouble, so a null sort_order stays
            // NULL rather than becoming 0.
            stmt.bindDouble(19, sort_order);
        }
 
        String sort_string = entity.getSort_string();
        if (sort_string != null) {
            stmt.bindString(20, sort_string);
        }
 
        String svg_string = entity.getSvg_string();
        if (svg_string != null) {
            stmt.bindString(21, svg_string);
        }
 
        String texture = entity.getTexture();
        if (texture != null) {
            stmt.bindString(22, texture);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(23, title);
        }
 
        String uv_coordinates = entity.getUv_coordinates();
        if (uv_coordinates != null) {
            stmt.bindString(24, uv_coordinates);
        }
 
        Float x = entity.getX();
        if (x != null) {
            // The Float is widened to double to fit bindDouble; readEntity narrows it again with
            // getFloat, so a stored value of 1.5f comes back as 1.5f.
            stmt.bindDouble(25, x);
        }
 
        Float y = entity.getY();
        if (y != null) {
            stmt.bindDouble(26, y);
        }
 
        Float z = entity.getZ();
        if (z != null) {
            stmt.bindDouble(27, z);
        }
 
        Long pointOfInterestID = entity.getPointOfInterestID();
        if (pointOfInterestID != null) {
            // The two trailing ids bind at 28 and 29, one above their Property positions 27 and
            // 28.
            stmt.bindLong(28, pointOfInterestID);
        }
 
        Long sceneNodeID = entity.getSceneNodeID();
        if (sceneNodeID != null) {
            stmt.bindLong(29, sceneNodeID);
        }
    }

    @Override
    protected void attachEntity(TdomLoc entity) {
        super.attachEntity(entity);
        // Attaches the DAO's session to each entity that the base class registers, including a
        // null one if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset, returning null for a NULL id instead of
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TdomLoc readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column positions 0 to 28, so this list must change
        // together with the Property table and the CREATE TABLE list. Each NULL column becomes a
        // null field rather than a default value.
        TdomLoc entity = new TdomLoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // deleted_at
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // updated_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // booth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // booth_label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // color
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // data
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // highlighted_image
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // floorplan_logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inside_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // map
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // type
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remote_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // polygon
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // search_string
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // section_id
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // sort_order
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sort_string
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // svg_string
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // texture
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // title
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // uv_coordinates
            cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // x
            cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // y
            cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26), // z
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // pointOfInterestID
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28) // sceneNodeID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TdomLoc entity, int offset) {
        // Refills an existing entity in the same column order as the constructor call above,
        // writing null where a column is NULL, so no field keeps its earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Same millisecond-to-Date conversion as in the constructor call above.
        entity.setDeleted_at(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setUpdated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setBooth(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBooth_label(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHighlighted_image(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFloorplan_logo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInside_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMap(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemote_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPolygon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSearch_string(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSection_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSort_order(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setSort_string(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSvg_string(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTexture(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTitle(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUv_coordinates(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setX(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setY(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setZ(cursor.isNull(offset + 26) ? null : cursor.getFloat(offset + 26));
        entity.setPointOfInterestID(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setSceneNodeID(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TdomLoc entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite's rowid for the new row is its id; it is written
        // back into the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TdomLoc entity) {
        if(entity != null) {
            // An entity that has not been inserted has a null id, so this returns null for it as
            // well as for a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates for rows of TDOM_LOC.
        return true;
    }
    
}
