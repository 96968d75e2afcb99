/*
 * Assigns integer IDs to the color resources, type byte 0x06. The values are IDs to resolve
 * through the Android resources, not colours themselves. Fifty-one entries fill indices 0x00 to
 * 0x32 with no gaps, but they are sorted by name, so the next line is not the next ID.
 */
package com.evmeria.android.ibook;

public final class R$color
{

  public static final int bg_main = 0x7f060018;
  public static final int bgcolor = 0x7f060016;
  public static final int btn_sel = 0x7f060019;
  public static final int contents_text = 0x7f06001a;
  public static final int dark_slate_gray = 0x7f060000;
  public static final int encode_view = 0x7f06001b;
  /**
   * gray_1 is 0x02 and gray_2 is 0x01, so the number in a name says nothing about ID order. Refer
   * to each color by its constant, never by arithmetic on a neighbour.
   */
  public static final int gray_1 = 0x7f060002;
  public static final int gray_2 = 0x7f060001;
  public static final int help_button_view = 0x7f06001c;
  public static final int help_view = 0x7f06001d;
  public static final int hit_color = 0x7f060017;
  public static final int list_driver = 0x7f060014;
  public static final int list_item_sel = 0x7f060015;
  public static final int possible_result_points = 0x7f06001e;
  public static final int result_image_border = 0x7f06001f;
  public static final int result_minor_text = 0x7f060020;
  public static final int result_points = 0x7f060021;
  public static final int result_text = 0x7f060022;
  public static final int result_view = 0x7f060023;
  public static final int sbc_header_text = 0x7f060024;
  public static final int sbc_header_view = 0x7f060025;
  public static final int sbc_layout_view = 0x7f060027;
  public static final int sbc_list_item = 0x7f060026;
  public static final int sbc_page_number_text = 0x7f060028;
  public static final int sbc_snippet_text = 0x7f060029;
  public static final int share_text = 0x7f06002a;
  public static final int share_view = 0x7f06002b;
  /**
   * status_text, 0x2d, is listed before status_view, 0x2c, so here name order and index order run
   * opposite.
   */
  public static final int status_text = 0x7f06002d;
  public static final int status_view = 0x7f06002c;
  public static final int tab_filter_bg = 0x7f060013;
  /**
   * This is the largest index, 0x32 = 50, far from titlebar_text_normal at 0x04 and
   * titlebar_text_press at 0x05.
   */
  public static final int titlebar_text = 0x7f060032;
  public static final int titlebar_text_normal = 0x7f060004;
  public static final int titlebar_text_press = 0x7f060005;
  public static final int titlebar_title = 0x7f060003;
  /**
   * The value is an ID, not an ARGB colour. Passing it straight to a setter that expects a colour
   * paints the wrong colour, so resolve it through the resources first.
   */
  public static final int transparent = 0x7f06002e;
  public static final int umeng_socialize_color_group = 0x7f060007;
  public static final int umeng_socialize_comments_bg = 0x7f060006;
  public static final int umeng_socialize_divider = 0x7f06000a;
  public static final int umeng_socialize_edit_bg = 0x7f060011;
  public static final int umeng_socialize_grid_divider_line = 0x7f060012;
  public static final int umeng_socialize_list_item_bgcolor = 0x7f060009;
  public static final int umeng_socialize_list_item_textcolor = 0x7f060008;
  public static final int umeng_socialize_text_friends_list = 0x7f06000d;
  public static final int umeng_socialize_text_share_content = 0x7f06000e;
  public static final int umeng_socialize_text_time = 0x7f06000b;
  public static final int umeng_socialize_text_title = 0x7f06000c;
  public static final int umeng_socialize_text_ucenter = 0x7f060010;
  public static final int umeng_socialize_ucenter_bg = 0x7f06000f;
  public static final int viewfinder_frame = 0x7f06002f;
  public static final int viewfinder_laser = 0x7f060030;
  public static final int viewfinder_mask = 0x7f060031;

  public R$color()
  {
  }
}
