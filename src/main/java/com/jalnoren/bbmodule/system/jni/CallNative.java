/*
 * Native entry points that pause and resume the game and tell it it was launched from another app.
 */
package com.jalnoren.bbmodule.system.jni;

/**
 * Calls into the game's native library "game", which Main loads.
 */
public class CallNative {
    public static native void gamePause();

    public static native void gameResume();

    public static native void setGlobalFromOtherApp();
}
