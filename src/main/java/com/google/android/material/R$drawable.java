/*
 * Maps drawable resource names to integer identifiers, so Java code can name a drawable by a
 * symbolic field instead of a raw number. Every member is a public static int whose value follows
 * the Android resource ID layout 0xPPTTEEEE: a package byte, a type byte, then a 16-bit entry
 * index. All values here share the prefix 0x7f08, so they differ only in the entry index. Callers
 * read a field and pass it to platform lookups such as Resources.getDrawable or
 * ContextCompat.getDrawable. The class holds no other state and no methods, and no call order is
 * required.
 */
package com.google.android.material;

/**
 * Declared final, so it cannot be subclassed. Every member is static, so nothing is gained by
 * creating an instance, and fields are read directly through the class name.
 */
public final class R$drawable {
    /**
     * None of these fields is final, so under Java rules they are not constant variables. The
     * compiler does not inline their values into referencing classes, each use reads the field at
     * run time, and they cannot be case labels in a switch statement, so branch on them with
     * if/else. They are public and mutable, so an assignment would change the id that every reader
     * of this class sees; code should only read them. Worked example: 0x7f080084 splits into
     * package 0x7f, type 0x08 and entry 0x0084, which is 132 in decimal.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080084;
    public static int abc_action_bar_item_background_material = 0x7f080085;
    public static int abc_btn_borderless_material = 0x7f080086;
    public static int abc_btn_check_material = 0x7f080087;
    public static int abc_btn_check_material_anim = 0x7f080088;
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f080089;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08008a;
    public static int abc_btn_colored_material = 0x7f08008b;
    public static int abc_btn_default_mtrl_shape = 0x7f08008c;
    public static int abc_btn_radio_material = 0x7f08008d;
    public static int abc_btn_radio_material_anim = 0x7f08008e;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f08008f;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080090;
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080091;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080092;
    public static int abc_cab_background_internal_bg = 0x7f080093;
    public static int abc_cab_background_top_material = 0x7f080094;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080095;
    public static int abc_control_background_material = 0x7f080096;
    public static int abc_dialog_material_background = 0x7f080097;
    public static int abc_edit_text_material = 0x7f080098;
    public static int abc_ic_ab_back_material = 0x7f080099;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08009a;
    public static int abc_ic_clear_material = 0x7f08009b;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08009c;
    public static int abc_ic_go_search_api_material = 0x7f08009d;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08009e;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f08009f;
    public static int abc_ic_menu_overflow_material = 0x7f0800a0;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f0800a1;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f0800a2;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f0800a3;
    public static int abc_ic_search_api_material = 0x7f0800a4;
    public static int abc_ic_voice_search_api_material = 0x7f0800a5;
    public static int abc_item_background_holo_dark = 0x7f0800a6;
    public static int abc_item_background_holo_light = 0x7f0800a7;
    public static int abc_list_divider_material = 0x7f0800a8;
    public static int abc_list_divider_mtrl_alpha = 0x7f0800a9;
    public static int abc_list_focused_holo = 0x7f0800aa;
    public static int abc_list_longpressed_holo = 0x7f0800ab;
    public static int abc_list_pressed_holo_dark = 0x7f0800ac;
    public static int abc_list_pressed_holo_light = 0x7f0800ad;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f0800ae;
    public static int abc_list_selector_background_transition_holo_light = 0x7f0800af;
    public static int abc_list_selector_disabled_holo_dark = 0x7f0800b0;
    public static int abc_list_selector_disabled_holo_light = 0x7f0800b1;
    public static int abc_list_selector_holo_dark = 0x7f0800b2;
    public static int abc_list_selector_holo_light = 0x7f0800b3;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f0800b4;
    public static int abc_popup_background_mtrl_mult = 0x7f0800b5;
    public static int abc_ratingbar_indicator_material = 0x7f0800b6;
    public static int abc_ratingbar_material = 0x7f0800b7;
    public static int abc_ratingbar_small_material = 0x7f0800b8;
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f0800b9;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f0800ba;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f0800bb;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f0800bc;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f0800bd;
    public static int abc_seekbar_thumb_material = 0x7f0800be;
    public static int abc_seekbar_tick_mark_material = 0x7f0800bf;
    public static int abc_seekbar_track_material = 0x7f0800c0;
    public static int abc_spinner_mtrl_am_alpha = 0x7f0800c1;
    public static int abc_spinner_textfield_background_material = 0x7f0800c2;
    public static int abc_star_black_48dp = 0x7f0800c3;
    public static int abc_star_half_black_48dp = 0x7f0800c4;
    public static int abc_switch_thumb_material = 0x7f0800c5;
    public static int abc_switch_track_mtrl_alpha = 0x7f0800c6;
    public static int abc_tab_indicator_material = 0x7f0800c7;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f0800c8;
    public static int abc_text_cursor_material = 0x7f0800c9;
    public static int abc_text_select_handle_left_mtrl = 0x7f0800ca;
    public static int abc_text_select_handle_middle_mtrl = 0x7f0800cb;
    public static int abc_text_select_handle_right_mtrl = 0x7f0800cc;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f0800cd;
    public static int abc_textfield_default_mtrl_alpha = 0x7f0800ce;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f0800cf;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f0800d0;
    public static int abc_textfield_search_material = 0x7f0800d1;
    /**
     * Entry indices run consecutively from 0x0084 up to this line's 0x00d2, but the next field
     * jumps to 0x00d8. Ids are therefore not contiguous across the class, so never derive one
     * drawable id from another by adding an offset.
     */
    public static int abc_vector_test = 0x7f0800d2;
    /**
     * In this listing, fields appear in alphabetical order of name and their values ascend in the
     * same order. The gaps mean a field's position in the list does not tell you its exact number.
     */
    public static int avd_hide_password = 0x7f0800d8;
    public static int avd_show_password = 0x7f0800d9;
    /**
     * Each id in this run is a separate int with its own entry index, 0x00e7 through 0x00ee.
     * Picking the wrong neighbouring field does not fail at compile time or at lookup; it silently
     * returns a different drawable.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f0800e7;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800e8;
    public static int btn_checkbox_unchecked_mtrl = 0x7f0800e9;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ea;
    public static int btn_radio_off_mtrl = 0x7f0800eb;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f0800ec;
    public static int btn_radio_on_mtrl = 0x7f0800ed;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f0800ee;
    /**
     * Ids jump here from 0x00ee to 0x0137, the largest gap so far. Android assigns resource ids
     * per build, so a number saved to disk or preferences may not match a later build. Persist the
     * resource name instead and resolve it at run time with Resources.getIdentifier.
     */
    public static int design_fab_background = 0x7f080137;
    public static int design_ic_visibility = 0x7f080138;
    public static int design_ic_visibility_off = 0x7f080139;
    public static int design_password_eye = 0x7f08013a;
    public static int design_snackbar_background = 0x7f08013b;
    /**
     * The ic_ group spans several gaps, 0x01c7 to 0x01ce, 0x01d0 to 0x022f and 0x024b to 0x0259.
     * Neighbouring names need not hold neighbouring numbers.
     */
    public static int ic_arrow_back_black_24 = 0x7f0801be;
    public static int ic_call_answer = 0x7f0801c2;
    public static int ic_call_answer_low = 0x7f0801c3;
    public static int ic_call_answer_video = 0x7f0801c4;
    public static int ic_call_answer_video_low = 0x7f0801c5;
    public static int ic_call_decline = 0x7f0801c6;
    public static int ic_call_decline_low = 0x7f0801c7;
    public static int ic_clear_black_24 = 0x7f0801ce;
    public static int ic_clock_black_24dp = 0x7f0801d0;
    public static int ic_keyboard_black_24dp = 0x7f08022f;
    /**
     * Several names here differ only by prefix, such as ic_m3_chip_close at 0x0236 and
     * ic_mtrl_chip_close_circle at 0x024b. Each is a distinct int, so using the wrong one still
     * resolves, but to another drawable.
     */
    public static int ic_m3_chip_check = 0x7f080234;
    public static int ic_m3_chip_checked_circle = 0x7f080235;
    public static int ic_m3_chip_close = 0x7f080236;
    public static int ic_mtrl_checked_circle = 0x7f080248;
    public static int ic_mtrl_chip_checked_black = 0x7f080249;
    public static int ic_mtrl_chip_checked_circle = 0x7f08024a;
    public static int ic_mtrl_chip_close_circle = 0x7f08024b;
    public static int ic_search_black_24 = 0x7f080259;
    public static int indeterminate_static = 0x7f080264;
    /**
     * These share their base name with avd_hide_password and avd_show_password above, yet hold
     * different values: 0x0274 and 0x0275 here against 0x00d8 and 0x00d9. Similar names never
     * imply that two fields resolve to the same resource.
     */
    public static int m3_avd_hide_password = 0x7f080274;
    public static int m3_avd_show_password = 0x7f080275;
    public static int m3_bottom_sheet_drag_handle = 0x7f080276;
    public static int m3_password_eye = 0x7f080277;
    public static int m3_popupmenu_background_overlay = 0x7f080278;
    public static int m3_radiobutton_ripple = 0x7f080279;
    public static int m3_selection_control_ripple = 0x7f08027a;
    public static int m3_tabs_background = 0x7f08027b;
    public static int m3_tabs_line_indicator = 0x7f08027c;
    public static int m3_tabs_rounded_line_indicator = 0x7f08027d;
    public static int m3_tabs_transparent_background = 0x7f08027e;
    /**
     * Every value in this class is nonzero. The platform never assigns 0 as a resource id, and its
     * APIs commonly use 0 to mean no resource. Passing an int that matches no resource to
     * Resources.getDrawable throws Resources.NotFoundException, so hand-written numbers are a
     * frequent source of run-time failures these fields avoid.
     */
    public static int material_cursor_drawable = 0x7f08027f;
    public static int material_ic_calendar_black_24dp = 0x7f080280;
    public static int material_ic_clear_black_24dp = 0x7f080281;
    public static int material_ic_edit_black_24dp = 0x7f080282;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f080283;
    public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f080284;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080285;
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f080286;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f080287;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f080288;
    /**
     * The jump from 0x0288 on the line above to 0x028d here is another gap. This entry is also
     * distinct from m3_bottom_sheet_drag_handle at 0x0276, although both names describe the same
     * kind of part.
     */
    public static int mtrl_bottomsheet_drag_handle = 0x7f08028d;
    public static int mtrl_checkbox_button = 0x7f08028e;
    public static int mtrl_checkbox_button_checked_unchecked = 0x7f08028f;
    public static int mtrl_checkbox_button_icon = 0x7f080290;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080291;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080292;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080293;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080294;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080295;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080296;
    public static int mtrl_checkbox_button_unchecked_checked = 0x7f080297;
    public static int mtrl_dialog_background = 0x7f080298;
    public static int mtrl_dropdown_arrow = 0x7f080299;
    public static int mtrl_ic_arrow_drop_down = 0x7f08029a;
    public static int mtrl_ic_arrow_drop_up = 0x7f08029b;
    public static int mtrl_ic_cancel = 0x7f08029c;
    public static int mtrl_ic_check_mark = 0x7f08029d;
    public static int mtrl_ic_checkbox_checked = 0x7f08029e;
    public static int mtrl_ic_checkbox_unchecked = 0x7f08029f;
    public static int mtrl_ic_error = 0x7f0802a0;
    public static int mtrl_ic_indeterminate = 0x7f0802a1;
    public static int mtrl_navigation_bar_item_background = 0x7f0802a2;
    public static int mtrl_popupmenu_background = 0x7f0802a3;
    public static int mtrl_popupmenu_background_overlay = 0x7f0802a4;
    public static int mtrl_switch_thumb = 0x7f0802a5;
    public static int mtrl_switch_thumb_checked = 0x7f0802a6;
    public static int mtrl_switch_thumb_checked_pressed = 0x7f0802a7;
    public static int mtrl_switch_thumb_checked_unchecked = 0x7f0802a8;
    public static int mtrl_switch_thumb_pressed = 0x7f0802a9;
    public static int mtrl_switch_thumb_pressed_checked = 0x7f0802aa;
    public static int mtrl_switch_thumb_pressed_unchecked = 0x7f0802ab;
    public static int mtrl_switch_thumb_unchecked = 0x7f0802ac;
    public static int mtrl_switch_thumb_unchecked_checked = 0x7f0802ad;
    public static int mtrl_switch_thumb_unchecked_pressed = 0x7f0802ae;
    public static int mtrl_switch_track = 0x7f0802af;
    public static int mtrl_switch_track_decoration = 0x7f0802b0;
    public static int mtrl_tabs_default_indicator = 0x7f0802b1;
    /**
     * Values resume consecutively here: navigation_empty_icon at 0x02b2 directly follows
     * mtrl_tabs_default_indicator at 0x02b1. The notification group continues that run without
     * gaps up to 0x02bf.
     */
    public static int navigation_empty_icon = 0x7f0802b2;
    public static int notification_action_background = 0x7f0802b3;
    public static int notification_bg = 0x7f0802b4;
    public static int notification_bg_low = 0x7f0802b5;
    public static int notification_bg_low_normal = 0x7f0802b6;
    public static int notification_bg_low_pressed = 0x7f0802b7;
    public static int notification_bg_normal = 0x7f0802b8;
    public static int notification_bg_normal_pressed = 0x7f0802b9;
    public static int notification_icon_background = 0x7f0802ba;
    public static int notification_oversize_large_icon_bg = 0x7f0802bb;
    public static int notification_template_icon_bg = 0x7f0802bc;
    public static int notification_template_icon_low_bg = 0x7f0802bd;
    public static int notification_tile_bg = 0x7f0802be;
    public static int notify_panel_notification_icon_bg = 0x7f0802bf;
    /**
     * The last gap in the class falls here, from 0x02bf on the line above to 0x02e6. The final
     * three fields, this one and the two tooltip entries, are consecutive.
     */
    public static int test_level_drawable = 0x7f0802e6;
    public static int tooltip_frame_dark = 0x7f0802e7;
    /**
     * This is the highest value in the class, 0x7f0802e8, entry 0x02e8 or 744 in decimal. It is
     * not a count of fields, because the entry indices skip many numbers.
     */
    public static int tooltip_frame_light = 0x7f0802e8;
}
