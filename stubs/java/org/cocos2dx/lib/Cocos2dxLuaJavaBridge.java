/*
 * Stand-in for cocos2d-x's Lua bridge (the Lua VM is not here): each call is printed and kept in
 * CALLS, as "<function>(<argument>)", for runs and tests to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> CALLS = new ArrayList<String>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record(luaFunctionId + "(" + value + ")");
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        return record(luaFunctionName + "(" + value + ")");
    }

    private static int record(String call) {
        System.out.println("[Lua] " + call);
        CALLS.add(call);
        // Always 0 in this stub, whereas cocos2d-x declares these methods native and runs the Lua
        // function.
        return 0;
    }
}
