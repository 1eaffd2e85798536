/*
 * Holds fixed int ids, one public static final field per name, so other code can refer to each id
 * by its field name. The fields are listed in name order, and their values rise strictly in that
 * same order from the first field to the last. Most fields are compile-time constants, which the
 * compiler copies into any class that reads them. image_confirm, image_done and image_send are
 * blank finals set in the static block at the end, so reads of those three go to this class at run
 * time and trigger its initialization.
 */
package app.resids;

/**
 * Final, so it cannot be subclassed; every member is static and is read through the class name.
 */
public final class StringResourceIds {

    /**
     * Starts a run of 27 names, up to abc_toolbar_collapse_description, whose values go from
     * 2131820544 to 2131820570 with each name exactly one above the one before it.
     */
    public final static int abc_action_bar_home_description = 2131820544;

    public final static int abc_action_bar_up_description = 2131820545;

    public final static int abc_action_menu_overflow_description = 2131820546;

    public final static int abc_action_mode_done = 2131820547;

    public final static int abc_activity_chooser_view_see_all = 2131820548;

    public final static int abc_activitychooserview_choose_application = 2131820549;

    public final static int abc_capital_off = 2131820550;

    public final static int abc_capital_on = 2131820551;

    public final static int abc_menu_alt_shortcut_label = 2131820552;

    public final static int abc_menu_ctrl_shortcut_label = 2131820553;

    public final static int abc_menu_delete_shortcut_label = 2131820554;

    public final static int abc_menu_enter_shortcut_label = 2131820555;

    public final static int abc_menu_function_shortcut_label = 2131820556;

    public final static int abc_menu_meta_shortcut_label = 2131820557;

    public final static int abc_menu_shift_shortcut_label = 2131820558;

    public final static int abc_menu_space_shortcut_label = 2131820559;

    public final static int abc_menu_sym_shortcut_label = 2131820560;

    public final static int abc_prepend_shortcut_label = 2131820561;

    public final static int abc_search_hint = 2131820562;

    public final static int abc_searchview_description_clear = 2131820563;

    public final static int abc_searchview_description_query = 2131820564;

    public final static int abc_searchview_description_search = 2131820565;

    public final static int abc_searchview_description_submit = 2131820566;

    public final static int abc_searchview_description_voice = 2131820567;

    public final static int abc_shareactionprovider_share_with = 2131820568;

    public final static int abc_shareactionprovider_share_with_application = 2131820569;

    public final static int abc_toolbar_collapse_description = 2131820570;

    /**
     * The values jump here from 2131820570 to 2131821072, so ids follow name order but are not
     * contiguous across groups; no field can be assumed to sit at a fixed offset from another.
     */
    public final static int app_name = 2131821072;

    public final static int appbar_scrolling_view_behavior = 2131821096;

    public final static int bottom_sheet_behavior = 2131821128;

    public final static int bottomsheet_action_expand_halfway = 2131821129;

    /**
     * The three character_counter names take 2131821260, 2131821261 and 2131821262 in name order.
     */
    public final static int character_counter_content_description = 2131821260;

    public final static int character_counter_overflowed_content_description = 2131821261;

    public final static int character_counter_pattern = 2131821262;

    /**
     * chip_text at 2131821451 and clear_text_end_icon_content_description at 2131821460 are nine
     * apart, and no field here holds a value between them.
     */
    public final static int chip_text = 2131821451;

    public final static int clear_text_end_icon_content_description = 2131821460;

    public final static int common_search_cancel_text = 2131821583;

    /**
     * The 23 common_util names from here to common_util_yesterday_text take the consecutive values
     * 2131821587 through 2131821609, since 2131821609 - 2131821587 + 1 = 23, one value per name in
     * alphabetical order.
     */
    public final static int common_util_day_text = 2131821587;

    public final static int common_util_friday = 2131821588;

    public final static int common_util_hour_before = 2131821589;

    public final static int common_util_m_month_d_day = 2131821590;

    public final static int common_util_min_before = 2131821591;

    public final static int common_util_monday = 2131821592;

    public final static int common_util_month_text = 2131821593;

    public final static int common_util_new_date1 = 2131821594;

    public final static int common_util_new_date2 = 2131821595;

    public final static int common_util_one_sec_before = 2131821596;

    public final static int common_util_permission_cancel = 2131821597;

    public final static int common_util_permission_confirm = 2131821598;

    public final static int common_util_permission_request_title = 2131821599;

    public final static int common_util_saturday = 2131821600;

    public final static int common_util_second_before = 2131821601;

    public final static int common_util_sunday = 2131821602;

    public final static int common_util_the_day_before = 2131821603;

    public final static int common_util_thursday = 2131821604;

    public final static int common_util_today_text = 2131821605;

    public final static int common_util_tuesday = 2131821606;

    public final static int common_util_wednesday = 2131821607;

    public final static int common_util_year_text = 2131821608;

    public final static int common_util_yesterday_text = 2131821609;

    /**
     * Another jump follows, from 2131821609 for common_util_yesterday_text to 2131822429 here.
     */
    public final static int error_icon_content_description = 2131822429;

    public final static int exposed_dropdown_menu_content_description = 2131822480;

    /**
     * The two fab_transformation names sit next to each other, at 2131822775 and 2131822776.
     */
    public final static int fab_transformation_scrim_behavior = 2131822775;

    public final static int fab_transformation_sheet_behavior = 2131822776;

    public final static int hide_bottom_view_on_scroll_behavior = 2131823297;

    public final static int icon_content_description = 2131823325;

    /**
     * The image_ group spans 2131823426 to 2131823443. Three of its fields are left blank here and
     * assigned in the static block, and their values fit into the rising order: image_clip is
     * 2131823430, image_confirm 2131823431, image_done 2131823432 and image_doodle 2131823433.
     */
    public final static int image_all_photo = 2131823426;

    public final static int image_cancel = 2131823427;

    public final static int image_clip = 2131823430;

    /**
     * Blank final with no initializer, so the compiler requires exactly one assignment in the
     * static block; removing that assignment or adding a second one is a compile error. Because it
     * is not a constant expression, it cannot serve as a switch case label, and other classes read
     * it from this class at run time instead of inlining it.
     */
    public final static int image_confirm;

    /**
     * Gets 2131823432 in the static block, one above image_confirm, which keeps the rising order.
     */
    public final static int image_done;

    public final static int image_doodle = 2131823433;

    public final static int image_mosaic = 2131823434;

    public final static int image_mosaic_tip = 2131823435;

    public final static int image_original = 2131823436;

    /**
     * image_preview is 2131823437 and image_reset is 2131823439, so 2131823438 is skipped and no
     * field here holds it.
     */
    public final static int image_preview = 2131823437;

    public final static int image_reset = 2131823439;

    public final static int image_rotate = 2131823440;

    /**
     * Also blank and set in the static block, to 2131823441, between image_rotate at 2131823440
     * and image_text at 2131823442.
     */
    public final static int image_send;

    public final static int image_text = 2131823442;

    public final static int image_undo = 2131823443;

    public final static int item_view_role_description = 2131823620;

    public final static int label = 2131823657;

    /**
     * The 15 m3_ names from here to m3_sys_motion_easing_standard_decelerate run consecutively
     * from 2131823732 to 2131823746.
     */
    public final static int m3_ref_typeface_brand_medium = 2131823732;

    public final static int m3_ref_typeface_brand_regular = 2131823733;

    public final static int m3_ref_typeface_plain_medium = 2131823734;

    public final static int m3_ref_typeface_plain_regular = 2131823735;

    public final static int m3_sys_motion_easing_emphasized = 2131823736;

    public final static int m3_sys_motion_easing_emphasized_accelerate = 2131823737;

    public final static int m3_sys_motion_easing_emphasized_decelerate = 2131823738;

    public final static int m3_sys_motion_easing_emphasized_path_data = 2131823739;

    public final static int m3_sys_motion_easing_legacy = 2131823740;

    public final static int m3_sys_motion_easing_legacy_accelerate = 2131823741;

    public final static int m3_sys_motion_easing_legacy_decelerate = 2131823742;

    public final static int m3_sys_motion_easing_linear = 2131823743;

    public final static int m3_sys_motion_easing_standard = 2131823744;

    public final static int m3_sys_motion_easing_standard_accelerate = 2131823745;

    public final static int m3_sys_motion_easing_standard_decelerate = 2131823746;

    /**
     * The 20 material_ names from here to material_timepicker_text_input_mode_description run
     * consecutively from 2131823879 to 2131823898.
     */
    public final static int material_clock_display_divider = 2131823879;

    public final static int material_clock_toggle_content_description = 2131823880;

    public final static int material_hour_selection = 2131823881;

    public final static int material_hour_suffix = 2131823882;

    public final static int material_minute_selection = 2131823883;

    public final static int material_minute_suffix = 2131823884;

    public final static int material_motion_easing_accelerated = 2131823885;

    public final static int material_motion_easing_decelerated = 2131823886;

    public final static int material_motion_easing_emphasized = 2131823887;

    public final static int material_motion_easing_linear = 2131823888;

    public final static int material_motion_easing_standard = 2131823889;

    public final static int material_slider_range_end = 2131823890;

    public final static int material_slider_range_start = 2131823891;

    public final static int material_timepicker_am = 2131823892;

    public final static int material_timepicker_clock_mode_description = 2131823893;

    public final static int material_timepicker_hour = 2131823894;

    public final static int material_timepicker_minute = 2131823895;

    public final static int material_timepicker_pm = 2131823896;

    public final static int material_timepicker_select_time = 2131823897;

    public final static int material_timepicker_text_input_mode_description = 2131823898;

    /**
     * The 36 mtrl_ names, ending with mtrl_timepicker_confirm, run consecutively from 2131824357
     * to 2131824392; the timepicker entry sorts after every mtrl_picker name and so takes the last
     * value in the run.
     */
    public final static int mtrl_badge_numberless_content_description = 2131824357;

    public final static int mtrl_chip_close_icon_content_description = 2131824358;

    public final static int mtrl_exceed_max_badge_number_content_description = 2131824359;

    public final static int mtrl_exceed_max_badge_number_suffix = 2131824360;

    public final static int mtrl_picker_a11y_next_month = 2131824361;

    public final static int mtrl_picker_a11y_prev_month = 2131824362;

    public final static int mtrl_picker_announce_current_selection = 2131824363;

    public final static int mtrl_picker_cancel = 2131824364;

    public final static int mtrl_picker_confirm = 2131824365;

    public final static int mtrl_picker_date_header_selected = 2131824366;

    public final static int mtrl_picker_date_header_title = 2131824367;

    public final static int mtrl_picker_date_header_unselected = 2131824368;

    public final static int mtrl_picker_day_of_week_column_header = 2131824369;

    public final static int mtrl_picker_invalid_format = 2131824370;

    public final static int mtrl_picker_invalid_format_example = 2131824371;

    public final static int mtrl_picker_invalid_format_use = 2131824372;

    public final static int mtrl_picker_invalid_range = 2131824373;

    public final static int mtrl_picker_navigate_to_year_description = 2131824374;

    public final static int mtrl_picker_out_of_range = 2131824375;

    public final static int mtrl_picker_range_header_only_end_selected = 2131824376;

    public final static int mtrl_picker_range_header_only_start_selected = 2131824377;

    public final static int mtrl_picker_range_header_selected = 2131824378;

    public final static int mtrl_picker_range_header_title = 2131824379;

    public final static int mtrl_picker_range_header_unselected = 2131824380;

    public final static int mtrl_picker_save = 2131824381;

    public final static int mtrl_picker_text_input_date_hint = 2131824382;

    public final static int mtrl_picker_text_input_date_range_end_hint = 2131824383;

    public final static int mtrl_picker_text_input_date_range_start_hint = 2131824384;

    public final static int mtrl_picker_text_input_day_abbr = 2131824385;

    public final static int mtrl_picker_text_input_month_abbr = 2131824386;

    public final static int mtrl_picker_text_input_year_abbr = 2131824387;

    public final static int mtrl_picker_toggle_to_calendar_input_mode = 2131824388;

    public final static int mtrl_picker_toggle_to_day_selection = 2131824389;

    public final static int mtrl_picker_toggle_to_text_input_mode = 2131824390;

    public final static int mtrl_picker_toggle_to_year_selection = 2131824391;

    public final static int mtrl_timepicker_confirm = 2131824392;

    /**
     * The five password and path_password names take 2131824640 through 2131824644 in name order.
     */
    public final static int password_toggle_content_description = 2131824640;

    public final static int path_password_eye = 2131824641;

    public final static int path_password_eye_mask_strike_through = 2131824642;

    public final static int path_password_eye_mask_visible = 2131824643;

    public final static int path_password_strike_through = 2131824644;

    /**
     * The five pop_tips_text names take 2131824699 through 2131824703 in name order.
     */
    public final static int pop_tips_text_contact = 2131824699;

    public final static int pop_tips_text_deep_seek = 2131824700;

    public final static int pop_tips_text_me = 2131824701;

    public final static int pop_tips_text_switch_team = 2131824702;

    public final static int pop_tips_text_xiaoyun = 2131824703;

    /**
     * search_menu_title at 2131825240 and search_text_hint at 2131825251 are eleven apart, and no
     * field here holds a value between them.
     */
    public final static int search_menu_title = 2131825240;

    public final static int search_text_hint = 2131825251;

    public final static int status_bar_notification_info_overflow = 2131825448;

    public final static int toast_copy_text_success = 2131825642;

    /**
     * The eight ucrop_ names from here to the end run consecutively from 2131825751 to 2131825758.
     */
    public final static int ucrop_crop = 2131825751;

    public final static int ucrop_error_input_data_is_absent = 2131825752;

    public final static int ucrop_label_edit_photo = 2131825753;

    public final static int ucrop_label_original = 2131825754;

    public final static int ucrop_menu_crop = 2131825755;

    public final static int ucrop_mutate_exception_hint = 2131825756;

    public final static int ucrop_rotate = 2131825757;

    /**
     * This is the highest value in the table; a new field whose name sorts after ucrop_scale keeps
     * the rising order only if its value is larger than 2131825758.
     */
    public final static int ucrop_scale = 2131825758;

    static {
        // Runs once, when the class is initialized. Reading one of these three non-constant fields
        // triggers that initialization, while reading an inlined constant from another class does
        // not. Each blank final gets its only value here, and none of the three assignments reads
        // another field, so their order does not matter.
        image_confirm = 2131823431;
        image_done = 2131823432;
        image_send = 2131823441;
    }

}
