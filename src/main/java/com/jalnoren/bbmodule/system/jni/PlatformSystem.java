/*
 * Keeps one Activity in a static for code with no other way to reach it; each init replaces the
 * last.
 */
package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;

public class PlatformSystem {
    public static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }
}
