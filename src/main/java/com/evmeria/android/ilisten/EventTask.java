package com.evmeria.android.ilisten;

final class EventTask implements Runnable {

    private final EventMessage event;
    private final EventListener listener;
    final EventHub owner;

    EventTask(EventHub eventhub, EventListener listener, EventMessage event) {
        owner = eventhub;
        this.listener = listener;
        this.event = event;
    }

    public final void run() {
        listener.handle(event);
    }
}
