/*
 * Searches a city database bundled as a raw resource and looks up city names in the current
 * language. The constructor copies the bundled file into the app's database folder when it is
 * absent, then opens it; if opening fails the database stays null and search returns an empty
 * list. search runs a LIKE query, keeps rows with is_node 1, and for the other rows queries their
 * child nodes. Each kept row becomes a CitySearchResultData whose names come from columns suffixed
 * with the current language.
 */
package com.dradenix.areamanagement.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dradenix.areamanagement.R;
import com.dradenix.http.ugc.bean.CitySearchResultData;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.units.LanguageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocalCityDbHelper {

    /**
     * Null when the file could not be opened; search checks for this, while in getCityName the
     * resulting exception is caught and an empty name returned.
     */
    private SQLiteDatabase database;
    private Context context;

    public LocalCityDbHelper(Context context) {
        this.database = null;
        this.context = context;
        copyDatabaseIfMissing();
        try {
            // Opened without creating, so a missing copy is not replaced by an empty database.
            this.database = SQLiteDatabase.openDatabase(context.getDatabasePath("mojicity9.db").toString(), null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            this.database = null;
        }
    }

    /**
     * The lower-cased language name picks columns such as name_<language> and
     * parent_name_<language>; a missing column gives index -1 and a failed read. counname is
     * always the china string resource.
     */
    private CitySearchResultData toSearchResult(Cursor cursor, String language) {
        CitySearchResultData result = new CitySearchResultData();
        result.counname = context.getResources().getString(R.string.china);
        Locale locale = Locale.US;
        String name = cursor.getString(cursor.getColumnIndex("name_" + language.toLowerCase(locale)));
        String parentName = cursor.getString(cursor.getColumnIndex("parent_name_" + language.toLowerCase(locale)));
        result.name = name;
        result.pname = parentName;
        result.newId = cursor.getInt(cursor.getColumnIndex("city_id"));
        result.id = cursor.getInt(cursor.getColumnIndex("internal_id"));
        return result;
    }

    /**
     * Joins ids for an SQL IN list, e.g. [3, 7, 9] gives 3,7,9; an empty list gives an empty
     * string, so search calls it only when parentIds is not empty.
     */
    private String joinIds(List<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; ; i++) {
            if (i >= ids.size())
                return builder.toString();
            if (i != ids.size() - 1)
                builder.append(ids.get(i)).append(",");
            else
                builder.append(ids.get(i));
        }
    }

    /**
     * Keywords with a Chinese character search name_cn, name_hk, name_tw and the phonetic columns;
     * others search pinyin, pym, name_en and the phonetic columns. Both forms have seven
     * placeholders, bound in order to the seven patterns from buildSearchArgs.
     */
    private String buildSearchSql(String keyword) {
        String sql;
        if (containsChinese(keyword)) {
            sql = "SELECT * FROM city WHERE name_cn LIKE ?";
            sql = sql + " OR name_hk LIKE ?";
            sql = sql + " OR name_tw LIKE ?";
            sql = sql + " OR zhuyin LIKE ?";
            sql = sql + " OR zy LIKE ?";
            sql = sql + " OR duoyinzi LIKE ?";
            sql = sql + " OR parent_name_cn LIKE ?";
        } else {
            sql = "SELECT * FROM city WHERE pinyin LIKE ?";
            sql = sql + " OR pym LIKE ?";
            sql = sql + " OR zhuyin LIKE ?";
            sql = sql + " OR zy LIKE ?";
            sql = sql + " OR name_en LIKE ?";
            sql = sql + " OR duoyinzi LIKE ?";
            sql = sql + " OR parent_name_cn LIKE ?";
        }
        Logger.debug("LocalCityDBHelper", "sql=" + sql);
        return sql;
    }

    // LIKE patterns bound to the placeholders of buildSearchSql, in the same order
    private String[] buildSearchArgs(String keyword) {
        // For keyword bei, prefix is bei% and matches values starting with it, while contains is
        // %bei% and matches it anywhere.
        String prefix = keyword + "%";
        String contains = "%" + keyword + "%";
        if (containsChinese(keyword)) {
            // Chinese input matches name_cn, duoyinzi and parent_name_cn anywhere and the other
            // four columns only at the start; other input matches anywhere only in duoyinzi and
            // parent_name_cn.
            return new String[]{contains, prefix, prefix, prefix, prefix, contains, contains};
        }
        return new String[]{prefix, prefix, prefix, prefix, prefix, contains, contains};
    }

    // copies the bundled city database from raw resources on first use
    private void copyDatabaseIfMissing() {
        InputStream input = null;
        OutputStream output = null;
        boolean exists;
        File databaseFile;
        String folder;
        try {
            databaseFile = context.getDatabasePath("mojicity9.db");
            // The folder is everything before the last slash, e.g. .../databases/mojicity9.db
            // gives .../databases; mkdirs creates it on first run so the FileOutputStream can
            // open.
            folder = databaseFile.toString().substring(0, databaseFile.toString().lastIndexOf("/"));
            exists = new File(folder).exists();
            if (!exists) {
                exists = new File(folder).mkdirs();
                if (!exists)
                    Logger.debug("LocalCityDBHelper", "fail to create folder for cityDB");
            }

            // An existing file is left as it is, so the copy happens once unless a failed copy was
            // deleted.
            exists = databaseFile.exists();
            if (!exists) {
                input = context.getResources().openRawResource(R.raw.mojicity);
                output = new FileOutputStream(databaseFile);
                int read;
                byte[] buffer = new byte[8192];
                while (true) {
                    read = input.read(buffer);
                    if (read <= 0)
                        break;
                    output.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is deleted, so that the next use copies again.
            if (output != null) {
                context.getDatabasePath("mojicity9.db").delete();
            }
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void close() {
        if (this.database != null)
            this.database.close();
    }

    public boolean containsChinese(String text) {
        if (TextUtils.isEmpty(text))
            return false;
        // The range runs from U+4E00 to U+9FA5, the common CJK ideographs, so one such character
        // anywhere makes the whole keyword count as Chinese.
        return Pattern.compile("[一-龥]").matcher(text).find();
    }

    public List<CitySearchResultData> search(String keyword) {
        List<CitySearchResultData> results = new ArrayList<>();
        // A keyword beginning with a space, or an unopened database, gives an empty list without a
        // query.
        if (((keyword != null) && (keyword.startsWith(" "))) || (this.database == null))
            return results;
        String sql = buildSearchSql(keyword);
        Cursor cursor;
        try {
            cursor = this.database.rawQuery(sql, buildSearchArgs(keyword));
        } catch (Exception e) {
            e.printStackTrace();
            return results;
        }
        List<Integer> nodeIds = new ArrayList<>();
        List<Integer> parentIds = new ArrayList<>();
        String language = LanguageManager.getInstance().getCurrentLanguage().name();
        if (cursor != null) {
            for (; ; ) {
                if (!cursor.moveToNext()) {
                    cursor.close();
                    break;
                }
                // Node rows are returned directly and their internal_id remembered; other rows
                // only supply their city_id as a parent id for the second query.
                if (cursor.getInt(cursor.getColumnIndex("is_node")) == 1) {
                    results.add(toSearchResult(cursor, language));
                    nodeIds.add(cursor.getInt(cursor.getColumnIndex("internal_id")));
                } else {
                    parentIds.add(cursor.getInt(cursor.getColumnIndex("city_id")));
                }
            }
        }
        if (parentIds.size() > 0) {
            // The ids are integers read from the database, so the joined list holds only digits,
            // minus signs and commas and can go into the SQL text.
            String childSql = "SELECT * FROM city WHERE is_node=1 AND parent_id IN (" + joinIds(parentIds) + ")";
            Logger.debug("LocalCityDBHelper", "sql2=" + childSql);
            Cursor childCursor;
            try {
                childCursor = this.database.rawQuery(childSql, null);
                if (childCursor == null)
                    return results;
            } catch (Exception e) {
                e.printStackTrace();
                return results;
            }
            while (childCursor.moveToNext()) {
                int internalId = childCursor.getInt(childCursor.getColumnIndex("internal_id"));
                // Skips children already found by the first query, so a city matched by name and
                // also lying under a matched parent appears once.
                if (!nodeIds.contains(internalId))
                    results.add(toSearchResult(childCursor, language));
            }
            childCursor.close();
        }
        return results;
    }

    /**
     * -99, the key AreaInfo.getCacheKey gives located areas, returns the location string and 0
     * returns an empty one; otherwise the current-language name of the row with this internal_id
     * is returned, the last one if several match, or an empty string when none matches or an
     * exception is thrown.
     */
    public String getCityName(int cityId) {
        if (cityId == -99)
            return context.getResources().getString(R.string.location);
        String name = "";
        if (cityId == 0)
            return "";
        try {
            String language = LanguageManager.getInstance().getCurrentLanguage().name();
            Logger.debug("TemptestSQLite", " nowLanguageName = " + language);
            String sql = "SELECT * FROM city WHERE internal_id = " + cityId;
            Cursor cursor = this.database.rawQuery(sql, null);
            if (cursor != null) {
                name = "";
                while (cursor.moveToNext()) {
                    name = cursor.getString(cursor.getColumnIndex("name_" + language.toLowerCase(Locale.US)));
                    Logger.debug("TemptestSQLite", " cityName = " + name);
                }
                cursor.close();
            }
            return name;
        } catch (Exception e) {
            Logger.printException("LocalCityDBHelper", e);
            return "";
        }
    }
}
