/*
 * Creates an object from its class name through the public no-argument constructor; every failure
 * is passed to the caller.
 */
package com.jalnoren.bbmodule.utils;

public class ReflectUtil {
    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).newInstance();
    }
}
