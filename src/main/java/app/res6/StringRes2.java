/*
 * Holds a flat table of named int identifiers and nothing else: there are no methods, and no value
 * changes once the class is initialized. Most fields are compile-time constants with their value
 * written on the declaration line. Ten names under the eco_ prefix are blank finals, which the
 * static block at the end assigns once during class initialization. Taken together, the values
 * rise strictly with the character-by-character order of the names, so an entry's position in the
 * file and its number must agree. The numbers run from 2131820544 to 2131825960 with many jumps,
 * so they work as labels, not as dense indexes.
 */
package app.res6;

/**
 * Declared final with only static fields, so readers use StringRes2.name directly and no subclass
 * can add to or hide these entries; an instance would carry no state.
 */
public final class StringRes2 {
    /**
     * The entries from here to abc_toolbar_collapse_description take the 27 consecutive values
     * 2131820544 through 2131820570. As constant variables, their numbers are copied into the
     * bytecode of any class that reads them, so a value changed here stays stale in readers until
     * those readers are recompiled too.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * Numbering jumps here from 2131820570 to 2131820936, a gap of 366. Names that are neighbours
     * in this file need not have neighbouring values, so no id can be derived from another by
     * adding an offset.
     */
    public static final int act_titlebar_btn_admin_text = 2131820936;
    public static final int act_titlebar_btn_commoninvite_colleague_text = 2131820937;
    public static final int act_titlebar_btn_commoninvite_extfriend_text = 2131820938;
    public static final int act_titlebar_btn_share_text = 2131820939;
    /**
     * Isolated entries like this one sit far apart (2131821025, 2131821036, 2131821070,
     * 2131821072). To keep value order in step with name order, a name added between
     * androidx_startup and app_center_list_head_tv_type_text would need a value strictly between
     * 2131821025 and 2131821036.
     */
    public static final int androidx_startup = 2131821025;
    public static final int app_center_list_head_tv_type_text = 2131821036;
    public static final int app_info_extra_tv_bout_text = 2131821070;
    public static final int app_name = 2131821072;
    public static final int appbar_scrolling_view_behavior = 2131821096;
    public static final int arrow_text = 2131821100;
    public static final int bottom_sheet_behavior = 2131821128;
    public static final int bottomsheet_action_expand_halfway = 2131821129;
    public static final int btn_dialog_cancel = 2131821131;
    public static final int btn_dialog_ok = 2131821133;
    public static final int character_counter_content_description = 2131821260;
    public static final int character_counter_overflowed_content_description = 2131821261;
    public static final int character_counter_pattern = 2131821262;
    public static final int chip_text = 2131821451;
    public static final int clear_text_end_icon_content_description = 2131821460;
    /**
     * comm_str_abandon through comm_str_work_day form one unbroken run of 42 values, 2131821517 to
     * 2131821558. The run is ordered by spelling, not meaning, which is why the weekday entries
     * read fri, mon, sat, sun, thur, tue, wed.
     */
    public static final int comm_str_abandon = 2131821517;
    public static final int comm_str_album = 2131821518;
    public static final int comm_str_auto = 2131821519;
    public static final int comm_str_back = 2131821520;
    public static final int comm_str_camera = 2131821521;
    public static final int comm_str_cancel = 2131821522;
    public static final int comm_str_close = 2131821523;
    public static final int comm_str_collection = 2131821524;
    public static final int comm_str_confirm = 2131821525;
    public static final int comm_str_day_fri = 2131821526;
    public static final int comm_str_day_mon = 2131821527;
    public static final int comm_str_day_sat = 2131821528;
    public static final int comm_str_day_sun = 2131821529;
    public static final int comm_str_day_thur = 2131821530;
    public static final int comm_str_day_tue = 2131821531;
    public static final int comm_str_day_wed = 2131821532;
    public static final int comm_str_done = 2131821533;
    public static final int comm_str_edit = 2131821534;
    public static final int comm_str_every_day = 2131821535;
    public static final int comm_str_hint = 2131821536;
    public static final int comm_str_know_it = 2131821537;
    public static final int comm_str_manage = 2131821538;
    public static final int comm_str_menu = 2131821539;
    public static final int comm_str_more = 2131821540;
    public static final int comm_str_no_camera = 2131821541;
    public static final int comm_str_no_camera_perm = 2131821542;
    public static final int comm_str_no_mic_perm = 2131821543;
    public static final int comm_str_only_one_camera = 2131821544;
    public static final int comm_str_open = 2131821545;
    public static final int comm_str_other = 2131821546;
    public static final int comm_str_other_apps_open = 2131821547;
    public static final int comm_str_permission_storage = 2131821548;
    public static final int comm_str_retake = 2131821549;
    public static final int comm_str_sd_error = 2131821550;
    public static final int comm_str_select_file = 2131821551;
    public static final int comm_str_select_opt_you_want = 2131821552;
    public static final int comm_str_send = 2131821553;
    public static final int comm_str_take_video = 2131821554;
    public static final int comm_str_torch = 2131821555;
    public static final int comm_str_unknown_file = 2131821556;
    public static final int comm_str_video = 2131821557;
    public static final int comm_str_work_day = 2131821558;
    public static final int common_loading = 2131821575;
    public static final int common_mask_tips_admin = 2131821576;
    /**
     * common_mask_tips_admin is 2131821576 and this entry is 2131821578. The skipped 2131821577
     * shows that values need not be contiguous even inside one prefix group.
     */
    public static final int common_mask_tips_off_staff = 2131821578;
    public static final int common_mask_tips_parttimejob = 2131821579;
    public static final int common_search_cancel_text = 2131821583;
    public static final int common_tips_footer_more = 2131821586;
    /**
     * The common_util_ block is contiguous again, with 23 names on 2131821587 to 2131821609. Its
     * weekday names fall in alphabetical order (friday, monday, saturday, sunday, thursday,
     * tuesday, wednesday) and are interleaved with unrelated names, so a weekday index cannot be
     * turned into one of these ids by arithmetic.
     */
    public static final int common_util_day_text = 2131821587;
    public static final int common_util_friday = 2131821588;
    public static final int common_util_hour_before = 2131821589;
    public static final int common_util_m_month_d_day = 2131821590;
    public static final int common_util_min_before = 2131821591;
    public static final int common_util_monday = 2131821592;
    public static final int common_util_month_text = 2131821593;
    public static final int common_util_new_date1 = 2131821594;
    public static final int common_util_new_date2 = 2131821595;
    public static final int common_util_one_sec_before = 2131821596;
    public static final int common_util_permission_cancel = 2131821597;
    public static final int common_util_permission_confirm = 2131821598;
    public static final int common_util_permission_request_title = 2131821599;
    public static final int common_util_saturday = 2131821600;
    public static final int common_util_second_before = 2131821601;
    public static final int common_util_sunday = 2131821602;
    public static final int common_util_the_day_before = 2131821603;
    public static final int common_util_thursday = 2131821604;
    public static final int common_util_today_text = 2131821605;
    public static final int common_util_tuesday = 2131821606;
    public static final int common_util_wednesday = 2131821607;
    public static final int common_util_year_text = 2131821608;
    public static final int common_util_yesterday_text = 2131821609;
    /**
     * core_foundation_ sorts before corefoundation_ because the underscore sorts before the letter
     * f. That is why core_foundation_yesterday_format at 2131822007 is followed directly by
     * corefoundation_dialog_cancel at 2131822008.
     */
    public static final int core_foundation_2day_ago_format = 2131822003;
    public static final int core_foundation_date_format_1 = 2131822004;
    public static final int core_foundation_today = 2131822005;
    public static final int core_foundation_yesterday = 2131822006;
    public static final int core_foundation_yesterday_format = 2131822007;
    public static final int corefoundation_dialog_cancel = 2131822008;
    public static final int corefoundation_dialog_sure = 2131822009;
    public static final int corefoundation_no_system_overlay_permission = 2131822010;
    public static final int corefoundation_open_system_overlay_permission = 2131822011;
    /**
     * The cube_ptr_ names take nine consecutive values, 2131822037 through 2131822045. The entry
     * before them ends at 2131822011, so this block starts 26 higher.
     */
    public static final int cube_ptr_hours_ago = 2131822037;
    public static final int cube_ptr_last_update = 2131822038;
    public static final int cube_ptr_minutes_ago = 2131822039;
    public static final int cube_ptr_pull_down = 2131822040;
    public static final int cube_ptr_pull_down_to_refresh = 2131822041;
    public static final int cube_ptr_refresh_complete = 2131822042;
    public static final int cube_ptr_refreshing = 2131822043;
    public static final int cube_ptr_release_to_refresh = 2131822044;
    public static final int cube_ptr_seconds_ago = 2131822045;
    /**
     * A blank final: with no initializer here, Java requires the static block below to assign it
     * exactly once, and leaving that assignment out or adding a second one is a compile error. It
     * is not a constant variable, so readers fetch it from this field at run time, which
     * initializes this class first. For the same reason it cannot serve as a case label in a
     * switch.
     */
    public static final int eco_child_biz;
    public static final int eco_contract;
    public static final int eco_contract2;
    public static final int eco_league_text;
    /**
     * eco_main_text keeps an inline constant while its eco_ neighbours are assigned in the static
     * block. Taken together, the twelve eco_ values fill 2131822215 to 2131822226 with no gap, and
     * this one lands at 2131822219, between eco_league_text (2131822218) and
     * eco_member_departments_text (2131822220).
     */
    public static final int eco_main_text = 2131822219;
    public static final int eco_member_departments_text;
    public static final int eco_no_partner;
    public static final int eco_partner;
    public static final int eco_person_in_charge_text;
    /**
     * eco_select_all is the other inline constant in the eco_ group. Its 2131822224 sits between
     * eco_person_in_charge_text (2131822223) and eco_space_text (2131822225), both assigned in the
     * static block.
     */
    public static final int eco_select_all = 2131822224;
    public static final int eco_space_text;
    public static final int eco_subordinate_departments_text;
    /**
     * emj_ names sort by characters, not by the number embedded in them. After the shared emj_10
     * prefix, the digit 0 sorts before the underscore. So emj_100_bangbangtang gets 2131822260,
     * emj_101 through emj_109 follow, and emj_10_huaixiao comes ten values later at 2131822270.
     */
    public static final int emj_100_bangbangtang = 2131822260;
    public static final int emj_101_qiqiu = 2131822261;
    public static final int emj_102_shafa = 2131822262;
    public static final int emj_103_feiji = 2131822263;
    public static final int emj_104_zuichun = 2131822264;
    public static final int emj_105_zhadan = 2131822265;
    public static final int emj_106_bianbian = 2131822266;
    public static final int emj_107_qingzhu = 2131822267;
    public static final int emj_108_shoudao = 2131822268;
    public static final int emj_109_liekai = 2131822269;
    public static final int emj_10_huaixiao = 2131822270;
    public static final int emj_110_dalian = 2131822271;
    public static final int emj_111_plus1 = 2131822272;
    public static final int emj_11_jizhi = 2131822273;
    public static final int emj_12_wulian = 2131822274;
    public static final int emj_13_touxiao = 2131822275;
    public static final int emj_14_zuoguilian = 2131822276;
    public static final int emj_15_haixiu = 2131822277;
    public static final int emj_16_ku = 2131822278;
    public static final int emj_17_huaxin = 2131822279;
    public static final int emj_18_qian = 2131822280;
    public static final int emj_19_fendou = 2131822281;
    /**
     * emj_1_hehe sits after emj_19_fendou, not at the head of the group, because when emj_1_ is
     * compared with emj_19 the digit 9 sorts before the underscore. Its value 2131822282 is one
     * above emj_19_fendou's 2131822281.
     */
    public static final int emj_1_hehe = 2131822282;
    /**
     * A name that extends another sorts straight after it, so emj_1_hehe2 receives the next value,
     * 2131822283. The same holds for emj_67_good2 (2131822336), emj_75_ainiyo2 (2131822346) and
     * emj_81_rose2 (2131822354).
     */
    public static final int emj_1_hehe2 = 2131822283;
    public static final int emj_20_chijing = 2131822284;
    public static final int emj_21_fanbaiyan = 2131822285;
    public static final int emj_22_chanzui = 2131822286;
    public static final int emj_23_landelini = 2131822287;
    public static final int emj_24_sikao = 2131822288;
    public static final int emj_25_biequ = 2131822289;
    public static final int emj_26_faleng = 2131822290;
    public static final int emj_27_kewang = 2131822291;
    public static final int emj_28_xingfen = 2131822292;
    public static final int emj_29_xu = 2131822293;
    public static final int emj_2_xixi = 2131822294;
    public static final int emj_30_yiwen = 2131822295;
    public static final int emj_31_han = 2131822296;
    public static final int emj_32_kun = 2131822297;
    public static final int emj_33_dahaqi = 2131822298;
    public static final int emj_34_shuijiao = 2131822299;
    public static final int emj_35_heng = 2131822300;
    public static final int emj_36_bizui = 2131822301;
    public static final int emj_37_bishi = 2131822302;
    public static final int emj_38_weiqu = 2131822303;
    public static final int emj_39_wabishi = 2131822304;
    public static final int emj_3_haha = 2131822305;
    public static final int emj_40_shengbing = 2131822306;
    public static final int emj_41_yun = 2131822307;
    public static final int emj_42_tu = 2131822308;
    public static final int emj_43_shiwang = 2131822309;
    public static final int emj_44_kelian = 2131822310;
    public static final int emj_45_lei = 2131822311;
    public static final int emj_46_shuai = 2131822312;
    public static final int emj_47_kulutou = 2131822313;
    public static final int emj_48_zhuakuang = 2131822314;
    public static final int emj_49_numa = 2131822315;
    public static final int emj_4_keai = 2131822316;
    public static final int emj_50_nu = 2131822317;
    public static final int emj_51_gangaxiao = 2131822318;
    public static final int emj_52_zuohengheng = 2131822319;
    public static final int emj_53_youhengheng = 2131822320;
    public static final int emj_54_doge = 2131822321;
    public static final int emj_55_maimeng = 2131822322;
    public static final int emj_56_bukaixin = 2131822323;
    public static final int emj_57_daku = 2131822324;
    public static final int emj_58_zhoumei = 2131822325;
    public static final int emj_59_jingkong = 2131822326;
    public static final int emj_5_aini = 2131822327;
    public static final int emj_60_zaijian = 2131822328;
    public static final int emj_61_piezui = 2131822329;
    public static final int emj_62_heiha = 2131822330;
    public static final int emj_63_chigua = 2131822331;
    public static final int emj_64_wenhao = 2131822332;
    public static final int emj_65_ding = 2131822333;
    public static final int emj_66_666 = 2131822334;
    public static final int emj_67_good = 2131822335;
    public static final int emj_67_good2 = 2131822336;
    public static final int emj_68_ruo = 2131822337;
    public static final int emj_69_huanying = 2131822338;
    public static final int emj_6_qinqin = 2131822339;
    public static final int emj_70_lai = 2131822340;
    public static final int emj_71_ok = 2131822341;
    public static final int emj_72_buyao = 2131822342;
    public static final int emj_73_ye = 2131822343;
    public static final int emj_74_woshou = 2131822344;
    public static final int emj_75_ainiyo = 2131822345;
    public static final int emj_75_ainiyo2 = 2131822346;
    public static final int emj_76_chajin = 2131822347;
    public static final int emj_77_baoquan = 2131822348;
    public static final int emj_78_quantou = 2131822349;
    public static final int emj_79_jiayou = 2131822350;
    public static final int emj_7_taikaixin = 2131822351;
    public static final int emj_80_qifu = 2131822352;
    public static final int emj_81_rose = 2131822353;
    public static final int emj_81_rose2 = 2131822354;
    public static final int emj_82_diaoxie = 2131822355;
    public static final int emj_83_xin = 2131822356;
    public static final int emj_84_shangxin = 2131822357;
    public static final int emj_85_zhong = 2131822358;
    public static final int emj_86_taiyang = 2131822359;
    public static final int emj_87_yueliang = 2131822360;
    public static final int emj_88_dangao = 2131822361;
    public static final int emj_89_liwu = 2131822362;
    public static final int emj_8_guzhang = 2131822363;
    public static final int emj_90_ganbei = 2131822364;
    public static final int emj_91_kafei = 2131822365;
    public static final int emj_92_zhutou = 2131822366;
    public static final int emj_93_huatong = 2131822367;
    public static final int emj_94_lazhu = 2131822368;
    public static final int emj_95_shandian = 2131822369;
    public static final int emj_96_baobao = 2131822370;
    public static final int emj_97_chifan = 2131822371;
    public static final int emj_98_zuqiu = 2131822372;
    public static final int emj_99_yusan = 2131822373;
    public static final int emj_9_xiaokule = 2131822374;
    /**
     * emj_huiyi and emj_qiche close the emj_ block at 2131822375 and 2131822376, after every
     * numbered name, because letters sort after digits. In all, the block spans 117 names on
     * consecutive values starting at 2131822260.
     */
    public static final int emj_huiyi = 2131822375;
    public static final int emj_qiche = 2131822376;
    public static final int error_icon_content_description = 2131822429;
    public static final int exposed_dropdown_menu_content_description = 2131822480;
    /**
     * The number inside an ext_ name is not its value and does not predict it. ext_228 is
     * 2131822542 and ext_229 is 2131822543, but ext_265 jumps to 2131822563 and ext_269 skips to
     * 2131822565.
     */
    public static final int ext_228 = 2131822542;
    public static final int ext_229 = 2131822543;
    public static final int ext_265 = 2131822563;
    public static final int ext_269 = 2131822565;
    public static final int ext_270 = 2131822566;
    public static final int ext_271 = 2131822567;
    public static final int ext_339 = 2131822597;
    public static final int ext_457 = 2131822622;
    public static final int ext_458 = 2131822623;
    public static final int ext_586 = 2131822707;
    public static final int ext_587 = 2131822708;
    public static final int ext_588 = 2131822709;
    /**
     * ext_588_1 to ext_588_3 follow ext_588 directly, at 2131822710 to 2131822712, because a name
     * sorts straight after any shorter name that is its prefix.
     */
    public static final int ext_588_1 = 2131822710;
    public static final int ext_588_2 = 2131822711;
    public static final int ext_588_3 = 2131822712;
    public static final int ext_business = 2131822720;
    public static final int ext_group = 2131822722;
    public static final int fab_transformation_scrim_behavior = 2131822775;
    public static final int fab_transformation_sheet_behavior = 2131822776;
    public static final int fetching_message = 2131822937;
    public static final int file_not_found = 2131822959;
    public static final int gallery_view_1 = 2131823095;
    public static final int gallery_view_2 = 2131823096;
    public static final int gallery_view_3 = 2131823097;
    public static final int group_admission = 2131823164;
    public static final int group_notify_emoji_reply = 2131823190;
    public static final int has_no_bridge = 2131823289;
    public static final int hide_bottom_view_on_scroll_behavior = 2131823297;
    /**
     * The http_error_ names take eight consecutive values, 2131823303 for http_error_400 up to
     * 2131823310 for http_error_504. The status number in a name gives no offset: going from 400
     * to 401 moves one step, and going from 404 to 500 also moves just one step.
     */
    public static final int http_error_400 = 2131823303;
    public static final int http_error_401 = 2131823304;
    public static final int http_error_403 = 2131823305;
    public static final int http_error_404 = 2131823306;
    public static final int http_error_500 = 2131823307;
    public static final int http_error_502 = 2131823308;
    public static final int http_error_503 = 2131823309;
    public static final int http_error_504 = 2131823310;
    public static final int icon_content_description = 2131823325;
    public static final int image_choose_all_picture = 2131823428;
    public static final int image_choose_all_video = 2131823429;
    public static final int input_params_can_not_regnize = 2131823458;
    public static final int item_view_role_description = 2131823620;
    public static final int js_bridge_2 = 2131823635;
    public static final int js_bridge_lib_error_no_binding = 2131823647;
    public static final int label = 2131823657;
    public static final int layout_app_info_authtype_tv_auth_type_text = 2131823658;
    /**
     * m3_ names sort before material_ because the digit 3 sorts before the letter a. This run
     * holds 15 values, 2131823732 to 2131823746.
     */
    public static final int m3_ref_typeface_brand_medium = 2131823732;
    public static final int m3_ref_typeface_brand_regular = 2131823733;
    public static final int m3_ref_typeface_plain_medium = 2131823734;
    public static final int m3_ref_typeface_plain_regular = 2131823735;
    public static final int m3_sys_motion_easing_emphasized = 2131823736;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131823737;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131823738;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131823739;
    public static final int m3_sys_motion_easing_legacy = 2131823740;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131823741;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131823742;
    public static final int m3_sys_motion_easing_linear = 2131823743;
    public static final int m3_sys_motion_easing_standard = 2131823744;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131823745;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131823746;
    /**
     * The material_ names form a run of 20 consecutive values, 2131823879 to 2131823898, starting
     * 133 above the last m3_ entry.
     */
    public static final int material_clock_display_divider = 2131823879;
    public static final int material_clock_toggle_content_description = 2131823880;
    public static final int material_hour_selection = 2131823881;
    public static final int material_hour_suffix = 2131823882;
    public static final int material_minute_selection = 2131823883;
    public static final int material_minute_suffix = 2131823884;
    public static final int material_motion_easing_accelerated = 2131823885;
    public static final int material_motion_easing_decelerated = 2131823886;
    public static final int material_motion_easing_emphasized = 2131823887;
    public static final int material_motion_easing_linear = 2131823888;
    public static final int material_motion_easing_standard = 2131823889;
    public static final int material_slider_range_end = 2131823890;
    public static final int material_slider_range_start = 2131823891;
    public static final int material_timepicker_am = 2131823892;
    public static final int material_timepicker_clock_mode_description = 2131823893;
    public static final int material_timepicker_hour = 2131823894;
    public static final int material_timepicker_minute = 2131823895;
    public static final int material_timepicker_pm = 2131823896;
    public static final int material_timepicker_select_time = 2131823897;
    public static final int material_timepicker_text_input_mode_description = 2131823898;
    public static final int method_request = 2131824224;
    public static final int more = 2131824300;
    /**
     * The mtrl_ names hold 36 consecutive values, 2131824357 to 2131824392. Within the run, the
     * picker names keep spelling order, so related labels such as the day, month and year
     * abbreviations stay adjacent only where their spellings are.
     */
    public static final int mtrl_badge_numberless_content_description = 2131824357;
    public static final int mtrl_chip_close_icon_content_description = 2131824358;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131824359;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131824360;
    public static final int mtrl_picker_a11y_next_month = 2131824361;
    public static final int mtrl_picker_a11y_prev_month = 2131824362;
    public static final int mtrl_picker_announce_current_selection = 2131824363;
    public static final int mtrl_picker_cancel = 2131824364;
    public static final int mtrl_picker_confirm = 2131824365;
    public static final int mtrl_picker_date_header_selected = 2131824366;
    public static final int mtrl_picker_date_header_title = 2131824367;
    public static final int mtrl_picker_date_header_unselected = 2131824368;
    public static final int mtrl_picker_day_of_week_column_header = 2131824369;
    public static final int mtrl_picker_invalid_format = 2131824370;
    public static final int mtrl_picker_invalid_format_example = 2131824371;
    public static final int mtrl_picker_invalid_format_use = 2131824372;
    public static final int mtrl_picker_invalid_range = 2131824373;
    public static final int mtrl_picker_navigate_to_year_description = 2131824374;
    public static final int mtrl_picker_out_of_range = 2131824375;
    public static final int mtrl_picker_range_header_only_end_selected = 2131824376;
    public static final int mtrl_picker_range_header_only_start_selected = 2131824377;
    public static final int mtrl_picker_range_header_selected = 2131824378;
    public static final int mtrl_picker_range_header_title = 2131824379;
    public static final int mtrl_picker_range_header_unselected = 2131824380;
    public static final int mtrl_picker_save = 2131824381;
    public static final int mtrl_picker_text_input_date_hint = 2131824382;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131824383;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131824384;
    public static final int mtrl_picker_text_input_day_abbr = 2131824385;
    public static final int mtrl_picker_text_input_month_abbr = 2131824386;
    public static final int mtrl_picker_text_input_year_abbr = 2131824387;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131824388;
    public static final int mtrl_picker_toggle_to_day_selection = 2131824389;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131824390;
    public static final int mtrl_picker_toggle_to_year_selection = 2131824391;
    public static final int mtrl_timepicker_confirm = 2131824392;
    /**
     * The twelve mydialog_ names take 2131824430 to 2131824441. Within them, btn_edit sorts before
     * btn_hight, and btn_hight before btn_normal, by spelling alone.
     */
    public static final int mydialog_btn_edit_mydialog_btn_left_text = 2131824430;
    public static final int mydialog_btn_edit_mydialog_btn_right_text = 2131824431;
    public static final int mydialog_btn_edit_mydialog_hint = 2131824432;
    public static final int mydialog_btn_edit_mydialog_title_text = 2131824433;
    public static final int mydialog_btn_hight_mydialog_btn_right_text = 2131824434;
    public static final int mydialog_btn_hight_mydialog_content_text = 2131824435;
    public static final int mydialog_btn_hight_mydialog_title_text = 2131824436;
    public static final int mydialog_btn_normal_mydialog_btn_center_text = 2131824437;
    public static final int mydialog_btn_normal_mydialog_btn_left_text = 2131824438;
    public static final int mydialog_btn_normal_mydialog_btn_right_text = 2131824439;
    public static final int mydialog_btn_normal_mydialog_content_text = 2131824440;
    public static final int mydialog_btn_normal_mydialog_title_text = 2131824441;
    public static final int nav_back = 2131824471;
    public static final int no_permission = 2131824566;
    public static final int not_support_temporary = 2131824583;
    /**
     * The seven notification_channel_ names occupy 2131824589 to 2131824595 in spelling order,
     * with nothing from another prefix between them.
     */
    public static final int notification_channel_cast_ongoing = 2131824589;
    public static final int notification_channel_im = 2131824590;
    public static final int notification_channel_login_confirm = 2131824591;
    public static final int notification_channel_meeting_ongoing = 2131824592;
    public static final int notification_channel_meeting_ring = 2131824593;
    public static final int notification_channel_meeting_unanswered = 2131824594;
    public static final int notification_channel_update_app = 2131824595;
    public static final int params_decode_error = 2131824633;
    public static final int password_toggle_content_description = 2131824640;
    public static final int path_password_eye = 2131824641;
    public static final int path_password_eye_mask_strike_through = 2131824642;
    public static final int path_password_eye_mask_visible = 2131824643;
    public static final int path_password_strike_through = 2131824644;
    public static final int pop_tips_text_contact = 2131824699;
    public static final int pop_tips_text_deep_seek = 2131824700;
    public static final int pop_tips_text_me = 2131824701;
    public static final int pop_tips_text_switch_team = 2131824702;
    public static final int pop_tips_text_xiaoyun = 2131824703;
    public static final int push_content = 2131824792;
    public static final int return_result_encode_error = 2131824888;
    public static final int search_menu_title = 2131825240;
    public static final int search_text_hint = 2131825251;
    public static final int selfsubscribing = 2131825275;
    public static final int send = 2131825276;
    public static final int status_bar_notification_info_overflow = 2131825448;
    /**
     * string_1 and string_2 sit at 2131825450 and 2131825451. The entry above them holds
     * 2131825448, so 2131825449 is skipped here.
     */
    public static final int string_1 = 2131825450;
    public static final int string_2 = 2131825451;
    public static final int tip_content_permission_camera = 2131825497;
    public static final int tip_content_permission_location = 2131825498;
    public static final int tip_content_permission_record_audio = 2131825499;
    public static final int tip_content_permission_storage = 2131825500;
    public static final int tip_no_storage_perm = 2131825518;
    public static final int tip_title_permission_camera = 2131825540;
    public static final int tip_title_permission_location = 2131825541;
    public static final int tip_title_permission_record_audio = 2131825542;
    public static final int tip_title_permission_storage = 2131825543;
    public static final int titlebar_btn_attention_paid_text = 2131825572;
    public static final int titlebar_btn_attention_text = 2131825573;
    public static final int titlebar_btn_register = 2131825574;
    public static final int titlebar_btn_switch = 2131825575;
    public static final int toast_copy_text_success = 2131825642;
    public static final int unknown_file = 2131825761;
    public static final int unread_tips = 2131825762;
    public static final int user_is_leave = 2131825781;
    public static final int user_status_unactived = 2131825783;
    /**
     * v8_ sorts before v9loading_ because the digit 8 sorts before 9. So
     * v8_contact_list_item_tv_icon_manager_text (2131825811) precedes the four v9loading_text
     * entries at 2131825816 to 2131825819.
     */
    public static final int v8_contact_list_item_tv_icon_manager_text = 2131825811;
    public static final int v9loading_text1 = 2131825816;
    public static final int v9loading_text2 = 2131825817;
    public static final int v9loading_text3 = 2131825818;
    public static final int v9loading_text4 = 2131825819;
    public static final int waf_intercept_error = 2131825839;
    /**
     * The final three names hold the largest values in the class, 2131825958 to 2131825960. An
     * entry placed after them has to sort after yzj_language_simple_chinese and carry a larger
     * number to keep the order.
     */
    public static final int yzj_language_english = 2131825958;
    public static final int yzj_language_follow_sys = 2131825959;
    public static final int yzj_language_simple_chinese = 2131825960;

    static {
        // Runs once, during class initialization, and assigns every one of the ten blank finals
        // declared above. The order of these assignments does not matter because none of them
        // reads another. The block may not assign eco_main_text or eco_select_all, which already
        // have initializers.
        eco_child_biz = 2131822215;
        eco_contract = 2131822216;
        eco_contract2 = 2131822217;
        eco_league_text = 2131822218;
        eco_member_departments_text = 2131822220;
        eco_no_partner = 2131822221;
        eco_partner = 2131822222;
        eco_person_in_charge_text = 2131822223;
        eco_space_text = 2131822225;
        // eco_subordinate_departments_text ends the eco_ run at 2131822226. The next field in name
        // order, emj_100_bangbangtang, is 2131822260, 34 higher.
        eco_subordinate_departments_text = 2131822226;
    }
}
