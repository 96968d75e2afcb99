/*
 * Lists the ids of style and theme resources, passed to calls such as setTheme or used as a dialog
 * theme. The 27 values fill 0x7f0a0000 to 0x7f0a001a without a gap.
 */
package com.evmeria.android.common;

public final class R$style {
    public static final int SwipeBack=0x7f0a0000;
    /**
     * TitleBar (0x7f0a0001) is a style id and has nothing to do in value with
     * R$styleable.TitleBar, which is an int array of attribute ids used for reading TitleBar
     * attributes.
     */
    public static final int TitleBar=0x7f0a0001;
    public static final int TitleBarMiddleText=0x7f0a0002;
    /**
     * TitleBarRightImg is 0x7f0a0004 and TitleBarRightText 0x7f0a0003, so alphabetical and numeric
     * order disagree here, as they do for Theme_UMDefault 0x7f0a000e and Theme_UMDialog
     * 0x7f0a000d.
     */
    public static final int TitleBarRightImg=0x7f0a0004;
    public static final int TitleBarRightText=0x7f0a0003;
    public static final int Theme_UMDefault=0x7f0a000e;
    public static final int Theme_UMDialog=0x7f0a000d;
    public static final int XListViewStyle=0x7f0a001a;
    public static final int umeng_socialize_action_bar_itemlayout=0x7f0a0005;
    public static final int umeng_socialize_action_bar_item_im=0x7f0a0006;
    public static final int umeng_socialize_action_bar_item_tv=0x7f0a0007;
    public static final int umeng_socialize_dialog_anim_fade=0x7f0a000b;
    public static final int umeng_socialize_dialog_animations=0x7f0a000a;
    public static final int umeng_socialize_divider=0x7f0a000f;
    public static final int umeng_socialize_edit_padding=0x7f0a0011;
    public static final int umeng_socialize_list_item=0x7f0a0010;
    public static final int umeng_socialize_popup_dialog=0x7f0a0009;
    public static final int umeng_socialize_popup_dialog_anim=0x7f0a0008;
    public static final int umeng_socialize_shareboard_animation=0x7f0a000c;
    public static final int umeng_xp_dialog_animations=0x7f0a0019;
    public static final int umeng_xp_dialog_but=0x7f0a0015;
    public static final int umeng_xp_dialog_cancel=0x7f0a0017;
    public static final int umeng_xp_dialog_download=0x7f0a0016;
    public static final int umeng_xp_dialog_download_window=0x7f0a0018;
    public static final int umeng_xp_download_but=0x7f0a0013;
    public static final int umeng_xp_grad_but=0x7f0a0012;
    public static final int umeng_xp_more_but=0x7f0a0014;
}
