/*
 * Delivers one EventMessage to one EventListener as a Runnable and keeps a reference to the
 * EventHub that created it. run calls handle and then writes a warning log tagged with the
 * listener's class name.
 */
package com.evmeria.android.ilisten;

import android.util.Log;

final class EventTask implements Runnable {

    private final EventMessage event;
    private final EventListener listener;
    final EventHub owner;

    EventTask(EventHub hub, EventListener listener, EventMessage event) {
        owner = hub;
        this.listener = listener;
        this.event = event;
    }

    public final void run() {
        listener.handle(event);
        Log.w(listener.getClass().getName(), "onEvent failed");
    }
}
