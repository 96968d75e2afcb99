/*
 * Maps each layout resource name to its integer ID, so code can inflate a screen or list row by
 * number, for example through setContentView or a LayoutInflater. All values share package byte
 * 0x7f and type byte 0x03. The low 16 bits count from 0x0000 to 0x00a4, one step per line in name
 * order, which gives 165 layouts. These compile-time constants are copied into every class that
 * uses them. They must also agree with the packaged resource table, or an inflate call loads the
 * wrong layout or throws Resources.NotFoundException.
 */
package com.evmeria.android.ibook;

/**
 * Only static members exist, so no instance state is ever read, and the empty public constructor
 * below creates an object that holds no data.
 */
public final class R$layout
{

  /**
   * This is the first entry, index 0. Indices rise by one per line here, so a layout's index
   * equals the number of lines above it in this list.
   */
  public static final int account_backable_title_include = 0x7f030000;
  public static final int account_guestbook_activity = 0x7f030001;
  public static final int alert_listitem = 0x7f030002;
  public static final int babyreg_layout = 0x7f030003;
  public static final int book_comment_layout = 0x7f030004;
  public static final int booklist_item1 = 0x7f030005;
  /**
   * Worked example: 0x7f030006 minus the 0x7f030000 base is 6, which matches the six layouts
   * listed before booklist_layout.
   */
  public static final int booklist_layout = 0x7f030006;
  public static final int buy_dd_web_layout = 0x7f030007;
  public static final int camer_scaner_list_item = 0x7f030008;
  public static final int capture_layout = 0x7f030009;
  public static final int cate_item = 0x7f03000a;
  public static final int choice_book_web = 0x7f03000b;
  public static final int comment_item = 0x7f03000c;
  /**
   * common_loadmore_footer is 0x0d = 13, thirteen lines below the first entry, as the one-per-line
   * rule predicts.
   */
  public static final int common_loadmore_footer = 0x7f03000d;
  public static final int detail_chatu_view = 0x7f03000e;
  public static final int detail_controll_layout = 0x7f03000f;
  public static final int detail_layout = 0x7f030010;
  public static final int dialog_bg = 0x7f030011;
  public static final int dialog_progress_layout = 0x7f030012;
  public static final int dynamic_item = 0x7f030013;
  public static final int dynamic_layout = 0x7f030014;
  public static final int favorite_layout = 0x7f030015;
  public static final int favorite_listview_item = 0x7f030016;
  public static final int feedback_layout = 0x7f030017;
  public static final int group_layout = 0x7f030018;
  public static final int guestbook_guest_item = 0x7f030019;
  public static final int guestbook_team_item = 0x7f03001a;
  public static final int index_gv_item = 0x7f03001b;
  public static final int index_layout = 0x7f03001c;
  public static final int index_view = 0x7f03001d;
  public static final int index_viewpager_item = 0x7f03001e;
  public static final int line_view = 0x7f03001f;
  public static final int list_view = 0x7f030020;
  public static final int listfooter_autoload_item = 0x7f030021;
  public static final int loading_view = 0x7f030022;
  public static final int login_user = 0x7f030023;
  public static final int login_user_appshare = 0x7f030024;
  public static final int login_user_menu = 0x7f030025;
  public static final int logout_layout = 0x7f030026;
  public static final int main_layout = 0x7f030027;
  public static final int markage_layout = 0x7f030028;
  public static final int more_about_us_detail = 0x7f030029;
  public static final int more_layout = 0x7f03002a;
  /**
   * moreapp_item is 0x2b and moreapp_item1 is 0x2c. Names that differ only by a suffix get
   * neighbouring but independent IDs, and code must pick the exact constant it means.
   */
  public static final int moreapp_item = 0x7f03002b;
  public static final int moreapp_item1 = 0x7f03002c;
  public static final int moreapp_layout = 0x7f03002d;
  public static final int navigation_buttom_view = 0x7f03002e;
  public static final int network_error_layout = 0x7f03002f;
  public static final int notifycation_download_view = 0x7f030030;
  public static final int nutrition_item = 0x7f030031;
  /**
   * password_reset_layout (0x32 = 50) through password_retrieve_menu_layout (0x34 = 52) sit
   * together because names sharing a prefix sort together, and sort order decides the IDs.
   */
  public static final int password_reset_layout = 0x7f030032;
  public static final int password_retrieve_first = 0x7f030033;
  public static final int password_retrieve_menu_layout = 0x7f030034;
  public static final int photo_dialog = 0x7f030035;
  public static final int picwall_item = 0x7f030036;
  public static final int picwall_layout = 0x7f030037;
  public static final int picwall_view1 = 0x7f030038;
  public static final int pocket_layout = 0x7f030039;
  public static final int pocket_menu_layout = 0x7f03003a;
  public static final int ranklist_view = 0x7f03003b;
  public static final int real_search_layout = 0x7f03003c;
  public static final int recommend_gv_item = 0x7f03003d;
  public static final int recommend_layout = 0x7f03003e;
  public static final int record_item = 0x7f03003f;
  public static final int register_user = 0x7f030040;
  public static final int registered_user = 0x7f030041;
  public static final int same_icon_view = 0x7f030042;
  /**
   * screen_home is 0x43 = 67, and the two screen_home_tabspec layouts follow as 68 and 69. An ID
   * says nothing about which layout includes another.
   */
  public static final int screen_home = 0x7f030043;
  public static final int screen_home_tabspec = 0x7f030044;
  public static final int screen_home_tabspec_empty = 0x7f030045;
  public static final int search_historyword_item = 0x7f030046;
  public static final int search_hotword_item = 0x7f030047;
  public static final int search_layout = 0x7f030048;
  public static final int search_view = 0x7f030049;
  public static final int searchview_pre_item = 0x7f03004a;
  public static final int subject_item = 0x7f03004b;
  public static final int subject_view = 0x7f03004c;
  public static final int swipeback_layout = 0x7f03004d;
  public static final int tag_gv_item = 0x7f03004e;
  public static final int tag_item_name_view = 0x7f03004f;
  public static final int tag_item_title_view = 0x7f030050;
  public static final int tag_view = 0x7f030051;
  public static final int tipslayout_error_layout = 0x7f030052;
  public static final int tipslayout_loading_layout = 0x7f030053;
  public static final int title_highlight = 0x7f030054;
  public static final int titlebar = 0x7f030055;
  public static final int titlebar_item_img = 0x7f030056;
  public static final int titlebar_item_text = 0x7f030057;
  /**
   * The long run of library-prefixed names starts here at 0x58 = 88 and ends at 0x94 = 148 with
   * umeng_xp_webview_landing_page, 61 consecutive layouts sorted in with the rest.
   */
  public static final int umeng_common_download_notification = 0x7f030058;
  public static final int umeng_socialize_actionbar = 0x7f030059;
  public static final int umeng_socialize_at_item = 0x7f03005a;
  public static final int umeng_socialize_at_overlay = 0x7f03005b;
  public static final int umeng_socialize_at_view = 0x7f03005c;
  public static final int umeng_socialize_base_alert_dialog = 0x7f03005d;
  public static final int umeng_socialize_base_alert_dialog_button = 0x7f03005e;
  public static final int umeng_socialize_bind_select_dialog = 0x7f03005f;
  public static final int umeng_socialize_comment_content = 0x7f030060;
  public static final int umeng_socialize_comment_detail = 0x7f030061;
  public static final int umeng_socialize_comment_detail_nomap = 0x7f030062;
  public static final int umeng_socialize_comment_item = 0x7f030063;
  public static final int umeng_socialize_comment_more = 0x7f030064;
  public static final int umeng_socialize_comment_view = 0x7f030065;
  public static final int umeng_socialize_composer_header = 0x7f030066;
  public static final int umeng_socialize_failed_load_page = 0x7f030067;
  public static final int umeng_socialize_full_alert_dialog = 0x7f030068;
  public static final int umeng_socialize_full_alert_dialog_item = 0x7f030069;
  public static final int umeng_socialize_full_curtain = 0x7f03006a;
  public static final int umeng_socialize_oauth_dialog = 0x7f03006b;
  public static final int umeng_socialize_post_comment = 0x7f03006c;
  public static final int umeng_socialize_post_comment_platform = 0x7f03006d;
  public static final int umeng_socialize_post_share = 0x7f03006e;
  public static final int umeng_socialize_pull_to_refresh_header = 0x7f03006f;
  public static final int umeng_socialize_shareboard_item = 0x7f030070;
  public static final int umeng_socialize_simple_spinner_item = 0x7f030071;
  public static final int umeng_socialize_titile_bar = 0x7f030072;
  public static final int umeng_socialize_titile_bar_comment = 0x7f030073;
  public static final int umeng_socialize_ucenter = 0x7f030074;
  public static final int umeng_socialize_ucenter_platform_item = 0x7f030075;
  public static final int umeng_update_dialog = 0x7f030076;
  public static final int umeng_xp_banner = 0x7f030077;
  public static final int umeng_xp_clould_dialog = 0x7f030078;
  public static final int umeng_xp_component_back_bottom = 0x7f030079;
  public static final int umeng_xp_component_back_top = 0x7f03007a;
  public static final int umeng_xp_component_flipper_content = 0x7f03007b;
  public static final int umeng_xp_component_focus_banner = 0x7f03007c;
  public static final int umeng_xp_component_foucused_app = 0x7f03007d;
  public static final int umeng_xp_container_banner = 0x7f03007e;
  public static final int umeng_xp_container_banner_more = 0x7f03007f;
  public static final int umeng_xp_download_dialog = 0x7f030080;
  public static final int umeng_xp_download_dialog_landscape = 0x7f030081;
  public static final int umeng_xp_fimageview_landscape = 0x7f030082;
  public static final int umeng_xp_fimageview_portrait = 0x7f030083;
  public static final int umeng_xp_floatdialog_content = 0x7f030084;
  public static final int umeng_xp_full_screen_focus = 0x7f030085;
  public static final int umeng_xp_full_screen_list = 0x7f030086;
  public static final int umeng_xp_full_screen_list_layout = 0x7f030087;
  public static final int umeng_xp_handler_gallery = 0x7f030088;
  public static final int umeng_xp_handler_grid_item = 0x7f030089;
  public static final int umeng_xp_handler_template = 0x7f03008a;
  public static final int umeng_xp_highlight_banner = 0x7f03008b;
  public static final int umeng_xp_highlight_banner_more = 0x7f03008c;
  public static final int umeng_xp_large_gallery = 0x7f03008d;
  public static final int umeng_xp_large_gallery_item = 0x7f03008e;
  public static final int umeng_xp_normal_banner = 0x7f03008f;
  public static final int umeng_xp_partners_banner = 0x7f030090;
  public static final int umeng_xp_partners_banner_grid_item = 0x7f030091;
  public static final int umeng_xp_recom_header = 0x7f030092;
  public static final int umeng_xp_scroll_view_list = 0x7f030093;
  public static final int umeng_xp_webview_landing_page = 0x7f030094;
  /**
   * This entry follows the prefixed block directly at 0x95 = 149, because alphabetical order, not
   * where a layout comes from, sets its position.
   */
  public static final int updateapk_view = 0x7f030095;
  public static final int user_info_edit_layout = 0x7f030096;
  public static final int user_info_layout = 0x7f030097;
  public static final int usercenter_setting_layout = 0x7f030098;
  public static final int userinfo_layout = 0x7f030099;
  public static final int validate_mobile = 0x7f03009a;
  public static final int web_layout = 0x7f03009b;
  public static final int webinner_layout = 0x7f03009c;
  /**
   * The welcome_ layouts take 0x9d to 0xa2 (157 to 162): welcome_item2 and welcome_item3 are 158
   * and 159, and welcome_last_item is 160.
   */
  public static final int welcome_item1 = 0x7f03009d;
  public static final int welcome_item2 = 0x7f03009e;
  public static final int welcome_item3 = 0x7f03009f;
  public static final int welcome_last_item = 0x7f0300a0;
  public static final int welcome_layout = 0x7f0300a1;
  public static final int welcome_update1 = 0x7f0300a2;
  public static final int xlistview_footer = 0x7f0300a3;
  /**
   * This is the highest layout index, 0xa4 = 164; counting from index 0 at the top, the list holds
   * 165 layout IDs.
   */
  public static final int xlistview_header = 0x7f0300a4;

  /**
   * An instance carries nothing, so read the constants through the class itself as R$layout.name.
   */
  public R$layout()
  {
  }
}
