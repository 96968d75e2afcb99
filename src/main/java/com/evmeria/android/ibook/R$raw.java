/*
 * Gives IDs with type byte 0x05 to three raw files that are read as unprocessed byte streams.
 */
package com.evmeria.android.ibook;

public final class R$raw
{

  public static final int beep = 0x7f050000;
  public static final int ormlite_config = 0x7f050001;
  public static final int seed_3006 = 0x7f050002;

  public R$raw()
  {
  }
}
