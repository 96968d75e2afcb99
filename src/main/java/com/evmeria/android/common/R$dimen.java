/*
 * Gives ids for dimension resources; the number is a lookup key passed to Resources, which returns
 * the size scaled for the current screen. All nineteen ids fill 0x7f070000 through 0x7f070012 with
 * no gaps.
 */
package com.evmeria.android.common;

public final class R$dimen {
    public static final int activity_horizontal_padding=0x7f070007;
    public static final int activity_vertical_padding=0x7f070006;
    public static final int alphabet_size=0x7f07000f;
    public static final int text_size_large=0x7f070004;
    public static final int text_size_medium=0x7f070003;
    /**
     * text_size_micro, small, smedium, medium, large and xlarge take 0x7f070000 to 0x7f070005 in
     * that order, although the field list shows them alphabetically.
     */
    public static final int text_size_micro=0x7f070000;
    public static final int text_size_small=0x7f070001;
    public static final int text_size_smedium=0x7f070002;
    public static final int text_size_xlarge=0x7f070005;
    public static final int titlebar_height=0x7f070009;
    public static final int titlebar_item_height=0x7f07000b;
    public static final int titlebar_item_padding=0x7f07000c;
    public static final int titlebar_item_width=0x7f07000a;
    public static final int titlebar_right=0x7f07000e;
    public static final int titlebar_title=0x7f07000d;
    public static final int toast_margin_buttom=0x7f070008;
    public static final int umeng_socialize_pad_window_height=0x7f070010;
    public static final int umeng_socialize_pad_window_width=0x7f070011;
    public static final int xlistview_divider_height=0x7f070012;
}
