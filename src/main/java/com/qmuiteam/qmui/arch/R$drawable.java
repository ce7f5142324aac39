/*
 * Holds the integer identifiers of drawable resources as named constants, one static final int per
 * drawable, so other code can name a drawable by field rather than by raw number. Most fields get
 * their value where they are declared. The four shadow fields are blank finals that the static
 * initializer fills in when the class is first initialized. The class is final and has only a
 * private constructor, so it serves as a namespace for these values and holds no per-instance
 * state.
 */
package com.qmuiteam.qmui.arch;

/**
 * Fields appear in alphabetical order of name, and their values rise strictly in that same order,
 * from 0x7f080007 up to 0x7f08019d.
 */
public final class R$drawable
{
    /**
     * Each value is a 32-bit Android resource identifier. The upper 16 bits, 0x7f08, are the same
     * for every field here and select the package and resource type. The lower 16 bits are the
     * entry index within that type, here 0x0007. The leading 0x7f keeps every value positive as a
     * Java int.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    public static final int abc_btn_borderless_material = 0x7f080009;
    public static final int abc_btn_check_material = 0x7f08000a;
    public static final int abc_btn_check_material_anim = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static final int abc_btn_colored_material = 0x7f08000e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static final int abc_btn_radio_material = 0x7f080010;
    public static final int abc_btn_radio_material_anim = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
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
    public static final int abc_ic_voice_search_api_material = 0x7f080028;
    public static final int abc_item_background_holo_dark = 0x7f080029;
    public static final int abc_item_background_holo_light = 0x7f08002a;
    public static final int abc_list_divider_material = 0x7f08002b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static final int abc_list_focused_holo = 0x7f08002d;
    public static final int abc_list_longpressed_holo = 0x7f08002e;
    public static final int abc_list_pressed_holo_dark = 0x7f08002f;
    public static final int abc_list_pressed_holo_light = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static final int abc_list_selector_holo_dark = 0x7f080035;
    public static final int abc_list_selector_holo_light = 0x7f080036;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static final int abc_popup_background_mtrl_mult = 0x7f080038;
    public static final int abc_ratingbar_indicator_material = 0x7f080039;
    public static final int abc_ratingbar_material = 0x7f08003a;
    public static final int abc_ratingbar_small_material = 0x7f08003b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static final int abc_seekbar_thumb_material = 0x7f080041;
    public static final int abc_seekbar_tick_mark_material = 0x7f080042;
    public static final int abc_seekbar_track_material = 0x7f080043;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static final int abc_spinner_textfield_background_material = 0x7f080045;
    /**
     * The numbering has gaps: this entry is 0x7f080048 while the one above is 0x7f080045, so
     * entries 0x46 and 0x47 have no field in this class. Code must use the named field and never
     * find a neighbouring drawable by adding one to an identifier.
     */
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    /**
     * Another gap: abc_text_cursor_material ends at 0x4c and this field starts at 0x50, which
     * leaves three entry indices without a name here.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    public static final int abc_vector_test = 0x7f080055;
    public static final int avd_hide_password = 0x7f080056;
    public static final int avd_show_password = 0x7f080057;
    /**
     * The jump from 0x57 to 0x79 shows that the distance between two identifiers says nothing
     * about how related the drawables are, only where each entry sits in the table.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080079;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08007a;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08007b;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08007c;
    public static final int btn_radio_off_mtrl = 0x7f080082;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080083;
    public static final int btn_radio_on_mtrl = 0x7f080084;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080085;
    public static final int design_fab_background = 0x7f080092;
    public static final int design_ic_visibility = 0x7f080093;
    public static final int design_ic_visibility_off = 0x7f080094;
    public static final int design_password_eye = 0x7f080095;
    public static final int design_snackbar_background = 0x7f080096;
    public static final int ic_mtrl_checked_circle = 0x7f0800c8;
    public static final int ic_mtrl_chip_checked_black = 0x7f0800c9;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0800ca;
    public static final int ic_mtrl_chip_close_circle = 0x7f0800cb;
    /**
     * Values 0x11c through 0x121 run without a gap, and 0x122 is then skipped before
     * mtrl_popupmenu_background.
     */
    public static final int mtrl_dialog_background = 0x7f08011c;
    public static final int mtrl_dropdown_arrow = 0x7f08011d;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08011e;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08011f;
    public static final int mtrl_ic_cancel = 0x7f080120;
    public static final int mtrl_ic_error = 0x7f080121;
    public static final int mtrl_popupmenu_background = 0x7f080123;
    public static final int mtrl_popupmenu_background_dark = 0x7f080124;
    public static final int mtrl_tabs_default_indicator = 0x7f080125;
    /**
     * From here through notify_panel_notification_icon_bg, thirteen entries run without a gap,
     * 0x12c to 0x138.
     */
    public static final int navigation_empty_icon = 0x7f08012c;
    public static final int notification_action_background = 0x7f08012d;
    public static final int notification_bg = 0x7f08012e;
    public static final int notification_bg_low = 0x7f08012f;
    public static final int notification_bg_low_normal = 0x7f080130;
    public static final int notification_bg_low_pressed = 0x7f080131;
    public static final int notification_bg_normal = 0x7f080132;
    public static final int notification_bg_normal_pressed = 0x7f080133;
    public static final int notification_icon_background = 0x7f080134;
    public static final int notification_template_icon_bg = 0x7f080135;
    public static final int notification_template_icon_low_bg = 0x7f080136;
    public static final int notification_tile_bg = 0x7f080137;
    public static final int notify_panel_notification_icon_bg = 0x7f080138;
    /**
     * Entry 0x139 is skipped just before this group. The qmui_ fields from here through
     * qmui_tips_point run from 0x13a to 0x15a, 33 consecutive values.
     */
    public static final int qmui_divider = 0x7f08013a;
    public static final int qmui_divider_bottom_bitmap = 0x7f08013b;
    public static final int qmui_divider_top_bitmap = 0x7f08013c;
    public static final int qmui_icon_checkbox_checked = 0x7f08013d;
    public static final int qmui_icon_checkbox_normal = 0x7f08013e;
    public static final int qmui_icon_checkmark = 0x7f08013f;
    public static final int qmui_icon_chevron = 0x7f080140;
    public static final int qmui_icon_notify_done = 0x7f080141;
    public static final int qmui_icon_notify_error = 0x7f080142;
    public static final int qmui_icon_notify_info = 0x7f080143;
    public static final int qmui_icon_popup_close = 0x7f080144;
    public static final int qmui_icon_popup_close_with_bg = 0x7f080145;
    public static final int qmui_icon_pull_down = 0x7f080146;
    public static final int qmui_icon_quick_action_more_arrow_left = 0x7f080147;
    public static final int qmui_icon_quick_action_more_arrow_right = 0x7f080148;
    public static final int qmui_icon_scroll_bar = 0x7f080149;
    public static final int qmui_icon_switch_checked = 0x7f08014a;
    public static final int qmui_icon_switch_normal = 0x7f08014b;
    public static final int qmui_icon_tip_new = 0x7f08014c;
    public static final int qmui_icon_topbar_back = 0x7f08014d;
    public static final int qmui_popup_arrow_down = 0x7f08014e;
    public static final int qmui_popup_bg = 0x7f08014f;
    public static final int qmui_s_checkbox = 0x7f080150;
    public static final int qmui_s_icon_switch = 0x7f080151;
    public static final int qmui_s_list_item_bg_1 = 0x7f080152;
    public static final int qmui_s_list_item_bg_2 = 0x7f080153;
    public static final int qmui_s_switch_thumb = 0x7f080154;
    public static final int qmui_s_switch_track = 0x7f080155;
    public static final int qmui_switch_thumb = 0x7f080156;
    public static final int qmui_switch_thumb_checked = 0x7f080157;
    public static final int qmui_switch_track = 0x7f080158;
    public static final int qmui_switch_track_checked = 0x7f080159;
    public static final int qmui_tips_point = 0x7f08015a;
    /**
     * These four are declared without an initializer, which makes them blank finals: Java requires
     * each to be assigned exactly once before class initialization completes, and the static block
     * below does that. Their values are not constant expressions at the declaration, so, unlike
     * the other fields, they are not inlined into other classes at compile time and cannot be used
     * as case labels in a switch.
     */
    public static final int shadow_bottom;
    public static final int shadow_left;
    public static final int shadow_right;
    public static final int shadow_top;
    /**
     * Numbering resumes at 0x19a after the shadow entries end at 0x162. Entry 0x19b, between this
     * field and tooltip_frame_dark, has no name here.
     */
    public static final int test_custom_background = 0x7f08019a;
    public static final int tooltip_frame_dark = 0x7f08019c;
    public static final int tooltip_frame_light = 0x7f08019d;

    /**
     * Runs once, when the class is initialized, for example on the first read of any of the four
     * shadow fields. Reads of the other fields are compiled as constants and do not by themselves
     * trigger it. The compiler rejects the class if an assignment is removed, leaving a blank
     * final unset, and also if one is assigned twice.
     */
    static 
    {
        // Assigned in the same ascending sequence as the names, 0x7f08015f through 0x7f080162.
        // This continues after qmui_tips_point at 0x15a, with entries 0x15b to 0x15e left unnamed.
        shadow_bottom = 0x7f08015f;
        shadow_left = 0x7f080160;
        shadow_right = 0x7f080161;
        shadow_top = 0x7f080162;
    }

    /**
     * Private and empty, so no code outside the class can create an instance. Because the class is
     * also final, it has no subclass, and every member is reached statically through the class
     * name.
     */
    private R$drawable()
    {
    }
}
