/*
 * Provides the ids of string resources; code turns one into text with getString or passes it to a
 * TextView or Toast, and the text itself, which may differ per locale, is not stored here. All 120
 * entries fill 0x7f080000 to 0x7f080077 without a gap.
 */
package com.evmeria.android.common;

/**
 * Upper-case names sort before lower-case ones, which is why UMAppUpdate (0x7f080058) and the
 * other UM entries head the list although their values lie in the middle.
 */
public final class R$string {
    public static final int UMAppUpdate=0x7f080058;
    /**
     * The UM strings are numbered UMBreak_Network, UMUpdateTitle, UMNewVersion, UMUpdateContent,
     * UMUpdateSize, UMTargetSize, UMGprsCondition, UMUpdateNow, UMAppUpdate, UMNotNow, UMIgnore,
     * UMToast_IsUpdating, UMDialog_InstallAPK and UMUpdateCheck, from 0x7f080050 through
     * 0x7f08005d.
     */
    public static final int UMBreak_Network=0x7f080050;
    public static final int UMDialog_InstallAPK=0x7f08005c;
    public static final int UMGprsCondition=0x7f080056;
    public static final int UMIgnore=0x7f08005a;
    public static final int UMNewVersion=0x7f080052;
    public static final int UMNotNow=0x7f080059;
    public static final int UMTargetSize=0x7f080055;
    public static final int UMToast_IsUpdating=0x7f08005b;
    public static final int UMUpdateCheck=0x7f08005d;
    public static final int UMUpdateContent=0x7f080053;
    public static final int UMUpdateNow=0x7f080057;
    public static final int UMUpdateSize=0x7f080054;
    public static final int UMUpdateTitle=0x7f080051;
    public static final int app_name=0x7f080000;
    /**
     * The download_ strings go begin 0x7f080004, stop 0x7f080005, resume 0x7f080006, retry
     * 0x7f080007 and remove 0x7f080008, an order that differs from the alphabetical order of the
     * fields.
     */
    public static final int download_begin=0x7f080004;
    public static final int download_remove=0x7f080008;
    public static final int download_resume=0x7f080006;
    public static final int download_retry=0x7f080007;
    public static final int download_stop=0x7f080005;
    public static final int loading=0x7f080002;
    public static final int more=0x7f080001;
    /**
     * The pull_to_refresh labels are numbered pull, release, refreshing and tap, from 0x7f080019
     * to 0x7f08001c.
     */
    public static final int pull_to_refresh_pull_label=0x7f080019;
    public static final int pull_to_refresh_refreshing_label=0x7f08001b;
    public static final int pull_to_refresh_release_label=0x7f08001a;
    public static final int pull_to_refresh_tap_label=0x7f08001c;
    /**
     * str_page_err_load 0x7f080009 and str_page_err_notconn 0x7f08000a are followed by
     * tipslayout_loading_content 0x7f08000b and tipslayout_error_text 0x7f08000c; the latter
     * shares its name with R$id.tipslayout_error_text but names text, not a view.
     */
    public static final int str_page_err_load=0x7f080009;
    public static final int str_page_err_notconn=0x7f08000a;
    public static final int tipslayout_error_text=0x7f08000c;
    public static final int tipslayout_loading_content=0x7f08000b;
    /**
     * The umeng_common strings fill 0x7f08000d to 0x7f080018, with continue at 0x7f080010 before
     * cancel at 0x7f080011; the similarly named view ids in R$id use different numbers.
     */
    public static final int umeng_common_action_cancel=0x7f080011;
    public static final int umeng_common_action_continue=0x7f080010;
    public static final int umeng_common_action_info_exist=0x7f08000d;
    public static final int umeng_common_action_pause=0x7f08000f;
    public static final int umeng_common_download_failed=0x7f080016;
    public static final int umeng_common_download_finish=0x7f080017;
    public static final int umeng_common_download_notification_prefix=0x7f080012;
    public static final int umeng_common_info_interrupt=0x7f08000e;
    public static final int umeng_common_network_break_alert=0x7f080015;
    public static final int umeng_common_patch_finish=0x7f080018;
    public static final int umeng_common_start_download_notification=0x7f080013;
    public static final int umeng_common_start_patch_notification=0x7f080014;
    /**
     * umeng_example_home_btn_plus at 0x7f080049 sits inside the socialize run, between
     * umeng_socialize_text_add_custom_platform 0x7f080048 and umeng_socialize_text_waitting_share
     * 0x7f08004a.
     */
    public static final int umeng_example_home_btn_plus=0x7f080049;
    public static final int umeng_socialize_back=0x7f080020;
    public static final int umeng_socialize_cancel_btn_str=0x7f08004c;
    public static final int umeng_socialize_comment=0x7f08001e;
    public static final int umeng_socialize_comment_detail=0x7f08001f;
    public static final int umeng_socialize_content_hint=0x7f08004b;
    public static final int umeng_socialize_friends=0x7f080022;
    public static final int umeng_socialize_img_des=0x7f08004e;
    public static final int umeng_socialize_login=0x7f08002d;
    public static final int umeng_socialize_login_qq=0x7f08002c;
    /**
     * By value the order is umeng_socialize_msg_sec 0x7f080026, msg_min 0x7f080027 and msg_hor
     * 0x7f080028, even though the field list shows hor first.
     */
    public static final int umeng_socialize_msg_hor=0x7f080028;
    public static final int umeng_socialize_msg_min=0x7f080027;
    public static final int umeng_socialize_msg_sec=0x7f080026;
    public static final int umeng_socialize_near_At=0x7f080021;
    public static final int umeng_socialize_network_break_alert=0x7f08001d;
    public static final int umeng_socialize_send=0x7f080023;
    public static final int umeng_socialize_send_btn_str=0x7f08004d;
    public static final int umeng_socialize_share=0x7f08004f;
    public static final int umeng_socialize_share_content=0x7f08002b;
    public static final int umeng_socialize_text_add_custom_platform=0x7f080048;
    public static final int umeng_socialize_text_authorize=0x7f08002f;
    public static final int umeng_socialize_text_choose_account=0x7f08002e;
    public static final int umeng_socialize_text_comment_hint=0x7f080033;
    /**
     * The key strings are numbered tencent 0x7f080040, sina 0x7f080041, qq 0x7f080042, qq_zone
     * 0x7f080043, renren 0x7f080044, douban 0x7f080045, weixin 0x7f080046 and weixin_circle
     * 0x7f080047.
     */
    public static final int umeng_socialize_text_douban_key=0x7f080045;
    public static final int umeng_socialize_text_friend_list=0x7f080034;
    public static final int umeng_socialize_text_login_fail=0x7f080032;
    public static final int umeng_socialize_text_qq_key=0x7f080042;
    public static final int umeng_socialize_text_qq_zone_key=0x7f080043;
    public static final int umeng_socialize_text_renren_key=0x7f080044;
    public static final int umeng_socialize_text_sina_key=0x7f080041;
    public static final int umeng_socialize_text_tencent_key=0x7f080040;
    public static final int umeng_socialize_text_tencent_no_connection=0x7f080036;
    public static final int umeng_socialize_text_tencent_no_install=0x7f080039;
    public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f080037;
    public static final int umeng_socialize_text_tencent_version_no_match=0x7f080038;
    public static final int umeng_socialize_text_ucenter=0x7f080031;
    public static final int umeng_socialize_text_unauthorize=0x7f080030;
    public static final int umeng_socialize_text_visitor=0x7f080035;
    /**
     * The waitting strings are plain 0x7f08003a, weixin 0x7f08003b, weixin_circle 0x7f08003c, qq
     * 0x7f08003d, redirect 0x7f08003e and message 0x7f08003f, with waitting_share apart at
     * 0x7f08004a.
     */
    public static final int umeng_socialize_text_waitting=0x7f08003a;
    public static final int umeng_socialize_text_waitting_message=0x7f08003f;
    public static final int umeng_socialize_text_waitting_qq=0x7f08003d;
    public static final int umeng_socialize_text_waitting_redirect=0x7f08003e;
    public static final int umeng_socialize_text_waitting_share=0x7f08004a;
    public static final int umeng_socialize_text_waitting_weixin=0x7f08003b;
    public static final int umeng_socialize_text_waitting_weixin_circle=0x7f08003c;
    public static final int umeng_socialize_text_weixin_circle_key=0x7f080047;
    public static final int umeng_socialize_text_weixin_key=0x7f080046;
    public static final int umeng_socialize_tip_blacklist=0x7f080024;
    public static final int umeng_socialize_tip_loginfailed=0x7f080025;
    public static final int umeng_socialize_ucenter_login_title_guide=0x7f080029;
    public static final int umeng_socialize_ucenter_login_title_platform=0x7f08002a;
    /**
     * umeng_xp strings take 0x7f08005e (umeng_xp_size) to 0x7f08006e
     * (umeng_xp_info_banner_deprecated); umeng_xp_back and umeng_xp_more also exist in R$id with
     * the unrelated values 0x7f0901d8 and 0x7f0901d9.
     */
    public static final int umeng_xp_action_browse=0x7f080060;
    public static final int umeng_xp_action_callphone=0x7f080062;
    public static final int umeng_xp_action_download=0x7f080061;
    public static final int umeng_xp_action_open=0x7f08005f;
    public static final int umeng_xp_back=0x7f080065;
    public static final int umeng_xp_back_to_top=0x7f080064;
    public static final int umeng_xp_dowloadOrNot=0x7f080066;
    public static final int umeng_xp_dowload_dialog_cinfo=0x7f080069;
    public static final int umeng_xp_dowload_dialog_dinfo=0x7f080068;
    public static final int umeng_xp_failed_loading=0x7f08006a;
    public static final int umeng_xp_info_banner_deprecated=0x7f08006e;
    public static final int umeng_xp_more=0x7f080063;
    public static final int umeng_xp_network_break_alert=0x7f08006d;
    public static final int umeng_xp_no_browser_tips=0x7f08006b;
    public static final int umeng_xp_size=0x7f08005e;
    public static final int umeng_xp_tip_download_pre=0x7f08006c;
    public static final int umeng_xp_title_info=0x7f080067;
    public static final int update_time=0x7f080003;
    /**
     * The xlistview strings close the range: header hints normal, ready and loading at 0x7f08006f
     * to 0x7f080071, last_time 0x7f080072, footer hints 0x7f080073 and 0x7f080074, and the
     * loadmore hints normal, ready and loading at 0x7f080075 to 0x7f080077.
     */
    public static final int xlistview_footer_hint_normal=0x7f080073;
    public static final int xlistview_footer_hint_ready=0x7f080074;
    public static final int xlistview_header_hint_loading=0x7f080071;
    public static final int xlistview_header_hint_normal=0x7f08006f;
    public static final int xlistview_header_hint_ready=0x7f080070;
    public static final int xlistview_header_last_time=0x7f080072;
    public static final int xlistview_header_loadmore_hint_loading=0x7f080077;
    public static final int xlistview_header_loadmore_hint_normal=0x7f080075;
    public static final int xlistview_header_loadmore_hint_ready=0x7f080076;
}
