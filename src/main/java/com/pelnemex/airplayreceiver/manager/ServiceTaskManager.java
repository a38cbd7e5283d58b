package com.pelnemex.airplayreceiver.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named task queues of the AirPlay service, each run in order on its own thread. A queue that was
 * shut down is made anew by the next getTaskManager.
 */
public class ServiceTaskManager {

    private static final Map<String, ServiceTaskManager> MANAGERS = new HashMap<>();

    private final String name;
    private final ExecutorService executor;

    private ServiceTaskManager(String name) {
        this.name = name;
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized ServiceTaskManager getTaskManager(String name) {
        ServiceTaskManager manager = MANAGERS.get(name);
        if (manager == null) {
            manager = new ServiceTaskManager(name);
            MANAGERS.put(name, manager);
        }
        return manager;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }

    /**
     * Stops taking tasks; a running one is interrupted.
     */
    public void shutdown() {
        synchronized (ServiceTaskManager.class) {
            if (MANAGERS.get(name) == this) {
                MANAGERS.remove(name);
            }
        }
        executor.shutdownNow();
    }
}
