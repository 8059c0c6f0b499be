/*
 * Maps GeoFence objects to the ELECTRICAL_FENSE table, keyed by a text ID. Three entity fields are
 * lists, and their columns hold JSON text while Properties lists them as String: bindValues turns
 * each list into a JSON string with a shared Gson instance, and readEntity parses it back. The
 * coordinate lists are parsed without an element type and so contain Gson's default types, while
 * the members list is parsed into GroupMember objects through a TypeToken. All other fields are
 * plain nullable text.
 */
package com.talnodex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.db.entity.GeoFence;
import com.talnodex.db.entity.GroupMember;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "ELECTRICAL_FENSE".
 */
public class ElectricalFenseDao extends AbstractDao<GeoFence, String> {

    public static final String TABLENAME = "ELECTRICAL_FENSE";

    /**
     * Properties of entity GeoFence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property LocationCoordinate = new Property(3, String.class, "locationCoordinate", false, "LOCATION_COORDINATE");
        public final static Property LocationName = new Property(4, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property LocationStreet = new Property(5, String.class, "locationStreet", false, "LOCATION_STREET");
        public final static Property AreaCoordinates = new Property(6, String.class, "areaCoordinates", false, "AREA_COORDINATES");
        /**
         * The column holds JSON text while the entity field is a list, so a query through this
         * property compares against the serialized string.
         */
        public final static Property Members = new Property(7, String.class, "members", false, "MEMBERS");
        public final static Property Radius = new Property(8, String.class, "radius", false, "RADIUS");
        public final static Property Updateon = new Property(9, String.class, "updateon", false, "UPDATEON");
    }

    /**
     * Static, so every instance of this DAO uses the same Gson both for writing the list columns
     * and for reading them back.
     */
    private static final Gson GSON = new Gson();

    public ElectricalFenseDao(DaoConfig config, TalnodexDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals, the bind indexes in bindValues
        // and the cursor offsets in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"ELECTRICAL_FENSE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"LOCATION_COORDINATE\" TEXT," + // 3: locationCoordinate
                "\"LOCATION_NAME\" TEXT," + // 4: locationName
                "\"LOCATION_STREET\" TEXT," + // 5: locationStreet
                "\"AREA_COORDINATES\" TEXT," + // 6: areaCoordinates
                "\"MEMBERS\" TEXT," + // 7: members
                "\"RADIUS\" TEXT," + // 8: radius
                "\"UPDATEON\" TEXT);"); // 9: updateon
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GeoFence entity) {
        // Clearing first makes every null field below go in as NULL instead of a value left bound
        // for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        List locationCoordinate = entity.getLocationCoordinate();
        if (locationCoordinate != null) {
            // A non-null list is stored as its JSON text, so an empty list becomes [] rather than
            // NULL and reads back as an empty list.
            stmt.bindString(4, GSON.toJson(locationCoordinate));
        }

        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(5, locationName);
        }

        String locationStreet = entity.getLocationStreet();
        if (locationStreet != null) {
            stmt.bindString(6, locationStreet);
        }

        List areaCoordinates = entity.getAreaCoordinates();
        if (areaCoordinates != null) {
            stmt.bindString(7, GSON.toJson(areaCoordinates));
        }

        List members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, GSON.toJson(members));
        }

        String radius = entity.getRadius();
        if (radius != null) {
            // radius is stored as the string it is, with no conversion to a number.
            stmt.bindString(9, radius);
        }

        String updateon = entity.getUpdateon();
        if (updateon != null) {
            stmt.bindString(10, updateon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GeoFence readEntity(Cursor cursor, int offset) {
        GeoFence entity = new GeoFence();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GeoFence entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Without an element type, Gson fills the list with its default types, so a JSON number
        // comes back as a Double and a JSON object comes back as a map.
        entity.setLocationCoordinate(cursor.isNull(offset + 3) ? null : GSON.fromJson(cursor.getString(offset + 3), List.class));
        entity.setLocationName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocationStreet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAreaCoordinates(cursor.isNull(offset + 6) ? null : GSON.fromJson(cursor.getString(offset + 6), List.class));
        // The anonymous TypeToken subclass keeps the generic type List<GroupMember> at runtime, so
        // Gson builds each element as a GroupMember; the result is then cast to a raw List.
        entity.setMembers(cursor.isNull(offset + 7) ? null : (List) GSON.fromJson(cursor.getString(offset + 7), new TypeToken<List<GroupMember>>() {
            }.getType()));
        entity.setRadius(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdateon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(GeoFence entity, long rowId) {
        // The caller supplies the text id as the key, so the rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(GeoFence entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
