/*
 * Calls LuaCaller by reflection with a function id and an argument string.
 */
package com.jalnoren.bbmodule.utils.frameworkutils;

/**
 * Calls LuaCaller by reflection, so that plugins need no compile-time link to the framework.
 */
public class ReflectLuaCallerUtil {
    public static void callLuaFunctionV_IS(int fnId, String args) {
        try {
            Class.forName("com.jalnoren.bbmodule.system.jni.LuaCaller")
                    .getMethod("callLuaFunction", Integer.class, String.class)
                    .invoke(null, fnId, args);
        } catch (Exception e) {
            // A failure is only logged: Lua is not called and the caller is not told.
            e.printStackTrace();
        }
    }
}
