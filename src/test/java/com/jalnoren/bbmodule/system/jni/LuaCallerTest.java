/*
 * Checks how LuaCaller's Java entry points reach Lua, as recorded in Cocos2dxLuaJavaBridge.CALLS.
 */
package com.jalnoren.bbmodule.system.jni;

import static org.junit.Assert.assertEquals;

import com.ralbetec.jalnoren.spell.Main;
import com.ralbetec.jalnoren.spell.StartGame;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LuaCallerTest {
    @Test
    public void javaCallsReachLua() {
        Robolectric.buildActivity(Main.class, StartGame.launcher()).setup();
        // Main's startup may call Lua itself, so the record starts empty here.
        Cocos2dxLuaJavaBridge.CALLS.clear();

        // A global event goes to game_global_event_handler with the event name as its argument.
        LuaCaller.callGlobalLuaFunction("SOME_EVENT");
        // With no argument string, "{}" is sent.
        LuaCaller.callLuaFunction(5);
        LuaCaller.callLuaFunction(6, "{\"coins\":3}");
        // Id 0 is never called, with or without an argument.
        LuaCaller.callLuaFunction(0);
        LuaCaller.callLuaFunction(0, "{}");
        assertEquals(Arrays.asList("game_global_event_handler(SOME_EVENT)", "5({})", "6({\"coins\":3})"),
                Cocos2dxLuaJavaBridge.CALLS);
    }
}
