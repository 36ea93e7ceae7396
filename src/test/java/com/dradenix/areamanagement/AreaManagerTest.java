/*
 * Exercises AreaManager's saved-area list in two ways: through its static methods, and through the
 * content provider behind AreaUris, with the Robolectric application as context. The first test
 * checks that adding an id twice keeps one row. It also checks that the first city added is the
 * current one in ProcessPrefer, that a location area goes to the front and becomes current, and
 * that update and delete act on one city id. The second test goes through the ContentResolver and
 * checks change notifications, the sort order a query asks for, and deletion by the Uri an insert
 * returns.
 */
package com.dradenix.areamanagement;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.areamanagement.provider.AreaUris;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.wear.TestWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AreaManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects the city ids in the order getAllAreas returns them, so assertions check the
     * ordering as well as which ids are present.
     */
    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (AreaInfo info : AreaManager.getAllAreas(context)) {
            ids.add(info.cityId);
        }
        return ids;
    }

    @Test
    public void areasAreListedInOrderWithTheLocationFirstAndDeleted() {
        AreaManager.addArea(context, TestWeather.area(104, "成都"));
        AreaManager.addArea(context, TestWeather.area(101, "北京"));
        // Adding 104 a second time must not add a second row: the expected list stays 104, 101.
        AreaManager.addArea(context, TestWeather.area(104, "成都"));
        assertEquals(List.of(104, 101), ids());
        assertEquals(104, new ProcessPrefer().getCurrentCityId());

        // The location area here has id -99; once added it is expected before the saved cities and
        // becomes the current city.
        AreaInfo location = TestWeather.area(-99, "人民路");
        location.streetName = "人民路";
        AreaManager.addLocationArea(context, location);
        assertEquals(List.of(-99, 104, 101), ids());
        assertEquals(-99, new ProcessPrefer().getCurrentCityId());

        location.cityName = "解放路";
        AreaManager.updateLocationArea(context, location);
        assertEquals("解放路", AreaManager.getArea(context, -99).cityName);

        AreaManager.deleteArea(context, 104);
        assertEquals(List.of(-99, 101), ids());
        assertNull(AreaManager.getArea(context, 104));
    }

    @Test
    public void providerInsertNotifiesAndReturnsTheCityUriAndQueriesKeepTheSortOrder() {
        ContentResolver resolver = context.getContentResolver();
        Uri areas = AreaUris.buildAreaUri(context);
        // A one-element array lets the anonymous observer count callbacks, since an inner class
        // can only capture effectively final locals.
        int[] changes = new int[1];
        // The second argument, true, makes notifications on descendant Uris of the area Uri count
        // as well.
        resolver.registerContentObserver(areas, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        ContentValues values = new ContentValues();
        values.put("city_id", 104);
        Uri chengdu = resolver.insert(areas, values);
        values.put("city_id", 101);
        resolver.insert(areas, values);
        // The count is read right after the inserts, with no Looper idling, and must be one per
        // insert.
        assertEquals(2, changes[0]);

        List<Integer> sorted = new ArrayList<>();
        // The sort column overrides insertion order: 104 was inserted first but 101 is expected
        // first.
        try (Cursor cursor = resolver.query(areas, null, null, null, "city_id")) {
            while (cursor.moveToNext()) {
                sorted.add(cursor.getInt(cursor.getColumnIndexOrThrow("city_id")));
            }
        }
        assertEquals(List.of(101, 104), sorted);

        // Deleting through the Uri that the first insert returned removes exactly one row, and
        // getAllAreas then lists only 101.
        assertEquals(1, resolver.delete(chengdu, null, null));
        assertEquals(List.of(101), ids());
    }
}
