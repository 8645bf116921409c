/*
 * Base type for the game's plugins, which the host activity creates by class name from the
 * manifest's meta-data. Before it calls load, the host passes itself and three sets of sizes
 * through the setters, so a subclass can read them inside load. Each plugin must write load and
 * unload; the other hooks follow the activity's pause, resume and result callbacks and do nothing
 * by default.
 */
package com.jalnoren.bbmodule.plugin.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * A plugin that the game activity creates by class name, sizes and loads. The lifecycle methods
 * are hooks that do nothing unless a plugin overrides them.
 */
public abstract class Plugin {
    /**
     * Public so the host and tests can read it; set by the FragmentActivity constructor or by
     * setActivity.
     */
    public Activity activity;
    protected int baseWidth, baseHeight;
    protected int screenWidth, screenHeight;
    /**
     * The game view's offsets within the screen and its size, in pixels, as FrameworkActivity
     * computes them.
     */
    protected int gameTopMargin, gameLeftMargin, gameWidth, gameHeight;

    public Plugin() {
    }

    public Plugin(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBaseResolution(int width, int height) {
        baseWidth = width;
        baseHeight = height;
    }

    public void setScreenResolution(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Note the order: top margin before left margin, the reverse of x then y.
     */
    public void setGameResolution(int topMargin, int leftMargin, int width, int height) {
        gameTopMargin = topMargin;
        gameLeftMargin = leftMargin;
        gameWidth = width;
        gameHeight = height;
    }

    public abstract void load();

    public abstract void unload();

    public void resume() {
    }

    public void pause() {
    }

    public void resumeLogic() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
