/*
 * Reads Const by reflection, so a plugin needs no compile-time link to the framework.
 */
package com.jalnoren.bbmodule.utils.frameworkutils;

/**
 * Reads the framework's Const by reflection, so that plugins need no compile-time link to it.
 */
public class ReflectFrameworkConstUtil {
    /**
     * The static boolean field name of Const; false when it cannot be read.
     */
    public static boolean getStaticPropertyB_S(String name) {
        try {
            // getBoolean(null) reads a static field; a missing class, a missing field or a
            // non-boolean field all end in the catch.
            return Class.forName("com.ralbetec.framework.constant.Const").getField(name).getBoolean(null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
