/*
 * Base for a full-screen activity that builds its own content: onCreate runs handlerBefore, sets
 * whatever view getContentView returns, then runs handlerAfter.
 */
package com.jalnoren.bbmodule.plugin.videoview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An activity whose content is the full-screen view that getContentView builds, with hooks run
 * before and after it is set.
 */
public abstract class BBThirdFrameworkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handlerBefore runs before any content view exists, so view lookups belong in
        // handlerAfter.
        handlerBefore();
        // The match-parent params go only to getContentView, never to setContentView, so the
        // returned view has them only if the subclass applies them.
        setContentView(getContentView(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        handlerAfter();
    }

    public abstract void handlerBefore();

    public abstract void handlerAfter();

    public abstract View getContentView(FrameLayout.LayoutParams params);
}
