/*
 * A VideoView that fills whatever size its parent grants.
 */
package com.jalnoren.common.wiget;

import android.content.Context;
import android.widget.VideoView;

/**
 * A VideoView that takes the whole size its parent gives it instead of the video's aspect ratio.
 */
public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wanted size of 0, getDefaultSize returns the parent's size for EXACTLY and
        // AT_MOST specs and 0 for UNSPECIFIED, so the video's aspect ratio is never used.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
