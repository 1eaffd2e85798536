/*
 * Holds integer identifiers for string entries as one public static final int per name, with no
 * methods and no instance state. Each value lies between 0x7f110000 and 0x7f111528, and the values
 * rise strictly in the order the names sort by character code, so no two constants share a value.
 * Every initializer is a constant expression, so other classes that read these fields get the
 * number copied into their own compiled code. They do not load it from this class at run time.
 */
package app.resources;

/**
 * The class is final and has only static constants. Callers therefore read values as
 * StringIds.name. Because no constructor is declared, Java supplies a public no-argument one, but
 * an instance would carry no state. Changing a number here reaches other classes only when they
 * are recompiled, because the compiler inlines constant fields. Since no two values repeat, any
 * set of these constants can serve as case labels in one switch without a duplicate-label compile
 * error.
 */
public final class StringIds {
  /**
   * This is the smallest value in the class: 0x7f110000 is 127 * 16777216 + 17 * 65536 =
   * 2131820544 in decimal. This entry and the 26 after it run without gaps, from 0x7f110000 to
   * 0x7f11001a. That holds 27 constants through abc_toolbar_collapse_description.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;
  public static final int abc_action_bar_up_description = 0x7f110001;
  public static final int abc_action_menu_overflow_description = 0x7f110002;
  public static final int abc_action_mode_done = 0x7f110003;
  public static final int abc_activity_chooser_view_see_all = 0x7f110004;
  public static final int abc_activitychooserview_choose_application = 0x7f110005;
  public static final int abc_capital_off = 0x7f110006;
  public static final int abc_capital_on = 0x7f110007;
  public static final int abc_menu_alt_shortcut_label = 0x7f110008;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
  public static final int abc_menu_function_shortcut_label = 0x7f11000c;
  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
  public static final int abc_menu_space_shortcut_label = 0x7f11000f;
  public static final int abc_menu_sym_shortcut_label = 0x7f110010;
  public static final int abc_prepend_shortcut_label = 0x7f110011;
  public static final int abc_search_hint = 0x7f110012;
  public static final int abc_searchview_description_clear = 0x7f110013;
  public static final int abc_searchview_description_query = 0x7f110014;
  public static final int abc_searchview_description_search = 0x7f110015;
  public static final int abc_searchview_description_submit = 0x7f110016;
  public static final int abc_searchview_description_voice = 0x7f110017;
  public static final int abc_shareactionprovider_share_with = 0x7f110018;
  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
  public static final int abc_toolbar_collapse_description = 0x7f11001a;
  /**
   * A gap opens here: the previous value is 0x7f11001a and this one is 0x7f110188. Adding one to a
   * constant does not reliably give the next constant. For example, 0x7f11001b is held by no field
   * in this class.
   */
  public static final int act_titlebar_btn_admin_text = 0x7f110188;
  public static final int act_titlebar_btn_commoninvite_colleague_text = 0x7f110189;
  public static final int act_titlebar_btn_commoninvite_extfriend_text = 0x7f11018a;
  public static final int act_titlebar_btn_share_text = 0x7f11018b;
  public static final int androidx_startup = 0x7f1101e1;
  public static final int app_center_list_head_tv_type_text = 0x7f1101ec;
  public static final int app_info_extra_tv_bout_text = 0x7f11020e;
  /**
   * The names sort by character code. app_info_extra_tv_bout_text precedes app_name because 'i'
   * comes before 'n'. The values follow that order, 0x7f11020e then 0x7f110210, and 0x7f11020f is
   * skipped.
   */
  public static final int app_name = 0x7f110210;
  /**
   * This entry sorts after app_name even though both names begin with app. At the fourth
   * character, '_' (0x5f) is lower than 'b' (0x62), so app_name gets 0x7f110210 and this entry
   * gets the higher 0x7f110228.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f110228;
  public static final int arrow_text = 0x7f11022c;
  public static final int bottom_sheet_behavior = 0x7f110248;
  public static final int bottomsheet_action_expand_halfway = 0x7f110249;
  public static final int btn_dialog_cancel = 0x7f11024b;
  /**
   * The value 0x7f11024c between the cancel and ok entries is held by no constant here. Code that
   * pairs the two buttons must name both fields, not derive one from the other by adding one.
   */
  public static final int btn_dialog_ok = 0x7f11024d;
  /**
   * The three character_counter entries are consecutive: 0x7f1102cc, 0x7f1102cd and 0x7f1102ce.
   * They follow alphabetical suffix order: content_description, then
   * overflowed_content_description, then pattern.
   */
  public static final int character_counter_content_description = 0x7f1102cc;
  public static final int character_counter_overflowed_content_description = 0x7f1102cd;
  public static final int character_counter_pattern = 0x7f1102ce;
  public static final int chip_text = 0x7f11038b;
  public static final int clear_text_end_icon_content_description = 0x7f110394;
  /**
   * From comm_str_abandon to comm_str_work_day, 42 constants fill 0x7f1103cd to 0x7f1103f6 with no
   * gaps, since 0x3cd + 41 = 0x3f6. Inserting a name in this run would change the sorted position
   * of every later name. Because other classes inline these values, any renumbering only takes
   * effect in them after a rebuild.
   */
  public static final int comm_str_abandon = 0x7f1103cd;
  public static final int comm_str_album = 0x7f1103ce;
  public static final int comm_str_auto = 0x7f1103cf;
  public static final int comm_str_back = 0x7f1103d0;
  public static final int comm_str_camera = 0x7f1103d1;
  public static final int comm_str_cancel = 0x7f1103d2;
  public static final int comm_str_close = 0x7f1103d3;
  public static final int comm_str_collection = 0x7f1103d4;
  public static final int comm_str_confirm = 0x7f1103d5;
  /**
   * The weekday constants are ordered by spelling, not by calendar: fri, mon, sat, sun, thur, tue,
   * wed. So comm_str_day_mon (0x7f1103d7) is larger than comm_str_day_fri (0x7f1103d6). Weekday
   * order has to come from an explicit list, not from comparing these values.
   */
  public static final int comm_str_day_fri = 0x7f1103d6;
  public static final int comm_str_day_mon = 0x7f1103d7;
  public static final int comm_str_day_sat = 0x7f1103d8;
  public static final int comm_str_day_sun = 0x7f1103d9;
  public static final int comm_str_day_thur = 0x7f1103da;
  public static final int comm_str_day_tue = 0x7f1103db;
  public static final int comm_str_day_wed = 0x7f1103dc;
  public static final int comm_str_done = 0x7f1103dd;
  public static final int comm_str_edit = 0x7f1103de;
  public static final int comm_str_every_day = 0x7f1103df;
  public static final int comm_str_hint = 0x7f1103e0;
  public static final int comm_str_know_it = 0x7f1103e1;
  public static final int comm_str_manage = 0x7f1103e2;
  public static final int comm_str_menu = 0x7f1103e3;
  public static final int comm_str_more = 0x7f1103e4;
  public static final int comm_str_no_camera = 0x7f1103e5;
  public static final int comm_str_no_camera_perm = 0x7f1103e6;
  public static final int comm_str_no_mic_perm = 0x7f1103e7;
  public static final int comm_str_only_one_camera = 0x7f1103e8;
  public static final int comm_str_open = 0x7f1103e9;
  public static final int comm_str_other = 0x7f1103ea;
  public static final int comm_str_other_apps_open = 0x7f1103eb;
  public static final int comm_str_permission_storage = 0x7f1103ec;
  public static final int comm_str_retake = 0x7f1103ed;
  public static final int comm_str_sd_error = 0x7f1103ee;
  public static final int comm_str_select_file = 0x7f1103ef;
  public static final int comm_str_select_opt_you_want = 0x7f1103f0;
  public static final int comm_str_send = 0x7f1103f1;
  public static final int comm_str_take_video = 0x7f1103f2;
  public static final int comm_str_torch = 0x7f1103f3;
  public static final int comm_str_unknown_file = 0x7f1103f4;
  public static final int comm_str_video = 0x7f1103f5;
  public static final int comm_str_work_day = 0x7f1103f6;
  /**
   * common_ sorts after comm_str_ because at the fifth character '_' (0x5f) is below 'o' (0x6f).
   * The common_ run starts at 0x7f110407, above comm_str_work_day at 0x7f1103f6. Within it,
   * 0x7f110409 and 0x7f11040c to 0x7f11040e have no constant.
   */
  public static final int common_loading = 0x7f110407;
  public static final int common_mask_tips_admin = 0x7f110408;
  public static final int common_mask_tips_off_staff = 0x7f11040a;
  public static final int common_mask_tips_parttimejob = 0x7f11040b;
  public static final int common_search_cancel_text = 0x7f11040f;
  public static final int common_tips_footer_more = 0x7f110412;
  public static final int common_util_day_text = 0x7f110413;
  /**
   * As with the comm_str_day entries, the common_util weekday names are spread through the run in
   * spelling order. Friday is 0x7f110414, monday 0x7f110418, saturday 0x7f110420 and wednesday
   * 0x7f110427. Other common_util entries sit between them, so the weekdays are neither adjacent
   * nor in calendar order.
   */
  public static final int common_util_friday = 0x7f110414;
  public static final int common_util_hour_before = 0x7f110415;
  public static final int common_util_m_month_d_day = 0x7f110416;
  public static final int common_util_min_before = 0x7f110417;
  public static final int common_util_monday = 0x7f110418;
  public static final int common_util_month_text = 0x7f110419;
  public static final int common_util_new_date1 = 0x7f11041a;
  public static final int common_util_new_date2 = 0x7f11041b;
  public static final int common_util_one_sec_before = 0x7f11041c;
  public static final int common_util_permission_cancel = 0x7f11041d;
  public static final int common_util_permission_confirm = 0x7f11041e;
  public static final int common_util_permission_request_title = 0x7f11041f;
  public static final int common_util_saturday = 0x7f110420;
  public static final int common_util_second_before = 0x7f110421;
  public static final int common_util_sunday = 0x7f110422;
  public static final int common_util_the_day_before = 0x7f110423;
  public static final int common_util_thursday = 0x7f110424;
  public static final int common_util_today_text = 0x7f110425;
  public static final int common_util_tuesday = 0x7f110426;
  public static final int common_util_wednesday = 0x7f110427;
  public static final int common_util_year_text = 0x7f110428;
  public static final int common_util_yesterday_text = 0x7f110429;
  /**
   * core_foundation_ entries come before corefoundation_ ones because '_' (0x5f) sorts below 'f'
   * (0x66) at the fifth character. The first group takes 0x7f1105b3 to 0x7f1105b7, and the second
   * continues directly at 0x7f1105b8 to 0x7f1105bb.
   */
  public static final int core_foundation_2day_ago_format = 0x7f1105b3;
  public static final int core_foundation_date_format_1 = 0x7f1105b4;
  public static final int core_foundation_today = 0x7f1105b5;
  public static final int core_foundation_yesterday = 0x7f1105b6;
  public static final int core_foundation_yesterday_format = 0x7f1105b7;
  public static final int corefoundation_dialog_cancel = 0x7f1105b8;
  public static final int corefoundation_dialog_sure = 0x7f1105b9;
  public static final int corefoundation_no_system_overlay_permission = 0x7f1105ba;
  public static final int corefoundation_open_system_overlay_permission = 0x7f1105bb;
  /**
   * The nine cube_ptr entries are consecutive, from 0x7f1105d5 to 0x7f1105dd. Their order is
   * alphabetical by suffix, so hours_ago, minutes_ago and seconds_ago are not adjacent.
   */
  public static final int cube_ptr_hours_ago = 0x7f1105d5;
  public static final int cube_ptr_last_update = 0x7f1105d6;
  public static final int cube_ptr_minutes_ago = 0x7f1105d7;
  public static final int cube_ptr_pull_down = 0x7f1105d8;
  public static final int cube_ptr_pull_down_to_refresh = 0x7f1105d9;
  public static final int cube_ptr_refresh_complete = 0x7f1105da;
  public static final int cube_ptr_refreshing = 0x7f1105db;
  public static final int cube_ptr_release_to_refresh = 0x7f1105dc;
  public static final int cube_ptr_seconds_ago = 0x7f1105dd;
  /**
   * The emj run holds 117 consecutive values, from 0x7f1106b4 to 0x7f110728 (0x6b4 + 116 = 0x728).
   * The order comes from character codes, not from the number in each name. emj_100_bangbangtang
   * is first because '0' (0x30) sorts below '_' (0x5f). For the same reason, emj_10_huaixiao
   * (0x7f1106be) follows emj_109_liekai (0x7f1106bd).
   */
  public static final int emj_100_bangbangtang = 0x7f1106b4;
  public static final int emj_101_qiqiu = 0x7f1106b5;
  public static final int emj_102_shafa = 0x7f1106b6;
  public static final int emj_103_feiji = 0x7f1106b7;
  public static final int emj_104_zuichun = 0x7f1106b8;
  public static final int emj_105_zhadan = 0x7f1106b9;
  public static final int emj_106_bianbian = 0x7f1106ba;
  public static final int emj_107_qingzhu = 0x7f1106bb;
  public static final int emj_108_shoudao = 0x7f1106bc;
  public static final int emj_109_liekai = 0x7f1106bd;
  public static final int emj_10_huaixiao = 0x7f1106be;
  public static final int emj_110_dalian = 0x7f1106bf;
  public static final int emj_111_plus1 = 0x7f1106c0;
  public static final int emj_11_jizhi = 0x7f1106c1;
  public static final int emj_12_wulian = 0x7f1106c2;
  public static final int emj_13_touxiao = 0x7f1106c3;
  public static final int emj_14_zuoguilian = 0x7f1106c4;
  public static final int emj_15_haixiu = 0x7f1106c5;
  public static final int emj_16_ku = 0x7f1106c6;
  public static final int emj_17_huaxin = 0x7f1106c7;
  public static final int emj_18_qian = 0x7f1106c8;
  public static final int emj_19_fendou = 0x7f1106c9;
  /**
   * Because ordering is by characters, emj_2_xixi (0x7f1106d6) is larger than emj_19_fendou
   * (0x7f1106c9). Picking an entry by the number in its name requires a table keyed by name, not
   * arithmetic on these values.
   */
  public static final int emj_1_hehe = 0x7f1106ca;
  /**
   * This constant shares the prefix emj_1 with the one above, yet its value is distinct:
   * 0x7f1106cb against 0x7f1106ca. The number in a name does not identify a single constant. The
   * same holds for emj_67, emj_75 and emj_81, which each have a plain entry and a second one
   * ending in 2.
   */
  public static final int emj_1_hehe2 = 0x7f1106cb;
  public static final int emj_20_chijing = 0x7f1106cc;
  public static final int emj_21_fanbaiyan = 0x7f1106cd;
  public static final int emj_22_chanzui = 0x7f1106ce;
  public static final int emj_23_landelini = 0x7f1106cf;
  public static final int emj_24_sikao = 0x7f1106d0;
  public static final int emj_25_biequ = 0x7f1106d1;
  public static final int emj_26_faleng = 0x7f1106d2;
  public static final int emj_27_kewang = 0x7f1106d3;
  public static final int emj_28_xingfen = 0x7f1106d4;
  public static final int emj_29_xu = 0x7f1106d5;
  public static final int emj_2_xixi = 0x7f1106d6;
  public static final int emj_30_yiwen = 0x7f1106d7;
  public static final int emj_31_han = 0x7f1106d8;
  public static final int emj_32_kun = 0x7f1106d9;
  public static final int emj_33_dahaqi = 0x7f1106da;
  public static final int emj_34_shuijiao = 0x7f1106db;
  public static final int emj_35_heng = 0x7f1106dc;
  public static final int emj_36_bizui = 0x7f1106dd;
  public static final int emj_37_bishi = 0x7f1106de;
  public static final int emj_38_weiqu = 0x7f1106df;
  public static final int emj_39_wabishi = 0x7f1106e0;
  public static final int emj_3_haha = 0x7f1106e1;
  public static final int emj_40_shengbing = 0x7f1106e2;
  public static final int emj_41_yun = 0x7f1106e3;
  public static final int emj_42_tu = 0x7f1106e4;
  public static final int emj_43_shiwang = 0x7f1106e5;
  public static final int emj_44_kelian = 0x7f1106e6;
  public static final int emj_45_lei = 0x7f1106e7;
  public static final int emj_46_shuai = 0x7f1106e8;
  public static final int emj_47_kulutou = 0x7f1106e9;
  public static final int emj_48_zhuakuang = 0x7f1106ea;
  public static final int emj_49_numa = 0x7f1106eb;
  public static final int emj_4_keai = 0x7f1106ec;
  public static final int emj_50_nu = 0x7f1106ed;
  public static final int emj_51_gangaxiao = 0x7f1106ee;
  public static final int emj_52_zuohengheng = 0x7f1106ef;
  public static final int emj_53_youhengheng = 0x7f1106f0;
  public static final int emj_54_doge = 0x7f1106f1;
  public static final int emj_55_maimeng = 0x7f1106f2;
  public static final int emj_56_bukaixin = 0x7f1106f3;
  public static final int emj_57_daku = 0x7f1106f4;
  public static final int emj_58_zhoumei = 0x7f1106f5;
  public static final int emj_59_jingkong = 0x7f1106f6;
  public static final int emj_5_aini = 0x7f1106f7;
  public static final int emj_60_zaijian = 0x7f1106f8;
  public static final int emj_61_piezui = 0x7f1106f9;
  public static final int emj_62_heiha = 0x7f1106fa;
  public static final int emj_63_chigua = 0x7f1106fb;
  public static final int emj_64_wenhao = 0x7f1106fc;
  public static final int emj_65_ding = 0x7f1106fd;
  /**
   * The digits after the second underscore are part of the name like any other characters.
   * emj_66_666 sorts and numbers the same way as its neighbours, at 0x7f1106fe between emj_65_ding
   * and emj_67_good.
   */
  public static final int emj_66_666 = 0x7f1106fe;
  public static final int emj_67_good = 0x7f1106ff;
  public static final int emj_67_good2 = 0x7f110700;
  public static final int emj_68_ruo = 0x7f110701;
  public static final int emj_69_huanying = 0x7f110702;
  public static final int emj_6_qinqin = 0x7f110703;
  public static final int emj_70_lai = 0x7f110704;
  public static final int emj_71_ok = 0x7f110705;
  public static final int emj_72_buyao = 0x7f110706;
  public static final int emj_73_ye = 0x7f110707;
  public static final int emj_74_woshou = 0x7f110708;
  public static final int emj_75_ainiyo = 0x7f110709;
  public static final int emj_75_ainiyo2 = 0x7f11070a;
  public static final int emj_76_chajin = 0x7f11070b;
  public static final int emj_77_baoquan = 0x7f11070c;
  public static final int emj_78_quantou = 0x7f11070d;
  public static final int emj_79_jiayou = 0x7f11070e;
  public static final int emj_7_taikaixin = 0x7f11070f;
  public static final int emj_80_qifu = 0x7f110710;
  public static final int emj_81_rose = 0x7f110711;
  public static final int emj_81_rose2 = 0x7f110712;
  public static final int emj_82_diaoxie = 0x7f110713;
  public static final int emj_83_xin = 0x7f110714;
  public static final int emj_84_shangxin = 0x7f110715;
  public static final int emj_85_zhong = 0x7f110716;
  public static final int emj_86_taiyang = 0x7f110717;
  public static final int emj_87_yueliang = 0x7f110718;
  public static final int emj_88_dangao = 0x7f110719;
  public static final int emj_89_liwu = 0x7f11071a;
  public static final int emj_8_guzhang = 0x7f11071b;
  public static final int emj_90_ganbei = 0x7f11071c;
  public static final int emj_91_kafei = 0x7f11071d;
  public static final int emj_92_zhutou = 0x7f11071e;
  public static final int emj_93_huatong = 0x7f11071f;
  public static final int emj_94_lazhu = 0x7f110720;
  public static final int emj_95_shandian = 0x7f110721;
  public static final int emj_96_baobao = 0x7f110722;
  public static final int emj_97_chifan = 0x7f110723;
  public static final int emj_98_zuqiu = 0x7f110724;
  public static final int emj_99_yusan = 0x7f110725;
  public static final int emj_9_xiaokule = 0x7f110726;
  /**
   * The two unnumbered emj entries come last because letters sort above digits ('h' is 0x68, '9'
   * is 0x39). They take 0x7f110727 and 0x7f110728. That closes the run one step after
   * emj_9_xiaokule at 0x7f110726.
   */
  public static final int emj_huiyi = 0x7f110727;
  public static final int emj_qiche = 0x7f110728;
  public static final int error_icon_content_description = 0x7f11075d;
  public static final int exposed_dropdown_menu_content_description = 0x7f110790;
  /**
   * The ext entries are not consecutive. ext_228 and ext_229 are adjacent at 0x7f1107ce and
   * 0x7f1107cf, but ext_265 jumps to 0x7f1107e3. The numbers in these names do not track their
   * values. ext_business (0x7f110880) and ext_group (0x7f110882) come after all digit suffixes and
   * skip 0x7f110881.
   */
  public static final int ext_228 = 0x7f1107ce;
  public static final int ext_229 = 0x7f1107cf;
  public static final int ext_265 = 0x7f1107e3;
  public static final int ext_269 = 0x7f1107e5;
  public static final int ext_270 = 0x7f1107e6;
  public static final int ext_271 = 0x7f1107e7;
  public static final int ext_339 = 0x7f110805;
  public static final int ext_457 = 0x7f11081e;
  public static final int ext_458 = 0x7f11081f;
  public static final int ext_586 = 0x7f110873;
  public static final int ext_587 = 0x7f110874;
  public static final int ext_588 = 0x7f110875;
  /**
   * ext_588_1 to ext_588_3 follow ext_588 directly, as 0x7f110876 to 0x7f110878. A name that
   * extends another with '_' and a digit sorts right after it here, because no other ext name sits
   * between them.
   */
  public static final int ext_588_1 = 0x7f110876;
  public static final int ext_588_2 = 0x7f110877;
  public static final int ext_588_3 = 0x7f110878;
  public static final int ext_business = 0x7f110880;
  public static final int ext_group = 0x7f110882;
  public static final int fab_transformation_scrim_behavior = 0x7f1108b7;
  public static final int fab_transformation_sheet_behavior = 0x7f1108b8;
  public static final int fetching_message = 0x7f110959;
  public static final int file_not_found = 0x7f11096f;
  public static final int gallery_view_1 = 0x7f1109f7;
  public static final int gallery_view_2 = 0x7f1109f8;
  public static final int gallery_view_3 = 0x7f1109f9;
  public static final int group_admission = 0x7f110a3c;
  public static final int group_notify_emoji_reply = 0x7f110a56;
  public static final int has_no_bridge = 0x7f110ab9;
  public static final int hide_bottom_view_on_scroll_behavior = 0x7f110ac1;
  /**
   * The eight http_error entries are consecutive, from 0x7f110ac7 to 0x7f110ace. Every suffix has
   * three digits, so numeric and character order agree here: http_error_404 is 0x7f110aca, three
   * above http_error_400.
   */
  public static final int http_error_400 = 0x7f110ac7;
  public static final int http_error_401 = 0x7f110ac8;
  public static final int http_error_403 = 0x7f110ac9;
  public static final int http_error_404 = 0x7f110aca;
  public static final int http_error_500 = 0x7f110acb;
  public static final int http_error_502 = 0x7f110acc;
  public static final int http_error_503 = 0x7f110acd;
  public static final int http_error_504 = 0x7f110ace;
  public static final int icon_content_description = 0x7f110add;
  public static final int image_choose_all_picture = 0x7f110b44;
  public static final int image_choose_all_video = 0x7f110b45;
  public static final int input_params_can_not_regnize = 0x7f110b62;
  public static final int item_view_role_description = 0x7f110c04;
  public static final int js_bridge_2 = 0x7f110c13;
  public static final int js_bridge_lib_error_no_binding = 0x7f110c1f;
  public static final int label = 0x7f110c29;
  public static final int layout_app_info_authtype_tv_auth_type_text = 0x7f110c2a;
  /**
   * The fifteen m3_ entries fill 0x7f110c74 to 0x7f110c82 without gaps (0xc74 + 14 = 0xc82). brand
   * and plain sort before sys because 'b' and 'p' are below 's'.
   */
  public static final int m3_ref_typeface_brand_medium = 0x7f110c74;
  public static final int m3_ref_typeface_brand_regular = 0x7f110c75;
  public static final int m3_ref_typeface_plain_medium = 0x7f110c76;
  public static final int m3_ref_typeface_plain_regular = 0x7f110c77;
  public static final int m3_sys_motion_easing_emphasized = 0x7f110c78;
  public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f110c79;
  public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f110c7a;
  public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f110c7b;
  public static final int m3_sys_motion_easing_legacy = 0x7f110c7c;
  public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f110c7d;
  public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f110c7e;
  public static final int m3_sys_motion_easing_linear = 0x7f110c7f;
  public static final int m3_sys_motion_easing_standard = 0x7f110c80;
  public static final int m3_sys_motion_easing_standard_accelerate = 0x7f110c81;
  public static final int m3_sys_motion_easing_standard_decelerate = 0x7f110c82;
  /**
   * The twenty material_ entries run without gaps from 0x7f110d07 to 0x7f110d1a (0xd07 + 19 =
   * 0xd1a). The next name, method_request, jumps to 0x7f110e60.
   */
  public static final int material_clock_display_divider = 0x7f110d07;
  public static final int material_clock_toggle_content_description = 0x7f110d08;
  public static final int material_hour_selection = 0x7f110d09;
  public static final int material_hour_suffix = 0x7f110d0a;
  public static final int material_minute_selection = 0x7f110d0b;
  public static final int material_minute_suffix = 0x7f110d0c;
  public static final int material_motion_easing_accelerated = 0x7f110d0d;
  public static final int material_motion_easing_decelerated = 0x7f110d0e;
  public static final int material_motion_easing_emphasized = 0x7f110d0f;
  public static final int material_motion_easing_linear = 0x7f110d10;
  public static final int material_motion_easing_standard = 0x7f110d11;
  public static final int material_slider_range_end = 0x7f110d12;
  public static final int material_slider_range_start = 0x7f110d13;
  public static final int material_timepicker_am = 0x7f110d14;
  public static final int material_timepicker_clock_mode_description = 0x7f110d15;
  public static final int material_timepicker_hour = 0x7f110d16;
  public static final int material_timepicker_minute = 0x7f110d17;
  public static final int material_timepicker_pm = 0x7f110d18;
  public static final int material_timepicker_select_time = 0x7f110d19;
  public static final int material_timepicker_text_input_mode_description = 0x7f110d1a;
  public static final int method_request = 0x7f110e60;
  public static final int more = 0x7f110eac;
  /**
   * The thirty-six mtrl_ entries are consecutive, from 0x7f110ee5 through mtrl_timepicker_confirm
   * at 0x7f110f08 (0xee5 + 35 = 0xf08). mtrl_picker_ names come before mtrl_timepicker_confirm
   * because 'p' sorts below 't'.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f110ee5;
  public static final int mtrl_chip_close_icon_content_description = 0x7f110ee6;
  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110ee7;
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110ee8;
  public static final int mtrl_picker_a11y_next_month = 0x7f110ee9;
  public static final int mtrl_picker_a11y_prev_month = 0x7f110eea;
  public static final int mtrl_picker_announce_current_selection = 0x7f110eeb;
  public static final int mtrl_picker_cancel = 0x7f110eec;
  public static final int mtrl_picker_confirm = 0x7f110eed;
  public static final int mtrl_picker_date_header_selected = 0x7f110eee;
  public static final int mtrl_picker_date_header_title = 0x7f110eef;
  public static final int mtrl_picker_date_header_unselected = 0x7f110ef0;
  public static final int mtrl_picker_day_of_week_column_header = 0x7f110ef1;
  public static final int mtrl_picker_invalid_format = 0x7f110ef2;
  public static final int mtrl_picker_invalid_format_example = 0x7f110ef3;
  public static final int mtrl_picker_invalid_format_use = 0x7f110ef4;
  public static final int mtrl_picker_invalid_range = 0x7f110ef5;
  public static final int mtrl_picker_navigate_to_year_description = 0x7f110ef6;
  public static final int mtrl_picker_out_of_range = 0x7f110ef7;
  public static final int mtrl_picker_range_header_only_end_selected = 0x7f110ef8;
  public static final int mtrl_picker_range_header_only_start_selected = 0x7f110ef9;
  public static final int mtrl_picker_range_header_selected = 0x7f110efa;
  public static final int mtrl_picker_range_header_title = 0x7f110efb;
  public static final int mtrl_picker_range_header_unselected = 0x7f110efc;
  public static final int mtrl_picker_save = 0x7f110efd;
  public static final int mtrl_picker_text_input_date_hint = 0x7f110efe;
  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110eff;
  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110f00;
  public static final int mtrl_picker_text_input_day_abbr = 0x7f110f01;
  public static final int mtrl_picker_text_input_month_abbr = 0x7f110f02;
  public static final int mtrl_picker_text_input_year_abbr = 0x7f110f03;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110f04;
  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110f05;
  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110f06;
  public static final int mtrl_picker_toggle_to_year_selection = 0x7f110f07;
  public static final int mtrl_timepicker_confirm = 0x7f110f08;
  /**
   * The twelve mydialog entries take 0x7f110f2e to 0x7f110f39 in a single run. Entries for one
   * dialog are grouped only because their names share a prefix, not through any structure in this
   * class.
   */
  public static final int mydialog_btn_edit_mydialog_btn_left_text = 0x7f110f2e;
  public static final int mydialog_btn_edit_mydialog_btn_right_text = 0x7f110f2f;
  public static final int mydialog_btn_edit_mydialog_hint = 0x7f110f30;
  public static final int mydialog_btn_edit_mydialog_title_text = 0x7f110f31;
  public static final int mydialog_btn_hight_mydialog_btn_right_text = 0x7f110f32;
  public static final int mydialog_btn_hight_mydialog_content_text = 0x7f110f33;
  public static final int mydialog_btn_hight_mydialog_title_text = 0x7f110f34;
  public static final int mydialog_btn_normal_mydialog_btn_center_text = 0x7f110f35;
  public static final int mydialog_btn_normal_mydialog_btn_left_text = 0x7f110f36;
  public static final int mydialog_btn_normal_mydialog_btn_right_text = 0x7f110f37;
  public static final int mydialog_btn_normal_mydialog_content_text = 0x7f110f38;
  public static final int mydialog_btn_normal_mydialog_title_text = 0x7f110f39;
  public static final int nav_back = 0x7f110f57;
  public static final int no_permission = 0x7f110fb6;
  public static final int not_support_temporary = 0x7f110fc7;
  /**
   * The seven notification_channel entries are consecutive, from 0x7f110fcd to 0x7f110fd3, in
   * alphabetical order of their suffixes.
   */
  public static final int notification_channel_cast_ongoing = 0x7f110fcd;
  public static final int notification_channel_im = 0x7f110fce;
  public static final int notification_channel_login_confirm = 0x7f110fcf;
  public static final int notification_channel_meeting_ongoing = 0x7f110fd0;
  public static final int notification_channel_meeting_ring = 0x7f110fd1;
  public static final int notification_channel_meeting_unanswered = 0x7f110fd2;
  public static final int notification_channel_update_app = 0x7f110fd3;
  public static final int params_decode_error = 0x7f110ff9;
  /**
   * This is the first value at or above 0x7f111000, which is 2131820544 + 4096 = 2131824640 in
   * decimal. The four path_password entries that follow continue it at 0x7f111001 to 0x7f111004.
   */
  public static final int password_toggle_content_description = 0x7f111000;
  public static final int path_password_eye = 0x7f111001;
  public static final int path_password_eye_mask_strike_through = 0x7f111002;
  public static final int path_password_eye_mask_visible = 0x7f111003;
  public static final int path_password_strike_through = 0x7f111004;
  /**
   * The five pop_tips_text entries are consecutive, from 0x7f11103b to 0x7f11103f.
   */
  public static final int pop_tips_text_contact = 0x7f11103b;
  public static final int pop_tips_text_deep_seek = 0x7f11103c;
  public static final int pop_tips_text_me = 0x7f11103d;
  public static final int pop_tips_text_switch_team = 0x7f11103e;
  public static final int pop_tips_text_xiaoyun = 0x7f11103f;
  public static final int push_content = 0x7f111098;
  public static final int return_result_encode_error = 0x7f1110f8;
  public static final int search_menu_title = 0x7f111258;
  public static final int search_text_hint = 0x7f111263;
  public static final int selfsubscribing = 0x7f11127b;
  public static final int send = 0x7f11127c;
  public static final int status_bar_notification_info_overflow = 0x7f111328;
  /**
   * status_bar_notification_info_overflow (0x7f111328) precedes string_1 because 'a' sorts below
   * 'r' at the third character. string_1 and string_2 are adjacent at 0x7f11132a and 0x7f11132b,
   * with 0x7f111329 unused.
   */
  public static final int string_1 = 0x7f11132a;
  public static final int string_2 = 0x7f11132b;
  /**
   * The tip_ names split into three groups by the character after the underscore: 'c', 'n' and
   * 't'. tip_content_ takes 0x7f111359 to 0x7f11135c, tip_no_storage_perm takes 0x7f11136e, and
   * tip_title_ takes 0x7f111384 to 0x7f111387. Each content entry and its title entry therefore
   * differ by the same amount, 0x2b.
   */
  public static final int tip_content_permission_camera = 0x7f111359;
  public static final int tip_content_permission_location = 0x7f11135a;
  public static final int tip_content_permission_record_audio = 0x7f11135b;
  public static final int tip_content_permission_storage = 0x7f11135c;
  public static final int tip_no_storage_perm = 0x7f11136e;
  public static final int tip_title_permission_camera = 0x7f111384;
  public static final int tip_title_permission_location = 0x7f111385;
  public static final int tip_title_permission_record_audio = 0x7f111386;
  public static final int tip_title_permission_storage = 0x7f111387;
  /**
   * title_todo_new_notice (0x7f1113a3) comes before the titlebar_ entries because '_' (0x5f) sorts
   * below 'b' (0x62) at the sixth character. The four titlebar_ entries follow at 0x7f1113a4 to
   * 0x7f1113a7.
   */
  public static final int title_todo_new_notice = 0x7f1113a3;
  public static final int titlebar_btn_attention_paid_text = 0x7f1113a4;
  public static final int titlebar_btn_attention_text = 0x7f1113a5;
  public static final int titlebar_btn_register = 0x7f1113a6;
  public static final int titlebar_btn_switch = 0x7f1113a7;
  public static final int toast_copy_text_success = 0x7f1113ea;
  public static final int todo_approval_search_hint_text = 0x7f1113f4;
  public static final int todo_approval_search_time_limit_tips = 0x7f1113f5;
  public static final int todo_batch_approval_title_text = 0x7f1113f6;
  public static final int todo_close_text = 0x7f1113f7;
  public static final int todo_common_cancel_string = 0x7f1113f8;
  public static final int todo_common_confirm_string = 0x7f1113f9;
  public static final int todo_common_tips_string = 0x7f1113fa;
  public static final int todo_later_search_hint_text = 0x7f1113fb;
  public static final int todo_later_tips1 = 0x7f1113fc;
  public static final int todo_latter_search_time_limit_tips = 0x7f1113fd;
  public static final int todo_notice_agree = 0x7f111400;
  public static final int todo_notice_batch_approval = 0x7f111401;
  public static final int todo_notice_batch_dialog_tips1 = 0x7f111402;
  public static final int todo_notice_batch_dialog_tips2 = 0x7f111403;
  public static final int todo_notice_create = 0x7f111404;
  public static final int todo_notice_from = 0x7f111405;
  public static final int todo_notice_ignore = 0x7f111406;
  public static final int todo_notice_ignore_all_at_me = 0x7f111407;
  public static final int todo_notice_ignore_all_important_msg = 0x7f111408;
  public static final int todo_notice_ignore_all_later = 0x7f111409;
  public static final int todo_notice_ignore_all_notifications = 0x7f11140a;
  public static final int todo_notice_item_finish = 0x7f11140b;
  public static final int todo_notice_item_later = 0x7f11140c;
  public static final int todo_notice_item_later_done = 0x7f11140d;
  public static final int todo_notice_nodata_approvals = 0x7f11140e;
  public static final int todo_notice_nodata_at_me = 0x7f11140f;
  public static final int todo_notice_nodata_later = 0x7f111410;
  public static final int todo_notice_nodata_new_universal = 0x7f111411;
  public static final int todo_notice_nodata_notifications = 0x7f111412;
  public static final int todo_notice_nodata_processed = 0x7f111413;
  public static final int todo_notice_nodata_undo = 0x7f111414;
  public static final int todo_notice_onekey_tips_string_approval = 0x7f111415;
  public static final int todo_notice_onekey_tips_string_at_me = 0x7f111416;
  public static final int todo_notice_onekey_tips_string_important_msg = 0x7f111417;
  public static final int todo_notice_onekey_tips_string_later = 0x7f111418;
  public static final int todo_notice_onekey_tips_string_notifications = 0x7f111419;
  public static final int todo_notice_tag_all = 0x7f11141a;
  public static final int todo_notice_tips_undo = 0x7f11141b;
  public static final int todo_notice_title_time_today = 0x7f11141c;
  public static final int todo_notice_title_unknow_text = 0x7f11141d;
  public static final int todo_notice_toast_tips1 = 0x7f11141e;
  public static final int todo_notice_toast_tips2 = 0x7f11141f;
  public static final int todo_notice_toast_tips3 = 0x7f111420;
  public static final int todo_notice_toast_tips4 = 0x7f111421;
  public static final int todo_notice_toast_tips5 = 0x7f111422;
  public static final int todo_notice_toast_tips6 = 0x7f111423;
  public static final int todo_notice_unsupport_quick_agree = 0x7f111424;
  public static final int todo_notifications_search_hint_text = 0x7f111425;
  public static final int todo_notifications_search_time_limit_tips = 0x7f111426;
  public static final int todo_processed_search_hint_text = 0x7f111427;
  public static final int todo_processed_search_time_limit_tips = 0x7f111428;
  public static final int todo_processed_text = 0x7f111429;
  public static final int todo_search_results_tips_empty = 0x7f11142b;
  public static final int todo_search_results_tips_format = 0x7f11142c;
  public static final int todo_search_searching_text = 0x7f11142d;
  public static final int todo_shortcut_approvals_text = 0x7f11142e;
  public static final int todo_shortcut_atme_text = 0x7f11142f;
  public static final int todo_shortcut_later_text = 0x7f111430;
  public static final int todo_shortcut_notify_text = 0x7f111431;
  public static final int todo_tab_title_approvals = 0x7f111432;
  public static final int todo_tab_title_at_me = 0x7f111433;
  public static final int todo_tab_title_important_msgs = 0x7f111434;
  public static final int todo_tab_title_later = 0x7f111435;
  public static final int todo_tab_title_notifications = 0x7f111436;
  public static final int todo_tab_title_processed = 0x7f111437;
  public static final int todo_tag_deleted_tip_format = 0x7f111438;
  public static final int todo_tag_deleted_tip_highlight = 0x7f111439;
  public static final int todo_time_order_text = 0x7f11143a;
  /**
   * These two names differ only in their last word. days sorts before hours, so the days entry is
   * 0x7f11143b and the hours entry is 0x7f11143c.
   */
  public static final int todo_time_stayed_for_x_days = 0x7f11143b;
  public static final int todo_time_stayed_for_x_hours = 0x7f11143c;
  public static final int todo_view_text = 0x7f11143d;
  public static final int todonotice_track_solving = 0x7f111440;
  public static final int unknown_file = 0x7f111461;
  public static final int unread_tips = 0x7f111462;
  public static final int user_is_leave = 0x7f111475;
  public static final int user_status_unactived = 0x7f111477;
  public static final int v8_contact_list_item_tv_icon_manager_text = 0x7f111493;
  /**
   * The four v9loading_text entries are consecutive, from 0x7f111498 to 0x7f11149b. text1 to text4
   * follow their single digits in order.
   */
  public static final int v9loading_text1 = 0x7f111498;
  public static final int v9loading_text2 = 0x7f111499;
  public static final int v9loading_text3 = 0x7f11149a;
  public static final int v9loading_text4 = 0x7f11149b;
  public static final int waf_intercept_error = 0x7f1114af;
  public static final int yzj_language_english = 0x7f111526;
  public static final int yzj_language_follow_sys = 0x7f111527;
  /**
   * This is the largest value, 0x7f111528, which is 2131820544 + 5416 = 2131825960. Every value
   * here is positive and below Integer.MAX_VALUE, so signed int comparison matches hex order. The
   * span 0x7f110000 to 0x7f111528 covers 5417 numbers but holds only 514 constants. Subtracting
   * 0x7f110000 therefore cannot serve as an index into a 514-slot array.
   */
  public static final int yzj_language_simple_chinese = 0x7f111528;
}
