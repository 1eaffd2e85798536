/*
 * Declares 739 named int constants in one final class and nothing else. There are no methods, no
 * instance fields and no mutable state, so no call order matters. The values all lie between
 * 2131820544 and 2131825960 and strictly rise in declaration order, so no two are equal and a map
 * or switch keyed by them never collides. The names run in ASCII order alongside the rising
 * values, which is why a name ending in 100 sorts ahead of one ending in 10_. Every field is a
 * static final int set from a literal, so the Java compiler copies its value into each class that
 * reads it, and a changed value reaches those classes only after they are recompiled.
 */
package app.res4;

/**
 * The class is final, so it cannot be subclassed. No constructor is written, so Java supplies an
 * implicit public no-argument constructor, but an instance holds nothing because every member is
 * static. Where neighbours differ by exactly one, such as abc_capital_off and abc_capital_on, no
 * free value lies between them. A constant placed there forces later values to shift, and shifted
 * values disagree with copies already inlined into compiled callers.
 */
public final class StringIds {
   /**
    * This is the lowest value in the class. From here through abc_toolbar_collapse_description the
    * values climb by one per field: 27 constants cover 2131820544 to 2131820570, since 570 minus
    * 544 gives 26 steps. Inside this run a value can be found from its position, but that
    * arithmetic stops holding at the run's end.
    */
   public static final int abc_action_bar_home_description=2131820544;
   public static final int abc_action_bar_up_description=2131820545;
   public static final int abc_action_menu_overflow_description=2131820546;
   public static final int abc_action_mode_done=2131820547;
   public static final int abc_activity_chooser_view_see_all=2131820548;
   public static final int abc_activitychooserview_choose_application=2131820549;
   /**
    * The off and on pair sit one apart, 2131820550 and 2131820551, because "off" sorts before "on"
    * in ASCII ('f' is 102, 'n' is 110). Their order follows spelling, not meaning.
    */
   public static final int abc_capital_off=2131820550;
   public static final int abc_capital_on=2131820551;
   /**
    * The seven menu shortcut label constants from alt to sym take 2131820552 through 2131820558 in
    * alphabetical order of the key word. Code that needs them in another order, for example by
    * modifier priority, must list them explicitly rather than count from the first.
    */
   public static final int abc_menu_alt_shortcut_label=2131820552;
   public static final int abc_menu_ctrl_shortcut_label=2131820553;
   public static final int abc_menu_delete_shortcut_label=2131820554;
   public static final int abc_menu_enter_shortcut_label=2131820555;
   public static final int abc_menu_function_shortcut_label=2131820556;
   public static final int abc_menu_meta_shortcut_label=2131820557;
   public static final int abc_menu_shift_shortcut_label=2131820558;
   public static final int abc_menu_space_shortcut_label=2131820559;
   public static final int abc_menu_sym_shortcut_label=2131820560;
   /**
    * abc_prepend_shortcut_label (2131820561) sorts after every abc_menu_ name because 'p' follows
    * 'm'. That puts it three values above abc_menu_sym_shortcut_label, even though it does not
    * belong to the menu_ group.
    */
   public static final int abc_prepend_shortcut_label=2131820561;
   public static final int abc_search_hint=2131820562;
   /**
    * The five searchview description constants, clear through voice, occupy 2131820563 to
    * 2131820567 without a break. abc_search_hint at 2131820562 comes before them because "search_"
    * sorts ahead of "searchview" ('_' is 95, 'v' is 118).
    */
   public static final int abc_searchview_description_clear=2131820563;
   public static final int abc_searchview_description_query=2131820564;
   public static final int abc_searchview_description_search=2131820565;
   public static final int abc_searchview_description_submit=2131820566;
   public static final int abc_searchview_description_voice=2131820567;
   public static final int abc_shareactionprovider_share_with=2131820568;
   public static final int abc_shareactionprovider_share_with_application=2131820569;
   public static final int abc_toolbar_collapse_description=2131820570;
   /**
    * Here the values jump from 2131820570 to 2131820936, a step of 366. The four act_titlebar_btn
    * constants (2131820936 to 2131820939) are therefore not adjacent to the abc group, and an
    * offset between groups cannot be worked out from how many fields lie between them.
    */
   public static final int act_titlebar_btn_admin_text=2131820936;
   public static final int act_titlebar_btn_commoninvite_colleague_text=2131820937;
   public static final int act_titlebar_btn_commoninvite_extfriend_text=2131820938;
   public static final int act_titlebar_btn_share_text=2131820939;
   /**
    * After 2131820939 the next value is 2131821025, a step of 86, so this single constant stands
    * between two gaps.
    */
   public static final int androidx_startup=2131821025;
   /**
    * The app_ names sort ahead of appbar_ because '_' (95) is below 'b' (98). Their values
    * 2131821036, 2131821070 and 2131821072 all stay below appbar_scrolling_view_behavior's
    * 2131821096, matching that order. The gaps of 34, 2 and 24 are uneven.
    */
   public static final int app_center_list_head_tv_type_text=2131821036;
   public static final int app_info_extra_tv_bout_text=2131821070;
   public static final int app_name=2131821072;
   public static final int appbar_scrolling_view_behavior=2131821096;
   public static final int arrow_text=2131821100;
   /**
    * bottom_sheet_behavior (2131821128) precedes bottomsheet_action_expand_halfway (2131821129)
    * because '_' sorts before 's'. Names that differ only by an underscore can still land on
    * adjacent values.
    */
   public static final int bottom_sheet_behavior=2131821128;
   public static final int bottomsheet_action_expand_halfway=2131821129;
   /**
    * Cancel and ok are two apart (2131821131 and 2131821133), not one. A caller that reaches the
    * ok value by adding one to the cancel value would get 2131821132, which no constant here
    * holds.
    */
   public static final int btn_dialog_cancel=2131821131;
   public static final int btn_dialog_ok=2131821133;
   /**
    * The three character_counter constants are consecutive (2131821260 to 2131821262). They are
    * followed by a step of 189 to chip_text at 2131821451.
    */
   public static final int character_counter_content_description=2131821260;
   public static final int character_counter_overflowed_content_description=2131821261;
   public static final int character_counter_pattern=2131821262;
   public static final int chip_text=2131821451;
   public static final int clear_text_end_icon_content_description=2131821460;
   /**
    * This begins a run of 42 consecutive values, 2131821517 to 2131821558, which holds every
    * comm_str_ name. comm_str_ sorts before common_ because '_' (95) is lower than 'o' (111), so
    * the two families do not interleave.
    */
   public static final int comm_str_abandon=2131821517;
   public static final int comm_str_album=2131821518;
   public static final int comm_str_auto=2131821519;
   public static final int comm_str_back=2131821520;
   public static final int comm_str_camera=2131821521;
   public static final int comm_str_cancel=2131821522;
   public static final int comm_str_close=2131821523;
   public static final int comm_str_collection=2131821524;
   public static final int comm_str_confirm=2131821525;
   /**
    * The seven day constants are in alphabetical order, fri through wed, with values 2131821526 to
    * 2131821532. That is not weekday order. Starting from comm_str_day_mon (2131821527) and adding
    * one gives 2131821528, which is comm_str_day_sat, not Tuesday, so a day number cannot be used
    * as an offset here.
    */
   public static final int comm_str_day_fri=2131821526;
   public static final int comm_str_day_mon=2131821527;
   public static final int comm_str_day_sat=2131821528;
   public static final int comm_str_day_sun=2131821529;
   public static final int comm_str_day_thur=2131821530;
   public static final int comm_str_day_tue=2131821531;
   public static final int comm_str_day_wed=2131821532;
   public static final int comm_str_done=2131821533;
   public static final int comm_str_edit=2131821534;
   /**
    * comm_str_every_day (2131821535) and comm_str_work_day (2131821558) are far apart even though
    * both end in day. Alphabetical placement by their first differing word spreads related names
    * across the whole run.
    */
   public static final int comm_str_every_day=2131821535;
   public static final int comm_str_hint=2131821536;
   public static final int comm_str_know_it=2131821537;
   public static final int comm_str_manage=2131821538;
   public static final int comm_str_menu=2131821539;
   public static final int comm_str_more=2131821540;
   /**
    * The three no_ constants, covering camera, camera_perm and mic_perm, sit at 2131821541,
    * 2131821542 and 2131821543. comm_str_no_camera comes before comm_str_no_camera_perm because a
    * name that is a prefix of another sorts first.
    */
   public static final int comm_str_no_camera=2131821541;
   public static final int comm_str_no_camera_perm=2131821542;
   public static final int comm_str_no_mic_perm=2131821543;
   public static final int comm_str_only_one_camera=2131821544;
   public static final int comm_str_open=2131821545;
   public static final int comm_str_other=2131821546;
   public static final int comm_str_other_apps_open=2131821547;
   public static final int comm_str_permission_storage=2131821548;
   public static final int comm_str_retake=2131821549;
   public static final int comm_str_sd_error=2131821550;
   public static final int comm_str_select_file=2131821551;
   public static final int comm_str_select_opt_you_want=2131821552;
   public static final int comm_str_send=2131821553;
   public static final int comm_str_take_video=2131821554;
   public static final int comm_str_torch=2131821555;
   public static final int comm_str_unknown_file=2131821556;
   public static final int comm_str_video=2131821557;
   public static final int comm_str_work_day=2131821558;
   /**
    * The common_ group is not contiguous. common_loading is 2131821575 and common_mask_tips_admin
    * is 2131821576, then the values step to 2131821578 for off_staff. 2131821577 has no name here.
    * After that come 2131821579, 2131821583 and 2131821586, before the common_util_ run.
    */
   public static final int common_loading=2131821575;
   public static final int common_mask_tips_admin=2131821576;
   public static final int common_mask_tips_off_staff=2131821578;
   public static final int common_mask_tips_parttimejob=2131821579;
   public static final int common_search_cancel_text=2131821583;
   public static final int common_tips_footer_more=2131821586;
   /**
    * From common_util_day_text to common_util_yesterday_text the values run unbroken, 23 constants
    * from 2131821587 to 2131821609, because 609 minus 587 is 22 steps.
    */
   public static final int common_util_day_text=2131821587;
   /**
    * The weekday names are mixed in alphabetically with other common_util_ names, so the gaps
    * between them vary. Friday 2131821588 to monday 2131821592 is 4, then 8 to saturday, 2 to
    * sunday, 2 to thursday, 2 to tuesday and 1 to wednesday at 2131821607.
    */
   public static final int common_util_friday=2131821588;
   public static final int common_util_hour_before=2131821589;
   public static final int common_util_m_month_d_day=2131821590;
   public static final int common_util_min_before=2131821591;
   public static final int common_util_monday=2131821592;
   public static final int common_util_month_text=2131821593;
   /**
    * common_util_new_date1 and new_date2 are consecutive (2131821594, 2131821595). The trailing
    * digit decides their order, so the 1 comes before the 2.
    */
   public static final int common_util_new_date1=2131821594;
   public static final int common_util_new_date2=2131821595;
   public static final int common_util_one_sec_before=2131821596;
   public static final int common_util_permission_cancel=2131821597;
   public static final int common_util_permission_confirm=2131821598;
   public static final int common_util_permission_request_title=2131821599;
   public static final int common_util_saturday=2131821600;
   public static final int common_util_second_before=2131821601;
   public static final int common_util_sunday=2131821602;
   public static final int common_util_the_day_before=2131821603;
   public static final int common_util_thursday=2131821604;
   public static final int common_util_today_text=2131821605;
   public static final int common_util_tuesday=2131821606;
   public static final int common_util_wednesday=2131821607;
   public static final int common_util_year_text=2131821608;
   public static final int common_util_yesterday_text=2131821609;
   /**
    * These two contact constants (2131821986, 2131821987) follow a step of 377 from
    * common_util_yesterday_text. "common" sorts before "contact" because 'm' (109) precedes 'n'
    * (110).
    */
   public static final int contact_xtuserinfo_bottom_video_call=2131821986;
   public static final int contact_xtuserinfo_bottom_voice_call=2131821987;
   /**
    * The five core_foundation_ constants and four corefoundation_ constants form one unbroken run
    * of nine values, 2131822003 to 2131822011. core_ sorts first because '_' (95) is below 'f'
    * (102).
    */
   public static final int core_foundation_2day_ago_format=2131822003;
   public static final int core_foundation_date_format_1=2131822004;
   public static final int core_foundation_today=2131822005;
   public static final int core_foundation_yesterday=2131822006;
   public static final int core_foundation_yesterday_format=2131822007;
   public static final int corefoundation_dialog_cancel=2131822008;
   public static final int corefoundation_dialog_sure=2131822009;
   public static final int corefoundation_no_system_overlay_permission=2131822010;
   public static final int corefoundation_open_system_overlay_permission=2131822011;
   /**
    * The nine cube_ptr constants run from 2131822037 to 2131822045 without a gap. The three "ago"
    * names are not adjacent: hours is 2131822037, minutes 2131822039 and seconds 2131822045.
    */
   public static final int cube_ptr_hours_ago=2131822037;
   public static final int cube_ptr_last_update=2131822038;
   public static final int cube_ptr_minutes_ago=2131822039;
   public static final int cube_ptr_pull_down=2131822040;
   public static final int cube_ptr_pull_down_to_refresh=2131822041;
   public static final int cube_ptr_refresh_complete=2131822042;
   public static final int cube_ptr_refreshing=2131822043;
   public static final int cube_ptr_release_to_refresh=2131822044;
   public static final int cube_ptr_seconds_ago=2131822045;
   /**
    * This starts the longest unbroken run in the class: 117 emj_ constants from 2131822260 to
    * 2131822376, since 376 minus 260 gives 116 steps. The order is ASCII, not numeric, so emj_100
    * comes before emj_10_ because '0' (48) is lower than '_' (95).
    */
   public static final int emj_100_bangbangtang=2131822260;
   public static final int emj_101_qiqiu=2131822261;
   public static final int emj_102_shafa=2131822262;
   public static final int emj_103_feiji=2131822263;
   public static final int emj_104_zuichun=2131822264;
   public static final int emj_105_zhadan=2131822265;
   public static final int emj_106_bianbian=2131822266;
   public static final int emj_107_qingzhu=2131822267;
   public static final int emj_108_shoudao=2131822268;
   public static final int emj_109_liekai=2131822269;
   /**
    * emj_10_huaixiao is 2131822270. It lies between emj_109_liekai (2131822269) and emj_110_dalian
    * (2131822271), because the comparison is made character by character and the fifth character
    * '_' is greater than '0' to '9'.
    */
   public static final int emj_10_huaixiao=2131822270;
   public static final int emj_110_dalian=2131822271;
   public static final int emj_111_plus1=2131822272;
   public static final int emj_11_jizhi=2131822273;
   public static final int emj_12_wulian=2131822274;
   public static final int emj_13_touxiao=2131822275;
   public static final int emj_14_zuoguilian=2131822276;
   public static final int emj_15_haixiu=2131822277;
   public static final int emj_16_ku=2131822278;
   public static final int emj_17_huaxin=2131822279;
   public static final int emj_18_qian=2131822280;
   public static final int emj_19_fendou=2131822281;
   /**
    * emj_1_hehe (2131822282) comes right after emj_19_fendou (2131822281), because at the fifth
    * character '9' (57) sorts before '_' (95). The number in an emj_ name therefore does not
    * predict its value. emj_1_hehe2 follows at 2131822283, since the shorter name sorts first.
    */
   public static final int emj_1_hehe=2131822282;
   public static final int emj_1_hehe2=2131822283;
   public static final int emj_20_chijing=2131822284;
   public static final int emj_21_fanbaiyan=2131822285;
   public static final int emj_22_chanzui=2131822286;
   public static final int emj_23_landelini=2131822287;
   public static final int emj_24_sikao=2131822288;
   public static final int emj_25_biequ=2131822289;
   public static final int emj_26_faleng=2131822290;
   public static final int emj_27_kewang=2131822291;
   public static final int emj_28_xingfen=2131822292;
   public static final int emj_29_xu=2131822293;
   /**
    * The same rule places emj_2_xixi (2131822294) after emj_29_xu (2131822293). Every single-digit
    * emj_ name sits just after the last two-digit name that starts with the same digit.
    */
   public static final int emj_2_xixi=2131822294;
   public static final int emj_30_yiwen=2131822295;
   public static final int emj_31_han=2131822296;
   public static final int emj_32_kun=2131822297;
   public static final int emj_33_dahaqi=2131822298;
   public static final int emj_34_shuijiao=2131822299;
   public static final int emj_35_heng=2131822300;
   public static final int emj_36_bizui=2131822301;
   public static final int emj_37_bishi=2131822302;
   public static final int emj_38_weiqu=2131822303;
   public static final int emj_39_wabishi=2131822304;
   public static final int emj_3_haha=2131822305;
   public static final int emj_40_shengbing=2131822306;
   public static final int emj_41_yun=2131822307;
   public static final int emj_42_tu=2131822308;
   public static final int emj_43_shiwang=2131822309;
   public static final int emj_44_kelian=2131822310;
   public static final int emj_45_lei=2131822311;
   public static final int emj_46_shuai=2131822312;
   public static final int emj_47_kulutou=2131822313;
   public static final int emj_48_zhuakuang=2131822314;
   public static final int emj_49_numa=2131822315;
   public static final int emj_4_keai=2131822316;
   public static final int emj_50_nu=2131822317;
   public static final int emj_51_gangaxiao=2131822318;
   public static final int emj_52_zuohengheng=2131822319;
   public static final int emj_53_youhengheng=2131822320;
   /**
    * emj_54_doge (2131822321) keeps the same numbering as its neighbours. Its value comes only
    * from its sorted position in the run, one above emj_53 and one below emj_55.
    */
   public static final int emj_54_doge=2131822321;
   public static final int emj_55_maimeng=2131822322;
   public static final int emj_56_bukaixin=2131822323;
   public static final int emj_57_daku=2131822324;
   public static final int emj_58_zhoumei=2131822325;
   public static final int emj_59_jingkong=2131822326;
   public static final int emj_5_aini=2131822327;
   public static final int emj_60_zaijian=2131822328;
   public static final int emj_61_piezui=2131822329;
   public static final int emj_62_heiha=2131822330;
   public static final int emj_63_chigua=2131822331;
   public static final int emj_64_wenhao=2131822332;
   public static final int emj_65_ding=2131822333;
   /**
    * Digits after the second underscore still compare as characters, so emj_66_666 (2131822334)
    * takes the slot between emj_65_ding and emj_67_good like any other name.
    */
   public static final int emj_66_666=2131822334;
   /**
    * emj_67_good and emj_67_good2 share a prefix and take 2131822335 and 2131822336. emj_75_ainiyo
    * / emj_75_ainiyo2 and emj_81_rose / emj_81_rose2 do the same, so each such pair shifts every
    * later emj_ value up by one.
    */
   public static final int emj_67_good=2131822335;
   public static final int emj_67_good2=2131822336;
   public static final int emj_68_ruo=2131822337;
   public static final int emj_69_huanying=2131822338;
   public static final int emj_6_qinqin=2131822339;
   public static final int emj_70_lai=2131822340;
   public static final int emj_71_ok=2131822341;
   public static final int emj_72_buyao=2131822342;
   public static final int emj_73_ye=2131822343;
   public static final int emj_74_woshou=2131822344;
   public static final int emj_75_ainiyo=2131822345;
   public static final int emj_75_ainiyo2=2131822346;
   public static final int emj_76_chajin=2131822347;
   public static final int emj_77_baoquan=2131822348;
   public static final int emj_78_quantou=2131822349;
   public static final int emj_79_jiayou=2131822350;
   public static final int emj_7_taikaixin=2131822351;
   public static final int emj_80_qifu=2131822352;
   public static final int emj_81_rose=2131822353;
   public static final int emj_81_rose2=2131822354;
   public static final int emj_82_diaoxie=2131822355;
   public static final int emj_83_xin=2131822356;
   public static final int emj_84_shangxin=2131822357;
   public static final int emj_85_zhong=2131822358;
   public static final int emj_86_taiyang=2131822359;
   public static final int emj_87_yueliang=2131822360;
   public static final int emj_88_dangao=2131822361;
   public static final int emj_89_liwu=2131822362;
   /**
    * emj_8_guzhang (2131822363) follows emj_89_liwu and precedes emj_90_ganbei. This is the same
    * ASCII placement that puts single-digit names after their two-digit kin.
    */
   public static final int emj_8_guzhang=2131822363;
   public static final int emj_90_ganbei=2131822364;
   public static final int emj_91_kafei=2131822365;
   public static final int emj_92_zhutou=2131822366;
   public static final int emj_93_huatong=2131822367;
   public static final int emj_94_lazhu=2131822368;
   public static final int emj_95_shandian=2131822369;
   public static final int emj_96_baobao=2131822370;
   public static final int emj_97_chifan=2131822371;
   public static final int emj_98_zuqiu=2131822372;
   public static final int emj_99_yusan=2131822373;
   /**
    * emj_9_xiaokule (2131822374) sorts after emj_99_yusan because '9' is lower than '_' at the
    * fifth character. It is the last numbered emj_ name.
    */
   public static final int emj_9_xiaokule=2131822374;
   /**
    * Letters sort above digits, so emj_huiyi and emj_qiche close the run at 2131822375 and
    * 2131822376. A new numbered emj_ name inserted in sorted order would push both of them up.
    */
   public static final int emj_huiyi=2131822375;
   public static final int emj_qiche=2131822376;
   /**
    * error_icon_content_description (2131822429) and exposed_dropdown_menu_content_description
    * (2131822480) are 51 apart. Both lie between the emj_ run and the ext_ group.
    */
   public static final int error_icon_content_description=2131822429;
   public static final int exposed_dropdown_menu_content_description=2131822480;
   /**
    * The digits in the ext_ names do not match the gaps between values. ext_228 (2131822542) and
    * ext_229 (2131822543) are one apart, ext_265 is 20 higher at 2131822563, and ext_269 is only 2
    * above that at 2131822565 although its name number grows by 4.
    */
   public static final int ext_228=2131822542;
   public static final int ext_229=2131822543;
   public static final int ext_265=2131822563;
   public static final int ext_269=2131822565;
   public static final int ext_270=2131822566;
   public static final int ext_271=2131822567;
   /**
    * ext_339 (2131822597) and ext_457 (2131822622) are single values separated by gaps of 30 and
    * 25. ext_458 follows ext_457 directly at 2131822623.
    */
   public static final int ext_339=2131822597;
   public static final int ext_457=2131822622;
   public static final int ext_458=2131822623;
   /**
    * The six values from ext_586 through ext_588_3 run from 2131822707 to 2131822712. ext_588
    * sorts ahead of ext_588_1 because it is a prefix of it.
    */
   public static final int ext_586=2131822707;
   public static final int ext_587=2131822708;
   public static final int ext_588=2131822709;
   public static final int ext_588_1=2131822710;
   public static final int ext_588_2=2131822711;
   public static final int ext_588_3=2131822712;
   /**
    * ext_business (2131822720) and ext_group (2131822722) come after every numbered ext_ name
    * because letters sort above digits. They are two apart.
    */
   public static final int ext_business=2131822720;
   public static final int ext_group=2131822722;
   /**
    * The two fab_transformation constants are consecutive (2131822775, 2131822776). "scrim"
    * precedes "sheet" because 'c' sorts before 'h'.
    */
   public static final int fab_transformation_scrim_behavior=2131822775;
   public static final int fab_transformation_sheet_behavior=2131822776;
   public static final int fetching_message=2131822937;
   public static final int file_not_found=2131822959;
   /**
    * The three gallery_view constants are 2131823095 to 2131823097. With single-digit suffixes,
    * numeric and ASCII order agree, so here the suffix does track the value.
    */
   public static final int gallery_view_1=2131823095;
   public static final int gallery_view_2=2131823096;
   public static final int gallery_view_3=2131823097;
   public static final int group_admission=2131823164;
   public static final int group_notify_emoji_reply=2131823190;
   public static final int has_no_bridge=2131823289;
   public static final int hide_bottom_view_on_scroll_behavior=2131823297;
   /**
    * The eight http_error_ constants run from 2131823303 to 2131823310 without a gap. The suffix
    * digits bear no arithmetic relation to the values: 400 and 401 sit one apart, and so do 404
    * and 500. Going from a status number to a constant therefore needs an explicit mapping, not
    * subtraction.
    */
   public static final int http_error_400=2131823303;
   public static final int http_error_401=2131823304;
   public static final int http_error_403=2131823305;
   public static final int http_error_404=2131823306;
   public static final int http_error_500=2131823307;
   public static final int http_error_502=2131823308;
   public static final int http_error_503=2131823309;
   public static final int http_error_504=2131823310;
   /**
    * icon_content_description (2131823325) sorts before image_ names because 'c' precedes 'm'. The
    * two image_choose constants follow, 103 higher, at 2131823428 and 2131823429.
    */
   public static final int icon_content_description=2131823325;
   public static final int image_choose_all_picture=2131823428;
   public static final int image_choose_all_video=2131823429;
   public static final int input_params_can_not_regnize=2131823458;
   public static final int item_view_role_description=2131823620;
   /**
    * js_bridge_2 (2131823635) sorts ahead of js_bridge_lib_error_no_binding (2131823647) because
    * '2' (50) is below 'l' (108). Their values are 12 apart.
    */
   public static final int js_bridge_2=2131823635;
   public static final int js_bridge_lib_error_no_binding=2131823647;
   /**
    * label (2131823657) and layout_app_info_authtype_tv_auth_type_text (2131823658) are adjacent,
    * since "lab" sorts just before "lay".
    */
   public static final int label=2131823657;
   public static final int layout_app_info_authtype_tv_auth_type_text=2131823658;
   /**
    * The 15 m3_ constants run without a break from 2131823732 to 2131823746. m3_ sorts ahead of
    * material_ because '3' (51) precedes 'a' (97).
    */
   public static final int m3_ref_typeface_brand_medium=2131823732;
   public static final int m3_ref_typeface_brand_regular=2131823733;
   public static final int m3_ref_typeface_plain_medium=2131823734;
   public static final int m3_ref_typeface_plain_regular=2131823735;
   public static final int m3_sys_motion_easing_emphasized=2131823736;
   public static final int m3_sys_motion_easing_emphasized_accelerate=2131823737;
   public static final int m3_sys_motion_easing_emphasized_decelerate=2131823738;
   /**
    * m3_sys_motion_easing_emphasized_path_data (2131823739) sorts after the emphasized accelerate
    * and decelerate names because 'p' follows 'd'. It sits three above the plain emphasized name.
    */
   public static final int m3_sys_motion_easing_emphasized_path_data=2131823739;
   public static final int m3_sys_motion_easing_legacy=2131823740;
   public static final int m3_sys_motion_easing_legacy_accelerate=2131823741;
   public static final int m3_sys_motion_easing_legacy_decelerate=2131823742;
   public static final int m3_sys_motion_easing_linear=2131823743;
   public static final int m3_sys_motion_easing_standard=2131823744;
   public static final int m3_sys_motion_easing_standard_accelerate=2131823745;
   public static final int m3_sys_motion_easing_standard_decelerate=2131823746;
   /**
    * A further unbroken run of 20 material_ constants follows, 2131823879 to 2131823898. It starts
    * 133 above the last m3_ value.
    */
   public static final int material_clock_display_divider=2131823879;
   public static final int material_clock_toggle_content_description=2131823880;
   public static final int material_hour_selection=2131823881;
   public static final int material_hour_suffix=2131823882;
   public static final int material_minute_selection=2131823883;
   public static final int material_minute_suffix=2131823884;
   public static final int material_motion_easing_accelerated=2131823885;
   public static final int material_motion_easing_decelerated=2131823886;
   public static final int material_motion_easing_emphasized=2131823887;
   public static final int material_motion_easing_linear=2131823888;
   public static final int material_motion_easing_standard=2131823889;
   public static final int material_slider_range_end=2131823890;
   public static final int material_slider_range_start=2131823891;
   public static final int material_timepicker_am=2131823892;
   public static final int material_timepicker_clock_mode_description=2131823893;
   public static final int material_timepicker_hour=2131823894;
   public static final int material_timepicker_minute=2131823895;
   public static final int material_timepicker_pm=2131823896;
   public static final int material_timepicker_select_time=2131823897;
   public static final int material_timepicker_text_input_mode_description=2131823898;
   /**
    * The meeting_ family starts with 116 consecutive values, 2131823912 to 2131824027. The values
    * then step by 3 to 2131824030 and run another 180 values to 2131824209, so there are 296
    * meeting_ constants in total.
    */
   public static final int meeting_action_allow_con_mike=2131823912;
   public static final int meeting_action_ban_it=2131823913;
   public static final int meeting_action_close_camera=2131823914;
   public static final int meeting_action_close_file=2131823915;
   public static final int meeting_action_close_mike=2131823916;
   public static final int meeting_action_close_screen=2131823917;
   public static final int meeting_action_deny_it=2131823918;
   public static final int meeting_action_down_con_mike=2131823919;
   public static final int meeting_action_invite_add=2131823920;
   public static final int meeting_action_invite_re=2131823921;
   public static final int meeting_action_invite_share=2131823922;
   public static final int meeting_action_remove=2131823923;
   public static final int meeting_action_remove_second=2131823924;
   public static final int meeting_action_switch_main=2131823925;
   public static final int meeting_action_tip_call=2131823926;
   public static final int meeting_action_tip_msg=2131823927;
   public static final int meeting_action_tip_phone=2131823928;
   public static final int meeting_action_transfer_host=2131823929;
   public static final int meeting_attendee=2131823930;
   public static final int meeting_attendee_host_hz=2131823931;
   public static final int meeting_attendee_invite=2131823932;
   public static final int meeting_attendee_invite_all=2131823933;
   public static final int meeting_attendee_inviting=2131823934;
   public static final int meeting_attendee_joined=2131823935;
   public static final int meeting_attendee_uncommitted=2131823936;
   /**
    * The meeting_audio_ names fill 2131823937 to 2131823954 in spelling order. apply_agree,
    * apply_cancel and apply_disagree are adjacent, but the hand_up_agree and hand_up_disagree pair
    * sits 11 values later.
    */
   public static final int meeting_audio_apply_agree=2131823937;
   public static final int meeting_audio_apply_cancel=2131823938;
   public static final int meeting_audio_apply_disagree=2131823939;
   public static final int meeting_audio_apply_format_name=2131823940;
   public static final int meeting_audio_auto_mode=2131823941;
   public static final int meeting_audio_auto_tip=2131823942;
   public static final int meeting_audio_bottom_apply=2131823943;
   public static final int meeting_audio_bottom_cancel_apply=2131823944;
   public static final int meeting_audio_connecting=2131823945;
   public static final int meeting_audio_disconnect=2131823946;
   public static final int meeting_audio_format_apply_time=2131823947;
   public static final int meeting_audio_hand_up_agree=2131823948;
   public static final int meeting_audio_hand_up_disagree=2131823949;
   public static final int meeting_audio_host_mode=2131823950;
   public static final int meeting_audio_host_tip=2131823951;
   public static final int meeting_audio_more_guest=2131823952;
   public static final int meeting_audio_no_con_mike=2131823953;
   public static final int meeting_audio_status_calling=2131823954;
   public static final int meeting_banner_content_multi=2131823955;
   public static final int meeting_banner_content_single_me=2131823956;
   public static final int meeting_banner_format_content_single=2131823957;
   public static final int meeting_banner_title_multi=2131823958;
   public static final int meeting_be_muted=2131823959;
   public static final int meeting_be_muted_all=2131823960;
   /**
    * The ten meeting_beauty_control_ constants are consecutive, 2131823961 to 2131823970. The four
    * contrast_ names share a prefix, so they come first as high, level, low and normal, which is
    * not ascending strength.
    */
   public static final int meeting_beauty_control_contrast_high=2131823961;
   public static final int meeting_beauty_control_contrast_level=2131823962;
   public static final int meeting_beauty_control_contrast_low=2131823963;
   public static final int meeting_beauty_control_contrast_normal=2131823964;
   public static final int meeting_beauty_control_enable=2131823965;
   public static final int meeting_beauty_control_lightening=2131823966;
   public static final int meeting_beauty_control_params_format=2131823967;
   public static final int meeting_beauty_control_redness=2131823968;
   public static final int meeting_beauty_control_setting=2131823969;
   public static final int meeting_beauty_control_smoothness=2131823970;
   public static final int meeting_calling_accept=2131823971;
   public static final int meeting_calling_format_from=2131823972;
   public static final int meeting_calling_ignore=2131823973;
   public static final int meeting_cancel=2131823974;
   public static final int meeting_close=2131823975;
   public static final int meeting_common_list_format_joined=2131823976;
   public static final int meeting_common_phone_end=2131823977;
   public static final int meeting_common_toast_ing=2131823978;
   public static final int meeting_create_no_id=2131823979;
   /**
    * The meeting_dialog_ constants continue the first meeting run up to
    * meeting_dialog_transfer_title at 2131824027. Related _title/_msg pairs do not always come in
    * the same order: agree_overtime has msg before title, while relate has msg 2131824008 before
    * title 2131824009.
    */
   public static final int meeting_dialog_agree_overtime_msg=2131823980;
   public static final int meeting_dialog_agree_overtime_title=2131823981;
   public static final int meeting_dialog_apply_msg=2131823982;
   public static final int meeting_dialog_apply_msg_live=2131823983;
   public static final int meeting_dialog_apply_right=2131823984;
   public static final int meeting_dialog_apply_title=2131823985;
   public static final int meeting_dialog_apply_title_live=2131823986;
   public static final int meeting_dialog_auto_relate_error_left=2131823987;
   public static final int meeting_dialog_auto_relate_error_msg=2131823988;
   public static final int meeting_dialog_auto_relate_error_right=2131823989;
   public static final int meeting_dialog_auto_relate_error_title=2131823990;
   public static final int meeting_dialog_close=2131823991;
   public static final int meeting_dialog_close_con_mike=2131823992;
   public static final int meeting_dialog_destroy_msg=2131823993;
   public static final int meeting_dialog_destroy_title=2131823994;
   public static final int meeting_dialog_disconnect_other_title=2131823995;
   public static final int meeting_dialog_i_known=2131823996;
   public static final int meeting_dialog_invite_left=2131823997;
   public static final int meeting_dialog_invite_msg=2131823998;
   public static final int meeting_dialog_invite_title=2131823999;
   public static final int meeting_dialog_leave_msg=2131824000;
   public static final int meeting_dialog_mute_title=2131824001;
   public static final int meeting_dialog_open_device_for_audio=2131824002;
   public static final int meeting_dialog_open_device_for_live=2131824003;
   public static final int meeting_dialog_open_mike=2131824004;
   public static final int meeting_dialog_quit_msg=2131824005;
   public static final int meeting_dialog_quit_ok=2131824006;
   public static final int meeting_dialog_quit_title=2131824007;
   public static final int meeting_dialog_relate_msg=2131824008;
   public static final int meeting_dialog_relate_title=2131824009;
   public static final int meeting_dialog_share_file_error=2131824010;
   public static final int meeting_dialog_stop_other_share_title=2131824011;
   public static final int meeting_dialog_stop_share_format_title=2131824012;
   public static final int meeting_dialog_switch_title=2131824013;
   public static final int meeting_dialog_tip_be_all_mute_msg=2131824014;
   public static final int meeting_dialog_tip_be_all_mute_title=2131824015;
   public static final int meeting_dialog_tip_be_host=2131824016;
   public static final int meeting_dialog_tip_be_host_because_error=2131824017;
   public static final int meeting_dialog_tip_be_kicked=2131824018;
   public static final int meeting_dialog_tip_destroy=2131824019;
   public static final int meeting_dialog_tip_file_deleted=2131824020;
   public static final int meeting_dialog_tip_file_quit_by_host=2131824021;
   public static final int meeting_dialog_tip_linker_over_msg=2131824022;
   public static final int meeting_dialog_tip_linker_over_msg_count_audio=2131824023;
   public static final int meeting_dialog_tip_linker_over_msg_count_video=2131824024;
   public static final int meeting_dialog_tip_linker_over_title=2131824025;
   public static final int meeting_dialog_transfer_msg=2131824026;
   public static final int meeting_dialog_transfer_title=2131824027;
   /**
    * The step from meeting_dialog_transfer_title (2131824027) to meeting_file_cancel (2131824030)
    * skips 2131824028 and 2131824029. Counting meeting_ fields from the family's first value is
    * off by two for every constant from here on.
    */
   public static final int meeting_file_cancel=2131824030;
   public static final int meeting_file_delete_dialog_tip=2131824031;
   public static final int meeting_file_delete_dialog_title=2131824032;
   public static final int meeting_file_empty=2131824033;
   public static final int meeting_file_fail=2131824034;
   public static final int meeting_file_format_sharing=2131824035;
   public static final int meeting_file_format_toast_delete=2131824036;
   public static final int meeting_file_format_toast_share=2131824037;
   public static final int meeting_file_item_format_name_me=2131824038;
   public static final int meeting_file_more_delete=2131824039;
   public static final int meeting_file_more_re_upload=2131824040;
   public static final int meeting_file_more_stop=2131824041;
   public static final int meeting_file_share_dialog_no_tip=2131824042;
   public static final int meeting_file_support=2131824043;
   public static final int meeting_file_switch_dialog_left=2131824044;
   public static final int meeting_file_switch_dialog_tip=2131824045;
   public static final int meeting_file_switch_dialog_title=2131824046;
   public static final int meeting_file_title=2131824047;
   public static final int meeting_file_upload=2131824048;
   public static final int meeting_file_uploading=2131824049;
   public static final int meeting_float_pause=2131824050;
   /**
    * The meeting_format_ constants take 2131824051 to 2131824063 in alphabetical order (audio,
    * create, host, join, live, ...). Each meeting type name appears at its own sorted place, not
    * grouped by kind.
    */
   public static final int meeting_format_audio=2131824051;
   public static final int meeting_format_create=2131824052;
   public static final int meeting_format_host=2131824053;
   public static final int meeting_format_join=2131824054;
   public static final int meeting_format_live=2131824055;
   public static final int meeting_format_no_support_with=2131824056;
   public static final int meeting_format_num=2131824057;
   public static final int meeting_format_permission_tip_audio=2131824058;
   public static final int meeting_format_permission_tip_video=2131824059;
   public static final int meeting_format_phone=2131824060;
   public static final int meeting_format_time=2131824061;
   public static final int meeting_format_time_default=2131824062;
   public static final int meeting_format_video=2131824063;
   public static final int meeting_frame_control_params_format=2131824064;
   public static final int meeting_frame_control_setting=2131824065;
   public static final int meeting_frame_control_tip=2131824066;
   /**
    * The eleven meeting_function_ constants are consecutive, 2131824067 to 2131824077. Their
    * alphabetical order (attendee, camera, disconnect, ...) need not match any on-screen order, so
    * any order that matters has to be listed explicitly.
    */
   public static final int meeting_function_attendee=2131824067;
   public static final int meeting_function_camera=2131824068;
   public static final int meeting_function_disconnect=2131824069;
   public static final int meeting_function_file=2131824070;
   public static final int meeting_function_hand_off=2131824071;
   public static final int meeting_function_mike=2131824072;
   public static final int meeting_function_more=2131824073;
   public static final int meeting_function_recognize=2131824074;
   public static final int meeting_function_set=2131824075;
   public static final int meeting_function_share=2131824076;
   public static final int meeting_function_speaker=2131824077;
   public static final int meeting_guide_file=2131824078;
   public static final int meeting_guide_rotate=2131824079;
   public static final int meeting_invitee=2131824080;
   public static final int meeting_item_status_ing=2131824081;
   public static final int meeting_item_status_joined=2131824082;
   public static final int meeting_js_id_empty=2131824083;
   public static final int meeting_large_size_tip=2131824084;
   public static final int meeting_large_size_tip_ring=2131824085;
   public static final int meeting_link_error_tip=2131824086;
   public static final int meeting_link_error_title=2131824087;
   public static final int meeting_link_success=2131824088;
   public static final int meeting_link_success_same_tip=2131824089;
   public static final int meeting_link_success_same_title=2131824090;
   /**
    * The meeting_live_ names span 2131824091 to 2131824122. meeting_live_privacy_ has seven
    * entries and meeting_live_share_ six, each kept together by its shared prefix.
    */
   public static final int meeting_live_auto_relate_tip=2131824091;
   public static final int meeting_live_ban_no=2131824092;
   public static final int meeting_live_ban_remove=2131824093;
   public static final int meeting_live_ban_yes=2131824094;
   public static final int meeting_live_banned=2131824095;
   public static final int meeting_live_disconnect=2131824096;
   public static final int meeting_live_enable_share=2131824097;
   public static final int meeting_live_format_attendee_count=2131824098;
   public static final int meeting_live_input_send=2131824099;
   public static final int meeting_live_msg_join=2131824100;
   public static final int meeting_live_msg_leave=2131824101;
   public static final int meeting_live_msg_like=2131824102;
   public static final int meeting_live_msg_tip=2131824103;
   public static final int meeting_live_msg_tip_join=2131824104;
   public static final int meeting_live_privacy_all_can_join=2131824105;
   public static final int meeting_live_privacy_apply=2131824106;
   public static final int meeting_live_privacy_enable_apply=2131824107;
   public static final int meeting_live_privacy_enable_share=2131824108;
   public static final int meeting_live_privacy_forward=2131824109;
   public static final int meeting_live_privacy_just_group=2131824110;
   public static final int meeting_live_privacy_look=2131824111;
   public static final int meeting_live_set_ban=2131824112;
   public static final int meeting_live_set_privacy=2131824113;
   public static final int meeting_live_set_title=2131824114;
   public static final int meeting_live_share_copy_tip=2131824115;
   public static final int meeting_live_share_copy_title=2131824116;
   public static final int meeting_live_share_group_tip=2131824117;
   public static final int meeting_live_share_group_title=2131824118;
   public static final int meeting_live_share_link_tip=2131824119;
   public static final int meeting_live_share_link_title=2131824120;
   public static final int meeting_live_start=2131824121;
   public static final int meeting_live_theme=2131824122;
   public static final int meeting_mute_all=2131824123;
   public static final int meeting_new=2131824124;
   /**
    * The five meeting_notification_ constants run 2131824125 to 2131824129.
    * meeting_notification_format_title comes before meeting_notification_text because 'f' precedes
    * 't'.
    */
   public static final int meeting_notification_call_content=2131824125;
   public static final int meeting_notification_format_title=2131824126;
   public static final int meeting_notification_text=2131824127;
   public static final int meeting_notification_timeout_content=2131824128;
   public static final int meeting_notification_title=2131824129;
   public static final int meeting_offline_empty=2131824130;
   public static final int meeting_permission_background_open=2131824131;
   public static final int meeting_phone_accepted=2131824132;
   public static final int meeting_phone_float_waiting=2131824133;
   public static final int meeting_phone_invite_call=2131824134;
   public static final int meeting_phone_invitee_no_join=2131824135;
   public static final int meeting_phone_reject=2131824136;
   public static final int meeting_phone_toast_hand_off_cancel=2131824137;
   public static final int meeting_phone_toast_hand_off_end=2131824138;
   public static final int meeting_phone_toast_hand_off_end_by_other=2131824139;
   public static final int meeting_phone_toast_hand_off_refused=2131824140;
   public static final int meeting_phone_waiting_join=2131824141;
   public static final int meeting_save=2131824142;
   public static final int meeting_say_something=2131824143;
   public static final int meeting_sdk_module_name=2131824144;
   public static final int meeting_share_file=2131824145;
   public static final int meeting_share_file_converting=2131824146;
   public static final int meeting_share_file_delete=2131824147;
   public static final int meeting_share_file_format_title=2131824148;
   public static final int meeting_share_file_ing=2131824149;
   public static final int meeting_share_file_share_now=2131824150;
   public static final int meeting_share_format_page_index=2131824151;
   public static final int meeting_share_format_top_page_index=2131824152;
   public static final int meeting_share_screen=2131824153;
   public static final int meeting_share_screen_format_title=2131824154;
   public static final int meeting_share_screen_ing=2131824155;
   public static final int meeting_share_select_file_title=2131824156;
   public static final int meeting_share_stop_file=2131824157;
   public static final int meeting_share_stop_screen=2131824158;
   public static final int meeting_status_call_exit=2131824159;
   public static final int meeting_status_call_rejoin=2131824160;
   public static final int meeting_status_call_tip=2131824161;
   public static final int meeting_status_calling=2131824162;
   public static final int meeting_status_calling_full=2131824163;
   public static final int meeting_test_long_text=2131824164;
   /**
    * The five meeting_title_ constants run consecutively from 2131824165 (audio) to 2131824169
    * (video). meeting_title_unknown sits at 2131824168, between phone and video, because of its
    * spelling.
    */
   public static final int meeting_title_audio=2131824165;
   public static final int meeting_title_live=2131824166;
   public static final int meeting_title_phone=2131824167;
   public static final int meeting_title_unknown=2131824168;
   public static final int meeting_title_video=2131824169;
   /**
    * The meeting_toast_ constants, 2131824170 to 2131824205, form the largest meeting_ sub-block
    * at 36 values. They sort by the word after toast_, so be_main, be_mute and camera_be_closed
    * come first.
    */
   public static final int meeting_toast_be_main=2131824170;
   public static final int meeting_toast_be_mute=2131824171;
   public static final int meeting_toast_camera_be_closed=2131824172;
   public static final int meeting_toast_can_not_transfer=2131824173;
   public static final int meeting_toast_cancel_file=2131824174;
   public static final int meeting_toast_convert_fail=2131824175;
   public static final int meeting_toast_convert_fail_retry=2131824176;
   public static final int meeting_toast_copy_link_success=2131824177;
   public static final int meeting_toast_delete_file=2131824178;
   public static final int meeting_toast_empty_title=2131824179;
   public static final int meeting_toast_error_audio_communication_count=2131824180;
   public static final int meeting_toast_file_convert_success=2131824181;
   public static final int meeting_toast_host_active_speak=2131824182;
   public static final int meeting_toast_host_is_agree_apply=2131824183;
   public static final int meeting_toast_host_is_disagree_apply=2131824184;
   public static final int meeting_toast_host_kick_con_mike=2131824185;
   public static final int meeting_toast_mike_be_closed=2131824186;
   public static final int meeting_toast_mode_auto=2131824187;
   public static final int meeting_toast_mode_host=2131824188;
   public static final int meeting_toast_msg_tip=2131824189;
   public static final int meeting_toast_mute_all=2131824190;
   public static final int meeting_toast_network_poor=2131824191;
   public static final int meeting_toast_not_support=2131824192;
   public static final int meeting_toast_open_mike_timeout=2131824193;
   public static final int meeting_toast_phone_tip=2131824194;
   public static final int meeting_toast_relate_over=2131824195;
   public static final int meeting_toast_route_to_earpiece=2131824196;
   public static final int meeting_toast_route_to_speaker=2131824197;
   public static final int meeting_toast_someone_leave=2131824198;
   public static final int meeting_toast_someone_share_file=2131824199;
   public static final int meeting_toast_someone_share_screen=2131824200;
   public static final int meeting_toast_speaker_disable=2131824201;
   public static final int meeting_toast_use_mobile_network=2131824202;
   public static final int meeting_toast_user_be_host=2131824203;
   public static final int meeting_toast_user_be_kicked=2131824204;
   public static final int meeting_toast_wait_for_host=2131824205;
   /**
    * The meeting_ family ends at meeting_video_drag (2131824209). meeting_update_title and
    * meeting_video_drag come after meeting_transfer_host_title because 'u' and 'v' follow 't'.
    */
   public static final int meeting_transfer_host=2131824206;
   public static final int meeting_transfer_host_title=2131824207;
   public static final int meeting_update_title=2131824208;
   public static final int meeting_video_drag=2131824209;
   /**
    * method_request (2131824224) and more (2131824300) are single values. They are separated from
    * each other by 76 and from meeting_video_drag by 15.
    */
   public static final int method_request=2131824224;
   public static final int more=2131824300;
   /**
    * A run of 36 consecutive mtrl_ constants, 2131824357 to 2131824392, follows. mtrl_ sorts after
    * more because 'o' (111) precedes 't' (116).
    */
   public static final int mtrl_badge_numberless_content_description=2131824357;
   public static final int mtrl_chip_close_icon_content_description=2131824358;
   public static final int mtrl_exceed_max_badge_number_content_description=2131824359;
   public static final int mtrl_exceed_max_badge_number_suffix=2131824360;
   /**
    * The mtrl_picker_ names take 31 of those values, 2131824361 to 2131824391. The a11y names come
    * first because digits sort below letters. The single mtrl_timepicker_confirm closes the run at
    * 2131824392.
    */
   public static final int mtrl_picker_a11y_next_month=2131824361;
   public static final int mtrl_picker_a11y_prev_month=2131824362;
   public static final int mtrl_picker_announce_current_selection=2131824363;
   public static final int mtrl_picker_cancel=2131824364;
   public static final int mtrl_picker_confirm=2131824365;
   public static final int mtrl_picker_date_header_selected=2131824366;
   public static final int mtrl_picker_date_header_title=2131824367;
   public static final int mtrl_picker_date_header_unselected=2131824368;
   public static final int mtrl_picker_day_of_week_column_header=2131824369;
   public static final int mtrl_picker_invalid_format=2131824370;
   public static final int mtrl_picker_invalid_format_example=2131824371;
   public static final int mtrl_picker_invalid_format_use=2131824372;
   public static final int mtrl_picker_invalid_range=2131824373;
   public static final int mtrl_picker_navigate_to_year_description=2131824374;
   public static final int mtrl_picker_out_of_range=2131824375;
   public static final int mtrl_picker_range_header_only_end_selected=2131824376;
   public static final int mtrl_picker_range_header_only_start_selected=2131824377;
   public static final int mtrl_picker_range_header_selected=2131824378;
   public static final int mtrl_picker_range_header_title=2131824379;
   public static final int mtrl_picker_range_header_unselected=2131824380;
   public static final int mtrl_picker_save=2131824381;
   public static final int mtrl_picker_text_input_date_hint=2131824382;
   public static final int mtrl_picker_text_input_date_range_end_hint=2131824383;
   public static final int mtrl_picker_text_input_date_range_start_hint=2131824384;
   public static final int mtrl_picker_text_input_day_abbr=2131824385;
   public static final int mtrl_picker_text_input_month_abbr=2131824386;
   public static final int mtrl_picker_text_input_year_abbr=2131824387;
   public static final int mtrl_picker_toggle_to_calendar_input_mode=2131824388;
   public static final int mtrl_picker_toggle_to_day_selection=2131824389;
   public static final int mtrl_picker_toggle_to_text_input_mode=2131824390;
   public static final int mtrl_picker_toggle_to_year_selection=2131824391;
   public static final int mtrl_timepicker_confirm=2131824392;
   /**
    * The twelve mydialog_ constants are consecutive, 2131824430 to 2131824441. The edit, hight and
    * normal variants each stay together because of the shared prefix that follows mydialog_btn_.
    */
   public static final int mydialog_btn_edit_mydialog_btn_left_text=2131824430;
   public static final int mydialog_btn_edit_mydialog_btn_right_text=2131824431;
   public static final int mydialog_btn_edit_mydialog_hint=2131824432;
   public static final int mydialog_btn_edit_mydialog_title_text=2131824433;
   public static final int mydialog_btn_hight_mydialog_btn_right_text=2131824434;
   public static final int mydialog_btn_hight_mydialog_content_text=2131824435;
   public static final int mydialog_btn_hight_mydialog_title_text=2131824436;
   public static final int mydialog_btn_normal_mydialog_btn_center_text=2131824437;
   public static final int mydialog_btn_normal_mydialog_btn_left_text=2131824438;
   public static final int mydialog_btn_normal_mydialog_btn_right_text=2131824439;
   public static final int mydialog_btn_normal_mydialog_content_text=2131824440;
   public static final int mydialog_btn_normal_mydialog_title_text=2131824441;
   /**
    * nav_back (2131824471), no_permission (2131824566) and not_support_temporary (2131824583) are
    * isolated values. no_ sorts before not_ because '_' (95) is lower than 't' (116).
    */
   public static final int nav_back=2131824471;
   public static final int no_permission=2131824566;
   public static final int not_support_temporary=2131824583;
   /**
    * The seven notification_channel_ constants occupy 2131824589 to 2131824595 without a gap,
    * ordered cast_ongoing, im, login_confirm, then the three meeting_ names, then update_app.
    */
   public static final int notification_channel_cast_ongoing=2131824589;
   public static final int notification_channel_im=2131824590;
   public static final int notification_channel_login_confirm=2131824591;
   public static final int notification_channel_meeting_ongoing=2131824592;
   public static final int notification_channel_meeting_ring=2131824593;
   public static final int notification_channel_meeting_unanswered=2131824594;
   public static final int notification_channel_update_app=2131824595;
   /**
    * params_decode_error (2131824633) is followed, seven values later, by a run of five,
    * password_toggle_content_description through path_password_strike_through, at 2131824640 to
    * 2131824644.
    */
   public static final int params_decode_error=2131824633;
   public static final int password_toggle_content_description=2131824640;
   public static final int path_password_eye=2131824641;
   public static final int path_password_eye_mask_strike_through=2131824642;
   public static final int path_password_eye_mask_visible=2131824643;
   public static final int path_password_strike_through=2131824644;
   /**
    * The five pop_tips_text_ constants run from 2131824699 to 2131824703. The names after the
    * prefix decide the order, not any display sequence.
    */
   public static final int pop_tips_text_contact=2131824699;
   public static final int pop_tips_text_deep_seek=2131824700;
   public static final int pop_tips_text_me=2131824701;
   public static final int pop_tips_text_switch_team=2131824702;
   public static final int pop_tips_text_xiaoyun=2131824703;
   /**
    * push_content (2131824792) and return_result_encode_error (2131824888) are single values 96
    * apart. They are followed by a step of 352 to search_menu_title.
    */
   public static final int push_content=2131824792;
   public static final int return_result_encode_error=2131824888;
   /**
    * search_menu_title (2131825240) and search_text_hint (2131825251) are 11 apart. Names sharing
    * a prefix are not guaranteed to be adjacent once other names fall between them.
    */
   public static final int search_menu_title=2131825240;
   public static final int search_text_hint=2131825251;
   /**
    * selfsubscribing (2131825275) and send (2131825276) are consecutive. "sel" sorts before "sen"
    * because 'l' precedes 'n'.
    */
   public static final int selfsubscribing=2131825275;
   public static final int send=2131825276;
   /**
    * status_bar_notification_info_overflow (2131825448) sits two below string_1. string_1 and
    * string_2 then take 2131825450 and 2131825451, in suffix order.
    */
   public static final int status_bar_notification_info_overflow=2131825448;
   public static final int string_1=2131825450;
   public static final int string_2=2131825451;
   /**
    * The tip_content_permission_ and tip_title_permission_ groups list camera, location,
    * record_audio and storage in the same order. Each title value is exactly 43 above its content
    * value: 2131825540 minus 2131825497 for camera, and likewise for the other three. Adding a
    * name to only one group would break that fixed offset.
    */
   public static final int tip_content_permission_camera=2131825497;
   public static final int tip_content_permission_location=2131825498;
   public static final int tip_content_permission_record_audio=2131825499;
   public static final int tip_content_permission_storage=2131825500;
   /**
    * tip_no_storage_perm (2131825518) sits between the content and title groups because "no" sorts
    * between "content" and "title".
    */
   public static final int tip_no_storage_perm=2131825518;
   public static final int tip_title_permission_camera=2131825540;
   public static final int tip_title_permission_location=2131825541;
   public static final int tip_title_permission_record_audio=2131825542;
   public static final int tip_title_permission_storage=2131825543;
   /**
    * The four titlebar_ constants run 2131825572 to 2131825575. titlebar sorts after tip_ because
    * 'p' precedes 't' at the third character.
    */
   public static final int titlebar_btn_attention_paid_text=2131825572;
   public static final int titlebar_btn_attention_text=2131825573;
   public static final int titlebar_btn_register=2131825574;
   public static final int titlebar_btn_switch=2131825575;
   /**
    * toast_copy_text_success (2131825642) stands alone, with gaps of 67 below it and 119 above it.
    */
   public static final int toast_copy_text_success=2131825642;
   /**
    * unknown_file (2131825761) and unread_tips (2131825762) are consecutive. "unk" sorts ahead of
    * "unr".
    */
   public static final int unknown_file=2131825761;
   public static final int unread_tips=2131825762;
   /**
    * user_is_leave (2131825781) and user_status_unactived (2131825783) are two apart, so adding
    * one to the first gives a value no constant here holds.
    */
   public static final int user_is_leave=2131825781;
   public static final int user_status_unactived=2131825783;
   /**
    * v8_contact_list_item_tv_icon_manager_text (2131825811) sorts before the v9loading_ names
    * because '8' precedes '9'. The four v9loading_text constants follow at 2131825816 to
    * 2131825819, with suffixes 1 to 4 in value order.
    */
   public static final int v8_contact_list_item_tv_icon_manager_text=2131825811;
   public static final int v9loading_text1=2131825816;
   public static final int v9loading_text2=2131825817;
   public static final int v9loading_text3=2131825818;
   public static final int v9loading_text4=2131825819;
   /**
    * waf_intercept_error (2131825839) is a single value, 119 below the last group.
    */
   public static final int waf_intercept_error=2131825839;
   /**
    * The three yzj_language_ constants, 2131825958 to 2131825960, close the class. 2131825960 is
    * the highest value declared, 5416 above the lowest, so 4678 of the 5417 integers in that range
    * carry no name here.
    */
   public static final int yzj_language_english=2131825958;
   public static final int yzj_language_follow_sys=2131825959;
   public static final int yzj_language_simple_chinese=2131825960;
}
