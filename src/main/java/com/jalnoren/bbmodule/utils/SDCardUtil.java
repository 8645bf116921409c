/*
 * Storage checks: whether external storage is mounted and whether a path exists.
 */
package com.jalnoren.bbmodule.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {
    /**
     * True when external storage is mounted.
     */
    public static boolean checkSDCARD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean checkFileExist(String path) {
        // Also true for a folder.
        return new File(path).exists();
    }
}
