package com.pelnemex.mirrorcast.screencast.mgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Named single-thread task queues: tasks given to one name run one after another, in order, off
 * the calling thread. getInstance() is the shared default queue.
 */
public class TaskDispatcher {
    private static final String DEFAULT_NAME = "default";
    private static final Map<String, TaskDispatcher> DISPATCHERS = new HashMap<>();

    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor;

    private TaskDispatcher(final String name) {
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue, runnable -> {
            Thread thread = new Thread(runnable, "TaskDispatcher-" + name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static TaskDispatcher getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized TaskDispatcher getInstance(String name) {
        TaskDispatcher dispatcher = DISPATCHERS.get(name);
        if (dispatcher == null) {
            dispatcher = new TaskDispatcher(name);
            DISPATCHERS.put(name, dispatcher);
        }
        return dispatcher;
    }

    public static TaskDispatcher getDispatcher(String name) {
        return getInstance(name);
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    public void post(Runnable task) {
        execute(task);
    }

    /**
     * Drops the tasks still waiting; a task already running finishes.
     */
    public void cancelAll() {
        queue.clear();
    }
}
