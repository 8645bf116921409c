/*
 * Sizes and centres the engine's game view on the screen at a fixed 3:2 design ratio and records
 * every size in Const's statics for plugins and native code to read. onCreate measures the
 * display, fits the largest rectangle of that ratio inside it, places mGLSurfaceView there through
 * margins, and then adds a stretched image to each non-empty bar left around it. The frame paths
 * must be set before onCreate runs, because it reads them only there. Pause and resume are passed
 * on to subclasses through pauseLogic and resumeLogic.
 */
package com.ralbetec.framework.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralbetec.framework.constant.Const;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fits the engine's game view into the screen at the design ratio, centred, and fills the bars
 * left around it with the frame images.
 */
public abstract class FrameworkActivity extends Cocos2dxActivity {
    /**
     * Where a frame image is read from: ASSERT is the app's assets.
     */
    public enum FrameType { ASSERT }

    /**
     * null until a setter runs; addFrame skips a side whose path is still null.
     */
    private String topFrame, leftFrame, rightFrame, bottomFrame;

    public void setTopFrame(String path, FrameType type) {
        topFrame = path;
    }

    public void setLeftFrame(String path, FrameType type) {
        leftFrame = path;
    }

    public void setRightFrame(String path, FrameType type) {
        rightFrame = path;
    }

    public void setBottomFrame(String path, FrameType type) {
        bottomFrame = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Const.SCREEN_WIDTH = dm.widthPixels;
        Const.SCREEN_HEIGHT = dm.heightPixels;
        // SCREEN_PROTRAIT must already be set, from the manifest, when this runs.
        Const.BASE_WIDTH = Const.SCREEN_PROTRAIT ? 640 : 960;
        Const.BASE_HEIGHT = Const.SCREEN_PROTRAIT ? 960 : 640;
        // The largest rectangle of the design ratio that fits the screen.
        if (Const.SCREEN_WIDTH * Const.BASE_HEIGHT > Const.SCREEN_HEIGHT * Const.BASE_WIDTH) {
            // The screen is wider than the design ratio (the test is cross-multiplied to stay in
            // integers), so the view takes the full height. For example, portrait 320x470 at
            // 640:960 gives 320*960=307200 > 470*640=300800, so the width is 470*640/960 = 313.
            Const.GAMEVIEW_HEIGHT = Const.SCREEN_HEIGHT;
            Const.GAMEVIEW_WIDTH = Const.SCREEN_HEIGHT * Const.BASE_WIDTH / Const.BASE_HEIGHT;
        } else {
            // For example, landscape 320x470 at 960:640: 320*640=204800 is not above
            // 470*960=451200, so the height is 320*640/960 = 213, truncated.
            Const.GAMEVIEW_WIDTH = Const.SCREEN_WIDTH;
            Const.GAMEVIEW_HEIGHT = Const.SCREEN_WIDTH * Const.BASE_HEIGHT / Const.BASE_WIDTH;
        }
        // Integer halving rounds down, so an odd leftover pixel goes to the bottom or right bar:
        // (470-213)/2 = 128 leaves 129 below.
        Const.GAMEVIEW_TOP_MARGIN = (Const.SCREEN_HEIGHT - Const.GAMEVIEW_HEIGHT) / 2;
        Const.GAMEVIEW_LEFT_MARGIN = (Const.SCREEN_WIDTH - Const.GAMEVIEW_WIDTH) / 2;
        mGLSurfaceView.setLayoutParams(params(Const.GAMEVIEW_LEFT_MARGIN, Const.GAMEVIEW_TOP_MARGIN,
                Const.GAMEVIEW_WIDTH, Const.GAMEVIEW_HEIGHT));

        // The far edges of the game view, where the bottom and right bars start.
        int gameBottom = Const.GAMEVIEW_TOP_MARGIN + Const.GAMEVIEW_HEIGHT;
        int gameRight = Const.GAMEVIEW_LEFT_MARGIN + Const.GAMEVIEW_WIDTH;
        // Top and bottom bars span the whole width, while the side bars span only the view's
        // height, so no corner is covered twice. One dimension always fills the screen, so at most
        // two bars are ever added; the others have zero size.
        addFrame(topFrame, 0, 0, Const.SCREEN_WIDTH, Const.GAMEVIEW_TOP_MARGIN);
        addFrame(bottomFrame, 0, gameBottom, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT - gameBottom);
        addFrame(leftFrame, 0, Const.GAMEVIEW_TOP_MARGIN, Const.GAMEVIEW_LEFT_MARGIN, Const.GAMEVIEW_HEIGHT);
        addFrame(rightFrame, gameRight, Const.GAMEVIEW_TOP_MARGIN, Const.SCREEN_WIDTH - gameRight, Const.GAMEVIEW_HEIGHT);
    }

    /**
     * Sets the size and the left and top margins, which place a child of mFrameLayout at a given
     * position.
     */
    private static FrameLayout.LayoutParams params(int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = left;
        params.topMargin = top;
        return params;
    }

    private void addFrame(String path, int left, int top, int width, int height) {
        // No path set for this side, or the bar has no area.
        if (path == null || width <= 0 || height <= 0) {
            return;
        }
        try {
            InputStream in = getAssets().open(path);
            ImageView frame = new ImageView(this);
            // FIT_XY stretches the image to the bar's exact size, ignoring its aspect ratio.
            frame.setScaleType(ImageView.ScaleType.FIT_XY);
            frame.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
            mFrameLayout.addView(frame, params(left, top, width, height));
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; that bar stays empty and startup goes
            // on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Subclass logic runs after the engine's own onPause.
        pauseLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Likewise, after the engine's onResume.
        resumeLogic();
    }

    protected abstract void pauseLogic();

    protected abstract void resumeLogic();
}
