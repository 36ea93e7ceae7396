package com.dradenix.areamanagement.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public class AreaUris implements BaseColumns {

    public static Uri buildAreaUri(Context context) {
        if (context == null) {
            return null;
        }
        Uri uri = Uri.parse("content://" + context.getPackageName()
                + ".areamanagement.provider" + "/area");
        return uri;
    }
}
