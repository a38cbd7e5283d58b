package com.pelnemex.common.Thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work of the app: a shared pool for one-off tasks and named pools, created on first
 * use, for work that belongs together. A single pool runs its tasks one after another in order.
 */
public final class ThreadManager implements Executor {

    private static final ThreadManager INSTANCE = new ThreadManager();
    private static final Map<String, Pool> POOLS = new HashMap<>();
    private static final String SINGLE_POOL_NAME = "single";

    private final Pool defaultPool = new Pool("default", false);

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable runnable) {
        defaultPool.execute(runnable);
    }

    /** A named pool whose tasks may run side by side. */
    public static Pool getExecutor(String name) {
        return getPool(name, false);
    }

    public static Pool getPool(String name) {
        return getPool(name, false);
    }

    /** A named pool that runs one task at a time, in the order given. */
    public static Pool getSinglePool(String name) {
        return getPool(name, true);
    }

    public static Pool getSinglePool() {
        return getPool(SINGLE_POOL_NAME, true);
    }

    private static synchronized Pool getPool(String name, boolean single) {
        String key = (single ? "single:" : "pool:") + name;
        Pool pool = POOLS.get(key);
        if (pool == null) {
            pool = new Pool(name, single);
            POOLS.put(key, pool);
        }
        return pool;
    }

    private static synchronized void remove(Pool pool) {
        POOLS.values().remove(pool);
    }

    public static final class Pool implements Executor {
        private final ExecutorService service;

        Pool(final String name, boolean single) {
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }
            };
            service = single ? Executors.newSingleThreadExecutor(factory) : Executors.newCachedThreadPool(factory);
        }

        @Override
        public void execute(Runnable runnable) {
            service.execute(runnable);
        }

        /** Interrupts the running task, drops the waiting ones; the name gets a new pool next time. */
        public void stop() {
            remove(this);
            service.shutdownNow();
        }
    }
}
