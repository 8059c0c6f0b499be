/*
 * Turns one row of the offline table into an HcLocation for OfflineLocationStore.query, which
 * selects all columns.
 */
package com.ixnofen.soslocation;

import android.database.Cursor;
import android.location.Location;

import com.talnodex.location.locators.HcLocation;

/**
 * 把离线定位表的一行读成HcLocation（不含detail）。
 */
public class LocationRowMapper {
    public HcLocation map(Cursor cursor) {
        // The provider name "offline" marks points rebuilt from storage.
        Location location = new Location("offline");
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
        // cursor.
        location.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
        location.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
        location.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")));
        location.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
        HcLocation hcLocation = new HcLocation(location, cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        // Id and status are restored so the point can be deleted by id after upload; the detail is
        // read separately through OfflineLocationStore.getDetail.
        hcLocation.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        hcLocation.setLocationStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        return hcLocation;
    }
}
