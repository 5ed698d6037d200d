/*
 * Maps each drawable name to a fixed int id, one public static final int per name, for use
 * wherever the platform's resource calls take a drawable id, such as Resources.getDrawable(int) or
 * View.setBackgroundResource(int). The class holds no state beyond these constants and cannot be
 * instantiated, so every use is a plain static field read. The fields are listed in ascending name
 * order, and their values rise by exactly one per line, from 0x7f060000 to 0x7f06020c, which makes
 * 525 ids. Because each field is a compile-time constant, Java copies its value into every class
 * that references it at compile time, so those classes must be rebuilt whenever a value here
 * changes.
 */
package com.ixvevik.pictureflower.app;

/**
 * Drawable resource ids of the application package.
 */
public final class R$drawable {

    /**
     * This first entry holds the lowest id of the run. Under the platform's usual packing of a
     * resource id as 0xPPTTEEEE, the top byte 0x7f marks the application's own package, the next
     * byte 0x06 is shared by every field in this class, and the low 16 bits are the entry index,
     * here 0. In decimal, 0x7f060000 is 2130706432 + 393216 = 2131099648. It stays a positive int
     * because 0x7f is below 0x80, and all later values are larger by their index. Being constants,
     * these values are also legal as case labels in a switch on an id.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f060000;
    public static final int abc_action_bar_item_background_material = 0x7f060001;
    public static final int abc_btn_borderless_material = 0x7f060002;
    public static final int abc_btn_check_material = 0x7f060003;
    /**
     * Names are sorted as plain text, not by the numbers inside them, and the ids follow that
     * order. So abc_btn_check_material (0x7f060003) comes before abc_btn_check_to_on_mtrl_000
     * (0x7f060004) because 'm' sorts before 't', and the _000 entry comes before _015 because the
     * character '0' sorts before '1'. Any code that steps through these ids with arithmetic must
     * follow that same text order, not an order taken from the numeric suffixes.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f060004;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f060005;
    public static final int abc_btn_colored_material = 0x7f060006;
    public static final int abc_btn_default_mtrl_shape = 0x7f060007;
    public static final int abc_btn_radio_material = 0x7f060008;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f060009;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f06000a;
    /**
     * The two switch entries differ only in their suffixes, 00001 and 00012. They sort by
     * comparing characters until the first difference: after "000" the next characters are '0' and
     * '1', so 00001 takes 0x7f06000b and 00012 takes 0x7f06000c. These two ids are consecutive
     * only because no other name falls between them alphabetically.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f06000b;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f06000c;
    public static final int abc_cab_background_internal_bg = 0x7f06000d;
    public static final int abc_cab_background_top_material = 0x7f06000e;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f06000f;
    public static final int abc_control_background_material = 0x7f060010;
    public static final int abc_dialog_material_background = 0x7f060011;
    public static final int abc_edit_text_material = 0x7f060012;
    public static final int abc_ic_ab_back_material = 0x7f060013;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f060014;
    public static final int abc_ic_clear_material = 0x7f060015;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f060016;
    public static final int abc_ic_go_search_api_material = 0x7f060017;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f060018;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f060019;
    public static final int abc_ic_menu_overflow_material = 0x7f06001a;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f06001b;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f06001c;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f06001d;
    public static final int abc_ic_search_api_material = 0x7f06001e;
    /**
     * The star entries show how text order interleaves related names. The three abc_ic_star_black_
     * sizes take 0x7f06001f, 0x7f060020 and 0x7f060021, in the order 16dp, 36dp, 48dp, because '1'
     * < '3' < '4'. The half-star versions only start at 0x7f060022, since "black" sorts before
     * "half". A full star and the half star of the same size therefore differ by three here, not
     * by one.
     */
    public static final int abc_ic_star_black_16dp = 0x7f06001f;
    public static final int abc_ic_star_black_36dp = 0x7f060020;
    public static final int abc_ic_star_black_48dp = 0x7f060021;
    public static final int abc_ic_star_half_black_16dp = 0x7f060022;
    public static final int abc_ic_star_half_black_36dp = 0x7f060023;
    public static final int abc_ic_star_half_black_48dp = 0x7f060024;
    public static final int abc_ic_voice_search_api_material = 0x7f060025;
    public static final int abc_item_background_holo_dark = 0x7f060026;
    public static final int abc_item_background_holo_light = 0x7f060027;
    public static final int abc_list_divider_mtrl_alpha = 0x7f060028;
    public static final int abc_list_focused_holo = 0x7f060029;
    public static final int abc_list_longpressed_holo = 0x7f06002a;
    public static final int abc_list_pressed_holo_dark = 0x7f06002b;
    public static final int abc_list_pressed_holo_light = 0x7f06002c;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f06002d;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f06002e;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f06002f;
    public static final int abc_list_selector_disabled_holo_light = 0x7f060030;
    public static final int abc_list_selector_holo_dark = 0x7f060031;
    public static final int abc_list_selector_holo_light = 0x7f060032;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f060033;
    public static final int abc_popup_background_mtrl_mult = 0x7f060034;
    public static final int abc_ratingbar_indicator_material = 0x7f060035;
    public static final int abc_ratingbar_material = 0x7f060036;
    public static final int abc_ratingbar_small_material = 0x7f060037;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f060038;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f060039;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f06003a;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f06003b;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f06003c;
    public static final int abc_seekbar_thumb_material = 0x7f06003d;
    public static final int abc_seekbar_tick_mark_material = 0x7f06003e;
    public static final int abc_seekbar_track_material = 0x7f06003f;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f060040;
    public static final int abc_spinner_textfield_background_material = 0x7f060041;
    public static final int abc_switch_thumb_material = 0x7f060042;
    public static final int abc_switch_track_mtrl_alpha = 0x7f060043;
    public static final int abc_tab_indicator_material = 0x7f060044;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f060045;
    public static final int abc_text_cursor_material = 0x7f060046;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f060047;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f060048;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f060049;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f06004a;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f06004b;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f06004c;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f06004d;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f06004e;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f06004f;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f060050;
    public static final int abc_textfield_search_material = 0x7f060051;
    /**
     * This is the last abc_ entry. At 0x7f060052, which is index 82, it closes a block of 83 abc_
     * ids that starts at 0x7f060000. The next entry, about_us_app_icon, follows it because
     * comparing "abc_" with "about" reaches 'c' against 'o' at the third character, and 'c' sorts
     * first.
     */
    public static final int abc_vector_test = 0x7f060052;
    public static final int about_us_app_icon = 0x7f060053;
    public static final int about_us_icon = 0x7f060054;
    public static final int ad_bg = 0x7f060055;
    public static final int ad_share_dialog_bg = 0x7f060056;
    public static final int album_icon = 0x7f060057;
    public static final int ali_areward_icon = 0x7f060058;
    public static final int ali_areward_icon_grey = 0x7f060059;
    public static final int app_ad_background = 0x7f06005a;
    /**
     * The four apps_ entries take four consecutive ids, 0x7f06005b through 0x7f06005e. Their short
     * suffixes are used exactly as they stand, and nothing in this class relates them to each
     * other beyond their sorted position.
     */
    public static final int apps_pzfyg_icon = 0x7f06005b;
    public static final int apps_pzshsq_icon = 0x7f06005c;
    public static final int apps_sfzsmsb_icon = 0x7f06005d;
    public static final int apps_yyfy_icon = 0x7f06005e;
    public static final int background_circle = 0x7f06005f;
    public static final int base_dialog_background = 0x7f060060;
    public static final int boy_icon = 0x7f060061;
    public static final int btn_default_disabled_emui = 0x7f060062;
    public static final int btn_default_normal_emui = 0x7f060063;
    public static final int btn_default_pressed_emui = 0x7f060064;
    public static final int btn_skipad_bg = 0x7f060065;
    public static final int button_background = 0x7f060066;
    public static final int button_cancel_rectangle = 0x7f060067;
    public static final int button_comment_rectangle = 0x7f060068;
    public static final int button_frame_oval = 0x7f060069;
    public static final int button_frame_rectangle = 0x7f06006a;
    public static final int button_login_rectangle = 0x7f06006b;
    public static final int button_register_rectangle = 0x7f06006c;
    public static final int button_sure_rectangle = 0x7f06006d;
    public static final int camera_icon = 0x7f06006e;
    public static final int changfangxing_biankuang = 0x7f06006f;
    public static final int cilcle = 0x7f060070;
    public static final int comment_icon = 0x7f060071;
    /**
     * comment_icon, comment_icon_20 and comment_icon_30 are three separate ids: 0x7f060071,
     * 0x7f060072 and 0x7f060073. The bare name sorts first because it is a prefix of the other
     * two. The praise_icon and share_icon families further down follow the same pattern. A caller
     * that chooses one variant must name that field directly, because no variant's id can be
     * computed from another's except by relying on this ordering.
     */
    public static final int comment_icon_20 = 0x7f060072;
    public static final int comment_icon_30 = 0x7f060073;
    public static final int connect_us_icon = 0x7f060074;
    public static final int cooperate_icon = 0x7f060075;
    public static final int emui_button_select = 0x7f060076;
    public static final int find_similar_icon = 0x7f060077;
    public static final int gdt_ic_express_pause = 0x7f060078;
    public static final int gdt_ic_express_play = 0x7f060079;
    public static final int girl_icon = 0x7f06007a;
    public static final int go_back_black_icon = 0x7f06007b;
    public static final int go_back_icon = 0x7f06007c;
    public static final int go_next = 0x7f06007d;
    public static final int gray_bg = 0x7f06007e;
    public static final int head_icon = 0x7f06007f;
    public static final int head_image_background = 0x7f060080;
    /**
     * The hiad_ block runs from 0x7f060081 to 0x7f0600bc, which is 60 consecutive ids. Where a
     * name exists both with and without a trailing _hm, as with hiad_app_down_btn_installing, the
     * shorter name sorts first and the _hm form takes the next id. For example, installing is
     * 0x7f060081 and installing_hm is 0x7f060082.
     */
    public static final int hiad_app_down_btn_installing = 0x7f060081;
    public static final int hiad_app_down_btn_installing_hm = 0x7f060082;
    public static final int hiad_app_down_btn_normal = 0x7f060083;
    public static final int hiad_app_down_btn_normal_hm = 0x7f060084;
    public static final int hiad_app_down_btn_processing = 0x7f060085;
    public static final int hiad_app_down_btn_processing_hm = 0x7f060086;
    public static final int hiad_app_down_cancel_btn = 0x7f060087;
    public static final int hiad_app_down_cancel_btn_dark = 0x7f060088;
    public static final int hiad_arrow_down = 0x7f060089;
    public static final int hiad_arrow_scan = 0x7f06008a;
    public static final int hiad_banner_close_btn = 0x7f06008b;
    public static final int hiad_banner_skip_whythisad = 0x7f06008c;
    public static final int hiad_bg_ad_label = 0x7f06008d;
    public static final int hiad_bg_ad_source = 0x7f06008e;
    public static final int hiad_bg_permission_circle = 0x7f06008f;
    public static final int hiad_bg_skip_text = 0x7f060090;
    public static final int hiad_box_checked = 0x7f060091;
    public static final int hiad_box_uncheck = 0x7f060092;
    public static final int hiad_btn_continue = 0x7f060093;
    public static final int hiad_btn_continue_pressed = 0x7f060094;
    public static final int hiad_btn_splash = 0x7f060095;
    public static final int hiad_chevron_right = 0x7f060096;
    public static final int hiad_choices_adchoice = 0x7f060097;
    public static final int hiad_choices_feedback_background = 0x7f060098;
    public static final int hiad_choices_feedback_close = 0x7f060099;
    public static final int hiad_choices_feedback_focus = 0x7f06009a;
    public static final int hiad_choices_feedback_normal = 0x7f06009b;
    public static final int hiad_choices_feedback_press = 0x7f06009c;
    public static final int hiad_choices_feedback_special = 0x7f06009d;
    public static final int hiad_choices_feedback_x = 0x7f06009e;
    public static final int hiad_choices_whythisad_x = 0x7f06009f;
    public static final int hiad_complain_icon = 0x7f0600a0;
    public static final int hiad_compliance_icon = 0x7f0600a1;
    public static final int hiad_default_dsp_logo = 0x7f0600a2;
    public static final int hiad_default_slogan = 0x7f0600a3;
    public static final int hiad_dsa_icon = 0x7f0600a4;
    public static final int hiad_feedback_item = 0x7f0600a5;
    public static final int hiad_feedback_right_arrow = 0x7f0600a6;
    public static final int hiad_feedback_sharp = 0x7f0600a7;
    public static final int hiad_feedback_view_bg = 0x7f0600a8;
    public static final int hiad_feedback_view_row = 0x7f0600a9;
    /**
     * The hiad_hm_ entries sit between hiad_feedback_view_row and hiad_ic_pro_icon because "hm"
     * sorts after "fe" and before "ic". They are not grouped next to the _hm suffixed names above.
     * Their names have "hm" as a middle segment, not as a suffix, so text order places them in a
     * different spot.
     */
    public static final int hiad_hm_bg_ad_label = 0x7f0600aa;
    public static final int hiad_hm_bg_skip_text = 0x7f0600ab;
    public static final int hiad_hm_close_btn = 0x7f0600ac;
    public static final int hiad_hm_info = 0x7f0600ad;
    public static final int hiad_ic_pro_icon = 0x7f0600ae;
    public static final int hiad_native_tpt_list_page_btn = 0x7f0600af;
    public static final int hiad_pause = 0x7f0600b0;
    public static final int hiad_play = 0x7f0600b1;
    public static final int hiad_scan = 0x7f0600b2;
    public static final int hiad_selector_bg_btn_continue = 0x7f0600b3;
    public static final int hiad_selector_ic_sound_check = 0x7f0600b4;
    public static final int hiad_shake_phone = 0x7f0600b5;
    public static final int hiad_splash_circle_bg = 0x7f0600b6;
    public static final int hiad_splash_pro_bg = 0x7f0600b7;
    public static final int hiad_splash_pro_bg_scan = 0x7f0600b8;
    public static final int hiad_swipe_arrow = 0x7f0600b9;
    public static final int hiad_video_buffer_progress = 0x7f0600ba;
    public static final int hiad_video_mute = 0x7f0600bb;
    public static final int hiad_video_unmute = 0x7f0600bc;
    /**
     * The icon_ entries (0x7f0600bd through 0x7f0600cd) come before id_my_apps_icon. That is
     * because "ic" and "id" first differ at the second letter, where 'c' sorts before 'd'. icon_qq
     * and icon_qq_qzone also show the rule that a name which is a prefix of another sorts first.
     */
    public static final int icon_close = 0x7f0600bd;
    public static final int icon_faxing_1215 = 0x7f0600be;
    public static final int icon_more = 0x7f0600bf;
    public static final int icon_open = 0x7f0600c0;
    public static final int icon_petlist = 0x7f0600c1;
    public static final int icon_qq = 0x7f0600c2;
    public static final int icon_qq_qzone = 0x7f0600c3;
    public static final int icon_read = 0x7f0600c4;
    public static final int icon_read_money = 0x7f0600c5;
    public static final int icon_rubbishlist = 0x7f0600c6;
    public static final int icon_share_fail = 0x7f0600c7;
    public static final int icon_share_success = 0x7f0600c8;
    public static final int icon_update = 0x7f0600c9;
    public static final int icon_weibo = 0x7f0600ca;
    public static final int icon_welink = 0x7f0600cb;
    public static final int icon_wx = 0x7f0600cc;
    public static final int icon_wx_moments = 0x7f0600cd;
    public static final int id_my_apps_icon = 0x7f0600ce;
    public static final int id_rec_rubbish_icon = 0x7f0600cf;
    public static final int img_bg_default = 0x7f0600d0;
    public static final int item_detail_bg = 0x7f0600d1;
    /**
     * The ksad_ block is the largest run of one prefix here. It covers 0x7f0600d2 through
     * 0x7f06019e, which is 414 − 210 + 1 = 205 consecutive ids. Since the whole list is in name
     * order, any ksad_ id falls within this range. That holds only as long as no other name
     * sorting between ksad_ad_dislike_bottom and ksad_web_tip_bar_close_button is present.
     */
    public static final int ksad_ad_dislike_bottom = 0x7f0600d2;
    public static final int ksad_ad_dislike_gray = 0x7f0600d3;
    public static final int ksad_ad_dislike_white = 0x7f0600d4;
    public static final int ksad_ad_hand = 0x7f0600d5;
    public static final int ksad_ad_live_end = 0x7f0600d6;
    public static final int ksad_api_default_app_icon = 0x7f0600d7;
    public static final int ksad_arrow_left = 0x7f0600d8;
    public static final int ksad_author_icon_bg = 0x7f0600d9;
    public static final int ksad_click_wave_bg = 0x7f0600da;
    public static final int ksad_compliance_view_bg = 0x7f0600db;
    public static final int ksad_compliance_white_bg = 0x7f0600dc;
    public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0600dd;
    public static final int ksad_coupon_dialog_bg = 0x7f0600de;
    public static final int ksad_default_app_icon = 0x7f0600df;
    public static final int ksad_download_progress_mask_bg = 0x7f0600e0;
    public static final int ksad_draw_bottom_bg = 0x7f0600e1;
    public static final int ksad_draw_card_close = 0x7f0600e2;
    public static final int ksad_draw_card_white_bg = 0x7f0600e3;
    public static final int ksad_draw_concert_light_bg = 0x7f0600e4;
    public static final int ksad_draw_convert_light_press = 0x7f0600e5;
    public static final int ksad_draw_convert_light_unpress = 0x7f0600e6;
    public static final int ksad_draw_convert_normal_bg = 0x7f0600e7;
    public static final int ksad_draw_download_progress = 0x7f0600e8;
    public static final int ksad_feed_app_download_before_bg = 0x7f0600e9;
    public static final int ksad_feed_download_progress = 0x7f0600ea;
    public static final int ksad_feed_immerse_image_bg = 0x7f0600eb;
    public static final int ksad_feed_immerse_video_bg = 0x7f0600ec;
    public static final int ksad_feed_shake_bg = 0x7f0600ed;
    public static final int ksad_feed_webview_bg = 0x7f0600ee;
    public static final int ksad_ic_arrow_right = 0x7f0600ef;
    public static final int ksad_ic_arrow_right_main_color = 0x7f0600f0;
    public static final int ksad_ic_clock = 0x7f0600f1;
    public static final int ksad_ic_clock_grey = 0x7f0600f2;
    public static final int ksad_ic_default_user_avatar = 0x7f0600f3;
    public static final int ksad_ic_fire = 0x7f0600f4;
    public static final int ksad_ic_reflux_recommend = 0x7f0600f5;
    /**
     * ksad_ic_rotate_line through ksad_ic_shake_phone are followed by ksad_icon_auto_close. Here
     * "ksad_ic_" and "ksad_ico" first differ where '_' (0x5F) meets 'o' (0x6F), so the underscore
     * form sorts first. This is why ksad_icon_auto_close sits after every ksad_ic_ name, not among
     * them.
     */
    public static final int ksad_ic_rotate_line = 0x7f0600f6;
    public static final int ksad_ic_rotate_phone = 0x7f0600f7;
    public static final int ksad_ic_shake_hand = 0x7f0600f8;
    public static final int ksad_ic_shake_phone = 0x7f0600f9;
    public static final int ksad_icon_auto_close = 0x7f0600fa;
    /**
     * The numbered pairs take adjacent ids in suffix order, just as sweep1 (0x7f0600fb) and sweep2
     * (0x7f0600fc) do. With single digits, text order and numeric order agree, but a tenth entry
     * named sweep10 would sort between sweep1 and sweep2.
     */
    public static final int ksad_image_player_sweep1 = 0x7f0600fb;
    public static final int ksad_image_player_sweep2 = 0x7f0600fc;
    public static final int ksad_install_dialog_bg = 0x7f0600fd;
    public static final int ksad_install_tips_bg = 0x7f0600fe;
    public static final int ksad_install_tips_bottom_bg = 0x7f0600ff;
    public static final int ksad_install_tips_btn_install_bg = 0x7f060100;
    public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f060101;
    public static final int ksad_install_tips_ic_close = 0x7f060102;
    public static final int ksad_interstitial_actionbar_app_progress = 0x7f060103;
    public static final int ksad_interstitial_btn_bg = 0x7f060104;
    public static final int ksad_interstitial_btn_voice = 0x7f060105;
    public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f060106;
    public static final int ksad_interstitial_close = 0x7f060107;
    public static final int ksad_interstitial_intercept_dialog_bg = 0x7f060108;
    public static final int ksad_interstitial_left_arrow = 0x7f060109;
    public static final int ksad_interstitial_left_slide_bg = 0x7f06010a;
    public static final int ksad_interstitial_mute = 0x7f06010b;
    public static final int ksad_interstitial_playable_timer_bg = 0x7f06010c;
    public static final int ksad_interstitial_right_arrow = 0x7f06010d;
    public static final int ksad_interstitial_right_slide_bg = 0x7f06010e;
    public static final int ksad_interstitial_toast_bg = 0x7f06010f;
    public static final int ksad_interstitial_toast_logo = 0x7f060110;
    public static final int ksad_interstitial_unmute = 0x7f060111;
    public static final int ksad_interstitial_video_play = 0x7f060112;
    public static final int ksad_jinniu_light_sweep = 0x7f060113;
    /**
     * Names that begin with a doubled ksad_ksad_ prefix are used exactly as they stand. They take
     * 0x7f060114 through 0x7f060116, after ksad_jinniu_light_sweep, because 'k' sorts after 'j' at
     * the first letter past the shared prefix.
     */
    public static final int ksad_ksad_reward_btn_blue_bg = 0x7f060114;
    public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f060115;
    public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f060116;
    public static final int ksad_live_icon_corner_badge_bg = 0x7f060117;
    public static final int ksad_live_top_back = 0x7f060118;
    public static final int ksad_logo_bg_big_radius = 0x7f060119;
    public static final int ksad_logo_gray = 0x7f06011a;
    public static final int ksad_logo_white = 0x7f06011b;
    public static final int ksad_main_color_card_bg = 0x7f06011c;
    public static final int ksad_message_toast_2_bg = 0x7f06011d;
    public static final int ksad_message_toast_bg = 0x7f06011e;
    public static final int ksad_native_video_duration_bg = 0x7f06011f;
    public static final int ksad_navi_back_selector = 0x7f060120;
    public static final int ksad_navi_close_selector = 0x7f060121;
    public static final int ksad_navigation_back = 0x7f060122;
    public static final int ksad_navigation_back_pressed = 0x7f060123;
    public static final int ksad_navigation_close = 0x7f060124;
    public static final int ksad_navigation_close_pressed = 0x7f060125;
    public static final int ksad_notification_control_btn_bg_checked = 0x7f060126;
    public static final int ksad_notification_control_btn_bg_unchecked = 0x7f060127;
    public static final int ksad_notification_default_icon = 0x7f060128;
    public static final int ksad_notification_install_bg = 0x7f060129;
    public static final int ksad_notification_progress = 0x7f06012a;
    public static final int ksad_notification_small_icon = 0x7f06012b;
    public static final int ksad_page_close = 0x7f06012c;
    public static final int ksad_photo_video_play_icon_2 = 0x7f06012d;
    public static final int ksad_play_again_dialog_img = 0x7f06012e;
    public static final int ksad_play_again_dialog_img_bg = 0x7f06012f;
    public static final int ksad_playable_pre_tips_bg = 0x7f060130;
    public static final int ksad_reward_apk_stars_divider = 0x7f060131;
    public static final int ksad_reward_apk_tags_divider = 0x7f060132;
    public static final int ksad_reward_call_bg = 0x7f060133;
    public static final int ksad_reward_card_bg = 0x7f060134;
    public static final int ksad_reward_card_close = 0x7f060135;
    public static final int ksad_reward_card_tag_bg = 0x7f060136;
    public static final int ksad_reward_card_tag_white_bg = 0x7f060137;
    public static final int ksad_reward_deep_task_icon_bg = 0x7f060138;
    public static final int ksad_reward_deep_task_view_bg = 0x7f060139;
    public static final int ksad_reward_follow_add = 0x7f06013a;
    public static final int ksad_reward_follow_arrow_down = 0x7f06013b;
    public static final int ksad_reward_gift = 0x7f06013c;
    public static final int ksad_reward_install_btn_bg = 0x7f06013d;
    public static final int ksad_reward_jinniu_close = 0x7f06013e;
    public static final int ksad_reward_live_action_bottom_bg = 0x7f06013f;
    public static final int ksad_reward_live_app_download_bg = 0x7f060140;
    public static final int ksad_reward_live_download_progress = 0x7f060141;
    public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f060142;
    public static final int ksad_reward_live_end_bottom_bg = 0x7f060143;
    public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f060144;
    public static final int ksad_reward_open_land_page_time_bg = 0x7f060145;
    public static final int ksad_reward_order_card_coupon_divider = 0x7f060146;
    public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f060147;
    public static final int ksad_reward_origrin_live_button_bg = 0x7f060148;
    public static final int ksad_reward_preview_bottom_bg = 0x7f060149;
    public static final int ksad_reward_preview_close = 0x7f06014a;
    public static final int ksad_reward_preview_top_gift = 0x7f06014b;
    public static final int ksad_reward_preview_topbar_progress = 0x7f06014c;
    public static final int ksad_reward_red_right_arrow = 0x7f06014d;
    public static final int ksad_reward_reflux_recommand = 0x7f06014e;
    public static final int ksad_reward_reflux_title_close = 0x7f06014f;
    public static final int ksad_reward_step_big_icon_forground = 0x7f060150;
    public static final int ksad_reward_step_icon_bg_unchecked = 0x7f060151;
    public static final int ksad_reward_step_icon_checked = 0x7f060152;
    public static final int ksad_reward_task_dialog_bg = 0x7f060153;
    public static final int ksad_sdk_logo = 0x7f060154;
    public static final int ksad_seconed_confirm_bg = 0x7f060155;
    public static final int ksad_seekbar_btn_slider = 0x7f060156;
    public static final int ksad_seekbar_btn_slider_gray = 0x7f060157;
    public static final int ksad_shake_center_bg = 0x7f060158;
    public static final int ksad_shake_layout_bg = 0x7f060159;
    public static final int ksad_shake_tips_bg = 0x7f06015a;
    public static final int ksad_shake_tips_icon_bg = 0x7f06015b;
    public static final int ksad_skip_view_bg = 0x7f06015c;
    public static final int ksad_slide_hand = 0x7f06015d;
    public static final int ksad_slide_hand_bg = 0x7f06015e;
    public static final int ksad_splash_actionbar_bg = 0x7f06015f;
    public static final int ksad_splash_bg_slide = 0x7f060160;
    public static final int ksad_splash_default_bgimg = 0x7f060161;
    public static final int ksad_splash_default_icon = 0x7f060162;
    public static final int ksad_splash_endcard_btn_bg = 0x7f060163;
    public static final int ksad_splash_endcard_close = 0x7f060164;
    public static final int ksad_splash_endcard_close_bg = 0x7f060165;
    public static final int ksad_splash_endcard_giftbox = 0x7f060166;
    public static final int ksad_splash_endcard_title = 0x7f060167;
    public static final int ksad_splash_float_white_bg = 0x7f060168;
    public static final int ksad_splash_hand = 0x7f060169;
    public static final int ksad_splash_hand_lb = 0x7f06016a;
    public static final int ksad_splash_hand_lt = 0x7f06016b;
    public static final int ksad_splash_hand_rb = 0x7f06016c;
    public static final int ksad_splash_hand_rt = 0x7f06016d;
    public static final int ksad_splash_logo = 0x7f06016e;
    public static final int ksad_splash_logo_bg = 0x7f06016f;
    public static final int ksad_splash_mute = 0x7f060170;
    public static final int ksad_splash_mute_pressed = 0x7f060171;
    public static final int ksad_splash_side_bg = 0x7f060172;
    public static final int ksad_splash_sound_selector = 0x7f060173;
    public static final int ksad_splash_unmute = 0x7f060174;
    public static final int ksad_splash_unmute_pressed = 0x7f060175;
    public static final int ksad_splash_vplus_close = 0x7f060176;
    public static final int ksad_split_mini_video_close_btn = 0x7f060177;
    public static final int ksad_star_checked = 0x7f060178;
    public static final int ksad_star_half = 0x7f060179;
    public static final int ksad_star_unchecked = 0x7f06017a;
    public static final int ksad_tips_card_bg = 0x7f06017b;
    public static final int ksad_toast_corner_bg = 0x7f06017c;
    public static final int ksad_toast_text = 0x7f06017d;
    public static final int ksad_video_actionbar_app_progress = 0x7f06017e;
    public static final int ksad_video_actionbar_cover_bg = 0x7f06017f;
    public static final int ksad_video_actionbar_cover_normal = 0x7f060180;
    public static final int ksad_video_actionbar_cover_pressed = 0x7f060181;
    public static final int ksad_video_actionbar_h5_bg = 0x7f060182;
    /**
     * The _12_bg, _16_bg and _20_bg video app entries are 0x7f060183, 0x7f060184 and 0x7f060185.
     * Their text order matches their numeric order only because every number has two digits. The
     * same holds for play_165 and play_176 below, which have three digits each.
     */
    public static final int ksad_video_app_12_bg = 0x7f060183;
    public static final int ksad_video_app_16_bg = 0x7f060184;
    public static final int ksad_video_app_20_bg = 0x7f060185;
    public static final int ksad_video_btn_bg = 0x7f060186;
    public static final int ksad_video_closedialog_bg = 0x7f060187;
    public static final int ksad_video_install_bg = 0x7f060188;
    public static final int ksad_video_play_165 = 0x7f060189;
    public static final int ksad_video_play_176 = 0x7f06018a;
    public static final int ksad_video_player_back_btn = 0x7f06018b;
    public static final int ksad_video_player_exit_fullscreen_btn = 0x7f06018c;
    public static final int ksad_video_player_fullscreen_btn = 0x7f06018d;
    public static final int ksad_video_player_pause_btn = 0x7f06018e;
    public static final int ksad_video_player_pause_center = 0x7f06018f;
    public static final int ksad_video_player_play_btn = 0x7f060190;
    public static final int ksad_video_progress = 0x7f060191;
    public static final int ksad_video_progress_normal = 0x7f060192;
    public static final int ksad_video_reward_deep_task_icon = 0x7f060193;
    public static final int ksad_video_reward_icon = 0x7f060194;
    public static final int ksad_video_skip_icon = 0x7f060195;
    public static final int ksad_video_sound_close = 0x7f060196;
    public static final int ksad_video_sound_open = 0x7f060197;
    /**
     * ksad_video_sound_selector (0x7f060198) sorts after the _close and _open entries of the same
     * stem because 's' follows both 'c' and 'o'. Each of the three is an independent id, and
     * nothing in this class links a selector to the images whose names it shares.
     */
    public static final int ksad_video_sound_selector = 0x7f060198;
    public static final int ksad_web_exit_intercept_dialog_bg = 0x7f060199;
    public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f06019a;
    public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f06019b;
    public static final int ksad_web_reward_task_img = 0x7f06019c;
    public static final int ksad_web_reward_task_text_bg = 0x7f06019d;
    public static final int ksad_web_tip_bar_close_button = 0x7f06019e;
    public static final int liuyifei = 0x7f06019f;
    /**
     * From this point the ids continue one by one past the end of the ksad_ block.
     * live_loading_anim takes 0x7f0601a0, exactly one above the previous line, because the
     * numbering does not reset at a change of prefix.
     */
    public static final int live_loading_anim = 0x7f0601a0;
    public static final int live_loading_background = 0x7f0601a1;
    public static final int login_border_style = 0x7f0601a2;
    /**
     * logo_512, logo_64 and logo_80 take 0x7f0601a3, 0x7f0601a4 and 0x7f0601a5. The 512 entry
     * comes first because the character '5' sorts before '6' and '8', even though 512 is the
     * largest number. This is a clear case where name order differs from numeric order.
     */
    public static final int logo_512 = 0x7f0601a3;
    public static final int logo_64 = 0x7f0601a4;
    public static final int logo_80 = 0x7f0601a5;
    public static final int mainitem_bg = 0x7f0601a6;
    /**
     * The menu_tab_ entries span 0x7f0601a7 to 0x7f0601ba, 20 ids in all. Most stems come as a
     * no_pressed and a pressed pair, with no_pressed first because 'n' sorts before 'p'. The face
     * stem appears only in its no_pressed form and recognthings only in its pressed form. Code
     * that picks an id by tab and state therefore cannot assume both forms exist for every stem.
     */
    public static final int menu_tab_animal_no_pressed = 0x7f0601a7;
    public static final int menu_tab_animal_pressed = 0x7f0601a8;
    public static final int menu_tab_community_no_pressed = 0x7f0601a9;
    public static final int menu_tab_community_pressed = 0x7f0601aa;
    public static final int menu_tab_competion_no_pressed = 0x7f0601ab;
    public static final int menu_tab_competion_pressed = 0x7f0601ac;
    public static final int menu_tab_duanju_no_pressed = 0x7f0601ad;
    public static final int menu_tab_duanju_pressed = 0x7f0601ae;
    public static final int menu_tab_face_no_pressed = 0x7f0601af;
    public static final int menu_tab_person_no_pressed = 0x7f0601b0;
    public static final int menu_tab_person_pressed = 0x7f0601b1;
    public static final int menu_tab_pet_no_pressed = 0x7f0601b2;
    public static final int menu_tab_pet_pressed = 0x7f0601b3;
    public static final int menu_tab_plant_no_pressed = 0x7f0601b4;
    public static final int menu_tab_plant_pressed = 0x7f0601b5;
    public static final int menu_tab_recognthings_pressed = 0x7f0601b6;
    public static final int menu_tab_rubbish_no_pressed = 0x7f0601b7;
    public static final int menu_tab_rubbish_pressed = 0x7f0601b8;
    public static final int menu_tab_shop_no_pressed = 0x7f0601b9;
    public static final int menu_tab_shop_pressed = 0x7f0601ba;
    public static final int message_icon = 0x7f0601bb;
    public static final int native_button_rounded_corners_shape = 0x7f0601bc;
    public static final int native_flag_rounded_corners_shape = 0x7f0601bd;
    /**
     * no_smail_icon comes before the notification_ entries because "no_" and "not" first differ
     * where '_' meets 't', and the underscore sorts first. The notification_ entries that follow
     * run from 0x7f0601bf to 0x7f0601c9, and notify_panel_notification_icon_bg comes after them
     * because "notifi" sorts before "notify".
     */
    public static final int no_smail_icon = 0x7f0601be;
    public static final int notification_action_background = 0x7f0601bf;
    public static final int notification_bg = 0x7f0601c0;
    public static final int notification_bg_low = 0x7f0601c1;
    public static final int notification_bg_low_normal = 0x7f0601c2;
    public static final int notification_bg_low_pressed = 0x7f0601c3;
    public static final int notification_bg_normal = 0x7f0601c4;
    public static final int notification_bg_normal_pressed = 0x7f0601c5;
    public static final int notification_icon_background = 0x7f0601c6;
    public static final int notification_template_icon_bg = 0x7f0601c7;
    public static final int notification_template_icon_low_bg = 0x7f0601c8;
    public static final int notification_tile_bg = 0x7f0601c9;
    public static final int notify_panel_notification_icon_bg = 0x7f0601ca;
    public static final int offers_icon = 0x7f0601cb;
    public static final int personal_background_color = 0x7f0601cc;
    public static final int personal_show_offers_icon = 0x7f0601cd;
    public static final int position_icon = 0x7f0601ce;
    public static final int praise_icon = 0x7f0601cf;
    public static final int praise_icon_20 = 0x7f0601d0;
    public static final int praise_icon_30 = 0x7f0601d1;
    public static final int privacy_policy_icon = 0x7f0601d2;
    public static final int prize_draw_icon = 0x7f0601d3;
    public static final int progress_layer_list = 0x7f0601d4;
    public static final int quit_app_icon = 0x7f0601d5;
    /**
     * The rec_ entries (0x7f0601d6 through 0x7f0601de) come before recognizer_car_icon. "rec_" and
     * "reco" first differ where '_' meets 'o', so all nine rec_ names take lower ids than the
     * recognizer entry.
     */
    public static final int rec_advanced_icon = 0x7f0601d6;
    public static final int rec_animal_icon = 0x7f0601d7;
    public static final int rec_building_icon = 0x7f0601d8;
    public static final int rec_dish_icon = 0x7f0601d9;
    public static final int rec_face_icon = 0x7f0601da;
    public static final int rec_flower_icon = 0x7f0601db;
    public static final int rec_ingredient_icon = 0x7f0601dc;
    public static final int rec_money_icon = 0x7f0601dd;
    public static final int rec_plant_icon = 0x7f0601de;
    public static final int recognizer_car_icon = 0x7f0601df;
    public static final int register_border_style = 0x7f0601e0;
    public static final int release_icon = 0x7f0601e1;
    public static final int round_icon = 0x7f0601e2;
    public static final int selector_bt_commit = 0x7f0601e3;
    public static final int share_icon = 0x7f0601e4;
    public static final int share_icon_24 = 0x7f0601e5;
    public static final int share_to_wx_friends = 0x7f0601e6;
    public static final int share_to_wx_quan = 0x7f0601e7;
    public static final int shopping_bg = 0x7f0601e8;
    public static final int smail_big_icon = 0x7f0601e9;
    public static final int smail_middle_icon = 0x7f0601ea;
    public static final int spinner_small = 0x7f0601eb;
    public static final int splash_background = 0x7f0601ec;
    public static final int suggest_icon = 0x7f0601ed;
    public static final int take_picture_bg = 0x7f0601ee;
    public static final int take_picture_icon = 0x7f0601ef;
    public static final int tips_bg = 0x7f0601f0;
    public static final int title_release_icon = 0x7f0601f1;
    /**
     * tooltip_frame_dark and tooltip_frame_light come before every tt-prefixed name because "to"
     * sorts before "tt". Their ids are 0x7f0601f2 and 0x7f0601f3, so the next entry begins at
     * 0x7f0601f4.
     */
    public static final int tooltip_frame_dark = 0x7f0601f2;
    public static final int tooltip_frame_light = 0x7f0601f3;
    /**
     * The tt_appdownloader_ entries (0x7f0601f4 to 0x7f0601fa, seven ids) all come before the
     * ttdownloader_ entries (0x7f0601fb to 0x7f060205, eleven ids). The two prefixes first differ
     * at the third character, where '_' (0x5F) sorts before 'd' (0x64). The two groups are
     * separate names with separate ids, even though their prefixes look alike.
     */
    public static final int tt_appdownloader_action_bg = 0x7f0601f4;
    public static final int tt_appdownloader_action_new_bg = 0x7f0601f5;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0601f6;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f0601f7;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0601f8;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0601f9;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0601fa;
    public static final int ttdownloader_bg_appinfo_btn = 0x7f0601fb;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f0601fc;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f0601fd;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f0601fe;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f0601ff;
    public static final int ttdownloader_bg_transparent = 0x7f060200;
    public static final int ttdownloader_bg_white_corner = 0x7f060201;
    public static final int ttdownloader_dash_line = 0x7f060202;
    public static final int ttdownloader_icon_back_arrow = 0x7f060203;
    public static final int ttdownloader_icon_download = 0x7f060204;
    public static final int ttdownloader_icon_yes = 0x7f060205;
    public static final int update_icon = 0x7f060206;
    public static final int user_agreement_icon = 0x7f060207;
    public static final int weibo_icon = 0x7f060208;
    public static final int xlistview_arrow = 0x7f060209;
    /**
     * zhanweitu1 and zhanweitu2 take 0x7f06020a and 0x7f06020b, adjacent in suffix order. The
     * final entry, at 0x7f06020c, is the highest id in the class, which is index 524. That
     * confirms 525 entries from index 0.
     */
    public static final int zhanweitu1 = 0x7f06020a;
    public static final int zhanweitu2 = 0x7f06020b;
    public static final int zhaoliying = 0x7f06020c;

    /**
     * The private constructor, together with the final modifier on the class, means no instance or
     * subclass can be created. Every use is therefore a static read of one of the constants above.
     */
    private R$drawable() {
    }
}
