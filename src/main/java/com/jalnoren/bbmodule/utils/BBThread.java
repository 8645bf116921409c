/*
 * Runs a caller-supplied BBThreadHandler's excute() on the UI thread of the Activity given to the
 * constructor, by wrapping it in BBThreadRunnable and posting it. The inner runnable also has a
 * start()/stop() mode in which it owns a new thread and calls excute() repeatedly until that
 * thread is interrupted or excute() throws.
 */
package com.jalnoren.bbmodule.utils;

import android.app.Activity;

public class BBThread {


    private Activity activity;

    public BBThread(Activity activity) {
        this.activity = activity;
    }

    /**
     * 运行在主线程的任务
     *
     * @param bbHandler 要执行的任务
     */
    public void runOnUiThread(BBThreadHandler bbHandler) {
        activity.runOnUiThread(new BBThreadRunnable(bbHandler));
    }


    class BBThreadRunnable implements Runnable {

        /**
         * Null until start() is called, so a posted runnable takes the single-run branch.
         * Volatile, so stop() called from another thread sees the thread that start() created.
         */
        volatile Thread mThread;
        private BBThreadHandler handler;

        public BBThreadRunnable(BBThreadHandler bbHandler) {
            this.handler = bbHandler;
        }

        public void run() {
            if (mThread != Thread.currentThread()) {
                // Posted with runOnUiThread, not run by start(): excute() runs once, here.
                this.handler.excute();
                return;
            }
            // Thread.interrupted() tests and clears the flag, so the loop ends at the first check
            // after stop() or after a failure.
            while (mThread != null && !Thread.interrupted()) {
                try {
                    this.handler.excute();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Interrupting its own thread turns one exception into the end of the loop at
                    // the next condition check, rather than retrying forever.
                    mThread.interrupt();
                }
            }
        }

        public void start() {
            // Set before the thread starts, so run() on that thread sees itself as mThread and
            // takes the looping path.
            mThread = new Thread(this);
            mThread.start();
        }

        public void stop() {
            if (mThread != null) {
                mThread.interrupt();
            }

        }
    }


}
