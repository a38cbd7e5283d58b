package com.pelnemex.amcastreceiver.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pool the channel clients connect on, so a slow phone does not hold up the caller.
 */
public class AMCastThreadPoolManager {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService CUSTOM_POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "amcast-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ExecutorService getCustomPool() {
        return CUSTOM_POOL;
    }
}
