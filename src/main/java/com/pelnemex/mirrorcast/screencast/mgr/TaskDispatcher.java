package com.pelnemex.mirrorcast.screencast.mgr;

import com.pelnemex.common.Thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Runs the receivers' background work off the caller's thread: getInstance() shares one queue,
 * getInstance(name) gives a named queue; each queue runs its tasks one at a time, in order.
 */
public final class TaskDispatcher {
    private static final Map<String, TaskDispatcher> DISPATCHERS = new HashMap<>();
    private final Executor executor;

    private TaskDispatcher(String name) {
        executor = ThreadManager.getSinglePool("dispatcher:" + name);
    }

    public static TaskDispatcher getInstance() {
        return getInstance("default");
    }

    public static synchronized TaskDispatcher getInstance(String name) {
        TaskDispatcher dispatcher = DISPATCHERS.get(name);
        if (dispatcher == null) {
            dispatcher = new TaskDispatcher(name);
            DISPATCHERS.put(name, dispatcher);
        }
        return dispatcher;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
