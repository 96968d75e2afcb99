package com.evmeria.android.common;

public final class R {
}
