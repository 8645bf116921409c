/*
 * One unit of work with no argument or result, run through excute.
 */
package com.jalnoren.bbmodule.utils;

/**
 * A task for BBThread.
 */
public interface BBThreadHandler {
    void excute();
}
