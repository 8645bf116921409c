/*
 * Starts VideoActivity for playback and hands its outcome back through
 * ReflectLuaCallerUtil.callLuaFunctionV_IS to a callback handle. playMovie stores the path and the
 * two display flags in static fields that VideoActivity reads on its first resume, so they must be
 * set before that activity starts. VideoActivity finishes with a "result" extra holding
 * PLAY_SUCCESS, PLAY_CANCEL or PLAY_ERROR. onActivityResult keeps it in result, and resumeLogic
 * later sends it to the callback as text.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.plugin.videoview.activity.VideoActivity;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectLuaCallerUtil;

public class PluginVideoView extends Plugin {

    /**
     * Static, so the last playMovie call sets the values that every VideoActivity reads.
     */
    public static boolean showControllerBarFlag;
    public static boolean showButtonCloseFlag;
    private FrameLayout videoLayout;
    private VideoActivity videoActivity;
    public static String videoPath;
    /**
     * Callback handle given to callLuaFunctionV_IS; it stays 0 until playMovie runs.
     */
    private int handlerCallback;
    private int videomsc;

    public static final int PLAY_SUCCESS = 11;  //播放成功
    public static final int PLAY_CANCEL = 12;   //播放取消
    public static final int PLAY_ERROR = 13;   //播放错误
    public static final int REQUEST_CODE = 1;
    /**
     * -1 means no outcome is pending; any other value is a PLAY_* code waiting for resumeLogic.
     */
    private int result = -1;

    public PluginVideoView(FragmentActivity activity) {
        super(activity);
        handlerCallback = 0;
    }

    public PluginVideoView() {
        handlerCallback = 0;
    }

    @Override
    public void load() {

    }

    @Override
    public void unload() {

    }

    public void init(ViewGroup midLayoutv) {

    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void resumeLogic() {
        // Only send when an activity result has arrived; resetting to -1 at once makes each
        // result fire once. It is sent a second later, without holding up the UI thread.
        if(result != -1) {
            // Copied first, because result is reset before the delayed runnable reads it.
            final int code = result;
            result = -1;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sent as text, so PLAY_CANCEL reaches the callback as "12".
                    ReflectLuaCallerUtil.callLuaFunctionV_IS(handlerCallback, code + "");
                }
            }, 1000);
        }
        super.resumeLogic();
    }

    @Override
    public void pause() {
        super.pause();
    }

    public void playMovie(String fullPath, Integer fnCallback, Boolean isShowButtonClose, Boolean isShowControllerBar) {

        // Unboxing here throws NullPointerException if any of the three boxed arguments is null.
        handlerCallback = fnCallback;
        showButtonCloseFlag = isShowButtonClose;
        showControllerBarFlag = isShowControllerBar;

        videoPath = fullPath;

        try {

            // The catch below only covers failures of this call; an exception inside the posted
            // runnable is thrown later on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoActivity = new VideoActivity();
                    Intent intent = new Intent(activity, VideoActivity.class);
                    activity.startActivityForResult(intent, REQUEST_CODE);
                    activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
            });

        } catch (Exception e) {
            ReflectLuaCallerUtil.callLuaFunctionV_IS(handlerCallback, PLAY_ERROR + "");
            System.out.println("===============================");
            System.out.println("[PluginVideoView] startPLayVideo error!");
            System.out.println("===============================");
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle bundle = data.getExtras();
        // Stored instead of sent at once; resumeLogic delivers it when the host resumes.
        result = bundle.getInt("result");
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static void prepareMovie(String fullPath) {
    }

    public static void closeMovie() {
    }
}
