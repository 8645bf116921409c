/*
 * Writes one boolean to the default shared preferences; commit stores it before returning, unlike
 * apply.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPreUtil {
    public static void setValue(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
