/*
 * Holds the integer resource ids of the app's animation resources, one constant per animation.
 * Android code passes such an id to a loader such as AnimationUtils.loadAnimation or to
 * overridePendingTransition instead of naming a file. Every value here carries the 0x7f04 prefix,
 * and the 23 entries run without a gap from 0x7f040028 to 0x7f04003e.
 */
package com.evmeria.android.common;

/**
 * Each field is a constant variable, a static final int set from a literal, so Java copies the
 * number into any class that reads it when that class is compiled; editing a value here does not
 * reach classes built earlier.
 */
public final class R$anim {
    public static final int umeng_socialize_fade_in=0x7f040028;
    public static final int umeng_socialize_fade_out=0x7f040029;
    public static final int umeng_socialize_shareboard_animation_in=0x7f04002a;
    public static final int umeng_socialize_shareboard_animation_out=0x7f04002b;
    public static final int umeng_socialize_slide_in_from_bottom=0x7f04002c;
    public static final int umeng_socialize_slide_out_from_bottom=0x7f04002d;
    public static final int umeng_xp_fade_in=0x7f04002e;
    public static final int umeng_xp_fade_out=0x7f04002f;
    public static final int umeng_xp_large_gallery_in=0x7f040030;
    public static final int umeng_xp_progressbar=0x7f040031;
    public static final int umeng_xp_push_down_out=0x7f040032;
    public static final int umeng_xp_push_up_in=0x7f040033;
    public static final int umeng_xp_push_up_out=0x7f040034;
    public static final int umeng_xp_slide_in_from_bottom=0x7f040035;
    public static final int umeng_xp_slide_in_from_left=0x7f040036;
    public static final int umeng_xp_slide_in_from_right=0x7f040037;
    public static final int umeng_xp_slide_in_from_top=0x7f040038;
    public static final int umeng_xp_slide_out_from_bottom=0x7f040039;
    public static final int umeng_xp_slide_out_from_left=0x7f04003a;
    public static final int umeng_xp_slide_out_from_right=0x7f04003b;
    public static final int umeng_xp_slide_out_from_top=0x7f04003c;
    public static final int umeng_xp_zoom_in=0x7f04003d;
    public static final int umeng_xp_zoom_out=0x7f04003e;
}
