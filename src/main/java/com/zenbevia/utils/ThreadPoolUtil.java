/*
 * One shared pool of three worker threads for background work; tasks beyond three wait in the
 * pool's queue until a thread frees.
 */
package com.zenbevia.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolUtil {
    private static final ThreadPoolUtil instance = new ThreadPoolUtil();
    /**
     * The pool is never shut down here, so its threads live as long as the process.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static ThreadPoolUtil getInstant() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
