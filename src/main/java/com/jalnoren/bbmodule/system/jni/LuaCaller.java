/*
 * Sends events from Java into Lua through Cocos2dxLuaJavaBridge. Named events all go to one global
 * Lua handler, posted to the UI thread through BBThread. Numeric ids call a specific Lua function
 * with a string argument, which defaults to "{}".
 */
package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;

import com.jalnoren.bbmodule.utils.BBThread;
import com.jalnoren.bbmodule.utils.BBThreadHandler;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LuaCaller {
    private static final String NAMING_GLOBAL_EVENT_HANDLER = "game_global_event_handler";

    /**
     * Must be assigned before callGlobalLuaFunction runs, since it is passed to BBThread on each
     * call.
     */
    public static Activity activity;
    public static void callGlobalLuaFunction(final String eventName){
        BBThread bbThread = new BBThread(activity);
        bbThread.runOnUiThread(new BBThreadHandler() {
            @Override
            public void excute() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(NAMING_GLOBAL_EVENT_HANDLER, eventName);
            }
        });
    }

    public static void callLuaFunction(Integer  fnId){
        // An id of 0 is taken as "no callback" and skipped; a null id throws when unboxed for this
        // comparison.
        if (fnId != 0){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fnId,"{}");
        }

    }

    public static  void callLuaFunction(Integer  fnId , String args){
        if (fnId != 0){
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fnId,args);
        }
    }

}
