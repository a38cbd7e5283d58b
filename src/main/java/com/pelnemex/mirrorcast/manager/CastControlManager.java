package com.pelnemex.mirrorcast.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Control requests for the running screen cast: 1 = cast again with a freshly computed
 * resolution (recast, or the screen turned), 2 = stop encoding (pause).
 */
public class CastControlManager {
    private static final CastControlManager INSTANCE = new CastControlManager();
    private final List<RotationListener> listeners = new CopyOnWriteArrayList<>();

    public interface RotationListener {
        void onEvent(int value);
    }

    public static CastControlManager getInstance() {
        return INSTANCE;
    }

    public void addListener(RotationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RotationListener listener) {
        listeners.remove(listener);
    }

    public void recast() {
        notifyListeners(1);
    }

    public void pause() {
        notifyListeners(2);
    }

    private void notifyListeners(int value) {
        for (RotationListener listener : listeners) {
            listener.onEvent(value);
        }
    }
}
