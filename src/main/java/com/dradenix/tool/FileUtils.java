package com.dradenix.tool;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** The app's own data folder for its files (the caller creates it). */
    public static File getMojiDir(Context context) {
        return new File(context.getFilesDir(), "app");
    }
}
