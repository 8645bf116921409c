/*
 * Boots the Main activity in Robolectric from the launcher intent that the package manager
 * resolves for the game's package. It then prints the game name, the keys of the plug-ins Main
 * loaded and the game-view placement from Const.
 */
package com.ralbetec.jalnoren.spell;

import android.content.Intent;

import com.ralbetec.framework.constant.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the game as the launcher would, with Robolectric as the host, on a landscape screen as the
 * manifest asks: `mvn -q test -Dtest=StartGame`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartGame {
    /** The manifest's launcher intent for the game. */
    public static Intent launcher() {
        // The package manager gives null when it finds no launcher activity for this package.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralbetec.jalnoren.spell");
    }

    @Test
    public void start() {
        // setup() drives create, start, postCreate, resume and visible in turn, so whatever Main
        // sets up in those steps is in place before getPlugins() is read.
        Main main = Robolectric.buildActivity(Main.class, launcher()).setup().get();
        System.out.println("Game: " + Const.GAMENAME);
        System.out.println("Plug-ins loaded: " + main.getPlugins().keySet());
        System.out.println("Game view: " + Const.GAMEVIEW_WIDTH + "x" + Const.GAMEVIEW_HEIGHT + " at left "
                + Const.GAMEVIEW_LEFT_MARGIN + ", top " + Const.GAMEVIEW_TOP_MARGIN + " on a "
                + Const.SCREEN_WIDTH + "x" + Const.SCREEN_HEIGHT + " screen");
    }
}
