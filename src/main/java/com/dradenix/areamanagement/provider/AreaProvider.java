/*
 * Exposes table_city through a content provider with two URI forms: code 1 for the area collection
 * and code 2 for area/<city_id>. onCreate builds the URI matcher from the package name and opens
 * the writable database that every other method uses. Queries set a notification URI and delete,
 * insert and update notify the resolver, so observing cursors reload. bulkInsert adds, in one
 * transaction, only cities whose city_id is not stored yet.
 */
package com.dradenix.areamanagement.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.areamanagement.database.AreaDatabaseOpenHelper;

public class AreaProvider extends ContentProvider {
    private static final String TAG = AreaProvider.class.getSimpleName();

    private SQLiteDatabase database;
    private UriMatcher uriMatcher;

    /**
     * Replaced in onCreate by the package-based authority, the same one AreaUris.buildAreaUri
     * builds.
     */
    public String authority = "com.dradenix.areamanagement.provider";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Code 1 deletes by the caller's selection alone; code 2 limits it to the city_id from the
        // second path segment, quoted by sqlEscapeString, and ANDs any caller selection in
        // parentheses, e.g. area/101 with is_location=1 gives city_id='101' AND (is_location=1).
        int match = uriMatcher.match(uri);
        int count;
        switch (match) {
            case 1:
                count = database.delete("table_city", selection, selectionArgs);
                break;
            case 2:
                String cityId = uri.getPathSegments().get(1);
                StringBuilder sb = new StringBuilder();

                sb.append("city_id=").append(DatabaseUtils.sqlEscapeString(cityId));
                if (!TextUtils.isEmpty(selection)) {
                    sb.append(" AND (").append(selection).append(")");
                }
                count = database.delete("table_city", sb.toString(), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        switch (match) {
            case 1:
                return "vnd.android.cursor.dir/areas";
            case 2:
                return "vnd.android.cursor.item/area";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // values must hold city_id, whose string form is parsed as a long to build the item URI;
        // the matcher then checks that built URI rather than the uri passed in.
        Uri itemUri = ContentUris.withAppendedId(AreaUris.buildAreaUri(getContext()), Long.parseLong(values.get("city_id").toString()));
        if (uriMatcher.match(itemUri) != 2)
            throw new IllegalArgumentException("Cannot insert into URI: " + itemUri);

        ContentValues contentValues = new ContentValues(values);
        long rowID = database.insert("table_city", "city_name", contentValues);
        if (rowID < 0L)
            throw new SQLiteException("Failed to insert row into URI " + itemUri);

        // The returned URI is the item URI by city_id, which code 2 URIs are compared against.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return itemUri;
    }

    @Override
    public boolean onCreate() {
        AreaDatabaseOpenHelper dbHelper = new AreaDatabaseOpenHelper(getContext());
        authority = getContext().getPackageName() + ".areamanagement.provider";
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "area", 1);
        // The star matches exactly one segment, so area/101 gives code 2, area alone gives code 1
        // and deeper paths match neither.
        uriMatcher.addURI(authority, "area/*", 2);
        // Opening here makes the helper create or upgrade table_city before any other call uses
        // the database.
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = uriMatcher.match(uri);
        Cursor cursor = null;
        switch (match) {
            case 1:
                builder.setTables("table_city");
                break;
            case 2:
                builder.setTables("table_city");
                // SQLiteQueryBuilder ANDs this condition with the caller's selection, e.g.
                // area/101 restricts the query to city_id='101'.
                builder.appendWhere("city_id=");
                builder.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        if ((cursor != null) && (getContext() != null))
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = uriMatcher.match(uri);
        int count;
        switch (match) {
            case 2:
                // Only item URIs can be updated; the segment is parsed as a long, so a non-numeric
                // id throws, and the caller's selection and arguments are not used.
                long cityId = Long.parseLong(uri.getPathSegments().get(1));
                count = database.update("table_city", values, "city_id=" + cityId, null);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update Uri: " + uri);
        }

        if (getContext() != null) {
            ContentResolver contentResolver = getContext().getContentResolver();
            contentResolver.notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Returns values.length when every entry is handled, skipped duplicates included, or -1
        // when an insert fails or any exception is thrown.
        int length = values.length;
        Cursor cursor = null;
        try {
            database.beginTransaction();
            for (int i = 0; i < length; i++) {
                String[] idArr = {values[i].getAsString("city_id")};
                if (cursor != null) {
                    cursor.close();
                }
                cursor = database.query("table_city", null, "city_id=?", idArr, null, null, null);
                // only insert cities that are not stored yet
                if (cursor == null || cursor.getCount() <= 0) {
                    long result = database.insert("table_city", null, values[i]);
                    if (result < 0) {
                        // Returning here skips setTransactionSuccessful, so endTransaction rolls
                        // back rows already inserted in this call. An id repeated within one call
                        // is inserted once, as the check query sees earlier inserts of the same
                        // transaction.
                        return -1;
                    }
                }
            }
            database.setTransactionSuccessful();
            return length;
        } catch (Exception e) {
            // the transaction is rolled back and -1 is returned
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            database.endTransaction();
        }
        return -1;
    }
}
