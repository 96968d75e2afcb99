/*
 * Gives integer IDs, type byte 0x07, to dimension resources whose sizes are stored in the resource
 * table and read as pixels or scaled units at run time. The 28 entries use indices 0x00 to 0x1b
 * without gaps.
 */
package com.evmeria.android.ibook;

public final class R$dimen
{

  public static final int activity_horizontal_padding = 0x7f070007;
  public static final int activity_vertical_padding = 0x7f070006;
  public static final int all_title = 0x7f070013;
  public static final int alphabet_size = 0x7f07000f;
  public static final int dialog_textSize_button = 0x7f070017;
  public static final int list_divider_height = 0x7f07001b;
  public static final int listitem_height = 0x7f07001a;
  public static final int marginRight_arrows = 0x7f070018;
  public static final int personal_setting_line_height = 0x7f070019;
  /**
   * The text_size_ entries hold indices 0x00 to 0x05 in the order micro, small, smedium, medium,
   * large, xlarge, which is not the alphabetical order of these lines.
   */
  public static final int text_size_large = 0x7f070004;
  public static final int text_size_medium = 0x7f070003;
  public static final int text_size_micro = 0x7f070000;
  public static final int text_size_small = 0x7f070001;
  public static final int text_size_smedium = 0x7f070002;
  public static final int text_size_xlarge = 0x7f070005;
  public static final int title_height = 0x7f070015;
  public static final int toast_margin_buttom = 0x7f070008;
  public static final int toolsbar_height = 0x7f070016;
  public static final int toolsbar_textSize = 0x7f070014;
  public static final int umeng_socialize_pad_window_height = 0x7f070010;
  public static final int umeng_socialize_pad_window_width = 0x7f070011;
  public static final int xlistview_divider_height = 0x7f070012;
  /**
   * The six titlebar_ entries come after the alphabetical block yet take the middle indices 0x09
   * to 0x0e. A field's position has no effect; only its value is used.
   */
  public static final int titlebar_height = 0x7f070009;
  public static final int titlebar_item_width = 0x7f07000a;
  public static final int titlebar_item_height = 0x7f07000b;
  public static final int titlebar_item_padding = 0x7f07000c;
  public static final int titlebar_title = 0x7f07000d;
  public static final int titlebar_right = 0x7f07000e;

  public R$dimen()
  {
  }
}
