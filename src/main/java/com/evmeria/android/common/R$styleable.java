/*
 * Groups attribute ids into arrays that are handed to obtainStyledAttributes, and gives each
 * attribute its index in the returned TypedArray. The array elements are R$attr values written in
 * decimal, in ascending order.
 */
package com.evmeria.android.common;

public final class R$styleable {

    public static final int[] SquareView={
      2130771969, 2130771970
    };
    public static final int SquareView_height_weight=1;
    public static final int SquareView_width_weight=0;
    public static final int[] SwipeBackLayout={
      2130771971, 2130771972, 2130771973, 2130771974, 2130771975
    };
    /**
     * Each index constant points into its array: SwipeBackLayout_shadow_bottom is 4, and element
     * 4, 2130771975, is 0x7f010007, which is R$attr.shadow_bottom.
     */
    public static final int SwipeBackLayout_edge_flag=1;
    public static final int SwipeBackLayout_edge_size=0;
    public static final int SwipeBackLayout_shadow_bottom=4;
    public static final int SwipeBackLayout_shadow_left=2;
    public static final int SwipeBackLayout_shadow_right=3;
    public static final int[] TitleBar={
      2130771977, 2130771978
    };
    public static final int TitleBar_titleGravity=1;
    public static final int TitleBar_titleName=0;
    public static final int[] loadmore_listview={
      2130771968
    };
    public static final int loadmore_listview_is_footer_padding=0;
}
