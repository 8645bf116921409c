/*
 * Robolectric tests of the game activity Main, launched as the launcher would launch it. Each test
 * edits the installed app's meta-data before launch, which controls orientation, the plugin list
 * and the launch-from-another-app path. RecordingPlugin logs every hook Main calls, and
 * FailingPlugin checks that one plugin's exception does not stop the others. The printed helper
 * captures System.out, where the native game calls show up under test, and frames reads back the
 * bar rectangles FrameworkActivity laid out.
 */
package com.ralbetec.jalnoren.spell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.videoview.PluginVideoView;
import com.jalnoren.bbmodule.plugin.webview.PluginWebView;
import com.ralbetec.framework.constant.Const;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /** A plug-in that records what Main does to it. */
    public static class RecordingPlugin extends Plugin {
        /**
         * Static, so it is shared by every instance and by FailingPlugin, and cleared before each
         * test.
         */
        static final List<String> CALLS = new ArrayList<String>();

        public void load() {
            CALLS.add("load " + baseWidth + "x" + baseHeight + " " + screenWidth + "x" + screenHeight + " "
                    + gameTopMargin + "," + gameLeftMargin + " " + gameWidth + "x" + gameHeight);
        }

        public void unload() { CALLS.add("unload"); }

        public void pause() { CALLS.add("pause"); }

        public void resumeLogic() { CALLS.add("resumeLogic"); }

        public void resume() { CALLS.add("resume"); }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            CALLS.add("result " + requestCode);
        }
    }

    /** A plug-in whose every hook throws. */
    public static class FailingPlugin extends RecordingPlugin {
        /**
         * load and unload are inherited, so this plugin loads and records normally and only these
         * four hooks throw.
         */
        public void pause() { throw new IllegalStateException("pause"); }

        public void resumeLogic() { throw new IllegalStateException("resumeLogic"); }

        public void resume() { throw new IllegalStateException("resume"); }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            throw new IllegalStateException("result");
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void clear() {
        RecordingPlugin.CALLS.clear();
        Cocos2dxLuaJavaBridge.CALLS.clear();
    }

    private static Bundle metaData() {
        // The installed package's meta-data, changed before launch and read by Main through the
        // package manager.
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ralbetec.jalnoren.spell").applicationInfo.metaData;
    }

    private static ActivityController<Main> launch(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup();
    }

    private static boolean paused() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A missing key reads as paused, so false means that Main wrote false.
        return prefs.getBoolean(Const.GAME_IS_ON_PAUSE, true);
    }

    /** Runs the task and gives what it printed, the native game's words included. */
    private static String printed(Runnable task) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush, so each println lands in the buffer at once.
        System.setOut(new PrintStream(out, true));
        try {
            task.run();
        } finally {
            // Restored even if the task fails, so later tests print normally.
            System.setOut(old);
        }
        return out.toString();
    }

    /** The frame images' rectangles, as "left,top widthxheight". */
    private static List<String> frames(Main main) {
        // The layout that holds the game view and the frame images.
        ViewGroup content = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        List<String> frames = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Only image views holding a picture count, so the GL view and empty image views are
            // left out.
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                frames.add(p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height);
            }
        }
        return frames;
    }

    @Test
    public void startsFromTheLauncherWithTheManifestsSettingsAndPlugins() {
        // Any plugin_ key adds a plugin, here beside the video and web plugins.
        metaData().putString("plugin_recording", RecordingPlugin.class.getName());
        Main main = launch(StartGame.launcher()).get();

        assertEquals("Spell", Const.GAMENAME);
        assertFalse(Const.SCREEN_PROTRAIT || Const.TV || Const.LUNCHGLAG);
        assertTrue(main.getPlugin(PluginVideoView.class.getName()) instanceof PluginVideoView);
        assertTrue(main.getPlugin(PluginWebView.class.getName()) instanceof PluginWebView);
        assertEquals(main, main.getPlugin(PluginWebView.class.getName()).activity);
        // 320x470 screen: a 320x213 game view at 960:640, centred, with frames above and below.
        assertEquals(Arrays.asList("load 960x640 320x470 128,0 320x213", "load 960x640 320x470 128,0 320x213",
                "resumeLogic", "resume"), RecordingPlugin.CALLS);
        // The top bar takes 128 px, and the bottom bar starts at 128+213 = 341 and gets the odd
        // pixel, 470-341 = 129. The side bars have width 0 and are not added.
        assertEquals(Arrays.asList("0,0 320x128", "0,341 320x129"), frames(main));
        // Main keeps the screen on and sends the volume keys to the music stream.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, main.getVolumeControlStream());
    }

    @Test
    public void portraitGameFitsBetweenLeftAndRightFrames() {
        // Portrait swaps the base to 640x960, so the view takes the full 470 px height and
        // 470*640/960 = 313 px of width, with left margin (320-313)/2 = 3 and right bar 320-316 =
        // 4.
        metaData().putBoolean("SCREEN_PROTRAIT", true);
        Main main = launch(StartGame.launcher()).get();

        assertEquals(640, Const.BASE_WIDTH);
        assertEquals(313, Const.GAMEVIEW_WIDTH);
        assertEquals(470, Const.GAMEVIEW_HEIGHT);
        assertEquals(3, Const.GAMEVIEW_LEFT_MARGIN);
        assertEquals(Arrays.asList("0,0 3x470", "316,0 4x470"), frames(main));
    }

    @Test
    public void pluginNamesPutLuaCallbackFirst() {
        String luaCallback = "com.jalnoren.bbmodule.plugin.luacallback.PluginLuaCallback";
        // METADATA is replaced directly, so getPluginNames is tested without launching Main; an
        // empty bundle gives an empty array.
        Const.METADATA = new Bundle();
        assertArrayEquals(new String[0], Const.getPluginNames());
        Const.METADATA.putString("plugin_a", "A");
        Const.METADATA.putString("plugin_b", "B");
        Const.METADATA.putString("plugin_lua", luaCallback);
        Const.METADATA.putString("other", "C");
        // The bundle does not list plugin_lua first, so the order checked next comes from
        // getPluginNames and not from the keys.
        assertFalse("plugin_lua".equals(Const.METADATA.keySet().iterator().next()));
        List<String> names = Arrays.asList(Const.getPluginNames());
        assertEquals(luaCallback, names.get(0));
        // Sorted, the names are exactly the three plugin_ values; "other" is left out.
        assertEquals(Arrays.asList("A", "B", luaCallback), names.stream().sorted().toList());
    }

    @Test
    public void pauseAndResumeReachTheGameAndEveryPlugin() {
        metaData().putString("plugin_0", FailingPlugin.class.getName());
        metaData().putString("plugin_recording", RecordingPlugin.class.getName());
        ActivityController<Main> game = launch(StartGame.launcher());
        // plugin_0 loads first, so its exceptions come before any call to RecordingPlugin.
        assertEquals(FailingPlugin.class.getName(), game.get().getPlugins().keySet().iterator().next());
        RecordingPlugin.CALLS.clear();

        String said = printed(() -> {
            game.pause();
            // While paused, Main has stored true under GAME_IS_ON_PAUSE.
            assertTrue(paused());
            game.resume();
        });
        assertFalse(paused());
        // Pause and resume each reach the native game once, in order.
        assertEquals("[game] gamePause\n[game] gameResume\n", said);
        // Every hook still reaches RecordingPlugin, even though FailingPlugin throws first.
        assertEquals(Arrays.asList("pause", "resumeLogic", "resume"), RecordingPlugin.CALLS);

        // The launchFlag extra sets Const.LUNCHGLAG. On resume, Main then calls
        // setGlobalFromOtherApp in place of gameResume, so only that line is left once gamePause
        // is removed.
        ActivityController<Main> fromOtherApp = launch(StartGame.launcher().putExtra("launchFlag", true));
        assertTrue(Const.LUNCHGLAG);
        assertEquals("[game] setGlobalFromOtherApp\n", printed(() -> fromOtherApp.pause().resume()).replace("[game] gamePause\n", ""));
    }

    @Test
    public void keysGoToLuaButVolumeKeys() {
        ActivityController<Main> game = launch(StartGame.launcher());
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            // Each key is pressed and released, so both directions are checked.
            game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Key code 4 is KEYCODE_BACK: its down and up each go to Lua through the global handler,
        // while the volume keys send nothing.
        assertEquals(Arrays.asList("game_global_event_handler(GLOBAL_EVENT_KEY_DOWN4)",
                "game_global_event_handler(GLOBAL_EVENT_KEY_UP4)"), Cocos2dxLuaJavaBridge.CALLS);
        // Releasing back also goes back, out of the game.
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void resultsReachEveryPlugin() {
        metaData().putString("plugin_0", FailingPlugin.class.getName());
        metaData().putString("plugin_recording", RecordingPlugin.class.getName());
        Main main = launch(StartGame.launcher()).get();
        // FailingPlugin throws first, yet the recording plugin still gets request code 0.
        shadowOf(main).callOnActivityResult(0, 0, new Intent().putExtra("result", 0));
        assertTrue(RecordingPlugin.CALLS.contains("result 0"));
    }

    @Test
    public void quittingClearsThePauseFlagAndUnloadsPlugins() {
        metaData().putString("plugin_recording", RecordingPlugin.class.getName());
        ActivityController<Main> game = launch(StartGame.launcher());
        // Finishing while paused clears the flag and unloads the plugins at once, before any stop
        // or destroy.
        game.pause();
        game.get().finish();
        assertFalse(paused());
        assertTrue(RecordingPlugin.CALLS.contains("unload"));

        game.stop();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game.get());
        // The flag is set again by hand after stop, so the next assertion shows that destroy
        // clears it on its own.
        prefs.edit().putBoolean(Const.GAME_IS_ON_PAUSE, true).commit();
        game.destroy();
        assertFalse(paused());
    }

    @Test
    public void copyAssetsWritesTheAssetIntoANewFolder() throws Exception {
        launch(StartGame.launcher());
        File dir = new File(temp.getRoot(), "a/b");
        // The folder a/b does not exist yet, so the copy must create it.
        Main.copyAssets("frame/frame_top.png", dir.getPath(), "top.png");
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/frame/frame_top.png").toPath()),
                Files.readAllBytes(new File(dir, "top.png").toPath()));

        // A missing asset leaves no file behind, not even an empty one.
        Main.copyAssets("frame/missing.png", dir.getPath(), "missing.png");
        assertFalse(new File(dir, "missing.png").exists());
    }
}
