/*
 * Runs SearchCityRequest synchronously against the TestServer data. It checks a Chinese name match
 * with its id and pname, a match on part of a Latin name, and an empty city_list for an unknown
 * name.
 */
package com.dradenix.http.sch;

import com.dradenix.TestServer;
import com.dradenix.http.ugc.bean.SearchCityResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchCityRequestTest extends TestServer {

    @Test
    public void searchFindsMatchingCitiesAndNoneForAnUnknownName() {
        SearchCityResp resp = new SearchCityRequest("广州").executeSync();
        assertTrue(resp.OK());
        assertEquals(1, resp.city_list.size());
        assertEquals(103, resp.city_list.get(0).id);
        assertEquals("广东", resp.city_list.get(0).pname);

        // "Shang" is only the start of a Latin name, yet it still finds the city.
        assertEquals("上海", new SearchCityRequest("Shang").executeSync().city_list.get(0).name);
        assertTrue(new SearchCityRequest("atlantis").executeSync().city_list.isEmpty());
    }
}
