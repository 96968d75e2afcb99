package com.evmeria.android.ilisten;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * In-process event bus. Screens register as listeners; post() hands the message to every
 * registered listener, each in an EventTask on the hub's background thread, so a listener that
 * touches views must move to the UI thread itself. Listeners unregister through listeners.remove.
 */
public final class EventHub {
    private static EventHub instance;

    public final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EventHub");
            thread.setDaemon(true);
            return thread;
        }
    });

    private EventHub() {
    }

    public static synchronized EventHub getInstance() {
        if (instance == null) {
            instance = new EventHub();
        }
        return instance;
    }

    public final void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void post(EventMessage event) {
        for (EventListener listener : listeners) {
            executor.execute(new EventTask(this, listener, event));
        }
    }
}
