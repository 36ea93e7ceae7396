/*
 * Keeps the saved cities in a content provider and turns its rows into AreaInfo objects through
 * query, which reads one cursor row into one object. getAllAreas is the single place that orders
 * the list, and getArea, addArea and addLocationArea look up rows by city id through itemUri
 * before they write. Each write (add, location add or update, delete) ends with updateCurrentArea,
 * which reads the sorted list again and stores its head in ProcessPrefer, so the stored current
 * city follows every change made through this class.
 */
package com.dradenix.areamanagement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.provider.AreaUris;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市管理：保存的城市存在 AreaProvider 里。定位城市的 city_id 是 -99，排在第一位；
 * 其余城市按添加的顺序（city_index）排列。第一个城市是当前城市。
 */
public class AreaManager {
    /**
     * The one city id that addLocationArea forces onto the located city and that
     * updateLocationArea uses to address its row.
     */
    private static final int LOCATION_CITY_ID = -99;

    /**
     * Collections.sort is stable, so rows with the same location flag and index keep the
     * provider's order. Example: rows (index 2), (index 0), (index 0, location) come out as the
     * location row, then index 0, then index 2.
     */
    public static List<AreaInfo> getAllAreas(Context context) {
        List<AreaInfo> areas = query(context, AreaUris.buildAreaUri(appContext(context)));
        // The location first, then the other cities in the order they were added.
        Collections.sort(areas, new Comparator<AreaInfo>() {
            @Override
            public int compare(AreaInfo a, AreaInfo b) {
                if (a.isLocation != b.isLocation) {
                    return a.isLocation ? -1 : 1;
                }
                return Integer.compare(a.city_index, b.city_index);
            }
        });
        return areas;
    }

    /**
     * Same sorted list as getAllAreas.
     */
    public static List<AreaInfo> loadAreas(Context context) {
        return getAllAreas(context);
    }

    /**
     * Same sorted list as getAllAreas.
     */
    public static List<AreaInfo> getAreaList(Context context) {
        return getAllAreas(context);
    }

    /**
     * The item URI ends in the city id, so at most the first matching row is returned; no row
     * gives null.
     */
    public static AreaInfo getArea(Context context, int cityId) {
        List<AreaInfo> areas = query(context, itemUri(context, cityId));
        return areas.isEmpty() ? null : areas.get(0);
    }

    /**
     * The city goes after the stored ones; a city already stored is not added again.
     */
    public static void addArea(Context context, AreaInfo info) {
        // Duplicates are found by cityId only; a second city with the same id but other fields is
        // dropped silently.
        if (getArea(context, info.cityId) != null) {
            return;
        }
        // The new index is one past the largest stored index, the location row included. Example:
        // stored indexes 0 and 3 give 4; an empty list gives 0. Indexes freed by deleteArea are
        // not reused.
        int index = 0;
        for (AreaInfo area : getAllAreas(context)) {
            index = Math.max(index, area.city_index + 1);
        }
        info.city_index = index;
        // The new city goes after every stored one, so the current city only changes here when the
        // list was empty before.
        appContext(context).getContentResolver().insert(AreaUris.buildAreaUri(appContext(context)), toValues(info));
        updateCurrentArea(context);
    }

    /**
     * Stores the located city as the -99 entry, replacing an earlier one.
     */
    public static void addLocationArea(Context context, AreaInfo info) {
        // These three assignments change the caller's object; the location row always gets index 0
        // and sorts first through isLocation.
        info.cityId = LOCATION_CITY_ID;
        info.isLocation = true;
        info.city_index = 0;
        // An existing location row only has its name, street and time replaced; its index and
        // other columns stay as they were.
        if (getArea(context, LOCATION_CITY_ID) != null) {
            updateLocationArea(context, info);
            return;
        }
        appContext(context).getContentResolver().insert(AreaUris.buildAreaUri(appContext(context)), toValues(info));
        updateCurrentArea(context);
    }

    /**
     * Updates name, street and time of the stored location entry; without one nothing changes.
     */
    public static void updateLocationArea(Context context, AreaInfo info) {
        ContentValues values = new ContentValues();
        values.put("city_name", info.cityName);
        values.put("street_name", info.streetName);
        values.put("timestamp", info.timestamp);
        appContext(context).getContentResolver().update(itemUri(context, LOCATION_CITY_ID), values, null, null);
        updateCurrentArea(context);
    }

    public static void deleteArea(Context context, int cityId) {
        // Deleting the first city makes the next one in the sorted list current; deleting the last
        // one leaves the old current city in ProcessPrefer.
        appContext(context).getContentResolver().delete(itemUri(context, cityId), null, null);
        updateCurrentArea(context);
    }

    /**
     * The first area is the current city, which the background update refreshes.
     */
    private static void updateCurrentArea(Context context) {
        List<AreaInfo> areas = getAllAreas(context);
        // With no rows the previously stored current area is kept, not cleared.
        if (!areas.isEmpty()) {
            new ProcessPrefer(appContext(context)).setCurrentArea(areas.get(0));
        }
    }

    private static Context appContext(Context context) {
        // A null context falls back to the application context from AppDelegate.
        return context != null ? context.getApplicationContext() : AppDelegate.getAppContext();
    }

    private static Uri itemUri(Context context, int cityId) {
        return Uri.withAppendedPath(AreaUris.buildAreaUri(appContext(context)), String.valueOf(cityId));
    }

    /**
     * The column names must match those query reads; _id is not written here.
     */
    private static ContentValues toValues(AreaInfo info) {
        ContentValues values = new ContentValues();
        values.put("city_id", info.cityId);
        values.put("city_index", info.city_index);
        values.put("city_name", info.cityName);
        // The flag is stored as 1 or 0 and read back as "equals 1".
        values.put("is_location", info.isLocation ? 1 : 0);
        values.put("street_name", info.streetName);
        values.put("timestamp", info.timestamp);
        return values;
    }

    private static List<AreaInfo> query(Context context, Uri uri) {
        List<AreaInfo> areas = new ArrayList<>();
        // A null cursor yields an empty list rather than an exception.
        Cursor cursor = appContext(context).getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return areas;
        }
        try {
            while (cursor.moveToNext()) {
                AreaInfo info = new AreaInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
                // from the provider's result.
                info.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                info.cityId = cursor.getInt(cursor.getColumnIndexOrThrow("city_id"));
                info.city_index = cursor.getInt(cursor.getColumnIndexOrThrow("city_index"));
                info.cityName = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
                info.isLocation = cursor.getInt(cursor.getColumnIndexOrThrow("is_location")) == 1;
                info.streetName = cursor.getString(cursor.getColumnIndexOrThrow("street_name"));
                info.timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"));
                areas.add(info);
            }
        } finally {
            // Runs even when reading a row throws, so the cursor is always closed.
            cursor.close();
        }
        return areas;
    }
}
