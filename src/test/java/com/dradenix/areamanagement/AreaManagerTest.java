package com.dradenix.areamanagement;

import android.content.Context;

import com.dradenix.areamanagement.entity.AreaInfo;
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
        AreaManager.addArea(context, TestWeather.area(104, "成都"));
        assertEquals(List.of(104, 101), ids());
        assertEquals(104, new ProcessPrefer().getCurrentCityId());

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
}
