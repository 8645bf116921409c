/*
 * Robolectric tests that play a video through PluginVideoView and follow the result back to Lua.
 * The play helper asks the plugin to play, takes the activity that Main was asked to start for a
 * result, and builds that VideoActivity by hand. The report helper returns its result to Main and
 * runs a pause and resume. Cocos2dxLuaJavaBridge.CALLS records each Lua call as "id(arg)", so the
 * tests check which Lua calls the outcome produces.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalnoren.bbmodule.plugin.videoview.activity.VideoActivity;
import com.jalnoren.common.wiget.FullScreenVideoView;
import com.ralbetec.jalnoren.spell.Main;
import com.ralbetec.jalnoren.spell.StartGame;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PluginVideoViewTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private ActivityController<Main> game;
    private PluginVideoView plugin;
    /**
     * The last activity request, kept so report can answer it with the same intent.
     */
    private ShadowActivity.IntentForResult started;

    @Before
    public void startGame() {
        // CALLS is static, so it is cleared before each test.
        Cocos2dxLuaJavaBridge.CALLS.clear();
        // Mounted storage is set before Main starts, so a local video path can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Main.class, StartGame.launcher()).setup();
        // Main registers each plugin under its class name.
        plugin = (PluginVideoView) game.get().getPlugin(PluginVideoView.class.getName());
    }

    /** Plays the video as the game would and opens the VideoActivity that Main was asked to start. */
    private VideoActivity play(String path, boolean showClose, boolean showControllerBar) {
        // 7 is the Lua function id that the outcome is expected to reach.
        plugin.playMovie(path, 7, showClose, showControllerBar);
        started = shadowOf(game.get()).getNextStartedActivityForResult();
        assertEquals(PluginVideoView.REQUEST_CODE, started.requestCode);
        // Main is not run as a real task stack, so the started intent is built into the
        // VideoActivity here.
        return Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
    }

    private static ViewGroup root(VideoActivity video) {
        // The first child of the content frame is the activity's own root layout.
        return (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ShadowVideoView player(VideoActivity video) {
        // The video view is expected at index 0 of the root, with any buttons and overlays after
        // it.
        return shadowOf((FullScreenVideoView) root(video).getChildAt(0));
    }

    /** Finishes with the outcome in VideoActivity's result, hands it to Main and resumes the game. */
    private int report(VideoActivity video) {
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        // -1 stands for a missing extra.
        int result = shadowOf(video).getResultIntent().getIntExtra("result", -1);
        shadowOf(game.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        // The Lua call is expected only after Main is paused and resumed and the main looper has
        // run for a second, as after returning from the video.
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return result;
    }

    @Test
    public void playsAFileToTheEndAndTellsLuaOnce() throws Exception {
        String path = temp.newFile("intro.mp4").getPath();
        VideoActivity video = play(path, false, false);
        assertEquals(path, player(video).getVideoPath());
        assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());
        // Neither close button nor controller bar was asked for, so the root holds only the video
        // view.
        assertEquals(1, root(video).getChildCount());

        player(video).getOnCompletionListener().onCompletion(null);
        assertEquals(PluginVideoView.PLAY_SUCCESS, report(video));
        // A second pause and resume must not send the outcome again.
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("7(11)"), Cocos2dxLuaJavaBridge.CALLS);
    }

    @Test
    public void closeBackAndErrorGiveCancelAndError() {
        VideoActivity video = play(new File(temp.getRoot(), "absent.mp4").getPath(), true, false);
        // The file does not exist, so no path is set on the player.
        assertNull(player(video).getVideoPath());
        // btnback is 96 px: half of it scaled by the 470 px screen height over 640.
        Button close = (Button) root(video).getChildAt(1);
        assertEquals(35, close.getLayoutParams().width);
        // Clicking close counts as a cancel.
        close.performClick();
        assertEquals(PluginVideoView.PLAY_CANCEL, report(video));

        video = play("intro", false, false);
        assertNull(player(video).getVideoURIString());
        // Back also cancels; it is sent as a key release.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(PluginVideoView.PLAY_CANCEL, report(video));

        // With no path set, the player opens with no source.
        video = play(null, false, false);
        // The null-path play is never reported, so it adds no Lua call, and the next play replaces
        // started.
        assertNull(player(video).getVideoPath());
        video = play("intro", false, false);
        // Any onError callback counts as an error, whatever its codes.
        player(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals(PluginVideoView.PLAY_ERROR, report(video));
        // The two cancels give the same argument and the error another, one call each, in order.
        assertEquals(Arrays.asList("7(12)", "7(12)", "7(13)"), Cocos2dxLuaJavaBridge.CALLS);
    }

    @Test
    public void okKeyPausesWithTheOverlayAndPlaysAgain() throws Exception {
        // The controller bar is turned on, which makes the OK key work.
        VideoActivity video = play(temp.newFile("intro.mp4").getPath(), false, true);
        // The child count before pausing, with whatever the controller bar added.
        int views = root(video).getChildCount();
        KeyEvent ok = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);

        // Releasing DPAD_CENTER once pauses the video and adds the overlay.
        video.dispatchKeyEvent(ok);
        assertEquals(ShadowVideoView.PAUSE, player(video).getCurrentVideoState());
        // The gray layer and the play button, btnpause's 128 px scaled by 470 / 640.
        assertEquals(views + 2, root(video).getChildCount());
        // The play button is the last child added.
        assertEquals(94, root(video).getChildAt(views + 1).getLayoutParams().width);

        // A second release restarts the video and removes both overlay views.
        video.dispatchKeyEvent(ok);
        assertEquals(ShadowVideoView.START, player(video).getCurrentVideoState());
        assertEquals(views, root(video).getChildCount());
    }
}
