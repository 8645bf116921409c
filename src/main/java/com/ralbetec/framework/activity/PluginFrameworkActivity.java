/*
 * Keeps the loaded plugins by class name for the host activity and its callers.
 */
package com.ralbetec.framework.activity;

import com.jalnoren.bbmodule.plugin.base.Plugin;

import java.util.LinkedHashMap;

/**
 * Holds the loaded plugins by class name, in load order.
 */
public abstract class PluginFrameworkActivity extends FrameworkActivity {
    /**
     * LinkedHashMap keeps insertion order, so iterating it follows load order; the tests expect
     * the plugin_0 entry to come first.
     */
    private final LinkedHashMap<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

    public LinkedHashMap<String, Plugin> getPlugins() {
        // Returns the live map, not a copy, so callers can change it.
        return plugins;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }
}
