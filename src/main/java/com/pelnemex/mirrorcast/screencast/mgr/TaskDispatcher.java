package com.pelnemex.mirrorcast.screencast.mgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Named single-thread task queues: tasks of one name run one after another on that name's thread.
 */
public class TaskDispatcher {
    private static final Map<String, TaskDispatcher> DISPATCHERS = new HashMap<>();

    private final ExecutorService executor;
    private final Map<Runnable, Future<?>> pending = new HashMap<>();

    private TaskDispatcher(final String name) {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "TaskDispatcher-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    public static synchronized TaskDispatcher getDispatcher(String name) {
        TaskDispatcher dispatcher = DISPATCHERS.get(name);
        if (dispatcher == null) {
            dispatcher = new TaskDispatcher(name);
            DISPATCHERS.put(name, dispatcher);
        }
        return dispatcher;
    }

    public static TaskDispatcher getInstance(String name) {
        return getDispatcher(name);
    }

    public static TaskDispatcher getInstance() {
        return getDispatcher("default");
    }

    public void execute(Runnable task) {
        post(task);
    }

    public void post(final Runnable task) {
        synchronized (pending) {
            pending.put(task, executor.submit(() -> {
                try {
                    task.run();
                } finally {
                    synchronized (pending) {
                        pending.remove(task);
                    }
                }
            }));
        }
    }

    /**
     * Drops the tasks that have not started yet; a running one finishes.
     */
    public void cancelAll() {
        synchronized (pending) {
            for (Future<?> future : pending.values()) {
                future.cancel(false);
            }
            pending.clear();
        }
    }
}
