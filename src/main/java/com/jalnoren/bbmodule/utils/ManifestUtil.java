/*
 * Reads the meta-data that the manifest declares for this application, where the game's settings
 * and plugin class names are kept.
 */
package com.jalnoren.bbmodule.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtil {
    /**
     * The application's meta-data from the manifest; an empty Bundle when it has none.
     */
    public static Bundle getApplicationMetaData(Activity act) {
        try {
            Bundle metaData = act.getPackageManager()
                    .getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, hence the fallback.
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Neither branch returns null, so callers can read keys from the result without
            // checking it.
            return new Bundle();
        }
    }
}
