package app.resources;

/**
 * Holds the int IDs of drawable resources. Values strictly ascend in declaration order, with gaps:
 * 2131230789 is followed by 2131230792, and 2131230846 by 2131230880. No two fields share a value.
 * Every field except shape_rectangle_4 is set in its declaration and is therefore a constant
 * expression that javac copies into reading classes, so a changed value only takes effect in
 * readers once they are recompiled.
 */
public final class DrawableIds {
	
	/**The resource ID for drawable 'abc_ab_share_pack_mtrl_alpha'*/
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
  
	/**The resource ID for drawable 'abc_action_bar_item_background_material'*/
  public static final int abc_action_bar_item_background_material = 2131230728;
  
	/**The resource ID for drawable 'abc_btn_borderless_material'*/
  public static final int abc_btn_borderless_material = 2131230729;
  
	/**The resource ID for drawable 'abc_btn_check_material'*/
  public static final int abc_btn_check_material = 2131230730;
  
	/**The resource ID for drawable 'abc_btn_check_material_anim'*/
  public static final int abc_btn_check_material_anim = 2131230731;
  
	/**The resource ID for drawable 'abc_btn_check_to_on_mtrl_000'*/
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
  
	/**The resource ID for drawable 'abc_btn_check_to_on_mtrl_015'*/
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
  
	/**The resource ID for drawable 'abc_btn_colored_material'*/
  public static final int abc_btn_colored_material = 2131230734;
  
	/**The resource ID for drawable 'abc_btn_default_mtrl_shape'*/
  public static final int abc_btn_default_mtrl_shape = 2131230735;
  
	/**The resource ID for drawable 'abc_btn_radio_material'*/
  public static final int abc_btn_radio_material = 2131230736;
  
	/**The resource ID for drawable 'abc_btn_radio_material_anim'*/
  public static final int abc_btn_radio_material_anim = 2131230737;
  
	/**The resource ID for drawable 'abc_btn_radio_to_on_mtrl_000'*/
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
  
	/**The resource ID for drawable 'abc_btn_radio_to_on_mtrl_015'*/
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
  
	/**The resource ID for drawable 'abc_btn_switch_to_on_mtrl_00001'*/
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
  
	/**The resource ID for drawable 'abc_btn_switch_to_on_mtrl_00012'*/
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
  
	/**The resource ID for drawable 'abc_cab_background_internal_bg'*/
  public static final int abc_cab_background_internal_bg = 2131230742;
  
	/**The resource ID for drawable 'abc_cab_background_top_material'*/
  public static final int abc_cab_background_top_material = 2131230743;
  
	/**The resource ID for drawable 'abc_cab_background_top_mtrl_alpha'*/
  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
  
	/**The resource ID for drawable 'abc_control_background_material'*/
  public static final int abc_control_background_material = 2131230745;
  
	/**The resource ID for drawable 'abc_dialog_material_background'*/
  public static final int abc_dialog_material_background = 2131230746;
  
	/**The resource ID for drawable 'abc_edit_text_material'*/
  public static final int abc_edit_text_material = 2131230747;
  
	/**The resource ID for drawable 'abc_ic_ab_back_material'*/
  public static final int abc_ic_ab_back_material = 2131230748;
  
	/**The resource ID for drawable 'abc_ic_arrow_drop_right_black_24dp'*/
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
  
	/**The resource ID for drawable 'abc_ic_clear_material'*/
  public static final int abc_ic_clear_material = 2131230750;
  
	/**The resource ID for drawable 'abc_ic_commit_search_api_mtrl_alpha'*/
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
  
	/**The resource ID for drawable 'abc_ic_go_search_api_material'*/
  public static final int abc_ic_go_search_api_material = 2131230752;
  
	/**The resource ID for drawable 'abc_ic_menu_copy_mtrl_am_alpha'*/
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
  
	/**The resource ID for drawable 'abc_ic_menu_cut_mtrl_alpha'*/
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
  
	/**The resource ID for drawable 'abc_ic_menu_overflow_material'*/
  public static final int abc_ic_menu_overflow_material = 2131230755;
  
	/**The resource ID for drawable 'abc_ic_menu_paste_mtrl_am_alpha'*/
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
  
	/**The resource ID for drawable 'abc_ic_menu_selectall_mtrl_alpha'*/
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
  
	/**The resource ID for drawable 'abc_ic_menu_share_mtrl_alpha'*/
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
  
	/**The resource ID for drawable 'abc_ic_search_api_material'*/
  public static final int abc_ic_search_api_material = 2131230759;
  
	/**The resource ID for drawable 'abc_ic_voice_search_api_material'*/
  public static final int abc_ic_voice_search_api_material = 2131230760;
  
	/**The resource ID for drawable 'abc_item_background_holo_dark'*/
  public static final int abc_item_background_holo_dark = 2131230761;
  
	/**The resource ID for drawable 'abc_item_background_holo_light'*/
  public static final int abc_item_background_holo_light = 2131230762;
  
	/**The resource ID for drawable 'abc_list_divider_material'*/
  public static final int abc_list_divider_material = 2131230763;
  
	/**The resource ID for drawable 'abc_list_divider_mtrl_alpha'*/
  public static final int abc_list_divider_mtrl_alpha = 2131230764;
  
	/**The resource ID for drawable 'abc_list_focused_holo'*/
  public static final int abc_list_focused_holo = 2131230765;
  
	/**The resource ID for drawable 'abc_list_longpressed_holo'*/
  public static final int abc_list_longpressed_holo = 2131230766;
  
	/**The resource ID for drawable 'abc_list_pressed_holo_dark'*/
  public static final int abc_list_pressed_holo_dark = 2131230767;
  
	/**The resource ID for drawable 'abc_list_pressed_holo_light'*/
  public static final int abc_list_pressed_holo_light = 2131230768;
  
	/**The resource ID for drawable 'abc_list_selector_background_transition_holo_dark'*/
  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
  
	/**The resource ID for drawable 'abc_list_selector_background_transition_holo_light'*/
  public static final int abc_list_selector_background_transition_holo_light = 2131230770;
  
	/**The resource ID for drawable 'abc_list_selector_disabled_holo_dark'*/
  public static final int abc_list_selector_disabled_holo_dark = 2131230771;
  
	/**The resource ID for drawable 'abc_list_selector_disabled_holo_light'*/
  public static final int abc_list_selector_disabled_holo_light = 2131230772;
  
	/**The resource ID for drawable 'abc_list_selector_holo_dark'*/
  public static final int abc_list_selector_holo_dark = 2131230773;
  
	/**The resource ID for drawable 'abc_list_selector_holo_light'*/
  public static final int abc_list_selector_holo_light = 2131230774;
  
	/**The resource ID for drawable 'abc_menu_hardkey_panel_mtrl_mult'*/
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
  
	/**The resource ID for drawable 'abc_popup_background_mtrl_mult'*/
  public static final int abc_popup_background_mtrl_mult = 2131230776;
  
	/**The resource ID for drawable 'abc_ratingbar_indicator_material'*/
  public static final int abc_ratingbar_indicator_material = 2131230777;
  
	/**The resource ID for drawable 'abc_ratingbar_material'*/
  public static final int abc_ratingbar_material = 2131230778;
  
	/**The resource ID for drawable 'abc_ratingbar_small_material'*/
  public static final int abc_ratingbar_small_material = 2131230779;
  
	/**The resource ID for drawable 'abc_scrubber_control_off_mtrl_alpha'*/
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
  
	/**The resource ID for drawable 'abc_scrubber_control_to_pressed_mtrl_000'*/
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
  
	/**The resource ID for drawable 'abc_scrubber_control_to_pressed_mtrl_005'*/
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
  
	/**The resource ID for drawable 'abc_scrubber_primary_mtrl_alpha'*/
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
  
	/**The resource ID for drawable 'abc_scrubber_track_mtrl_alpha'*/
  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;
  
	/**The resource ID for drawable 'abc_seekbar_thumb_material'*/
  public static final int abc_seekbar_thumb_material = 2131230785;
  
	/**The resource ID for drawable 'abc_seekbar_tick_mark_material'*/
  public static final int abc_seekbar_tick_mark_material = 2131230786;
  
	/**The resource ID for drawable 'abc_seekbar_track_material'*/
  public static final int abc_seekbar_track_material = 2131230787;
  
	/**The resource ID for drawable 'abc_spinner_mtrl_am_alpha'*/
  public static final int abc_spinner_mtrl_am_alpha = 2131230788;
  
	/**The resource ID for drawable 'abc_spinner_textfield_background_material'*/
  public static final int abc_spinner_textfield_background_material = 2131230789;
  
	/**The resource ID for drawable 'abc_switch_thumb_material'*/
  public static final int abc_switch_thumb_material = 2131230792;
  
	/**The resource ID for drawable 'abc_switch_track_mtrl_alpha'*/
  public static final int abc_switch_track_mtrl_alpha = 2131230793;
  
	/**The resource ID for drawable 'abc_tab_indicator_material'*/
  public static final int abc_tab_indicator_material = 2131230794;
  
	/**The resource ID for drawable 'abc_tab_indicator_mtrl_alpha'*/
  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
  
	/**The resource ID for drawable 'abc_text_cursor_material'*/
  public static final int abc_text_cursor_material = 2131230796;
  
	/**The resource ID for drawable 'abc_textfield_activated_mtrl_alpha'*/
  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
  
	/**The resource ID for drawable 'abc_textfield_default_mtrl_alpha'*/
  public static final int abc_textfield_default_mtrl_alpha = 2131230801;
  
	/**The resource ID for drawable 'abc_textfield_search_activated_mtrl_alpha'*/
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
  
	/**The resource ID for drawable 'abc_textfield_search_default_mtrl_alpha'*/
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
  
	/**The resource ID for drawable 'abc_textfield_search_material'*/
  public static final int abc_textfield_search_material = 2131230804;
  
	/**The resource ID for drawable 'abc_vector_test'*/
  public static final int abc_vector_test = 2131230805;
  
	/**The resource ID for drawable 'avd_hide_password'*/
  public static final int avd_hide_password = 2131230806;
  
	/**The resource ID for drawable 'avd_show_password'*/
  public static final int avd_show_password = 2131230807;
  
	/**The resource ID for drawable 'btn_checkbox_checked_mtrl'*/
  public static final int btn_checkbox_checked_mtrl = 2131230809;
  
	/**The resource ID for drawable 'btn_checkbox_checked_to_unchecked_mtrl_animation'*/
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230810;
  
	/**The resource ID for drawable 'btn_checkbox_unchecked_mtrl'*/
  public static final int btn_checkbox_unchecked_mtrl = 2131230811;
  
	/**The resource ID for drawable 'btn_checkbox_unchecked_to_checked_mtrl_animation'*/
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230812;
  
	/**The resource ID for drawable 'btn_radio_off_mtrl'*/
  public static final int btn_radio_off_mtrl = 2131230813;
  
	/**The resource ID for drawable 'btn_radio_off_to_on_mtrl_animation'*/
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230814;
  
	/**The resource ID for drawable 'btn_radio_on_mtrl'*/
  public static final int btn_radio_on_mtrl = 2131230815;
  
	/**The resource ID for drawable 'btn_radio_on_to_off_mtrl_animation'*/
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230816;
  
	/**The resource ID for drawable 'design_fab_background'*/
  public static final int design_fab_background = 2131230842;
  
	/**The resource ID for drawable 'design_ic_visibility'*/
  public static final int design_ic_visibility = 2131230843;
  
	/**The resource ID for drawable 'design_ic_visibility_off'*/
  public static final int design_ic_visibility_off = 2131230844;
  
	/**The resource ID for drawable 'design_password_eye'*/
  public static final int design_password_eye = 2131230845;
  
	/**The resource ID for drawable 'design_snackbar_background'*/
  public static final int design_snackbar_background = 2131230846;
  
	/**The resource ID for drawable 'ic_arrow_left_white_24dp'*/
  public static final int ic_arrow_left_white_24dp = 2131230880;
  
	/**The resource ID for drawable 'ic_arrow_right_white_24dp'*/
  public static final int ic_arrow_right_white_24dp = 2131230881;
  
	/**The resource ID for drawable 'ic_close_white_24dp'*/
  public static final int ic_close_white_24dp = 2131230895;
  
	/**The resource ID for drawable 'ic_mtrl_checked_circle'*/
  public static final int ic_mtrl_checked_circle = 2131230917;
  
	/**The resource ID for drawable 'ic_mtrl_chip_checked_black'*/
  public static final int ic_mtrl_chip_checked_black = 2131230918;
  
	/**The resource ID for drawable 'ic_mtrl_chip_checked_circle'*/
  public static final int ic_mtrl_chip_checked_circle = 2131230919;
  
	/**The resource ID for drawable 'ic_mtrl_chip_close_circle'*/
  public static final int ic_mtrl_chip_close_circle = 2131230920;
  
	/**The resource ID for drawable 'material_ic_calendar_black_24dp'*/
  public static final int material_ic_calendar_black_24dp = 2131230948;
  
	/**The resource ID for drawable 'material_ic_clear_black_24dp'*/
  public static final int material_ic_clear_black_24dp = 2131230949;
  
	/**The resource ID for drawable 'material_ic_edit_black_24dp'*/
  public static final int material_ic_edit_black_24dp = 2131230950;
  
	/**The resource ID for drawable 'material_ic_keyboard_arrow_left_black_24dp'*/
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131230951;
  
	/**The resource ID for drawable 'material_ic_keyboard_arrow_right_black_24dp'*/
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131230954;
  
	/**The resource ID for drawable 'material_ic_menu_arrow_down_black_24dp'*/
  public static final int material_ic_menu_arrow_down_black_24dp = 2131230955;
  
	/**The resource ID for drawable 'material_ic_menu_arrow_up_black_24dp'*/
  public static final int material_ic_menu_arrow_up_black_24dp = 2131230956;
  
	/**The resource ID for drawable 'mtrl_dialog_background'*/
  public static final int mtrl_dialog_background = 2131230959;
  
	/**The resource ID for drawable 'mtrl_dropdown_arrow'*/
  public static final int mtrl_dropdown_arrow = 2131230960;
  
	/**The resource ID for drawable 'mtrl_ic_arrow_drop_down'*/
  public static final int mtrl_ic_arrow_drop_down = 2131230961;
  
	/**The resource ID for drawable 'mtrl_ic_arrow_drop_up'*/
  public static final int mtrl_ic_arrow_drop_up = 2131230962;
  
	/**The resource ID for drawable 'mtrl_ic_cancel'*/
  public static final int mtrl_ic_cancel = 2131230963;
  
	/**The resource ID for drawable 'mtrl_ic_error'*/
  public static final int mtrl_ic_error = 2131230964;
  
	/**The resource ID for drawable 'mtrl_popupmenu_background'*/
  public static final int mtrl_popupmenu_background = 2131230966;
  
	/**The resource ID for drawable 'mtrl_popupmenu_background_dark'*/
  public static final int mtrl_popupmenu_background_dark = 2131230967;
  
	/**The resource ID for drawable 'mtrl_tabs_default_indicator'*/
  public static final int mtrl_tabs_default_indicator = 2131230968;
  
	/**The resource ID for drawable 'navigation_empty_icon'*/
  public static final int navigation_empty_icon = 2131230969;
  
	/**The resource ID for drawable 'notification_action_background'*/
  public static final int notification_action_background = 2131230970;
  
	/**The resource ID for drawable 'notification_bg'*/
  public static final int notification_bg = 2131230971;
  
	/**The resource ID for drawable 'notification_bg_low'*/
  public static final int notification_bg_low = 2131230972;
  
	/**The resource ID for drawable 'notification_bg_low_normal'*/
  public static final int notification_bg_low_normal = 2131230973;
  
	/**The resource ID for drawable 'notification_bg_low_pressed'*/
  public static final int notification_bg_low_pressed = 2131230974;
  
	/**The resource ID for drawable 'notification_bg_normal'*/
  public static final int notification_bg_normal = 2131230975;
  
	/**The resource ID for drawable 'notification_bg_normal_pressed'*/
  public static final int notification_bg_normal_pressed = 2131230976;
  
	/**The resource ID for drawable 'notification_icon_background'*/
  public static final int notification_icon_background = 2131230977;
  
	/**The resource ID for drawable 'notification_template_icon_bg'*/
  public static final int notification_template_icon_bg = 2131230978;
  
	/**The resource ID for drawable 'notification_template_icon_low_bg'*/
  public static final int notification_template_icon_low_bg = 2131230979;
  
	/**The resource ID for drawable 'notification_tile_bg'*/
  public static final int notification_tile_bg = 2131230980;
  
	/**The resource ID for drawable 'notify_panel_notification_icon_bg'*/
  public static final int notify_panel_notification_icon_bg = 2131230981;
  
	/**The resource ID for drawable 'shape_bottom_sheet_background'*/
  public static final int shape_bottom_sheet_background = 2131230985;
  
	/**The resource ID for drawable 'shape_dialog_background'*/
  public static final int shape_dialog_background = 2131230986;
  
	/**The resource ID for drawable 'shape_rectangle_4'*/
  public static final int shape_rectangle_4;
  
	/**The resource ID for drawable 'shape_round_rectangle_16'*/
  public static final int shape_round_rectangle_16 = 2131230988;
  
	/**The resource ID for drawable 'shape_round_rectangle_6'*/
  public static final int shape_round_rectangle_6 = 2131230989;
  
	/**The resource ID for drawable 'shape_round_rectangle_8'*/
  public static final int shape_round_rectangle_8 = 2131230990;
  
	/**The resource ID for drawable 'test_custom_background'*/
  public static final int test_custom_background = 2131230993;
  
	/**The resource ID for drawable 'tooltip_frame_dark'*/
  public static final int tooltip_frame_dark = 2131230994;
  
	/**The resource ID for drawable 'tooltip_frame_light'*/
  public static final int tooltip_frame_light = 2131230995;

  static {
    // shape_rectangle_4 is the one blank final in this class, so it is not a compile-time
    // constant. Readers fetch it at run time, and it cannot be a switch case label. Its value,
    // 2131230987, keeps the ascending order between shape_dialog_background (2131230986) and
    // shape_round_rectangle_16 (2131230988). It must be assigned exactly once here, or compilation
    // fails.
    shape_rectangle_4 = 2131230987;
  }
}
