/*
 * Holds the ids of layout XML resources, the value handed to setContentView or
 * LayoutInflater.inflate to build a view tree. The view ids inside those layouts live in R$id
 * under the 0x7f09 prefix, while every layout here carries 0x7f03.
 */
package com.evmeria.android.common;

public final class R$layout {
    /**
     * common_loadmore_footer at 0x7f03000d and swipeback_layout at 0x7f03004d lie well below the
     * rest, and tipslayout_error_layout and tipslayout_loading_layout then take 0x7f030052 and
     * 0x7f030053.
     */
    public static final int common_loadmore_footer=0x7f03000d;
    public static final int swipeback_layout=0x7f03004d;
    /**
     * This tipslayout_error_layout and R$id.tipslayout_error_layout (0x7f090139) share a name but
     * not a value: this one names a file to inflate, the other a view inside a hierarchy.
     */
    public static final int tipslayout_error_layout=0x7f030052;
    public static final int tipslayout_loading_layout=0x7f030053;
    /**
     * From titlebar at 0x7f030055 to umeng_xp_webview_landing_page at 0x7f030094 the 64 entries
     * leave no gap; titlebar_item_img and titlebar_item_text are separate layouts at 0x7f030056
     * and 0x7f030057, distinct from the view id R$id.titlebar_item.
     */
    public static final int titlebar=0x7f030055;
    public static final int titlebar_item_img=0x7f030056;
    public static final int titlebar_item_text=0x7f030057;
    public static final int umeng_common_download_notification=0x7f030058;
    public static final int umeng_socialize_actionbar=0x7f030059;
    public static final int umeng_socialize_at_item=0x7f03005a;
    public static final int umeng_socialize_at_overlay=0x7f03005b;
    public static final int umeng_socialize_at_view=0x7f03005c;
    public static final int umeng_socialize_base_alert_dialog=0x7f03005d;
    public static final int umeng_socialize_base_alert_dialog_button=0x7f03005e;
    public static final int umeng_socialize_bind_select_dialog=0x7f03005f;
    public static final int umeng_socialize_comment_content=0x7f030060;
    public static final int umeng_socialize_comment_detail=0x7f030061;
    public static final int umeng_socialize_comment_detail_nomap=0x7f030062;
    public static final int umeng_socialize_comment_item=0x7f030063;
    public static final int umeng_socialize_comment_more=0x7f030064;
    public static final int umeng_socialize_comment_view=0x7f030065;
    public static final int umeng_socialize_composer_header=0x7f030066;
    public static final int umeng_socialize_failed_load_page=0x7f030067;
    public static final int umeng_socialize_full_alert_dialog=0x7f030068;
    public static final int umeng_socialize_full_alert_dialog_item=0x7f030069;
    public static final int umeng_socialize_full_curtain=0x7f03006a;
    public static final int umeng_socialize_oauth_dialog=0x7f03006b;
    public static final int umeng_socialize_post_comment=0x7f03006c;
    public static final int umeng_socialize_post_comment_platform=0x7f03006d;
    public static final int umeng_socialize_post_share=0x7f03006e;
    public static final int umeng_socialize_pull_to_refresh_header=0x7f03006f;
    public static final int umeng_socialize_shareboard_item=0x7f030070;
    public static final int umeng_socialize_simple_spinner_item=0x7f030071;
    public static final int umeng_socialize_titile_bar=0x7f030072;
    public static final int umeng_socialize_titile_bar_comment=0x7f030073;
    public static final int umeng_socialize_ucenter=0x7f030074;
    public static final int umeng_socialize_ucenter_platform_item=0x7f030075;
    public static final int umeng_update_dialog=0x7f030076;
    /**
     * umeng_xp_banner is 0x7f030077 as a layout and 0x7f0901df as a view id in R$id, so the class
     * name decides which one a reference gets.
     */
    public static final int umeng_xp_banner=0x7f030077;
    public static final int umeng_xp_clould_dialog=0x7f030078;
    public static final int umeng_xp_component_back_bottom=0x7f030079;
    public static final int umeng_xp_component_back_top=0x7f03007a;
    public static final int umeng_xp_component_flipper_content=0x7f03007b;
    public static final int umeng_xp_component_focus_banner=0x7f03007c;
    public static final int umeng_xp_component_foucused_app=0x7f03007d;
    public static final int umeng_xp_container_banner=0x7f03007e;
    public static final int umeng_xp_container_banner_more=0x7f03007f;
    public static final int umeng_xp_download_dialog=0x7f030080;
    /**
     * Orientation variants are separate layouts with their own ids, such as
     * umeng_xp_download_dialog 0x7f030080 and its _landscape form 0x7f030081, or
     * umeng_xp_fimageview_landscape 0x7f030082 and _portrait 0x7f030083, so each must be named
     * explicitly to be inflated.
     */
    public static final int umeng_xp_download_dialog_landscape=0x7f030081;
    public static final int umeng_xp_fimageview_landscape=0x7f030082;
    public static final int umeng_xp_fimageview_portrait=0x7f030083;
    public static final int umeng_xp_floatdialog_content=0x7f030084;
    public static final int umeng_xp_full_screen_focus=0x7f030085;
    public static final int umeng_xp_full_screen_list=0x7f030086;
    public static final int umeng_xp_full_screen_list_layout=0x7f030087;
    public static final int umeng_xp_handler_gallery=0x7f030088;
    public static final int umeng_xp_handler_grid_item=0x7f030089;
    public static final int umeng_xp_handler_template=0x7f03008a;
    public static final int umeng_xp_highlight_banner=0x7f03008b;
    public static final int umeng_xp_highlight_banner_more=0x7f03008c;
    public static final int umeng_xp_large_gallery=0x7f03008d;
    public static final int umeng_xp_large_gallery_item=0x7f03008e;
    public static final int umeng_xp_normal_banner=0x7f03008f;
    public static final int umeng_xp_partners_banner=0x7f030090;
    public static final int umeng_xp_partners_banner_grid_item=0x7f030091;
    public static final int umeng_xp_recom_header=0x7f030092;
    public static final int umeng_xp_scroll_view_list=0x7f030093;
    public static final int umeng_xp_webview_landing_page=0x7f030094;
    /**
     * xlistview_footer 0x7f0300a3 and xlistview_header 0x7f0300a4 are the two highest layout ids,
     * well past the run that ends at 0x7f030094.
     */
    public static final int xlistview_footer=0x7f0300a3;
    public static final int xlistview_header=0x7f0300a4;
}
