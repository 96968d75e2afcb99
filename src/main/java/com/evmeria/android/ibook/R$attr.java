/*
 * Lists the IDs of the custom attributes that layouts and styles use to set view properties, with
 * type byte 0x01 and entries 0x00 to 0x0a, sorted by name rather than by value.
 */
package com.evmeria.android.ibook;

public final class R$attr
{

  public static final int SwipeBackLayoutStyle = 0x7f010008;
  public static final int edge_flag = 0x7f010004;
  public static final int edge_size = 0x7f010003;
  public static final int height_weight = 0x7f010002;
  public static final int is_footer_padding = 0x7f010000;
  public static final int shadow_bottom = 0x7f010007;
  public static final int shadow_left = 0x7f010005;
  public static final int shadow_right = 0x7f010006;
  public static final int titleGravity = 0x7f01000a;
  public static final int titleName = 0x7f010009;
  public static final int width_weight = 0x7f010001;

  public R$attr()
  {
  }
}
