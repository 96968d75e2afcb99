/*
 * Collects the view ids that layouts assign with android:id, each usable as the key for
 * findViewById on an inflated view tree. All values carry the 0x7f09 prefix, unlike 0x7f03 for
 * layouts or 0x7f08 for strings, so the third and fourth hex digits tell which resource class a
 * number came from. A view id only identifies a view within the hierarchy being searched, and two
 * layouts may both contain a view with the same id.
 */
package com.evmeria.android.common;

/**
 * Entries are sorted by name in character order, so capitalised names such as
 * HorizontalScrollView01 come before every lower-case one and neighbouring fields often have
 * far-apart values; find an id by searching for its value, not by its position.
 */
public final class R$id {
    public static final int HorizontalScrollView01=0x7f09020d;
    /**
     * all takes 0x7f090003 within the lowest block, beside left 0x7f090000, right 0x7f090001,
     * bottom 0x7f090002 and center 0x7f090004; the five are consecutive by value although name
     * order scatters them through the list.
     */
    public static final int all=0x7f090003;
    public static final int bottom=0x7f090002;
    public static final int center=0x7f090004;
    public static final int divider=0x7f0901da;
    /**
     * dlCon (0x7f0901e5) and umeng_xp_dlCon (0x7f0901f0) are separate ids; a lookup with one never
     * finds a view tagged with the other.
     */
    public static final int dlCon=0x7f0901e5;
    /**
     * header is the view id 0x7f090181; R$id has no xlistview_header field, and that name appears
     * only as the layout id 0x7f0300a4 in R$layout.
     */
    public static final int header=0x7f090181;
    public static final int horizontalScrolView_list_id=0x7f09020e;
    public static final int left=0x7f090000;
    public static final int listView=0x7f090161;
    /**
     * load_more_footer and load_more_progressBar sit at 0x7f090043 and 0x7f090044, far below the
     * 0x7f090133 to 0x7f09024a range that most other entries use.
     */
    public static final int load_more_footer=0x7f090043;
    public static final int load_more_progressBar=0x7f090044;
    public static final int progress_bar_parent=0x7f090190;
    /**
     * The four pull_to_refresh ids form the run 0x7f0901a7 to 0x7f0901aa with progress first and
     * updated_at last, even though alphabetical order lists image before progress.
     */
    public static final int pull_to_refresh_image=0x7f0901a8;
    public static final int pull_to_refresh_progress=0x7f0901a7;
    public static final int pull_to_refresh_text=0x7f0901a9;
    public static final int pull_to_refresh_updated_at=0x7f0901aa;
    public static final int right=0x7f090001;
    public static final int search_text=0x7f090160;
    public static final int section=0x7f09015b;
    public static final int slideBar=0x7f090162;
    public static final int swipe=0x7f090133;
    /**
     * tipslayout_error_layout 0x7f090139, error_img 0x7f09013a, error_text 0x7f09013b and
     * loading_text 0x7f09013c follow one another; tipslayout_error_layout and
     * tipslayout_error_text reuse names found in R$layout (0x7f030052) and R$string (0x7f08000c),
     * which are different resources with different numbers.
     */
    public static final int tipslayout_error_img=0x7f09013a;
    public static final int tipslayout_error_layout=0x7f090139;
    public static final int tipslayout_error_text=0x7f09013b;
    public static final int tipslayout_loading_text=0x7f09013c;
    /**
     * title (0x7f09015e), titlebar_title (0x7f090141) and umeng_socialize_title (0x7f090182) are
     * three distinct ids, so swapping one for another in a findViewById call finds a different
     * view or none.
     */
    public static final int title=0x7f09015e;
    public static final int titlebar_item=0x7f090142;
    /**
     * The titlebar ids run layout 0x7f09013d, left 0x7f09013e, right 0x7f09013f, right2
     * 0x7f090140, title 0x7f090141 and item 0x7f090142; titlebar_right_layout2 is a separate id
     * from titlebar_right_layout, not an alias.
     */
    public static final int titlebar_layout=0x7f09013d;
    public static final int titlebar_left_layout=0x7f09013e;
    public static final int titlebar_right_layout=0x7f09013f;
    public static final int titlebar_right_layout2=0x7f090140;
    public static final int titlebar_title=0x7f090141;
    /**
     * The umeng_common ids span 0x7f090143 (progress_text) to 0x7f090149 (progress_bar), with
     * umeng_common_notification at 0x7f090147.
     */
    public static final int umeng_common_notification=0x7f090147;
    public static final int umeng_common_notification_controller=0x7f090144;
    public static final int umeng_common_progress_bar=0x7f090149;
    public static final int umeng_common_progress_text=0x7f090143;
    public static final int umeng_common_rich_notification_cancel=0x7f090146;
    public static final int umeng_common_rich_notification_continue=0x7f090145;
    public static final int umeng_common_title=0x7f090148;
    /**
     * The umeng_socialize ids spread from 0x7f09014a (umeng_socialize_funcation_area) to
     * 0x7f0901c3 (umeng_socialize_divider) and are interleaved with ids of other prefixes such as
     * search_text 0x7f090160 and listView 0x7f090161, so the prefix does not mark a numeric block.
     */
    public static final int umeng_socialize_action_comment_im=0x7f09014c;
    public static final int umeng_socialize_action_comment_tv=0x7f09014d;
    public static final int umeng_socialize_action_like_tv=0x7f090151;
    public static final int umeng_socialize_action_pv_im=0x7f090159;
    public static final int umeng_socialize_action_pv_tv=0x7f09015a;
    public static final int umeng_socialize_action_share_im=0x7f090154;
    public static final int umeng_socialize_action_share_tv=0x7f090155;
    public static final int umeng_socialize_action_user_center_im=0x7f090157;
    public static final int umeng_socialize_action_user_center_tv=0x7f090158;
    public static final int umeng_socialize_alert_body=0x7f090165;
    public static final int umeng_socialize_alert_button=0x7f090167;
    public static final int umeng_socialize_alert_footer=0x7f090166;
    public static final int umeng_socialize_avatar_imv=0x7f09015c;
    /**
     * The bind_ ids are numbered qzone 0x7f090168, tel 0x7f090169, sina 0x7f09016a, renren
     * 0x7f09016b, douban 0x7f09016c, no_tip 0x7f09016d and cancel 0x7f09016e.
     */
    public static final int umeng_socialize_bind_cancel=0x7f09016e;
    public static final int umeng_socialize_bind_douban=0x7f09016c;
    public static final int umeng_socialize_bind_no_tip=0x7f09016d;
    public static final int umeng_socialize_bind_qzone=0x7f090168;
    public static final int umeng_socialize_bind_renren=0x7f09016b;
    public static final int umeng_socialize_bind_sina=0x7f09016a;
    public static final int umeng_socialize_bind_tel=0x7f090169;
    /**
     * Comment-item ids occupy 0x7f09016f (comment_item) to 0x7f090175 (has_location);
     * umeng_socialize_comment_item here is a view id, while R$layout.umeng_socialize_comment_item
     * (0x7f030063) is a layout resource, and the two are not interchangeable.
     */
    public static final int umeng_socialize_comment_avatar=0x7f090171;
    public static final int umeng_socialize_comment_bt=0x7f09014b;
    public static final int umeng_socialize_comment_item=0x7f09016f;
    public static final int umeng_socialize_comment_item_content=0x7f090173;
    public static final int umeng_socialize_comment_item_has_location=0x7f090175;
    public static final int umeng_socialize_comment_item_name=0x7f090172;
    public static final int umeng_socialize_comment_item_profile_gp=0x7f090170;
    public static final int umeng_socialize_comment_item_time=0x7f090174;
    public static final int umeng_socialize_comment_list=0x7f09017f;
    public static final int umeng_socialize_comment_list_progress=0x7f090180;
    public static final int umeng_socialize_comment_more_root=0x7f090179;
    public static final int umeng_socialize_comment_write=0x7f09017e;
    public static final int umeng_socialize_content=0x7f09017a;
    public static final int umeng_socialize_divider=0x7f0901c3;
    public static final int umeng_socialize_first_area=0x7f090185;
    public static final int umeng_socialize_first_area_title=0x7f090184;
    public static final int umeng_socialize_follow=0x7f09018d;
    public static final int umeng_socialize_follow_check=0x7f09018e;
    /**
     * umeng_socialize_full_alert_dialog_item_icon, _text and _status follow in that order at
     * 0x7f090188 to 0x7f09018a, with the divider right after them at 0x7f09018b.
     */
    public static final int umeng_socialize_full_alert_dialog_divider=0x7f09018b;
    public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f090188;
    public static final int umeng_socialize_full_alert_dialog_item_status=0x7f09018a;
    public static final int umeng_socialize_full_alert_dialog_item_text=0x7f090189;
    public static final int umeng_socialize_funcation_area=0x7f09014a;
    public static final int umeng_socialize_ic=0x7f0901b7;
    public static final int umeng_socialize_icon=0x7f0901c0;
    public static final int umeng_socialize_info=0x7f090178;
    public static final int umeng_socialize_like_bt=0x7f09014e;
    public static final int umeng_socialize_like_bt_progress=0x7f090152;
    public static final int umeng_socialize_like_bt_show=0x7f09014f;
    public static final int umeng_socialize_like_icon=0x7f090150;
    public static final int umeng_socialize_line_edit=0x7f09017d;
    public static final int umeng_socialize_line_serach=0x7f09015f;
    public static final int umeng_socialize_load_error=0x7f0901b5;
    public static final int umeng_socialize_location_ic=0x7f090196;
    public static final int umeng_socialize_location_progressbar=0x7f090197;
    public static final int umeng_socialize_loginAddr=0x7f0901bc;
    public static final int umeng_socialize_loginButton=0x7f0901bb;
    public static final int umeng_socialize_loginNm=0x7f0901b9;
    public static final int umeng_socialize_login_switch=0x7f0901ba;
    public static final int umeng_socialize_map=0x7f090176;
    public static final int umeng_socialize_map_invisable=0x7f090177;
    public static final int umeng_socialize_msg=0x7f0901c1;
    public static final int umeng_socialize_pb=0x7f09017c;
    /**
     * The post_comment ids begin with titlebar 0x7f090191 and bottom_area 0x7f090192 and end with
     * edittext 0x7f090199; umeng_socialize_location_ic and _progressbar (0x7f090196, 0x7f090197)
     * fall inside that run.
     */
    public static final int umeng_socialize_post_comment_bottom_area=0x7f090192;
    public static final int umeng_socialize_post_comment_edittext=0x7f090199;
    public static final int umeng_socialize_post_comment_fetch_img=0x7f090193;
    public static final int umeng_socialize_post_comment_location=0x7f090194;
    public static final int umeng_socialize_post_comment_previewImg=0x7f090195;
    public static final int umeng_socialize_post_comment_titlebar=0x7f090191;
    public static final int umeng_socialize_post_cws_ic=0x7f09019a;
    public static final int umeng_socialize_post_cws_selected=0x7f09019b;
    public static final int umeng_socialize_post_fetch_image=0x7f09019f;
    public static final int umeng_socialize_post_ws_area=0x7f090198;
    public static final int umeng_socialize_progress=0x7f090163;
    public static final int umeng_socialize_second_area=0x7f090187;
    public static final int umeng_socialize_second_area_title=0x7f090186;
    /**
     * The share ids run from umeng_socialize_share_root 0x7f09019c through
     * umeng_socialize_share_word_num 0x7f0901a6, while umeng_socialize_share_area, _tv and
     * _config_area sit separately at 0x7f0901bd to 0x7f0901bf.
     */
    public static final int umeng_socialize_share_area=0x7f0901bd;
    public static final int umeng_socialize_share_at=0x7f0901a1;
    public static final int umeng_socialize_share_bottom_area=0x7f09019e;
    public static final int umeng_socialize_share_bt=0x7f090153;
    public static final int umeng_socialize_share_config_area=0x7f0901bf;
    public static final int umeng_socialize_share_edittext=0x7f0901a5;
    public static final int umeng_socialize_share_location=0x7f0901a0;
    public static final int umeng_socialize_share_previewImg=0x7f0901a2;
    public static final int umeng_socialize_share_previewImg_progressbar=0x7f0901a4;
    public static final int umeng_socialize_share_previewImg_remove=0x7f0901a3;
    public static final int umeng_socialize_share_root=0x7f09019c;
    public static final int umeng_socialize_share_titlebar=0x7f09019d;
    public static final int umeng_socialize_share_tv=0x7f0901be;
    public static final int umeng_socialize_share_word_num=0x7f0901a6;
    public static final int umeng_socialize_shareboard_image=0x7f0901ab;
    public static final int umeng_socialize_spinner_img=0x7f0901ac;
    public static final int umeng_socialize_spinner_txt=0x7f0901ad;
    public static final int umeng_socialize_text=0x7f09017b;
    public static final int umeng_socialize_text_view=0x7f09015d;
    public static final int umeng_socialize_tipinfo=0x7f090164;
    public static final int umeng_socialize_title=0x7f090182;
    /**
     * Title-bar pieces are numbered left button 0x7f0901ae, middle text 0x7f0901af, middle tab
     * 0x7f0901b0, tab halves 0x7f0901b1 and 0x7f0901b2, right button 0x7f0901b3 and its progress
     * 0x7f0901b4.
     */
    public static final int umeng_socialize_title_bar_leftBt=0x7f0901ae;
    public static final int umeng_socialize_title_bar_middleTv=0x7f0901af;
    public static final int umeng_socialize_title_bar_middle_tab=0x7f0901b0;
    public static final int umeng_socialize_title_bar_rightBt=0x7f0901b3;
    public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0901b4;
    public static final int umeng_socialize_title_middle_left=0x7f0901b1;
    public static final int umeng_socialize_title_middle_right=0x7f0901b2;
    public static final int umeng_socialize_title_tv=0x7f0901b8;
    public static final int umeng_socialize_titlebar=0x7f09018c;
    public static final int umeng_socialize_toggle=0x7f0901c2;
    public static final int umeng_socialize_ucenter_info=0x7f0901b6;
    public static final int umeng_socialize_user_center_bt=0x7f090156;
    /**
     * The umeng_update ids occupy 0x7f0901c4 (wifi_indicator) to 0x7f0901ca (id_ignore); the id_
     * inside several names is part of the name and does not mark another resource type.
     */
    public static final int umeng_update_content=0x7f0901c6;
    public static final int umeng_update_id_cancel=0x7f0901c9;
    public static final int umeng_update_id_check=0x7f0901c7;
    public static final int umeng_update_id_close=0x7f0901c5;
    public static final int umeng_update_id_ignore=0x7f0901ca;
    public static final int umeng_update_id_ok=0x7f0901c8;
    public static final int umeng_update_wifi_indicator=0x7f0901c4;
    /**
     * umeng_xp ids run from 0x7f0901cb to 0x7f09020f, except umeng_xp_ScrollView, which sorts
     * first by its capital letter and has the lower value 0x7f090183; inside that range sit ids of
     * other prefixes such as divider 0x7f0901da, dlCon 0x7f0901e5 and HorizontalScrollView01
     * 0x7f09020d.
     */
    public static final int umeng_xp_ScrollView=0x7f090183;
    public static final int umeng_xp_actionBar=0x7f0901d2;
    public static final int umeng_xp_ad_action_btn=0x7f0901ec;
    public static final int umeng_xp_appIcon0=0x7f0901ce;
    public static final int umeng_xp_appname=0x7f0901e2;
    public static final int umeng_xp_back=0x7f0901d8;
    public static final int umeng_xp_banner=0x7f0901df;
    public static final int umeng_xp_banner_bg=0x7f0901cd;
    public static final int umeng_xp_banner_more_txt=0x7f0901ee;
    public static final int umeng_xp_bottom=0x7f0901d7;
    public static final int umeng_xp_button=0x7f0901f5;
    public static final int umeng_xp_cancel=0x7f0901d3;
    public static final int umeng_xp_content=0x7f0901ed;
    public static final int umeng_xp_content0=0x7f0901de;
    public static final int umeng_xp_des=0x7f0901eb;
    public static final int umeng_xp_des0=0x7f0901e4;
    public static final int umeng_xp_descript=0x7f0901f7;
    public static final int umeng_xp_detail0=0x7f0901e0;
    public static final int umeng_xp_dev=0x7f0901e3;
    public static final int umeng_xp_display_first=0x7f0901cc;
    public static final int umeng_xp_display_second=0x7f0901d0;
    public static final int umeng_xp_display_switch=0x7f0901cb;
    public static final int umeng_xp_dlCon=0x7f0901f0;
    public static final int umeng_xp_download=0x7f0901e1;
    public static final int umeng_xp_download_popup_title=0x7f0901f4;
    public static final int umeng_xp_flipper=0x7f0901cf;
    public static final int umeng_xp_float_dialog_close=0x7f0901fb;
    public static final int umeng_xp_float_dialog_content=0x7f0901fa;
    public static final int umeng_xp_float_dialog_root=0x7f0901f9;
    /**
     * umeng_xp_gallery 0x7f090200 and page_pointer 0x7f090201 come first, then entity, pointer,
     * progress and errorpage at 0x7f090205 to 0x7f090208, with the large-gallery item image and
     * progress bar at 0x7f090209 and 0x7f09020a.
     */
    public static final int umeng_xp_gallery=0x7f090200;
    public static final int umeng_xp_gallery_entity=0x7f090205;
    public static final int umeng_xp_gallery_errorpage=0x7f090208;
    public static final int umeng_xp_gallery_page_pointer=0x7f090201;
    public static final int umeng_xp_gallery_pointer=0x7f090206;
    public static final int umeng_xp_gallery_progress=0x7f090207;
    public static final int umeng_xp_handler_grid_item_icon=0x7f090202;
    public static final int umeng_xp_handler_grid_item_tv=0x7f090203;
    public static final int umeng_xp_icon=0x7f0901e8;
    public static final int umeng_xp_icon_area=0x7f0901e7;
    public static final int umeng_xp_imagev=0x7f0901f8;
    public static final int umeng_xp_large_gallery_item_imv=0x7f090209;
    public static final int umeng_xp_large_gallery_item_progressbar=0x7f09020a;
    public static final int umeng_xp_list=0x7f0901fd;
    public static final int umeng_xp_loading=0x7f0901d5;
    public static final int umeng_xp_loading_progress=0x7f0901d6;
    public static final int umeng_xp_loading_view=0x7f0901d4;
    public static final int umeng_xp_message=0x7f0901fe;
    public static final int umeng_xp_more=0x7f0901d9;
    /**
     * Several names come in plain and 0-suffixed pairs with independent ids, for example
     * umeng_xp_name 0x7f0901ea against umeng_xp_name0 0x7f0901dc, and umeng_xp_size 0x7f0901f2
     * against umeng_xp_size0 0x7f0901dd.
     */
    public static final int umeng_xp_name=0x7f0901ea;
    public static final int umeng_xp_name0=0x7f0901dc;
    public static final int umeng_xp_new_tip=0x7f0901e9;
    public static final int umeng_xp_ok=0x7f0901f3;
    public static final int umeng_xp_open_type=0x7f090204;
    public static final int umeng_xp_panelHeight=0x7f0901ef;
    public static final int umeng_xp_pb=0x7f0901e6;
    public static final int umeng_xp_photo=0x7f0901f1;
    public static final int umeng_xp_recom=0x7f09020c;
    public static final int umeng_xp_rootId=0x7f0901fc;
    public static final int umeng_xp_scroll_view_item_id=0x7f09020b;
    public static final int umeng_xp_size=0x7f0901f2;
    public static final int umeng_xp_size0=0x7f0901dd;
    public static final int umeng_xp_template_content=0x7f0901ff;
    public static final int umeng_xp_title=0x7f0901f6;
    public static final int umeng_xp_titleContainer=0x7f0901db;
    public static final int umeng_xp_web_main=0x7f0901d1;
    public static final int umeng_xp_webview=0x7f09020f;
    /**
     * webView (0x7f09018f) and umeng_xp_webview (0x7f09020f) are unrelated ids; findViewById
     * matches only the exact value.
     */
    public static final int webView=0x7f09018f;
    /**
     * The xlistview ids form the highest run in this class: footer content, progressbar and hint
     * text at 0x7f090241 to 0x7f090243, then header content 0x7f090244 through header progressbar
     * 0x7f09024a, with the arrow at 0x7f090249.
     */
    public static final int xlistview_footer_content=0x7f090241;
    public static final int xlistview_footer_hint_textview=0x7f090243;
    public static final int xlistview_footer_progressbar=0x7f090242;
    public static final int xlistview_header_arrow=0x7f090249;
    public static final int xlistview_header_content=0x7f090244;
    public static final int xlistview_header_hint_textview=0x7f090246;
    public static final int xlistview_header_progressbar=0x7f09024a;
    public static final int xlistview_header_text=0x7f090245;
    public static final int xlistview_header_time=0x7f090248;
    public static final int xlistview_header_timelabel=0x7f090247;
}
