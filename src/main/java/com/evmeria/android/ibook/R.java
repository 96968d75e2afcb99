package com.evmeria.android.ibook;

public final class R
{
  public R()
  {
  }
}
