/*
 * Process-wide fixed-size executor, created when the class loads, whose execute logs a rejected or
 * failing submission instead of throwing.
 */
package com.meldenix.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static final ThreadPool instance = new ThreadPool();

    public int poolSize;
    private ThreadPoolExecutor executor;

    private ThreadPool() {
        // Core and maximum sizes match, so 4 processors give 9 threads. The queue is unbounded, so
        // extra tasks wait rather than add threads.
        poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        executor = new ThreadPoolExecutor(poolSize, poolSize, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>());
    }

    public static ThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable command) {
        try {
            executor.execute(command);
        } catch (Exception e) {
            Logger.errorWithThrowable("execute runnable error!", e);
        }
    }
}
