/*
 * Holds the integer identifiers of the app's drawable resources in Android's packed resource-ID
 * form, with one public static final int per drawable name. Each value splits as 0xPPTTEEEE: a
 * package byte of 0x7f, a type byte of 0x08 shared by every constant here, and a 16-bit entry
 * index. The constants are listed in plain character order of their names. Their entry indexes
 * rise by one from 7 to 249 with no gaps, so the 243 fields map one to one onto a contiguous
 * range. The class holds no state and cannot be instantiated.
 */
package com.fl.light;

/**
 * Every field is a compile-time constant, so the Java compiler copies its value into any class
 * that reads it. Changing a value here without recompiling those readers leaves them holding the
 * old number, which may then name a different drawable or none at all.
 */
public final class R$drawable {
    /**
     * A worked split of this first value, 0x7f080007: (0x7f080007 >>> 24) gives 0x7f, ((0x7f080007
     * >>> 16) & 0xff) gives 0x08, and (0x7f080007 & 0xffff) gives 7. That is the lowest entry
     * index in this class, and each following field adds exactly one.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * A name that is a prefix of a longer name sorts first, so abc_btn_check_material (0x0a)
     * precedes abc_btn_check_material_anim (0x0b). That one in turn precedes
     * abc_btn_check_to_on_mtrl_000 (0x0c), because 'm' sorts before 't'.
     */
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Suffixes such as _00001 and _00012 compare as text. Text order and numeric order agree here
     * only because both suffixes have the same width.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static final int abc_cab_background_internal_bg = 0x7f080016;
    public static final int abc_cab_background_top_material = 0x7f080017;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static final int abc_control_background_material = 0x7f080019;
    public static final int abc_dialog_material_background = 0x7f08001a;
    public static final int abc_edit_text_material = 0x7f08001b;
    public static final int abc_ic_ab_back_material = 0x7f08001c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static final int abc_ic_clear_material = 0x7f08001e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_go_search_api_material = 0x7f080020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_overflow_material = 0x7f080023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static final int abc_ic_search_api_material = 0x7f080027;
    public static final int abc_ic_star_black_16dp = 0x7f080028;
    public static final int abc_ic_star_black_36dp = 0x7f080029;
    public static final int abc_ic_star_black_48dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
    public static final int abc_ic_voice_search_api_material = 0x7f08002e;
    public static final int abc_item_background_holo_dark = 0x7f08002f;
    public static final int abc_item_background_holo_light = 0x7f080030;
    public static final int abc_list_divider_material = 0x7f080031;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
    public static final int abc_list_focused_holo = 0x7f080033;
    public static final int abc_list_longpressed_holo = 0x7f080034;
    public static final int abc_list_pressed_holo_dark = 0x7f080035;
    public static final int abc_list_pressed_holo_light = 0x7f080036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
    public static final int abc_list_selector_holo_dark = 0x7f08003b;
    public static final int abc_list_selector_holo_light = 0x7f08003c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
    public static final int abc_ratingbar_indicator_material = 0x7f08003f;
    public static final int abc_ratingbar_material = 0x7f080040;
    public static final int abc_ratingbar_small_material = 0x7f080041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
    public static final int abc_seekbar_thumb_material = 0x7f080047;
    public static final int abc_seekbar_tick_mark_material = 0x7f080048;
    public static final int abc_seekbar_track_material = 0x7f080049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
    public static final int abc_spinner_textfield_background_material = 0x7f08004b;
    public static final int abc_switch_thumb_material = 0x7f08004c;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
    public static final int abc_tab_indicator_material = 0x7f08004e;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
    public static final int abc_text_cursor_material = 0x7f080050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_search_material = 0x7f08005b;
    /**
     * abc_vector_test at 0x5c (92) is the last of the abc_ names. The next group starts at
     * alertdialog_ with 0x5d, so the index keeps counting across name groups rather than
     * restarting.
     */
    public static final int abc_vector_test = 0x7f08005c;
    public static final int alertdialog_left_btn_clickbyleo = 0x7f08005d;
    public static final int alertdialog_left_btn_normalbyleo = 0x7f08005e;
    public static final int alertdialog_left_btn_selectbyleo = 0x7f08005f;
    public static final int alertdialog_right_btn_clickleo = 0x7f080060;
    public static final int alertdialog_right_btn_normalleo = 0x7f080061;
    public static final int alertdialog_right_btn_selectleo = 0x7f080062;
    public static final int alertdialog_single_btn_clickbyleo = 0x7f080063;
    public static final int alertdialog_single_btn_normalbyleo = 0x7f080064;
    public static final int alertdialog_single_btn_selectbyleo = 0x7f080065;
    /**
     * avd_hide_password (0x66) and avd_show_password (0x67) sit next to each other because 'h' <
     * 's'. A new name falling between two existing names in this order would need an index between
     * theirs. Since the values are consecutive, none is free, so keeping both the order and the
     * contiguity means renumbering every later field.
     */
    public static final int avd_hide_password = 0x7f080066;
    public static final int avd_show_password = 0x7f080067;
    /**
     * Digits compare as characters, not as numbers: b_10_bg (0x68), b_20_bg (0x69) and b_8_bg
     * (0x6a) follow '1' < '2' < '8'. As a result, b_8_bg gets the highest index of the three
     * despite having the smallest number in its name.
     */
    public static final int b_10_bg = 0x7f080068;
    public static final int b_20_bg = 0x7f080069;
    public static final int b_8_bg = 0x7f08006a;
    public static final int b_button_bg = 0x7f08006b;
    public static final int b_button_false_bg = 0x7f08006c;
    public static final int bg_gradient = 0x7f08006d;
    public static final int bg_radio_button_b = 0x7f08006e;
    public static final int bg_radio_button_b_50 = 0x7f08006f;
    public static final int bg_radio_center = 0x7f080070;
    public static final int bg_radio_regist_l = 0x7f080071;
    /**
     * bg_radio_tab (0x72) comes directly before bg_radio_tab1 (0x73) because it is a prefix of it.
     */
    public static final int bg_radio_tab = 0x7f080072;
    public static final int bg_radio_tab1 = 0x7f080073;
    public static final int bg_seekbar_c = 0x7f080074;
    public static final int bg_seekbar_g = 0x7f080075;
    public static final int bg_seekbar_y = 0x7f080076;
    public static final int bk_8_bg = 0x7f080077;
    public static final int btn_appcolor_10_bg = 0x7f080078;
    public static final int btn_appcolor_bg = 0x7f080079;
    public static final int btn_checkbox_checked_mtrl = 0x7f08007a;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007b;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08007c;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007d;
    public static final int btn_mod_b_50_bg = 0x7f08007e;
    public static final int btn_mod_b_50_defult_bg = 0x7f08007f;
    public static final int btn_mod_b_bg = 0x7f080080;
    public static final int btn_mod_d_50_bg = 0x7f080081;
    public static final int btn_mod_d_bg = 0x7f080082;
    public static final int btn_radio_off_mtrl = 0x7f080083;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080084;
    public static final int btn_radio_on_mtrl = 0x7f080085;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080086;
    public static final int btn_rgb = 0x7f080087;
    public static final int btn_t_10_bg = 0x7f080088;
    public static final int btn_time_y_50_bg = 0x7f080089;
    public static final int checkbox_mac = 0x7f08008a;
    public static final int checkbox_mac_con = 0x7f08008b;
    public static final int checkbox_music = 0x7f08008c;
    public static final int checkbox_scenes = 0x7f08008d;
    public static final int checkbox_settings = 0x7f08008e;
    public static final int checkbox_switch = 0x7f08008f;
    public static final int color_circle_round = 0x7f080090;
    public static final int color_main_tab = 0x7f080091;
    public static final int cover_view = 0x7f080092;
    public static final int cover_view1 = 0x7f080093;
    /**
     * design_ names start at 0x94, which is 148. To read an index back from any value, subtract
     * 0x7f080000: for example, 0x7f080094 - 0x7f080000 = 0x94.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080094;
    public static final int design_fab_background = 0x7f080095;
    public static final int design_ic_visibility = 0x7f080096;
    public static final int design_ic_visibility_off = 0x7f080097;
    public static final int design_password_eye = 0x7f080098;
    public static final int design_snackbar_background = 0x7f080099;
    public static final int edit_bg = 0x7f08009a;
    public static final int flash_btn_select = 0x7f08009b;
    public static final int flash_btn_select1 = 0x7f08009c;
    public static final int flash_btn_select2 = 0x7f08009d;
    /**
     * g_50_bg (0x9e) sorts ahead of g_8_bg (0x9f) for the same character-wise reason as the b_
     * group, since '5' < '8'.
     */
    public static final int g_50_bg = 0x7f08009e;
    public static final int g_8_bg = 0x7f08009f;
    public static final int g_8_bg1 = 0x7f0800a0;
    public static final int g_8_bg2 = 0x7f0800a1;
    public static final int g_8_bg3 = 0x7f0800a2;
    public static final int g_8_bg4 = 0x7f0800a3;
    public static final int g_t = 0x7f0800a4;
    public static final int gray_line_bg = 0x7f0800a5;
    public static final int home_tab_text = 0x7f0800a6;
    /**
     * The ic_ names follow home_tab_text (0xa6). ic_launcher_background and ic_launcher_foreground
     * share a prefix and differ only after it, where 'b' < 'f' places them at 0xa9 and 0xaa.
     */
    public static final int ic_clock_black_24dp = 0x7f0800a7;
    public static final int ic_keyboard_black_24dp = 0x7f0800a8;
    public static final int ic_launcher_background = 0x7f0800a9;
    public static final int ic_launcher_foreground = 0x7f0800aa;
    public static final int ic_mtrl_checked_circle = 0x7f0800ab;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800ac;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800ad;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800ae;
    /**
     * light_switch (0xaf) precedes light_switch_1 (0xb0) because it is a prefix of it.
     */
    public static final int light_switch = 0x7f0800af;
    public static final int light_switch_1 = 0x7f0800b0;
    public static final int material_cursor_drawable = 0x7f0800b1;
    public static final int material_ic_calendar_black_24dp = 0x7f0800b2;
    public static final int material_ic_clear_black_24dp = 0x7f0800b3;
    public static final int material_ic_edit_black_24dp = 0x7f0800b4;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0800b5;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0800b6;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0800b7;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0800b8;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0800b9;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0800ba;
    public static final int mic_mod1 = 0x7f0800bb;
    public static final int mic_mod2 = 0x7f0800bc;
    public static final int mic_mod3 = 0x7f0800bd;
    public static final int mtrl_dialog_background = 0x7f0800be;
    public static final int mtrl_dropdown_arrow = 0x7f0800bf;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0800c0;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0800c1;
    public static final int mtrl_ic_cancel = 0x7f0800c2;
    public static final int mtrl_ic_error = 0x7f0800c3;
    public static final int mtrl_popupmenu_background = 0x7f0800c4;
    public static final int mtrl_popupmenu_background_dark = 0x7f0800c5;
    public static final int mtrl_tabs_default_indicator = 0x7f0800c6;
    public static final int my_progressbar = 0x7f0800c7;
    public static final int navigation_empty_icon = 0x7f0800c8;
    /**
     * notification_bg_low (0xcb) precedes notification_bg_low_normal and
     * notification_bg_low_pressed, and those precede notification_bg_normal (0xce). Each shared
     * prefix keeps its longer names grouped directly after it.
     */
    public static final int notification_action_background = 0x7f0800c9;
    public static final int notification_bg = 0x7f0800ca;
    public static final int notification_bg_low = 0x7f0800cb;
    public static final int notification_bg_low_normal = 0x7f0800cc;
    public static final int notification_bg_low_pressed = 0x7f0800cd;
    public static final int notification_bg_normal = 0x7f0800ce;
    public static final int notification_bg_normal_pressed = 0x7f0800cf;
    public static final int notification_icon_background = 0x7f0800d0;
    public static final int notification_template_icon_bg = 0x7f0800d1;
    public static final int notification_template_icon_low_bg = 0x7f0800d2;
    public static final int notification_tile_bg = 0x7f0800d3;
    public static final int notify_panel_notification_icon_bg = 0x7f0800d4;
    public static final int radiobuttom_text = 0x7f0800d5;
    public static final int rgb_gb = 0x7f0800d6;
    public static final int scene_selection_bg = 0x7f0800d7;
    /**
     * The seekbar_ names run b, bg, brg, g, r, speed, style, style_g, style_y, w. A shorter name
     * such as seekbar_style precedes its extensions, and seekbar_b precedes seekbar_bg because it
     * is a prefix of it.
     */
    public static final int seekbar_b = 0x7f0800d8;
    public static final int seekbar_bg = 0x7f0800d9;
    public static final int seekbar_brg = 0x7f0800da;
    public static final int seekbar_g = 0x7f0800db;
    public static final int seekbar_r = 0x7f0800dc;
    public static final int seekbar_speed = 0x7f0800dd;
    public static final int seekbar_style = 0x7f0800de;
    public static final int seekbar_style_g = 0x7f0800df;
    public static final int seekbar_style_y = 0x7f0800e0;
    public static final int seekbar_w = 0x7f0800e1;
    public static final int select_seekbar = 0x7f0800e2;
    public static final int shape_dialog_style = 0x7f0800e3;
    public static final int tab_one = 0x7f0800e4;
    public static final int tab_two = 0x7f0800e5;
    public static final int test_custom_background = 0x7f0800e6;
    /**
     * Digit '1' (0x31) sorts before '_' (0x5F), so thumb_shap1 (0xe8) lands between thumb_shap
     * (0xe7) and thumb_shap_g (0xe9).
     */
    public static final int thumb_shap = 0x7f0800e7;
    public static final int thumb_shap1 = 0x7f0800e8;
    public static final int thumb_shap_g = 0x7f0800e9;
    public static final int toast_bg = 0x7f0800ea;
    public static final int tooltip_frame_dark = 0x7f0800eb;
    public static final int tooltip_frame_light = 0x7f0800ec;
    public static final int transparent_bg = 0x7f0800ed;
    /**
     * In the w_ group, '1' < '4' < '8' < 'b' gives the order from w_10_bg at 0xee through w_bg at
     * 0xf3. w_10_color_k_bg follows w_10_bg because, after the shared w_10_ prefix, 'b' < 'c'.
     */
    public static final int w_10_bg = 0x7f0800ee;
    public static final int w_10_color_k_bg = 0x7f0800ef;
    public static final int w_4_color_bg = 0x7f0800f0;
    public static final int w_8_bg = 0x7f0800f1;
    public static final int w_8_color_k_bg = 0x7f0800f2;
    public static final int w_bg = 0x7f0800f3;
    public static final int w_btn_select = 0x7f0800f4;
    public static final int w_color_bg = 0x7f0800f5;
    public static final int w_select_bg = 0x7f0800f6;
    public static final int yuan = 0x7f0800f7;
    public static final int yuan_false_bg = 0x7f0800f8;
    /**
     * yuan_true_bg = 0x7f0800f9 is entry 249, the highest here. Since 249 - 7 + 1 = 243 matches
     * the number of fields, the indexes have no gaps or repeats.
     */
    public static final int yuan_true_bg = 0x7f0800f9;

    /**
     * The private constructor, together with final on the class, prevents both instances and
     * subclasses. The class serves only as a holder for its static constants.
     */
    private R$drawable() {}
}
