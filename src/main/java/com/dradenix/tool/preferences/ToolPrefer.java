package com.dradenix.tool.preferences;

/**
 * The device UUID that DefaultPrefer.saveUUID writes, read back.
 */
public class ToolPrefer extends DefaultPrefer {
    public String getUuid() {
        return getString(KeyConstant.USER_UUID, "");
    }
}
