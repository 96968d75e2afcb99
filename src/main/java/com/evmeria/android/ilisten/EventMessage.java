/*
 * An event passed to EventListener.handle and tagged by its EventType; the no-argument constructor
 * leaves type null.
 */
package com.evmeria.android.ilisten;

import java.util.HashMap;

public final class EventMessage {
	
    private final HashMap<String, Object> data = new HashMap<String, Object>();
    public EventType type;

    public EventMessage() {
    }

    public EventMessage(EventType type) {
        this.type = type;
    }
}
