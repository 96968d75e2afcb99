/*
 * A callback contract for EventMessage delivery; handle returns a boolean to its caller.
 */
package com.evmeria.android.ilisten;

public interface EventListener {
    boolean handle(EventMessage event);
}
