package com.evmeria.android.ilisten;

/**
 * Token句柄拥有者
 */
public final class TokenHandlerOwner {
}
