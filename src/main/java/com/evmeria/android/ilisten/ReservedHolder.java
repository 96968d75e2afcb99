/*
 * Final class with no fields, methods or constructors, so it carries no state or behaviour.
 */
package com.evmeria.android.ilisten;

public final class ReservedHolder {
}
