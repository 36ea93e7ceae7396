/*
 * Creates the local area database and its table_city table, which holds the user's saved cities.
 * onCreate runs the upgrade path from version 0, and onUpgrade applies each numbered step in turn
 * through applyVersion, so new installs and upgrades go through the same steps.
 */
package com.dradenix.areamanagement.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.tool.log.Logger;

public class AreaDatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "mojiweather";
    private static final int DATABASE_VERSION = 1;

    public AreaDatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("create table table_city (");
        sb.append("_id integer primary key autoincrement, ");
        sb.append("city_id integer, ");
        sb.append("city_index integer, ");
        sb.append("city_name text, ");
        sb.append("is_location integer, ");
        sb.append("street_name text, ");
        sb.append("timestamp text");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    private void applyVersion(SQLiteDatabase db, int version) {
        // Only version 1 has a step; any other number does nothing.
        if (version == 1)
            createTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("AreaDatabaseOpenHelper", "populating new database");
        onUpgrade(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // apply every version step after oldVersion up to newVersion
        while (true) {
            // Pre-increment makes the first step oldVersion + 1: going from 0 to 1, step 1 runs,
            // then 2 > 1 returns; with equal versions nothing runs.
            if (++oldVersion > newVersion)
                return;
            applyVersion(db, oldVersion);
        }
    }
}
