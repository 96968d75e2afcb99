/*
 * Holds the integer IDs of the animation-type resources, one static final int per name, which code
 * passes to the Android resource system to load an animation or drawable. Each value follows the
 * packed Android ID layout 0xPPTTEEEE: package byte 0x7f, type byte 0x04 shared by every entry
 * here, and a 16-bit entry index. Besides the constants there is only an empty constructor.
 */
package com.evmeria.android.ibook;

/**
 * Each field is a constant expression, so javac copies its value into every class that reads it,
 * and a changed number only takes effect once those classes are recompiled.
 */
public final class R$anim
{

  /**
   * Entry index 0. The indices rise by one per line in name order, so an entry's index equals the
   * number of lines above it in this list.
   */
  public static final int anim_down_hide_500 = 0x7f040000;
  public static final int anim_up_show_500 = 0x7f040001;
  public static final int barcode_scanner_selector = 0x7f040002;
  public static final int booklist_item_selector = 0x7f040003;
  public static final int btn_gary_selector = 0x7f040004;
  public static final int btn_submit_selector = 0x7f040005;
  public static final int detail_buy_selector = 0x7f040006;
  public static final int detail_share_selector = 0x7f040007;
  public static final int dynamic_item_selector = 0x7f040008;
  public static final int dynamic_update_selector = 0x7f040009;
  public static final int gvitem_selector = 0x7f04000a;
  public static final int listitem_selector = 0x7f04000b;
  public static final int loading_progress_round = 0x7f04000c;
  public static final int login_img_bg_selector = 0x7f04000d;
  public static final int login_qq_img_selector = 0x7f04000e;
  public static final int login_submit_selector = 0x7f04000f;
  public static final int more_bottomtext_background = 0x7f040010;
  public static final int more_middle_checked = 0x7f040011;
  public static final int more_middletext_background = 0x7f040012;
  public static final int more_singletext_background = 0x7f040013;
  public static final int more_toptext_background = 0x7f040014;
  public static final int pocket_item_background = 0x7f040015;
  public static final int pocket_menu_login_btn_selector = 0x7f040016;
  /**
   * Worked example: the low half of 0x7f040017 is 0x0017, so push_left_in is entry 23, and the
   * three push_ entries after it are 24, 25 and 26.
   */
  public static final int push_left_in = 0x7f040017;
  public static final int push_left_out = 0x7f040018;
  public static final int push_right_in = 0x7f040019;
  public static final int push_right_out = 0x7f04001a;
  public static final int push_up_in = 0x7f04001b;
  public static final int push_up_out = 0x7f04001c;
  public static final int search_button_selector = 0x7f04001d;
  public static final int shape_rounded_rectangle = 0x7f04001e;
  public static final int shape_rounded_rectangle_press = 0x7f04001f;
  public static final int title_button_close_left_selecter = 0x7f040020;
  public static final int title_button_font_selecter = 0x7f040021;
  public static final int title_button_selecter = 0x7f040022;
  public static final int title_setting_selector = 0x7f040023;
  public static final int title_share_selector = 0x7f040024;
  /**
   * The prefixed entries from here down form the contiguous block 0x25 to 0x3e, indices 37 to 62,
   * still sorted by name.
   */
  public static final int umeng_share_popup_enter = 0x7f040025;
  public static final int umeng_share_popup_exit = 0x7f040026;
  public static final int umeng_share_style = 0x7f040027;
  public static final int umeng_socialize_fade_in = 0x7f040028;
  public static final int umeng_socialize_fade_out = 0x7f040029;
  public static final int umeng_socialize_shareboard_animation_in = 0x7f04002a;
  public static final int umeng_socialize_shareboard_animation_out = 0x7f04002b;
  public static final int umeng_socialize_slide_in_from_bottom = 0x7f04002c;
  public static final int umeng_socialize_slide_out_from_bottom = 0x7f04002d;
  public static final int umeng_xp_fade_in = 0x7f04002e;
  public static final int umeng_xp_fade_out = 0x7f04002f;
  public static final int umeng_xp_large_gallery_in = 0x7f040030;
  public static final int umeng_xp_progressbar = 0x7f040031;
  public static final int umeng_xp_push_down_out = 0x7f040032;
  public static final int umeng_xp_push_up_in = 0x7f040033;
  public static final int umeng_xp_push_up_out = 0x7f040034;
  public static final int umeng_xp_slide_in_from_bottom = 0x7f040035;
  public static final int umeng_xp_slide_in_from_left = 0x7f040036;
  public static final int umeng_xp_slide_in_from_right = 0x7f040037;
  public static final int umeng_xp_slide_in_from_top = 0x7f040038;
  public static final int umeng_xp_slide_out_from_bottom = 0x7f040039;
  public static final int umeng_xp_slide_out_from_left = 0x7f04003a;
  public static final int umeng_xp_slide_out_from_right = 0x7f04003b;
  public static final int umeng_xp_slide_out_from_top = 0x7f04003c;
  public static final int umeng_xp_zoom_in = 0x7f04003d;
  public static final int umeng_xp_zoom_out = 0x7f04003e;
  public static final int voice_btn_selecter = 0x7f04003f;
  /**
   * This is the highest index, 0x40 = 64, so 65 IDs are listed. Each value must match the packaged
   * resource table, or a lookup by it returns another resource or throws
   * Resources.NotFoundException.
   */
  public static final int welcome_alpha = 0x7f040040;

  public R$anim()
  {
  }
}
