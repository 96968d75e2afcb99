/*
 * Maps each color resource name to its integer id. The id is only a key, and the actual color is
 * read at run time through Resources. Values 0x7f060000 to 0x7f060012 are all taken, and
 * titlebar_text alone sits apart at 0x7f060032.
 */
package com.evmeria.android.common;

public final class R$color {
    public static final int dark_slate_gray=0x7f060000;
    /**
     * Name order and value order differ: gray_2 is 0x7f060001 while gray_1 is 0x7f060002, so the
     * digit in a name says nothing about its id.
     */
    public static final int gray_1=0x7f060002;
    public static final int gray_2=0x7f060001;
    public static final int titlebar_text=0x7f060032;
    public static final int titlebar_text_normal=0x7f060004;
    public static final int titlebar_text_press=0x7f060005;
    /**
     * The same name can exist in several resource classes with unrelated ids: titlebar_title is
     * 0x7f060003 here but 0x7f07000d in R$dimen and 0x7f090141 in R$id.
     */
    public static final int titlebar_title=0x7f060003;
    public static final int umeng_socialize_color_group=0x7f060007;
    public static final int umeng_socialize_comments_bg=0x7f060006;
    public static final int umeng_socialize_divider=0x7f06000a;
    public static final int umeng_socialize_edit_bg=0x7f060011;
    public static final int umeng_socialize_grid_divider_line=0x7f060012;
    public static final int umeng_socialize_list_item_bgcolor=0x7f060009;
    public static final int umeng_socialize_list_item_textcolor=0x7f060008;
    public static final int umeng_socialize_text_friends_list=0x7f06000d;
    public static final int umeng_socialize_text_share_content=0x7f06000e;
    public static final int umeng_socialize_text_time=0x7f06000b;
    public static final int umeng_socialize_text_title=0x7f06000c;
    public static final int umeng_socialize_text_ucenter=0x7f060010;
    public static final int umeng_socialize_ucenter_bg=0x7f06000f;
}
