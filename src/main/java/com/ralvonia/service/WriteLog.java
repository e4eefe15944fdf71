/*
 * Installs a process-wide uncaught-exception handler that logs the throwable with the thread's
 * name, then passes it on to whichever handler was the default before init.
 */
package com.ralvonia.service;

import android.util.Log;

/**
 * 日志：未捕获的异常写入日志后交回系统处理
 */
public class WriteLog {
    private static final WriteLog instance = new WriteLog();

    public static WriteLog getInstance() {
        return instance;
    }

    public void init() {
        // Captured before replacing it, so the previous handler still runs. Calling init twice
        // chains the logger twice and logs each exception twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("WriteLog", "uncaught exception in " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
