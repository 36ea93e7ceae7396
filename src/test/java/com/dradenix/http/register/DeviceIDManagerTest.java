/*
 * Checks DeviceIDManager's registration against the TestServer data. A fresh install is
 * unregistered, register stores a user id and a UAID in ProcessPrefer, and a second register keeps
 * the stored user id.
 */
package com.dradenix.http.register;

import com.dradenix.TestServer;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceIDManagerTest extends TestServer {

    @Test
    public void registrationStoresTheIdsTheServerHandsOut() {
        assertFalse(DeviceIDManager.INSTANCE.isRegistered());
        assertTrue(DeviceIDManager.INSTANCE.register());
        ProcessPrefer prefer = new ProcessPrefer();
        String userId = prefer.getUserID();
        // After registration the stored user id must differ from "0".
        assertNotEquals("0", userId);
        assertTrue(prefer.getUAID().startsWith("a"));
        assertTrue(DeviceIDManager.INSTANCE.isRegistered());
        // registered devices do not ask again
        assertTrue(DeviceIDManager.INSTANCE.register());
        assertEquals(userId, prefer.getUserID());
    }
}
