/*
 * Holds app-wide static settings read from the application's manifest metadata and the launching
 * activity. init loads the metadata bundle once, copies flags and ids out of it, then builds the
 * plugin class list from keys carrying the plugin prefix. getPluginNames reads METADATA, so it
 * only works after init has set it.
 */
package com.ralbetec.framework.constant;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.bbmodule.utils.ManifestUtil;
import com.ralbetec.jalnoren.spell.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class Const {
    public static boolean LUNCHGLAG = false;
    // menifest文件定义的App的一些属性
    public static Bundle METADATA = null;
    // 游戏请UI适配准备的，设备无关
    public static int BASE_WIDTH = 0, BASE_HEIGHT = 0;
    // 游戏当前运行的设备分辨率
    public static int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 0;
    // gameview运行的区域左上角
    public static int GAMEVIEW_TOP_MARGIN = 0, GAMEVIEW_LEFT_MARGIN = 0;
    // gameview运行的区域大小
    public static int GAMEVIEW_WIDTH = 0, GAMEVIEW_HEIGHT = 0;
    // 竖屏
    public static boolean SCREEN_PROTRAIT = false;
    public static boolean TV = false;
    // mango的信息
    public static String ADVIEW_ID = null;
    public static String MANGO_ID = null;
    // 第三方插件信息
    public static final String PluginPrefix = "plugin_", PUB_LANGUAGE_DEFAULT = "en";
    public static String[] PLUGIN_NAMES = null;
    public static final boolean PUB_LANGUAGE_ASSIGN = false;
    public static String GAME_IS_ON_PAUSE = "GAME_IS_ON_PAUSE";
    /**
     * Captured once when the class loads, so later changes to the default locale are not reflected
     * here.
     */
    public static final String LANGUAGE = Locale.getDefault().getLanguage();
    public final static String COUNTRY = Locale.getDefault().getCountry();

    // 多语言游戏
    public static final String[] PUB_LANGUAGES = new String[]{"zh", "zht",
            "ja", "en"};
    public static String GAMENAME = "";
    // talkingdata统计配置
    public static String TD_APP_ID = null;
    public static final boolean ENABLE_TALKINGDATA = true;
    // umeng统计配置
    public static final boolean ENABLE_UMENG = true;

    public static void init(Activity act) {
        METADATA = ManifestUtil.getApplicationMetaData(act);
        // Bundle.getBoolean yields false for a missing key, and getString below yields null.
        SCREEN_PROTRAIT = METADATA.getBoolean("SCREEN_PROTRAIT");
        TV = METADATA.getBoolean("TV");
        ADVIEW_ID = METADATA.getString("ADVIEW_ID");
        MANGO_ID = METADATA.getString("MANGO_ID");


        TD_APP_ID = METADATA.getString("TD_APP_ID");
        // Must run after METADATA is assigned above, since getPluginNames reads it.
        PLUGIN_NAMES = getPluginNames();
        GAMENAME = act.getString(R.string.app_name);
    }

    public static String[] getPluginNames() {
        ArrayList<String> plugins = new ArrayList<String>();
        Set<String> keys = METADATA.keySet();
        // Order follows the bundle's key set, which is not guaranteed to match the manifest.
        for (String name : keys) {
            if (name.startsWith(PluginPrefix)) {
                // The value, not the key, is collected, e.g. key "plugin_x" contributes its
                // class-name value.
                plugins.add(METADATA.getString(name));
            }
        }
        // 首先加载LuaCallback
        if (plugins != null && plugins.size() > 0) {
            int index = plugins.indexOf("com.jalnoren.bbmodule.plugin.luacallback.PluginLuaCallback");
            // Index 0 needs no move and -1 means absent; otherwise swap, e.g. [A, B, LuaCallback]
            // becomes [LuaCallback, B, A].
            if (index > 0) {
                String tempName = plugins.get(0);
                plugins.set(0, "com.jalnoren.bbmodule.plugin.luacallback.PluginLuaCallback");
                plugins.set(index, tempName);
            }
        }

        String[] names = new String[plugins.size()];
        plugins.toArray(names);
        return names;
    }
}
