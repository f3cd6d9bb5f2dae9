/*
 * Maps each string resource name to a fixed int resource ID, which Android lookup calls such as
 * Context.getString accept to fetch that resource's text at run time. Every value shares the high
 * half 0x7f12. The low half counts up by one from 0x0000 to 0x07a9 in the byte order of the field
 * names, so the 1962 fields map one-to-one onto consecutive IDs. No method reads or writes these
 * fields, and there is no shared mutable state or required call order. Each field is a
 * compile-time constant that other classes copy into their own bytecode when they are compiled.
 */
package net.velvarex;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated, and it
 * serves only as a namespace for static int constants. Each field is static, final and initialised
 * with a literal, which makes it a constant variable in Java. Reading R$string.app_name from
 * another class therefore does not load this class; the number is compiled straight into the
 * caller. A changed value here reaches a caller only when that caller is recompiled. Because the
 * values are constants, they can also serve as case labels in a switch.
 */
public final class R$string {
  /**
   * The four names that begin with a capital letter come first because the table follows byte
   * order, where every capital (0x41 to 0x5A) sorts below every lowercase letter (0x61 to 0x7A).
   * This entry takes low half 0x0000. Its full value 0x7f120000 is 2130706432 + 1179648 =
   * 2131886080 in decimal, well under Integer.MAX_VALUE of 2147483647. Every value in the table is
   * therefore a positive int with no sign surprises when compared or printed.
   */
  public static final int Close_Light_Sense_Alarm = 0x7f120000;

  public static final int L = 0x7f120001;

  public static final int Open_Light_Sense_Alarm = 0x7f120002;

  /**
   * This capitalised name and the lowercase message_recording_unsent further down are separate
   * entries with separate IDs, 0x7f120003 here and 0x7f120367 there. Passing one of them never
   * yields the other's resource, even though the words overlap.
   */
  public static final int Unsent = 0x7f120003;

  /**
   * The lowercase names start at low half 0x0004, directly after the four capitalised entries.
   * From here to abc_toolbar_collapse_description at 0x002a, the abc_ prefix keeps 39 consecutive
   * IDs together, because byte order always groups names that share a prefix.
   */
  public static final int abc_action_bar_home_description = 0x7f120004;

  public static final int abc_action_bar_up_description = 0x7f120005;

  public static final int abc_action_menu_overflow_description = 0x7f120006;

  public static final int abc_action_mode_done = 0x7f120007;

  public static final int abc_activity_chooser_view_see_all = 0x7f120008;

  public static final int abc_activitychooserview_choose_application = 0x7f120009;

  /**
   * The low half is hexadecimal, so the step from abc_activitychooserview_choose_application at
   * 0x0009 to this entry is written 0x000a (decimal 10), not 0x0010. Converting any low half to
   * decimal gives the number of entries that precede it; here ten entries come before this one.
   */
  public static final int abc_capital_off = 0x7f12000a;

  public static final int abc_capital_on = 0x7f12000b;

  /**
   * The twelve abc_font_family_ entries run from 0x000c to 0x0017 in text order: body_1, body_2,
   * button, caption, display_1 to display_4, headline, menu, subhead, title. The display_ sizes
   * sit together only because their shared prefix forces it, not because the table follows any
   * size order.
   */
  public static final int abc_font_family_body_1_material = 0x7f12000c;

  public static final int abc_font_family_body_2_material = 0x7f12000d;

  public static final int abc_font_family_button_material = 0x7f12000e;

  public static final int abc_font_family_caption_material = 0x7f12000f;

  public static final int abc_font_family_display_1_material = 0x7f120010;

  public static final int abc_font_family_display_2_material = 0x7f120011;

  public static final int abc_font_family_display_3_material = 0x7f120012;

  public static final int abc_font_family_display_4_material = 0x7f120013;

  public static final int abc_font_family_headline_material = 0x7f120014;

  public static final int abc_font_family_menu_material = 0x7f120015;

  public static final int abc_font_family_subhead_material = 0x7f120016;

  public static final int abc_font_family_title_material = 0x7f120017;

  /**
   * The shortcut label names alt, ctrl, delete, enter, function, meta, shift, space and sym run
   * from 0x0018 to 0x0020. abc_prepend_shortcut_label follows at 0x0021 because 'p' sorts after
   * 'm', the letter that starts abc_menu_.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f120018;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f120019;

  public static final int abc_menu_delete_shortcut_label = 0x7f12001a;

  public static final int abc_menu_enter_shortcut_label = 0x7f12001b;

  public static final int abc_menu_function_shortcut_label = 0x7f12001c;

  public static final int abc_menu_meta_shortcut_label = 0x7f12001d;

  public static final int abc_menu_shift_shortcut_label = 0x7f12001e;

  public static final int abc_menu_space_shortcut_label = 0x7f12001f;

  public static final int abc_menu_sym_shortcut_label = 0x7f120020;

  public static final int abc_prepend_shortcut_label = 0x7f120021;

  public static final int abc_search_hint = 0x7f120022;

  public static final int abc_searchview_description_clear = 0x7f120023;

  public static final int abc_searchview_description_query = 0x7f120024;

  public static final int abc_searchview_description_search = 0x7f120025;

  public static final int abc_searchview_description_submit = 0x7f120026;

  public static final int abc_searchview_description_voice = 0x7f120027;

  public static final int abc_shareactionprovider_share_with = 0x7f120028;

  public static final int abc_shareactionprovider_share_with_application = 0x7f120029;

  public static final int abc_toolbar_collapse_description = 0x7f12002a;

  /**
   * abnormal comes after the whole abc_ run because its third letter 'n' sorts above 'c'. Its low
   * half 0x002b is exactly one past abc_toolbar_collapse_description at 0x002a.
   */
  public static final int abnormal = 0x7f12002b;

  public static final int about = 0x7f12002c;

  public static final int about_message = 0x7f12002d;

  public static final int about_str = 0x7f12002e;

  /**
   * A name that is a prefix of another sorts first, so acc at 0x002f precedes acc_alarm at 0x0030
   * and every other acc_ entry that follows.
   */
  public static final int acc = 0x7f12002f;

  public static final int acc_alarm = 0x7f120030;

  public static final int acc_fire = 0x7f120031;

  public static final int acc_fire_alarm = 0x7f120032;

  public static final int acc_fires = 0x7f120033;

  public static final int acc_flame = 0x7f120034;

  public static final int acc_flameout = 0x7f120035;

  public static final int acc_flameout_alarm = 0x7f120036;

  public static final int acc_off = 0x7f120037;

  public static final int acc_on = 0x7f120038;

  public static final int acc_statistics = 0x7f120039;

  public static final int acc_statistics_single_device_statistics = 0x7f12003a;

  public static final int acc_status = 0x7f12003b;

  /**
   * accoun_pwd_error comes after acc_status (0x003b), not among the acc_ names. At the fourth
   * character the acc_ names have '_' (0x5F), which is below 'o' (0x6F), so the whole acc_ run
   * closes first and this entry takes 0x003c.
   */
  public static final int accoun_pwd_error = 0x7f12003c;

  public static final int account = 0x7f12003d;

  public static final int account_number = 0x7f12003e;

  public static final int account_numbers = 0x7f12003f;

  public static final int accumulated_number_of_speeding = 0x7f120040;

  public static final int accumulated_overspeed = 0x7f120041;

  public static final int action_no = 0x7f120042;

  public static final int activation_time = 0x7f120043;

  public static final int add = 0x7f120044;

  public static final int add_car = 0x7f120045;

  public static final int add_customer = 0x7f120046;

  public static final int add_device = 0x7f120047;

  /**
   * add_fail_IMEI and add_fail_imei differ only in case. They are two resources, with IDs
   * 0x7f120048 and 0x7f120049. The capitalised form sorts first because 'I' is 0x49 and 'i' is
   * 0x69. Nothing here links one to the other, so a caller gets whichever one it names.
   */
  public static final int add_fail_IMEI = 0x7f120048;

  public static final int add_fail_imei = 0x7f120049;

  public static final int add_failed = 0x7f12004a;

  public static final int add_group = 0x7f12004b;

  public static final int add_group_car = 0x7f12004c;

  public static final int add_photos = 0x7f12004d;

  public static final int add_successfully = 0x7f12004e;

  public static final int add_tips = 0x7f12004f;

  public static final int add_to = 0x7f120050;

  public static final int address = 0x7f120051;

  public static final int address_tip = 0x7f120052;

  public static final int addresses_are_ambiguous = 0x7f120053;

  public static final int admin = 0x7f120054;

  public static final int after_renewal = 0x7f120055;

  /**
   * alarm_1 to alarm_5 fill 0x0056 to 0x005a. With single digits, text order matches number order,
   * so in this table alarm_N equals the alarm_1 value plus N - 1; for example, alarm_4 is 0x0056 +
   * 3 = 0x0059. That holds only while no other name sorts between them, because the values stay
   * consecutive in name order.
   */
  public static final int alarm_1 = 0x7f120056;

  public static final int alarm_2 = 0x7f120057;

  public static final int alarm_3 = 0x7f120058;

  public static final int alarm_4 = 0x7f120059;

  public static final int alarm_5 = 0x7f12005a;

  /**
   * alarm_all_number at 0x005b comes directly after alarm_5 because digits (0x30 to 0x39) sort
   * below every lowercase letter, so the numbered alarm_ names finish before the lettered ones
   * begin.
   */
  public static final int alarm_all_number = 0x7f12005b;

  public static final int alarm_details_single_device_statistics = 0x7f12005c;

  public static final int alarm_frequency_ranking = 0x7f12005d;

  public static final int alarm_list = 0x7f12005e;

  public static final int alarm_message = 0x7f12005f;

  public static final int alarm_message_info = 0x7f120060;

  public static final int alarm_notice = 0x7f120061;

  public static final int alarm_notification = 0x7f120062;

  public static final int alarm_notification_subordinate = 0x7f120063;

  public static final int alarm_num = 0x7f120064;

  public static final int alarm_number = 0x7f120065;

  public static final int alarm_number_content = 0x7f120066;

  public static final int alarm_number_management = 0x7f120067;

  public static final int alarm_overview = 0x7f120068;

  public static final int alarm_settings = 0x7f120069;

  public static final int alarm_statistics = 0x7f12006a;

  public static final int alarm_temperature_value = 0x7f12006b;

  public static final int alarm_time = 0x7f12006c;

  public static final int alarm_times_single_device_statistics = 0x7f12006d;

  /**
   * alarm_type at 0x006e comes before alarm_type1 to alarm_type9 (0x006f to 0x0077) because it is
   * their shorter prefix. alarm_type_tip comes after them at 0x0078 because '_' (0x5F) sorts above
   * every digit.
   */
  public static final int alarm_type = 0x7f12006e;

  public static final int alarm_type1 = 0x7f12006f;

  public static final int alarm_type2 = 0x7f120070;

  public static final int alarm_type3 = 0x7f120071;

  public static final int alarm_type4 = 0x7f120072;

  public static final int alarm_type5 = 0x7f120073;

  public static final int alarm_type6 = 0x7f120074;

  public static final int alarm_type7 = 0x7f120075;

  public static final int alarm_type8 = 0x7f120076;

  public static final int alarm_type9 = 0x7f120077;

  public static final int alarm_type_tip = 0x7f120078;

  public static final int alarm_voice = 0x7f120079;

  public static final int all = 0x7f12007a;

  public static final int all_car_num = 0x7f12007b;

  public static final int all_delete = 0x7f12007c;

  public static final int all_readed = 0x7f12007d;

  public static final int all_the_number_of_to_transfer_are_zero = 0x7f12007e;

  public static final int always_stay = 0x7f12007f;

  public static final int an_app_market_browser = 0x7f120080;

  public static final int anti_dismantling_alarm = 0x7f120081;

  /**
   * app_name sits at low half 0x0082, which is 8 * 16 + 2 = 130, so exactly 130 entries precede it
   * in the table.
   */
  public static final int app_name = 0x7f120082;

  public static final int app_not_found = 0x7f120083;

  public static final int app_version_tip = 0x7f120084;

  public static final int app_version_tip1 = 0x7f120085;

  /**
   * Names ending in _behavior are spread over the table by their first words: appbar_ here at
   * 0x0086, bottom_sheet_ at 0x00b3, the two fab_transformation_ names at 0x0262 and 0x0263, and
   * hide_bottom_view_on_scroll_ at 0x02e4. A search by suffix has to scan the whole file, not one
   * block.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f120086;

  public static final int are_you_sure_sending_command = 0x7f120087;

  public static final int area_choose = 0x7f120088;

  public static final int area_choose_data = 0x7f120089;

  public static final int area_choose_detail = 0x7f12008a;

  public static final int area_choose_setting = 0x7f12008b;

  public static final int area_choose_tip = 0x7f12008c;

  public static final int area_choose_tip1 = 0x7f12008d;

  public static final int area_choose_tip2 = 0x7f12008e;

  public static final int area_choose_tip3 = 0x7f12008f;

  public static final int area_choose_tip4 = 0x7f120090;

  public static final int area_choose_tip5 = 0x7f120091;

  public static final int arrears = 0x7f120092;

  public static final int asset_management = 0x7f120093;

  public static final int asset_transfer = 0x7f120094;

  public static final int association = 0x7f120095;

  public static final int association_fence = 0x7f120096;

  /**
   * at6_ names fall after association_fence because at the second character 't' sorts above 's'.
   * They also come before auto_login (0x009a) because 't' sorts below 'u'. The digit inside them
   * never takes part in a comparison, since no other name shares their first two letters.
   */
  public static final int at6_alarm_time_range = 0x7f120097;

  public static final int at6_exercise_time_interval = 0x7f120098;

  public static final int at6_static_time_interval = 0x7f120099;

  public static final int auto_login = 0x7f12009a;

  public static final int auto_or_smart_record = 0x7f12009b;

  public static final int auto_recording_voice_on = 0x7f12009c;

  public static final int automatic_recording = 0x7f12009d;

  public static final int average_speed = 0x7f12009e;

  public static final int baidu_map_name = 0x7f12009f;

  public static final int baidu_map_street_key_error = 0x7f1200a0;

  public static final int baidu_no_panorama = 0x7f1200a1;

  public static final int balance = 0x7f1200a2;

  public static final int bar_code = 0x7f1200a3;

  public static final int bar_code_statistics = 0x7f1200a4;

  public static final int barcode_statistics_single_device_statistics = 0x7f1200a5;

  /**
   * base (0x00a6) comes first as the shared prefix. base_nl (0x00a7) then precedes
   * base_station_positioning (0x00a8) because 'n' sorts below 's' after the common base_.
   */
  public static final int base = 0x7f1200a6;

  public static final int base_nl = 0x7f1200a7;

  public static final int base_station_positioning = 0x7f1200a8;

  public static final int basic_setting = 0x7f1200a9;

  public static final int batch_renewal = 0x7f1200aa;

  public static final int batch_transfer = 0x7f1200ab;

  public static final int been_issued = 0x7f1200ac;

  public static final int beep = 0x7f1200ad;

  public static final int before_renewal = 0x7f1200ae;

  public static final int beidou_positioning = 0x7f1200af;

  public static final int bing = 0x7f1200b0;

  public static final int bing_map_name = 0x7f1200b1;

  public static final int bluetooth_alarm = 0x7f1200b2;

  public static final int bottom_sheet_behavior = 0x7f1200b3;

  public static final int browser = 0x7f1200b4;

  /**
   * The brvah_ prefix keeps four entries together, from 0x00b5 to 0x00b8: load_complete, load_end,
   * load_failed, then loading. loading comes last because after "load" the '_' (0x5F) of the
   * others is below its 'i' (0x69).
   */
  public static final int brvah_load_complete = 0x7f1200b5;

  public static final int brvah_load_end = 0x7f1200b6;

  public static final int brvah_load_failed = 0x7f1200b7;

  public static final int brvah_loading = 0x7f1200b8;

  public static final int buffer_num = 0x7f1200b9;

  public static final int cache_clear_completed = 0x7f1200ba;

  public static final int camera = 0x7f1200bb;

  public static final int can_no_look_more_data = 0x7f1200bc;

  public static final int can_not_transfer_point_card_to_normal_user = 0x7f1200bd;

  public static final int can_not_transfer_to_yourself = 0x7f1200be;

  public static final int can_not_turn_on_auto_and_smart_at_the_same_time = 0x7f1200bf;

  /**
   * cancel (0x00c0) and cancle (0x00c1) are separate entries. Their IDs are adjacent only because
   * 'e' sorts just before 'l' at the fifth character and no other name falls between them.
   */
  public static final int cancel = 0x7f1200c0;

  public static final int cancle = 0x7f1200c1;

  public static final int cannot_be_consistent = 0x7f1200c2;

  public static final int cannot_go_to_setting = 0x7f1200c3;

  public static final int cannot_import_this_machine_type = 0x7f1200c4;

  public static final int cannot_ransfer_the_same_account = 0x7f1200c5;

  public static final int car_account = 0x7f1200c6;

  public static final int car_door_open = 0x7f1200c7;

  public static final int car_finder_mode = 0x7f1200c8;

  public static final int car_info = 0x7f1200c9;

  public static final int car_info_monitor_humidity = 0x7f1200ca;

  public static final int car_logo = 0x7f1200cb;

  public static final int car_name = 0x7f1200cc;

  public static final int car_no = 0x7f1200cd;

  public static final int card_type = 0x7f1200ce;

  public static final int carry_out = 0x7f1200cf;

  public static final int cellphone_number = 0x7f1200d0;

  public static final int center_number = 0x7f1200d1;

  public static final int center_number_management = 0x7f1200d2;

  /**
   * character_counter_content_description and character_counter_pattern take 0x00d3 and 0x00d4. As
   * with every field here, the int is only a key; the text or pattern it stands for is held in the
   * resource data, not in this class.
   */
  public static final int character_counter_content_description = 0x7f1200d3;

  public static final int character_counter_pattern = 0x7f1200d4;

  public static final int check_the_address = 0x7f1200d5;

  public static final int check_update = 0x7f1200d6;

  public static final int choose_car = 0x7f1200d7;

  public static final int choose_device_tip = 0x7f1200d8;

  public static final int choose_renew_device = 0x7f1200d9;

  public static final int circle_of_friends = 0x7f1200da;

  public static final int clear_history = 0x7f1200db;

  public static final int clear_map_data = 0x7f1200dc;

  public static final int click_here_to_quickly_switch_users = 0x7f1200dd;

  public static final int click_on_select_the_vehicle = 0x7f1200de;

  public static final int click_show_address = 0x7f1200df;

  public static final int click_to_get = 0x7f1200e0;

  public static final int click_to_log_in = 0x7f1200e1;

  public static final int click_to_login = 0x7f1200e2;

  public static final int click_to_refresh = 0x7f1200e3;

  public static final int clock_alarm_mode = 0x7f1200e4;

  public static final int clock_awake_time = 0x7f1200e5;

  public static final int clock_in_mode = 0x7f1200e6;

  public static final int close = 0x7f1200e7;

  public static final int close_return_input = 0x7f1200e8;

  public static final int cluster = 0x7f1200e9;

  public static final int collapse = 0x7f1200ea;

  /**
   * command at 0x00eb opens a command_ block that runs to command_week_mode at 0x0128, 62 IDs in
   * all. Inside it, command_string_ forms its own unbroken sub-run from 0x00f9 to 0x0123, so those
   * names can be found as one contiguous range.
   */
  public static final int command = 0x7f1200eb;

  public static final int command_cf = 0x7f1200ec;

  public static final int command_failed_by_reply = 0x7f1200ed;

  public static final int command_issued_by = 0x7f1200ee;

  public static final int command_light_alarm = 0x7f1200ef;

  public static final int command_list = 0x7f1200f0;

  public static final int command_more_device_info = 0x7f1200f1;

  public static final int command_name = 0x7f1200f2;

  public static final int command_not_support = 0x7f1200f3;

  public static final int command_progress_running_tip = 0x7f1200f4;

  public static final int command_reboot = 0x7f1200f5;

  public static final int command_sending_now = 0x7f1200f6;

  public static final int command_sf = 0x7f1200f7;

  public static final int command_status = 0x7f1200f8;

  public static final int command_string_control_cf = 0x7f1200f9;

  public static final int command_string_control_sf = 0x7f1200fa;

  public static final int command_string_interval = 0x7f1200fb;

  public static final int command_string_query_binding_number = 0x7f1200fc;

  public static final int command_string_query_gprs_parameter = 0x7f1200fd;

  public static final int command_string_query_location = 0x7f1200fe;

  public static final int command_string_query_parameter = 0x7f1200ff;

  public static final int command_string_query_sms_alarm = 0x7f120100;

  public static final int command_string_query_status = 0x7f120101;

  public static final int command_string_query_version = 0x7f120102;

  /**
   * The range names sort by text, not by number. 10_5400 (0x0103) comes before 10_720 (0x0104) and
   * 10_86400 (0x0105) because their first differing characters are '5' < '7' < '8'. Walking up the
   * IDs gives this text order, so code that shows these choices in numeric order has to list the
   * fields in that order itself.
   */
  public static final int command_string_range_10_5400_second = 0x7f120103;

  public static final int command_string_range_10_720_minute = 0x7f120104;

  public static final int command_string_range_10_86400_second = 0x7f120105;

  /**
   * 10_999999 (0x0106) sorts before 10_999 (0x0107). After the shared "999", the longer name has
   * '9' (0x39) where the shorter has '_' (0x5F), and the lower byte wins.
   */
  public static final int command_string_range_10_999999_second = 0x7f120106;

  public static final int command_string_range_10_999_second = 0x7f120107;

  public static final int command_string_range_1_999_minute = 0x7f120108;

  public static final int command_string_range_5_1440_minute = 0x7f120109;

  public static final int command_string_range_5_43200_minute = 0x7f12010a;

  public static final int command_string_range_5_999_second = 0x7f12010b;

  public static final int command_string_range_empty_error = 0x7f12010c;

  /**
   * The range_step_ names follow range_empty_error (0x010c) because 's' sorts above 'e'. They run
   * from 0x010d to 0x0115. Within them, step_180 precedes step_1_65535 because '8' (0x38) is below
   * '_', and step_bigger_than_10 comes last because every digit sorts below 'b'.
   */
  public static final int command_string_range_step_10_300_second = 0x7f12010d;

  public static final int command_string_range_step_10_3600_second = 0x7f12010e;

  public static final int command_string_range_step_10_60_second = 0x7f12010f;

  public static final int command_string_range_step_180_86400_second = 0x7f120110;

  public static final int command_string_range_step_1_65535_second = 0x7f120111;

  public static final int command_string_range_step_3_10800_second = 0x7f120112;

  public static final int command_string_range_step_5_18000_second = 0x7f120113;

  public static final int command_string_range_step_5_300_second = 0x7f120114;

  public static final int command_string_range_step_bigger_than_10_second = 0x7f120115;

  public static final int command_string_roll_call = 0x7f120116;

  public static final int command_string_set_deep_sleep_mode = 0x7f120117;

  public static final int command_string_set_factory_restore = 0x7f120118;

  public static final int command_string_set_normal_mode = 0x7f120119;

  public static final int command_string_set_realtime_positioning_mode = 0x7f12011a;

  public static final int command_string_set_remote_boot = 0x7f12011b;

  public static final int command_string_set_remote_boot_mode = 0x7f12011c;

  public static final int command_string_set_restart = 0x7f12011d;

  public static final int command_string_set_single_positioning_mode = 0x7f12011e;

  public static final int command_string_set_sleep_mode = 0x7f12011f;

  public static final int command_string_set_smart_power_saving_mode = 0x7f120120;

  public static final int command_string_set_smart_sleep_mode = 0x7f120121;

  public static final int command_string_sport_upload_interval = 0x7f120122;

  public static final int command_string_static_upload_interval = 0x7f120123;

  /**
   * command_succeed (0x0124), command_timeout (0x0125) and command_type (0x0126) sit side by side
   * only by spelling. Their adjacency carries no meaning, and no outcome order is encoded in the
   * numbers.
   */
  public static final int command_succeed = 0x7f120124;

  public static final int command_timeout = 0x7f120125;

  public static final int command_type = 0x7f120126;

  public static final int command_version_code = 0x7f120127;

  public static final int command_week_mode = 0x7f120128;

  public static final int comments_and_feedback = 0x7f120129;

  /**
   * Fifteen common_google_play_services_ entries run from 0x012a to 0x0138. They are followed by
   * common_open_on_phone at 0x0139 and the two common_signin_button_ entries at 0x013a and 0x013b.
   * All of them share the single 0x7f12 numbering with the app's own names, so their IDs shift
   * together with everything else in this table.
   */
  public static final int common_google_play_services_enable_button = 0x7f12012a;

  public static final int common_google_play_services_enable_text = 0x7f12012b;

  public static final int common_google_play_services_enable_title = 0x7f12012c;

  public static final int common_google_play_services_install_button = 0x7f12012d;

  public static final int common_google_play_services_install_text = 0x7f12012e;

  public static final int common_google_play_services_install_title = 0x7f12012f;

  public static final int common_google_play_services_notification_channel_name = 0x7f120130;

  public static final int common_google_play_services_notification_ticker = 0x7f120131;

  public static final int common_google_play_services_unknown_issue = 0x7f120132;

  public static final int common_google_play_services_unsupported_text = 0x7f120133;

  public static final int common_google_play_services_update_button = 0x7f120134;

  public static final int common_google_play_services_update_text = 0x7f120135;

  public static final int common_google_play_services_update_title = 0x7f120136;

  public static final int common_google_play_services_updating_text = 0x7f120137;

  public static final int common_google_play_services_wear_update_text = 0x7f120138;

  public static final int common_open_on_phone = 0x7f120139;

  public static final int common_signin_button_text = 0x7f12013a;

  public static final int common_signin_button_text_long = 0x7f12013b;

  public static final int compass = 0x7f12013c;

  public static final int con_not_sale_the_same_device_to_yourself = 0x7f12013d;

  public static final int con_not_transfer_the_same_device_to_yourself = 0x7f12013e;

  public static final int condition = 0x7f12013f;

  public static final int condition_tip = 0x7f120140;

  public static final int confirm = 0x7f120141;

  public static final int confirm_again_pwd = 0x7f120142;

  public static final int confirm_password = 0x7f120143;

  public static final int consider_as_abnormal = 0x7f120144;

  public static final int consider_as_refuel = 0x7f120145;

  public static final int considered_to_cheer = 0x7f120146;

  public static final int consumption = 0x7f120147;

  public static final int contact = 0x7f120148;

  public static final int contact_address = 0x7f120149;

  public static final int contact_method = 0x7f12014a;

  public static final int contact_method_hint = 0x7f12014b;

  public static final int contact_method_optional = 0x7f12014c;

  public static final int contact_number = 0x7f12014d;

  public static final int contact_tip = 0x7f12014e;

  public static final int contains_subordinates = 0x7f12014f;

  public static final int control = 0x7f120150;

  public static final int control_command = 0x7f120151;

  public static final int control_cut_off_gas_and_power = 0x7f120152;

  public static final int copy = 0x7f120153;

  public static final int copy_success = 0x7f120154;

  public static final int correct_information = 0x7f120155;

  public static final int correlation_device = 0x7f120156;

  public static final int create_account = 0x7f120157;

  public static final int create_polygon_tip = 0x7f120158;

  public static final int create_transferred_successfully = 0x7f120159;

  public static final int current_area = 0x7f12015a;

  public static final int current_user = 0x7f12015b;

  public static final int current_vehicle = 0x7f12015c;

  public static final int current_vehicle_title = 0x7f12015d;

  public static final int custom_rank = 0x7f12015e;

  public static final int custom_remind_expiration_time = 0x7f12015f;

  public static final int custom_remind_remark = 0x7f120160;

  public static final int custom_remind_title = 0x7f120161;

  public static final int custom_reminder = 0x7f120162;

  public static final int custom_reminder_content = 0x7f120163;

  public static final int custom_time = 0x7f120164;

  public static final int customer = 0x7f120165;

  public static final int customer_add = 0x7f120166;

  public static final int customer_management = 0x7f120167;

  public static final int customer_manager = 0x7f120168;

  /**
   * Nine tip entries numbered 1 to 9 occupy 0x0169 to 0x0171. Each suffix is a single digit, so
   * text order equals number order, and in this table tipN is 0x7f120168 + N; for example, tip4 is
   * 0x7f12016c.
   */
  public static final int customer_sub_detail_tip1 = 0x7f120169;

  public static final int customer_sub_detail_tip2 = 0x7f12016a;

  public static final int customer_sub_detail_tip3 = 0x7f12016b;

  public static final int customer_sub_detail_tip4 = 0x7f12016c;

  public static final int customer_sub_detail_tip5 = 0x7f12016d;

  public static final int customer_sub_detail_tip6 = 0x7f12016e;

  public static final int customer_sub_detail_tip7 = 0x7f12016f;

  public static final int customer_sub_detail_tip8 = 0x7f120170;

  public static final int customer_sub_detail_tip9 = 0x7f120171;

  /**
   * customer_transfer (0x0172) closes the customer_ run. customize takes the next value, 0x0173,
   * because at the seventh letter 'i' sorts above the 'e' of customer.
   */
  public static final int customer_transfer = 0x7f120172;

  public static final int customize = 0x7f120173;

  public static final int customize_command = 0x7f120174;

  public static final int customize_command_disclaimer = 0x7f120175;

  public static final int cut_off_gas_and_power = 0x7f120176;

  public static final int cyclemap = 0x7f120177;

  public static final int data = 0x7f120178;

  public static final int data_not_selected_or_no_history = 0x7f120179;

  public static final int data_overview_tip1 = 0x7f12017a;

  public static final int data_overview_tip2 = 0x7f12017b;

  public static final int data_overview_tip3 = 0x7f12017c;

  public static final int data_statistics = 0x7f12017d;

  public static final int data_statistics_tip1 = 0x7f12017e;

  public static final int data_statistics_tip2 = 0x7f12017f;

  public static final int data_statistics_tip3 = 0x7f120180;

  public static final int data_statistics_tip4 = 0x7f120181;

  public static final int data_statistics_tip5 = 0x7f120182;

  /**
   * day (0x0183) and days (0x0184) are separate keys. The singular is first because it is a prefix
   * of the plural, and choosing between the two is left to the code that reads them.
   */
  public static final int day = 0x7f120183;

  public static final int days = 0x7f120184;

  public static final int deactivate = 0x7f120185;

  public static final int dealer = 0x7f120186;

  public static final int dealer_management = 0x7f120187;

  public static final int dealer_string_client_name = 0x7f120188;

  public static final int dealer_string_enter_error_phone = 0x7f120189;

  public static final int dealer_string_enter_password = 0x7f12018a;

  public static final int dealer_string_enter_phone = 0x7f12018b;

  public static final int dealer_string_higher_user = 0x7f12018c;

  public static final int dealer_string_login_id = 0x7f12018d;

  public static final int dealer_string_normal_status = 0x7f12018e;

  public static final int dealer_string_normal_user = 0x7f12018f;

  public static final int dealer_string_phone = 0x7f120190;

  public static final int dealer_string_remark = 0x7f120191;

  public static final int dealer_string_role = 0x7f120192;

  public static final int dealer_string_status = 0x7f120193;

  public static final int deep_sleep_mode = 0x7f120194;

  public static final int default_fence_radius = 0x7f120195;

  public static final int default_group = 0x7f120196;

  public static final int default_grouping = 0x7f120197;

  public static final int default_monitor_group_manager_list = 0x7f120198;

  public static final int default_web_client_id = 0x7f120199;

  public static final int defaults = 0x7f12019a;

  public static final int defence_not_set = 0x7f12019b;

  public static final int defence_set = 0x7f12019c;

  public static final int define_roundedimageview = 0x7f12019d;

  public static final int delete = 0x7f12019e;

  public static final int delete_account_info = 0x7f12019f;

  public static final int delete_customer = 0x7f1201a0;

  public static final int delete_fail = 0x7f1201a1;

  public static final int delete_fail_has_child = 0x7f1201a2;

  public static final int delete_fail_has_device = 0x7f1201a3;

  public static final int delete_fence = 0x7f1201a4;

  public static final int delete_group_account = 0x7f1201a5;

  public static final int delete_success = 0x7f1201a6;

  public static final int delete_the_group = 0x7f1201a7;

  public static final int demo = 0x7f1201a8;

  public static final int detailed_list = 0x7f1201a9;

  public static final int details = 0x7f1201aa;

  public static final int determine_reset_password = 0x7f1201ab;

  public static final int determine_reset_password_to_123456 = 0x7f1201ac;

  public static final int device = 0x7f1201ad;

  public static final int device_code = 0x7f1201ae;

  public static final int device_contact_person = 0x7f1201af;

  public static final int device_import = 0x7f1201b0;

  public static final int device_info = 0x7f1201b1;

  public static final int device_is_not_used = 0x7f1201b2;

  public static final int device_is_recording = 0x7f1201b3;

  public static final int device_management = 0x7f1201b4;

  public static final int device_name = 0x7f1201b5;

  public static final int device_name_title = 0x7f1201b6;

  public static final int device_not_activated = 0x7f1201b7;

  public static final int device_not_online = 0x7f1201b8;

  public static final int device_offline = 0x7f1201b9;

  public static final int device_offline_notice = 0x7f1201ba;

  public static final int device_renewal = 0x7f1201bb;

  public static final int device_transfer = 0x7f1201bc;

  public static final int device_type = 0x7f1201bd;

  public static final int device_type_not_exist = 0x7f1201be;

  public static final int device_unresponse = 0x7f1201bf;

  public static final int difference = 0x7f1201c0;

  public static final int differential_positioning = 0x7f1201c1;

  public static final int direct_subordinate = 0x7f1201c2;

  public static final int direction = 0x7f1201c3;

  public static final int dis = 0x7f1201c4;

  public static final int disassemble = 0x7f1201c5;

  public static final int disassemble_alarm = 0x7f1201c6;

  public static final int disassemble_mode = 0x7f1201c7;

  public static final int disassembled = 0x7f1201c8;

  public static final int displacement_radius = 0x7f1201c9;

  public static final int distance = 0x7f1201ca;

  public static final int distance_to_end = 0x7f1201cb;

  public static final int distances_too_close = 0x7f1201cc;

  public static final int do_not_repeat_sales = 0x7f1201cd;

  public static final int download_app = 0x7f1201ce;

  public static final int drive_altogether = 0x7f1201cf;

  public static final int drive_duration = 0x7f1201d0;

  public static final int driving_car_mileage = 0x7f1201d1;

  public static final int driving_car_time = 0x7f1201d2;

  public static final int driving_car_times = 0x7f1201d3;

  public static final int driving_data = 0x7f1201d4;

  public static final int driving_mileage_single_device_statistics = 0x7f1201d5;

  public static final int driving_time = 0x7f1201d6;

  public static final int due_to_renew = 0x7f1201d7;

  public static final int due_to_sim_card = 0x7f1201d8;

  public static final int duration = 0x7f1201d9;

  /**
   * The eight compass names do not form one block. east is 0x01da; north, northeast and northwest
   * are 0x03be to 0x03c0; south, southeast and southwest are 0x064f to 0x0651; west is 0x07a0.
   * Code that turns a bearing into one of these has to map each case to its field by name, because
   * no offset from a base value reaches them.
   */
  public static final int east = 0x7f1201da;

  public static final int edit = 0x7f1201db;

  public static final int edit_fence = 0x7f1201dc;

  public static final int edit_fence_name = 0x7f1201dd;

  public static final int edit_group = 0x7f1201de;

  public static final int edit_name = 0x7f1201df;

  public static final int editor_fence = 0x7f1201e0;

  public static final int ele_fence = 0x7f1201e1;

  public static final int electric_fence_management = 0x7f1201e2;

  public static final int email_format_not_right = 0x7f1201e3;

  public static final int end_navigation = 0x7f1201e4;

  public static final int end_time = 0x7f1201e5;

  public static final int end_time_cannot_be_less_than_start_time = 0x7f1201e6;

  public static final int end_time_remind = 0x7f1201e7;

  public static final int end_time_unselect = 0x7f1201e8;

  public static final int energy_consumption_three_days = 0x7f1201e9;

  public static final int enter_15_imei_number = 0x7f1201ea;

  public static final int enter_customer_name_or_account = 0x7f1201eb;

  public static final int enter_download_page = 0x7f1201ec;

  public static final int enter_mobile_phone_number = 0x7f1201ed;

  public static final int enter_start_time = 0x7f1201ee;

  public static final int enter_time_interval = 0x7f1201ef;

  public static final int entry_fence = 0x7f1201f0;

  public static final int equipment_customer = 0x7f1201f1;

  public static final int equipment_is_in_arrears = 0x7f1201f2;

  public static final int equipment_model = 0x7f1201f3;

  public static final int equipment_quantity = 0x7f1201f4;

  /**
   * The err_ names sort as text, not as numbers. err_10001 to err_10009 take 0x01f5 to 0x01fd,
   * followed by err_1001 (0x01fe), err_1002 (0x01ff), err_101 (0x0200) and err_102 (0x0201). A
   * numeric code therefore cannot be turned into a field value by adding it to a base; each code
   * has to be matched to its field by name.
   */
  public static final int err_10001 = 0x7f1201f5;

  public static final int err_10002 = 0x7f1201f6;

  public static final int err_10003 = 0x7f1201f7;

  public static final int err_10004 = 0x7f1201f8;

  public static final int err_10005 = 0x7f1201f9;

  public static final int err_10006 = 0x7f1201fa;

  public static final int err_10007 = 0x7f1201fb;

  public static final int err_10008 = 0x7f1201fc;

  public static final int err_10009 = 0x7f1201fd;

  public static final int err_1001 = 0x7f1201fe;

  public static final int err_1002 = 0x7f1201ff;

  public static final int err_101 = 0x7f120200;

  public static final int err_102 = 0x7f120201;

  public static final int err_20001 = 0x7f120202;

  public static final int err_20002 = 0x7f120203;

  public static final int err_20003 = 0x7f120204;

  public static final int err_20004 = 0x7f120205;

  public static final int err_20005 = 0x7f120206;

  public static final int err_20006 = 0x7f120207;

  public static final int err_20007 = 0x7f120208;

  /**
   * err_20012 sits at 0x020a, between err_2001 (0x0209) and err_2002 (0x020b). err_2001 is its
   * prefix, so it comes first. Against err_2002, the character after "err_200" is '1' versus '2',
   * so err_20012 comes before it.
   */
  public static final int err_2001 = 0x7f120209;

  public static final int err_20012 = 0x7f12020a;

  public static final int err_2002 = 0x7f12020b;

  public static final int err_2003 = 0x7f12020c;

  public static final int err_2004 = 0x7f12020d;

  public static final int err_2005 = 0x7f12020e;

  public static final int err_2007 = 0x7f12020f;

  public static final int err_2008 = 0x7f120210;

  public static final int err_2009 = 0x7f120211;

  public static final int err_30001 = 0x7f120212;

  public static final int err_30002 = 0x7f120213;

  public static final int err_40001 = 0x7f120214;

  public static final int err_40002 = 0x7f120215;

  public static final int err_40003 = 0x7f120216;

  public static final int err_50001 = 0x7f120217;

  public static final int err_50002 = 0x7f120218;

  public static final int err_70003 = 0x7f120219;

  public static final int err_70006 = 0x7f12021a;

  /**
   * err_unknow (0x021b) and err_unknown (0x021c) are two distinct entries. They are adjacent only
   * because the shorter name is a prefix of the longer one, and code that shows one of them
   * receives only that entry's resource.
   */
  public static final int err_unknow = 0x7f12021b;

  public static final int err_unknown = 0x7f12021c;

  public static final int error_password_format = 0x7f12021d;

  public static final int event = 0x7f12021e;

  public static final int execution_failed = 0x7f12021f;

  public static final int execution_succeed = 0x7f120220;

  public static final int exit = 0x7f120221;

  public static final int exit_app = 0x7f120222;

  /**
   * The exo_ entries hold 51 consecutive IDs, from 0x0223 to 0x0255. In text order they split into
   * exo_controls_, exo_download_, exo_item_list and exo_track_, so each sub-prefix is itself a
   * contiguous range.
   */
  public static final int exo_controls_cc_disabled_description = 0x7f120223;

  public static final int exo_controls_cc_enabled_description = 0x7f120224;

  public static final int exo_controls_custom_playback_speed = 0x7f120225;

  public static final int exo_controls_fastforward_description = 0x7f120226;

  public static final int exo_controls_fullscreen_enter_description = 0x7f120227;

  public static final int exo_controls_fullscreen_exit_description = 0x7f120228;

  public static final int exo_controls_hide = 0x7f120229;

  public static final int exo_controls_next_description = 0x7f12022a;

  public static final int exo_controls_overflow_hide_description = 0x7f12022b;

  public static final int exo_controls_overflow_show_description = 0x7f12022c;

  public static final int exo_controls_pause_description = 0x7f12022d;

  public static final int exo_controls_play_description = 0x7f12022e;

  public static final int exo_controls_playback_speed = 0x7f12022f;

  public static final int exo_controls_playback_speed_normal = 0x7f120230;

  public static final int exo_controls_previous_description = 0x7f120231;

  public static final int exo_controls_repeat_all_description = 0x7f120232;

  public static final int exo_controls_repeat_off_description = 0x7f120233;

  public static final int exo_controls_repeat_one_description = 0x7f120234;

  public static final int exo_controls_rewind_description = 0x7f120235;

  public static final int exo_controls_seek_bar_description = 0x7f120236;

  public static final int exo_controls_settings_description = 0x7f120237;

  public static final int exo_controls_show = 0x7f120238;

  public static final int exo_controls_shuffle_off_description = 0x7f120239;

  public static final int exo_controls_shuffle_on_description = 0x7f12023a;

  public static final int exo_controls_stop_description = 0x7f12023b;

  public static final int exo_controls_time_placeholder = 0x7f12023c;

  public static final int exo_controls_vr_description = 0x7f12023d;

  public static final int exo_download_completed = 0x7f12023e;

  public static final int exo_download_description = 0x7f12023f;

  public static final int exo_download_downloading = 0x7f120240;

  public static final int exo_download_failed = 0x7f120241;

  public static final int exo_download_notification_channel_name = 0x7f120242;

  public static final int exo_download_removing = 0x7f120243;

  public static final int exo_item_list = 0x7f120244;

  public static final int exo_track_bitrate = 0x7f120245;

  public static final int exo_track_mono = 0x7f120246;

  public static final int exo_track_resolution = 0x7f120247;

  public static final int exo_track_role_alternate = 0x7f120248;

  public static final int exo_track_role_closed_captions = 0x7f120249;

  public static final int exo_track_role_commentary = 0x7f12024a;

  public static final int exo_track_role_supplementary = 0x7f12024b;

  public static final int exo_track_selection_auto = 0x7f12024c;

  public static final int exo_track_selection_none = 0x7f12024d;

  public static final int exo_track_selection_title_audio = 0x7f12024e;

  public static final int exo_track_selection_title_text = 0x7f12024f;

  public static final int exo_track_selection_title_video = 0x7f120250;

  public static final int exo_track_stereo = 0x7f120251;

  public static final int exo_track_surround = 0x7f120252;

  /**
   * exo_track_surround (0x0252) precedes exo_track_surround_5_point_1 (0x0253) and
   * exo_track_surround_7_point_1 (0x0254) as their prefix. exo_track_unknown then closes the exo_
   * run at 0x0255 because 'u' sorts above 's'.
   */
  public static final int exo_track_surround_5_point_1 = 0x7f120253;

  public static final int exo_track_surround_7_point_1 = 0x7f120254;

  public static final int exo_track_unknown = 0x7f120255;

  public static final int expand = 0x7f120256;

  public static final int experience_account = 0x7f120257;

  public static final int expiration_reminder = 0x7f120258;

  public static final int expiration_reminder_batch = 0x7f120259;

  public static final int expiration_reminder_content = 0x7f12025a;

  public static final int expiration_reminder_title = 0x7f12025b;

  public static final int expire = 0x7f12025c;

  public static final int expired = 0x7f12025d;

  public static final int expired_reminder = 0x7f12025e;

  public static final int expired_reminder_content = 0x7f12025f;

  public static final int external_low_voltage_alarm = 0x7f120260;

  public static final int external_voltage_too_low = 0x7f120261;

  public static final int fab_transformation_scrim_behavior = 0x7f120262;

  public static final int fab_transformation_sheet_behavior = 0x7f120263;

  public static final int fail = 0x7f120264;

  public static final int failed_renewal = 0x7f120265;

  public static final int failed_renewal_imei = 0x7f120266;

  public static final int failed_sales = 0x7f120267;

  public static final int failed_sales_imei = 0x7f120268;

  public static final int fatigue_driving_setting = 0x7f120269;

  public static final int feed_back = 0x7f12026a;

  public static final int feedback = 0x7f12026b;

  public static final int feedback_content = 0x7f12026c;

  public static final int feedback_content_tip = 0x7f12026d;

  public static final int feedback_custom_content = 0x7f12026e;

  public static final int feedback_custom_content2 = 0x7f12026f;

  public static final int feedback_desc = 0x7f120270;

  public static final int feedback_fail = 0x7f120271;

  public static final int feedback_list_item_content1 = 0x7f120272;

  public static final int feedback_list_item_content2 = 0x7f120273;

  public static final int feedback_list_tip = 0x7f120274;

  public static final int feedback_look = 0x7f120275;

  public static final int feedback_reply = 0x7f120276;

  public static final int feedback_reply_tip = 0x7f120277;

  public static final int feedback_success = 0x7f120278;

  public static final int feedback_success_tip = 0x7f120279;

  public static final int feedback_tip = 0x7f12027a;

  public static final int feedback_title = 0x7f12027b;

  public static final int feedback_type = 0x7f12027c;

  /**
   * feedback_type (0x027c) is followed directly by feedback_type_tip1 to feedback_type_tip4 at
   * 0x027d to 0x0280. In this table tipN therefore equals feedback_type plus N; for example, tip3
   * = 0x027c + 3 = 0x027f.
   */
  public static final int feedback_type_tip1 = 0x7f12027d;

  public static final int feedback_type_tip2 = 0x7f12027e;

  public static final int feedback_type_tip3 = 0x7f12027f;

  public static final int feedback_type_tip4 = 0x7f120280;

  public static final int fence = 0x7f120281;

  public static final int fence_alarm = 0x7f120282;

  public static final int fence_alarm_set = 0x7f120283;

  public static final int fence_delete = 0x7f120284;

  /**
   * fence_delete_refuse_end (0x0285) comes before fence_delete_refuse_start (0x0286) because 'e'
   * sorts below 's'. Code that uses both has to fetch each by name rather than assume the lower
   * value is the start.
   */
  public static final int fence_delete_refuse_end = 0x7f120285;

  public static final int fence_delete_refuse_start = 0x7f120286;

  public static final int fence_management = 0x7f120287;

  public static final int fence_management_title = 0x7f120288;

  public static final int fence_more_device_info = 0x7f120289;

  public static final int fence_name = 0x7f12028a;

  public static final int fence_name_alert = 0x7f12028b;

  public static final int fence_num = 0x7f12028c;

  public static final int fence_reset = 0x7f12028d;

  public static final int fence_submit = 0x7f12028e;

  public static final int fiets_nl = 0x7f12028f;

  public static final int fill_true_imei = 0x7f120290;

  public static final int filters_lbs_points = 0x7f120291;

  public static final int firebase_database_url = 0x7f120292;

  public static final int first_fix_message = 0x7f120293;

  public static final int fixed_telephone = 0x7f120294;

  public static final int fleet_fence = 0x7f120295;

  public static final int floor_plan = 0x7f120296;

  /**
   * footer_ (0x0297 to 0x029d) and header_ (0x02d5 to 0x02da) hold similar state names, and the
   * srl_footer_ and srl_header_ runs near 0x065b to 0x0669 hold another such set. The same state
   * word under a different prefix is a different ID; for example, footer_loading is 0x0299 while
   * srl_footer_loading is 0x065d.
   */
  public static final int footer_failed = 0x7f120297;

  public static final int footer_finish = 0x7f120298;

  public static final int footer_loading = 0x7f120299;

  public static final int footer_nothing = 0x7f12029a;

  public static final int footer_pulling = 0x7f12029b;

  public static final int footer_refreshing = 0x7f12029c;

  public static final int footer_release = 0x7f12029d;

  public static final int forget_password = 0x7f12029e;

  public static final int forget_password_with_mark = 0x7f12029f;

  /**
   * The five format_distance_ entries are feet 0x02a0, kilometers 0x02a1, meters 0x02a2, miles
   * 0x02a3 and nautical_miles 0x02a4. They follow the unit words alphabetically, so metric and
   * non-metric units interleave rather than forming two blocks.
   */
  public static final int format_distance_feet = 0x7f1202a0;

  public static final int format_distance_kilometers = 0x7f1202a1;

  public static final int format_distance_meters = 0x7f1202a2;

  public static final int format_distance_miles = 0x7f1202a3;

  public static final int format_distance_nautical_miles = 0x7f1202a4;

  public static final int fragmentation_stack_help = 0x7f1202a5;

  public static final int fragmentation_stack_view = 0x7f1202a6;

  /**
   * The weekday names are scattered by spelling: friday 0x02a7, monday 0x037f, saturday 0x05ed,
   * sunday 0x06a6, thursday 0x06cf, tuesday 0x0745, wednesday 0x079a. Sorting these IDs would put
   * friday first, so a week display has to list the fields in its own order.
   */
  public static final int friday = 0x7f1202a7;

  public static final int fuel = 0x7f1202a8;

  public static final int fuel_consumption = 0x7f1202a9;

  public static final int fuel_consumption_curve = 0x7f1202aa;

  public static final int fuel_consumption_statistics = 0x7f1202ab;

  public static final int fuel_statistics_single_device_statistics = 0x7f1202ac;

  public static final int full_day_remind = 0x7f1202ad;

  public static final int gaode_map_name = 0x7f1202ae;

  public static final int gas_off = 0x7f1202af;

  public static final int gas_rate = 0x7f1202b0;

  public static final int gas_rate_compare_tip = 0x7f1202b1;

  public static final int gas_rate_max = 0x7f1202b2;

  public static final int gas_rate_min = 0x7f1202b3;

  public static final int gas_rate_tip = 0x7f1202b4;

  public static final int gaud = 0x7f1202b5;

  public static final int gcm_defaultSenderId = 0x7f1202b6;

  public static final int get_close_to_expired_data = 0x7f1202b7;

  public static final int get_location_failed = 0x7f1202b8;

  public static final int go_on = 0x7f1202b9;

  public static final int go_out_fence = 0x7f1202ba;

  public static final int google_api_key = 0x7f1202bb;

  public static final int google_app_id = 0x7f1202bc;

  public static final int google_crash_reporting_api_key = 0x7f1202bd;

  public static final int google_map_name = 0x7f1202be;

  public static final int google_maps_key = 0x7f1202bf;

  public static final int google_no_panorama = 0x7f1202c0;

  public static final int google_storage_bucket = 0x7f1202c1;

  public static final int gprs = 0x7f1202c2;

  public static final int gprs_parameter = 0x7f1202c3;

  public static final int gprs_phone = 0x7f1202c4;

  public static final int gprs_sms_phone = 0x7f1202c5;

  public static final int gps_authority = 0x7f1202c6;

  public static final int gps_interval = 0x7f1202c7;

  public static final int gps_time = 0x7f1202c8;

  public static final int gps_warning_tip_3_10800_second = 0x7f1202c9;

  public static final int group = 0x7f1202ca;

  public static final int group_icon = 0x7f1202cb;

  public static final int group_list = 0x7f1202cc;

  public static final int group_management = 0x7f1202cd;

  public static final int group_monitor_group_manager_list = 0x7f1202ce;

  public static final int group_name = 0x7f1202cf;

  public static final int group_remark = 0x7f1202d0;

  public static final int gsm_more_device_info = 0x7f1202d1;

  public static final int has_new_version = 0x7f1202d2;

  public static final int has_new_version_force = 0x7f1202d3;

  public static final int has_no_more_history_msg = 0x7f1202d4;

  public static final int header_failed = 0x7f1202d5;

  public static final int header_finish = 0x7f1202d6;

  public static final int header_loading = 0x7f1202d7;

  public static final int header_pulldown = 0x7f1202d8;

  public static final int header_refreshing = 0x7f1202d9;

  public static final int header_release = 0x7f1202da;

  public static final int hello_blank_fragment = 0x7f1202db;

  public static final int help_feedback = 0x7f1202dc;

  /**
   * help_feedback (0x02dc) is immediately followed by help_feedback_tip1 to help_feedback_tip7 at
   * 0x02dd to 0x02e3. With one digit each, tipN is help_feedback plus N in this table; for
   * example, tip7 = 0x02dc + 7 = 0x02e3.
   */
  public static final int help_feedback_tip1 = 0x7f1202dd;

  public static final int help_feedback_tip2 = 0x7f1202de;

  public static final int help_feedback_tip3 = 0x7f1202df;

  public static final int help_feedback_tip4 = 0x7f1202e0;

  public static final int help_feedback_tip5 = 0x7f1202e1;

  public static final int help_feedback_tip6 = 0x7f1202e2;

  public static final int help_feedback_tip7 = 0x7f1202e3;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1202e4;

  public static final int high_temperature_alarm = 0x7f1202e5;

  public static final int hills = 0x7f1202e6;

  public static final int hint_radius_range_of_fence = 0x7f1202e7;

  public static final int hint_range_0_65535_minutes = 0x7f1202e8;

  public static final int hint_range_10_720 = 0x7f1202e9;

  public static final int history_address = 0x7f1202ea;

  public static final int history_search = 0x7f1202eb;

  public static final int hour = 0x7f1202ec;

  public static final int hundred_kilometers = 0x7f1202ed;

  public static final int idle_speed = 0x7f1202ee;

  public static final int idle_speed_statistics = 0x7f1202ef;

  public static final int idle_time_cannot_empty = 0x7f1202f0;

  public static final int illegal_input = 0x7f1202f1;

  /**
   * Only names that begin with imei are gathered here, from 0x02f2 to 0x02f6. Names that carry
   * imei later, such as enter_15_imei_number (0x01ea), fill_true_imei (0x0290), more_imei (0x038d)
   * and please_input_device_imei (0x0454), are placed by their first word.
   */
  public static final int imei = 0x7f1202f2;

  public static final int imei_is_incorrect = 0x7f1202f3;

  public static final int imei_list = 0x7f1202f4;

  public static final int imei_number = 0x7f1202f5;

  public static final int imei_number_already_exists = 0x7f1202f6;

  public static final int import_card = 0x7f1202f7;

  public static final int import_card_prompt = 0x7f1202f8;

  public static final int import_device = 0x7f1202f9;

  public static final int import_point = 0x7f1202fa;

  public static final int import_success = 0x7f1202fb;

  public static final int import_user = 0x7f1202fc;

  public static final int in = 0x7f1202fd;

  public static final int in_stock = 0x7f1202fe;

  public static final int inactivated = 0x7f1202ff;

  public static final int include_sub_account = 0x7f120300;

  public static final int inconsistent_password = 0x7f120301;

  public static final int info = 0x7f120302;

  /**
   * info_pop_day, info_pop_hour, info_pop_minute and info_pop_second take 0x0303 to 0x0306. Here
   * the alphabetical order happens to run from the largest unit to the smallest. The pickerview_
   * names show this is not a rule, since month sorts between minutes and seconds there.
   */
  public static final int info_pop_day = 0x7f120303;

  public static final int info_pop_hour = 0x7f120304;

  public static final int info_pop_minute = 0x7f120305;

  public static final int info_pop_second = 0x7f120306;

  public static final int information_and_more_are_merged = 0x7f120307;

  public static final int input_cannot_be_empty = 0x7f120308;

  public static final int input_device_IMEI_number = 0x7f120309;

  public static final int input_fence_name = 0x7f12030a;

  public static final int input_number = 0x7f12030b;

  public static final int input_success = 0x7f12030c;

  /**
   * Capitals inside a name still compare by byte value: input_userName (0x030d) comes before
   * input_userPwd (0x030e) because 'N' is 0x4E and 'P' is 0x50.
   */
  public static final int input_userName = 0x7f12030d;

  public static final int input_userPwd = 0x7f12030e;

  public static final int inquire = 0x7f12030f;

  public static final int instruction_history = 0x7f120310;

  public static final int instruction_notice = 0x7f120311;

  public static final int insufficient_balance = 0x7f120312;

  public static final int insufficient_card = 0x7f120313;

  public static final int insufficient_number_import_points = 0x7f120314;

  public static final int is_on = 0x7f120315;

  public static final int kilometer = 0x7f120316;

  public static final int kilometers_of_energy_consumption = 0x7f120317;

  public static final int language = 0x7f120318;

  public static final int last_hour = 0x7f120319;

  public static final int last_new_version = 0x7f12031a;

  public static final int lat_and_long = 0x7f12031b;

  public static final int latitude_and_longitude = 0x7f12031c;

  public static final int latlng = 0x7f12031d;

  public static final int lbs_interval = 0x7f12031e;

  public static final int lbs_warning_tip_0_60_min = 0x7f12031f;

  /**
   * Nine library_roundedimageview_ entries occupy 0x0320 to 0x0328. Their suffixes mix letter
   * case, but plain byte comparison still decides the order: author before authorWebsite as its
   * prefix, isOpenSource before libraryDescription, and libraryWebsite before licenseId because
   * 'b' is below 'c'.
   */
  public static final int library_roundedimageview_author = 0x7f120320;

  public static final int library_roundedimageview_authorWebsite = 0x7f120321;

  public static final int library_roundedimageview_isOpenSource = 0x7f120322;

  public static final int library_roundedimageview_libraryDescription = 0x7f120323;

  public static final int library_roundedimageview_libraryName = 0x7f120324;

  public static final int library_roundedimageview_libraryVersion = 0x7f120325;

  public static final int library_roundedimageview_libraryWebsite = 0x7f120326;

  public static final int library_roundedimageview_licenseId = 0x7f120327;

  public static final int library_roundedimageview_repositoryLink = 0x7f120328;

  /**
   * life_long (0x0329) and life_time_device_cannot_renewal_again (0x032a) come before lifelong
   * (0x032b). The '_' at the fifth place (0x5F) sorts below every letter, so both life_ names
   * finish before any name that continues "lifel" or "lifet".
   */
  public static final int life_long = 0x7f120329;

  public static final int life_time_device_cannot_renewal_again = 0x7f12032a;

  public static final int lifelong = 0x7f12032b;

  public static final int lifelong_card = 0x7f12032c;

  public static final int lifetime_card = 0x7f12032d;

  public static final int lifetime_import_point = 0x7f12032e;

  public static final int light_alarm = 0x7f12032f;

  public static final int limit_speed_cannot_less_0 = 0x7f120330;

  public static final int line = 0x7f120331;

  public static final int list = 0x7f120332;

  public static final int list_group_management_edit = 0x7f120333;

  /**
   * loading sits at 0x0334, but entries with the same final word are far away: brvah_loading at
   * 0x00b8, footer_loading at 0x0299, srl_header_loading at 0x0664 and str_loading at 0x0681. Each
   * is its own resource, and the first word decides where a name lands.
   */
  public static final int loading = 0x7f120334;

  public static final int loading_default_messsage = 0x7f120335;

  public static final int loading_dialog_message = 0x7f120336;

  public static final int loading_empty_text = 0x7f120337;

  public static final int loading_error_text = 0x7f120338;

  public static final int loading_no_network_text = 0x7f120339;

  public static final int loading_retry_text = 0x7f12033a;

  public static final int location = 0x7f12033b;

  public static final int location_sharing = 0x7f12033c;

  public static final int lock_pwd = 0x7f12033d;

  public static final int login_account_disabled = 0x7f12033e;

  public static final int login_now = 0x7f12033f;

  public static final int login_succeed = 0x7f120340;

  public static final int logo = 0x7f120341;

  public static final int look_all = 0x7f120342;

  public static final int look_details = 0x7f120343;

  public static final int low_power_alarm = 0x7f120344;

  public static final int low_temperature_alarm = 0x7f120345;

  public static final int machine_name_title = 0x7f120346;

  public static final int machine_phone_number = 0x7f120347;

  public static final int magnet_alarm = 0x7f120348;

  public static final int mailbox = 0x7f120349;

  public static final int main_panoview_detail = 0x7f12034a;

  public static final int maintenance_remind = 0x7f12034b;

  public static final int maintenance_remind_content = 0x7f12034c;

  public static final int maintenance_remind_content1 = 0x7f12034d;

  public static final int maintenance_remind_tip1 = 0x7f12034e;

  public static final int maintenance_remind_tip2 = 0x7f12034f;

  public static final int map_baidu = 0x7f120350;

  public static final int map_google = 0x7f120351;

  public static final int map_mode = 0x7f120352;

  public static final int map_more = 0x7f120353;

  public static final int map_type = 0x7f120354;

  public static final int mapbox = 0x7f120355;

  public static final int mapnik = 0x7f120356;

  public static final int mapquest_aerial = 0x7f120357;

  public static final int mapquest_osm = 0x7f120358;

  public static final int mass_sales = 0x7f120359;

  public static final int me_current_account = 0x7f12035a;

  public static final int message_address = 0x7f12035b;

  public static final int message_instructions_notice = 0x7f12035c;

  public static final int message_notification = 0x7f12035d;

  public static final int message_platform_notice = 0x7f12035e;

  public static final int message_recoding_notice = 0x7f12035f;

  public static final int message_recording = 0x7f120360;

  public static final int message_recording_failed = 0x7f120361;

  public static final int message_recording_no_answer = 0x7f120362;

  public static final int message_recording_query_command = 0x7f120363;

  public static final int message_recording_setting_command = 0x7f120364;

  public static final int message_recording_start_time = 0x7f120365;

  public static final int message_recording_success = 0x7f120366;

  public static final int message_recording_unsent = 0x7f120367;

  public static final int message_statistics_number = 0x7f120368;

  public static final int message_warning_notice = 0x7f120369;

  public static final int meter = 0x7f12036a;

  public static final int mile_of_the_day = 0x7f12036b;

  public static final int mileage = 0x7f12036c;

  public static final int mileage_statistics = 0x7f12036d;

  public static final int mileage_statistics_number = 0x7f12036e;

  public static final int mileage_statistics_single_device_statistics = 0x7f12036f;

  public static final int mileage_this_month = 0x7f120370;

  public static final int mileage_today = 0x7f120371;

  public static final int mileage_word = 0x7f120372;

  public static final int min = 0x7f120373;

  public static final int minimize = 0x7f120374;

  public static final int minute = 0x7f120375;

  /**
   * min (0x0373), minimize (0x0374), minute (0x0375), minute_1 (0x0376) and minute_3 (0x0377) are
   * consecutive. minute_1 and minute_3 have adjacent IDs even though their suffixes skip 2, so a
   * suffix number never translates into an offset.
   */
  public static final int minute_1 = 0x7f120376;

  public static final int minute_3 = 0x7f120377;

  public static final int modify = 0x7f120378;

  public static final int modify_failed = 0x7f120379;

  public static final int modify_password = 0x7f12037a;

  public static final int modify_password_tip1 = 0x7f12037b;

  public static final int modify_password_tip2 = 0x7f12037c;

  public static final int modify_password_tip3 = 0x7f12037d;

  public static final int modify_succeed = 0x7f12037e;

  public static final int monday = 0x7f12037f;

  public static final int monitor_phone = 0x7f120380;

  public static final int monitoring = 0x7f120381;

  public static final int monitoring_number_management = 0x7f120382;

  public static final int monitoring_refresh_duration = 0x7f120383;

  public static final int month = 0x7f120384;

  public static final int more = 0x7f120385;

  public static final int more_command = 0x7f120386;

  public static final int more_device_expire = 0x7f120387;

  public static final int more_device_gps_time = 0x7f120388;

  public static final int more_device_lon_lat = 0x7f120389;

  public static final int more_device_signal_time = 0x7f12038a;

  public static final int more_driving_data = 0x7f12038b;

  public static final int more_features = 0x7f12038c;

  public static final int more_imei = 0x7f12038d;

  public static final int motion = 0x7f12038e;

  public static final int move_alarm = 0x7f12038f;

  public static final int move_to = 0x7f120390;

  public static final int msg = 0x7f120391;

  public static final int msg_push_tip = 0x7f120392;

  public static final int mtrl_chip_close_icon_content_description = 0x7f120393;

  public static final int multiple = 0x7f120394;

  /**
   * music (0x0395) is followed by music1 to music5 (0x0396 to 0x039a) and then music_defaults
   * (0x039b). Digits sort below '_', so the numbered names finish first, and musicN equals the
   * music value plus N in this table.
   */
  public static final int music = 0x7f120395;

  public static final int music1 = 0x7f120396;

  public static final int music2 = 0x7f120397;

  public static final int music3 = 0x7f120398;

  public static final int music4 = 0x7f120399;

  public static final int music5 = 0x7f12039a;

  public static final int music_defaults = 0x7f12039b;

  public static final int must = 0x7f12039c;

  public static final int my_info = 0x7f12039d;

  public static final int my_location = 0x7f12039e;

  public static final int name = 0x7f12039f;

  public static final int name_of_the_electronic_fence = 0x7f1203a0;

  public static final int navigation = 0x7f1203a1;

  /**
   * nearly_30_days (0x03a2) comes before nearly_3_days (0x03a3) because after "nearly_3" the next
   * characters are '0' (0x30) and '_' (0x5F). nearly_7_days follows at 0x03a4. A picker offering
   * 3, 7 and 30 days has to arrange the fields itself.
   */
  public static final int nearly_30_days = 0x7f1203a2;

  public static final int nearly_3_days = 0x7f1203a3;

  public static final int nearly_7_days = 0x7f1203a4;

  public static final int network_error = 0x7f1203a5;

  public static final int network_request_timeout = 0x7f1203a6;

  public static final int new_generation = 0x7f1203a7;

  public static final int new_password = 0x7f1203a8;

  public static final int new_password_reinput = 0x7f1203a9;

  public static final int new_point = 0x7f1203aa;

  public static final int next_step = 0x7f1203ab;

  public static final int no_choose = 0x7f1203ac;

  public static final int no_choose_out_in_tip = 0x7f1203ad;

  public static final int no_choose_unbind_car_tip = 0x7f1203ae;

  public static final int no_data = 0x7f1203af;

  public static final int no_distrub_tip = 0x7f1203b0;

  public static final int no_fence = 0x7f1203b1;

  public static final int no_google_service = 0x7f1203b2;

  public static final int no_history = 0x7f1203b3;

  public static final int no_login_tip1 = 0x7f1203b4;

  public static final int no_login_tip2 = 0x7f1203b5;

  public static final int no_more_data = 0x7f1203b6;

  public static final int no_sdcard = 0x7f1203b7;

  public static final int no_track_found = 0x7f1203b8;

  public static final int no_track_in_this_time_period = 0x7f1203b9;

  public static final int no_trajectory = 0x7f1203ba;

  public static final int normal = 0x7f1203bb;

  public static final int normal_mode = 0x7f1203bc;

  public static final int normal_record_tip = 0x7f1203bd;

  public static final int north = 0x7f1203be;

  public static final int northeast = 0x7f1203bf;

  public static final int northwest = 0x7f1203c0;

  public static final int not_disturb = 0x7f1203c1;

  public static final int not_located = 0x7f1203c2;

  public static final int not_support_command_sending = 0x7f1203c3;

  public static final int notice = 0x7f1203c4;

  public static final int nowadays = 0x7f1203c5;

  /**
   * num1 to num3 (0x03c6 to 0x03c8) sort before number (0x03c9) because after "num" every digit is
   * below the letter 'b'.
   */
  public static final int num1 = 0x7f1203c6;

  public static final int num2 = 0x7f1203c7;

  public static final int num3 = 0x7f1203c8;

  public static final int number = 0x7f1203c9;

  public static final int number_big_ninety_nine = 0x7f1203ca;

  public static final int number_of_clients = 0x7f1203cb;

  public static final int number_of_reduce_oil = 0x7f1203cc;

  public static final int number_of_refueling = 0x7f1203cd;

  public static final int number_of_stays = 0x7f1203ce;

  public static final int number_of_trips_single_device_statistics = 0x7f1203cf;

  public static final int number_plate = 0x7f1203d0;

  public static final int number_rang = 0x7f1203d1;

  public static final int official_site = 0x7f1203d2;

  public static final int offline = 0x7f1203d3;

  public static final int offline_alarm = 0x7f1203d4;

  public static final int offline_command = 0x7f1203d5;

  public static final int oil_and_electricity_control = 0x7f1203d6;

  public static final int oil_consumption = 0x7f1203d7;

  public static final int oil_quantity = 0x7f1203d8;

  public static final int oil_quantity_statistics = 0x7f1203d9;

  public static final int oil_show = 0x7f1203da;

  public static final int old_password = 0x7f1203db;

  public static final int old_password_error = 0x7f1203dc;

  /**
   * one_hour, one_month, one_week and one_year take 0x03dd to 0x03e0 in alphabetical, not
   * duration, order. oneyear follows at 0x03e1 because after "one" the '_' (0x5F) is below 'y';
   * one_year and oneyear are still two separate entries.
   */
  public static final int one_hour = 0x7f1203dd;

  public static final int one_month = 0x7f1203de;

  public static final int one_week = 0x7f1203df;

  public static final int one_year = 0x7f1203e0;

  public static final int oneyear = 0x7f1203e1;

  public static final int online = 0x7f1203e2;

  public static final int online_instructions = 0x7f1203e3;

  public static final int only_within_half_a_year = 0x7f1203e4;

  public static final int open = 0x7f1203e5;

  public static final int operating = 0x7f1203e6;

  public static final int operating_mode = 0x7f1203e7;

  public static final int operating_mode_choose = 0x7f1203e8;

  public static final int operating_mode_range = 0x7f1203e9;

  public static final int operation_overview = 0x7f1203ea;

  public static final int operational_statistics = 0x7f1203eb;

  public static final int ordinary = 0x7f1203ec;

  public static final int ordinary_import_point = 0x7f1203ed;

  public static final int other_info = 0x7f1203ee;

  public static final int other_login_methods = 0x7f1203ef;

  public static final int other_type = 0x7f1203f0;

  public static final int out = 0x7f1203f1;

  public static final int out_area_alarm = 0x7f1203f2;

  public static final int over_speed_alarm = 0x7f1203f3;

  public static final int overspeed_details_single_device_statistics = 0x7f1203f4;

  public static final int owner_user = 0x7f1203f5;

  public static final int parameter_configuration = 0x7f1203f6;

  public static final int paramter_config = 0x7f1203f7;

  public static final int parking_alarm_setting = 0x7f1203f8;

  public static final int parking_details_single_device_statistics = 0x7f1203f9;

  public static final int parsing_barcode_failed = 0x7f1203fa;

  public static final int pass_word_error = 0x7f1203fb;

  public static final int password = 0x7f1203fc;

  public static final int password_different_between_two_input = 0x7f1203fd;

  public static final int password_toggle_content_description = 0x7f1203fe;

  public static final int path_password_eye = 0x7f1203ff;

  public static final int path_password_eye_mask_strike_through = 0x7f120400;

  public static final int path_password_eye_mask_visible = 0x7f120401;

  public static final int path_password_strike_through = 0x7f120402;

  public static final int perform_brake = 0x7f120403;

  public static final int period_mode = 0x7f120404;

  public static final int permanent = 0x7f120405;

  /**
   * permission (0x0406) heads 29 permission_ entries. The capitalised suffixes, from
   * ACCESS_COARSE_LOCATION at 0x0407 to WRITE_EXTERNAL_STORAGE at 0x041f, all come before the
   * lowercase ones that start with permission_notice at 0x0420, because every capital sorts below
   * every lowercase letter.
   */
  public static final int permission = 0x7f120406;

  public static final int permission_ACCESS_COARSE_LOCATION = 0x7f120407;

  public static final int permission_ACCESS_FINE_LOCATION = 0x7f120408;

  public static final int permission_ADD_VOICEMAIL = 0x7f120409;

  public static final int permission_BODY_SENSORS = 0x7f12040a;

  public static final int permission_CALL_PHONE = 0x7f12040b;

  public static final int permission_CAMERA = 0x7f12040c;

  public static final int permission_GET_ACCOUNTS = 0x7f12040d;

  public static final int permission_PROCESS_OUTGOING_CALLS = 0x7f12040e;

  public static final int permission_READ_CALENDAR = 0x7f12040f;

  public static final int permission_READ_CALL_LOG = 0x7f120410;

  public static final int permission_READ_CONTACTS = 0x7f120411;

  public static final int permission_READ_EXTERNAL_STORAGE = 0x7f120412;

  public static final int permission_READ_PHONE_STATE = 0x7f120413;

  public static final int permission_READ_SMS = 0x7f120414;

  public static final int permission_RECEIVE_MMS = 0x7f120415;

  public static final int permission_RECEIVE_SMS = 0x7f120416;

  public static final int permission_RECEIVE_WAP_PUSH = 0x7f120417;

  public static final int permission_RECORD_AUDIO = 0x7f120418;

  public static final int permission_SEND_SMS = 0x7f120419;

  /**
   * permission_UNKOWN (0x041a) falls between permission_SEND_SMS (0x0419) and permission_USE_SIP
   * (0x041b). All three share the first letter 'U' or 'S' position by byte, and at its second
   * letter 'N' is below 'S'.
   */
  public static final int permission_UNKOWN = 0x7f12041a;

  public static final int permission_USE_SIP = 0x7f12041b;

  public static final int permission_WRITE_CALENDAR = 0x7f12041c;

  public static final int permission_WRITE_CALL_LOG = 0x7f12041d;

  public static final int permission_WRITE_CONTACTS = 0x7f12041e;

  public static final int permission_WRITE_EXTERNAL_STORAGE = 0x7f12041f;

  public static final int permission_notice = 0x7f120420;

  public static final int permission_option = 0x7f120421;

  public static final int permission_selection = 0x7f120422;

  public static final int permission_setting_tip = 0x7f120423;

  public static final int person_info = 0x7f120424;

  public static final int person_info_tip1 = 0x7f120425;

  public static final int person_info_tip2 = 0x7f120426;

  public static final int person_info_tip3 = 0x7f120427;

  public static final int person_info_tip4 = 0x7f120428;

  public static final int personal = 0x7f120429;

  public static final int personal_avatar = 0x7f12042a;

  public static final int phone_monitor = 0x7f12042b;

  public static final int phone_number_management = 0x7f12042c;

  public static final int phone_required = 0x7f12042d;

  public static final int photos = 0x7f12042e;

  /**
   * picker_ (0x042f to 0x0436) and pickerview_ (0x0437 to 0x043e) are two separate sets of similar
   * labels. picker_ comes first because '_' sorts below 'v'. Inside pickerview_, text order puts
   * month between minutes and seconds, so the units do not run by size.
   */
  public static final int picker_cancel = 0x7f12042f;

  public static final int picker_day = 0x7f120430;

  public static final int picker_hour = 0x7f120431;

  public static final int picker_minute = 0x7f120432;

  public static final int picker_month = 0x7f120433;

  public static final int picker_sure = 0x7f120434;

  public static final int picker_title = 0x7f120435;

  public static final int picker_year = 0x7f120436;

  public static final int pickerview_cancel = 0x7f120437;

  public static final int pickerview_day = 0x7f120438;

  public static final int pickerview_hours = 0x7f120439;

  public static final int pickerview_minutes = 0x7f12043a;

  public static final int pickerview_month = 0x7f12043b;

  public static final int pickerview_seconds = 0x7f12043c;

  public static final int pickerview_submit = 0x7f12043d;

  public static final int pickerview_year = 0x7f12043e;

  public static final int platform_expiration_time = 0x7f12043f;

  public static final int platform_expires = 0x7f120440;

  public static final int platform_expires_renewal = 0x7f120441;

  public static final int play_finish = 0x7f120442;

  public static final int play_offside = 0x7f120443;

  public static final int playback_time_period = 0x7f120444;

  public static final int please_add_device = 0x7f120445;

  public static final int please_choose = 0x7f120446;

  public static final int please_choose_card = 0x7f120447;

  public static final int please_chose_area = 0x7f120448;

  public static final int please_ensure_remark = 0x7f120449;

  public static final int please_enter = 0x7f12044a;

  public static final int please_enter_device_linkman = 0x7f12044b;

  public static final int please_enter_device_remark = 0x7f12044c;

  public static final int please_enter_group_name = 0x7f12044d;

  public static final int please_enter_name = 0x7f12044e;

  public static final int please_enter_number = 0x7f12044f;

  public static final int please_enter_sim_no = 0x7f120450;

  public static final int please_input_bar_code = 0x7f120451;

  public static final int please_input_card_number = 0x7f120452;

  public static final int please_input_contact_number = 0x7f120453;

  public static final int please_input_device_imei = 0x7f120454;

  public static final int please_input_device_name = 0x7f120455;

  public static final int please_input_imei_device_name = 0x7f120456;

  public static final int please_input_new_password = 0x7f120457;

  public static final int please_input_sim_number = 0x7f120458;

  public static final int please_input_transfer_point_number = 0x7f120459;

  public static final int please_input_username = 0x7f12045a;

  public static final int please_select = 0x7f12045b;

  public static final int please_select_current_account = 0x7f12045c;

  public static final int please_select_customer = 0x7f12045d;

  public static final int please_select_device_model = 0x7f12045e;

  public static final int please_select_target_customer = 0x7f12045f;

  public static final int please_select_user_type = 0x7f120460;

  public static final int please_try_again_later = 0x7f120461;

  public static final int please_wait_address_load_try_again = 0x7f120462;

  public static final int pls_input_account_or_password = 0x7f120463;

  public static final int pls_input_device_name = 0x7f120464;

  public static final int pls_input_legal_number = 0x7f120465;

  public static final int pls_input_legal_phone = 0x7f120466;

  public static final int pls_input_name_or_plate_num = 0x7f120467;

  public static final int pls_input_number_plate = 0x7f120468;

  public static final int pls_input_speed_limit = 0x7f120469;

  public static final int poi = 0x7f12046a;

  public static final int poi_management = 0x7f12046b;

  public static final int poi_option_attractions = 0x7f12046c;

  public static final int poi_option_bank = 0x7f12046d;

  public static final int poi_option_food = 0x7f12046e;

  public static final int poi_option_gas = 0x7f12046f;

  public static final int poi_option_hotel = 0x7f120470;

  public static final int poi_option_maintenance_point = 0x7f120471;

  public static final int poi_option_parking_lot = 0x7f120472;

  public static final int poi_option_service_area = 0x7f120473;

  public static final int point_car_hirstor_tip1 = 0x7f120474;

  public static final int point_car_hirstor_tip2 = 0x7f120475;

  public static final int point_car_hirstor_tip3 = 0x7f120476;

  public static final int point_car_hirstor_tip4 = 0x7f120477;

  public static final int point_car_hirstor_tip5 = 0x7f120478;

  public static final int point_card_record = 0x7f120479;

  public static final int point_card_record_tip1 = 0x7f12047a;

  public static final int point_card_record_tip2 = 0x7f12047b;

  public static final int point_card_record_tip3 = 0x7f12047c;

  public static final int point_card_record_tip4 = 0x7f12047d;

  public static final int point_card_record_tip5 = 0x7f12047e;

  public static final int point_card_record_tip6 = 0x7f12047f;

  public static final int point_card_record_tip7 = 0x7f120480;

  public static final int point_card_record_tip8 = 0x7f120481;

  public static final int point_history = 0x7f120482;

  public static final int point_operator_import_tip1 = 0x7f120483;

  public static final int point_operator_import_tip2 = 0x7f120484;

  public static final int point_operator_new_generation_tip1 = 0x7f120485;

  public static final int point_operator_new_generation_tip2 = 0x7f120486;

  public static final int point_operator_new_generation_tip3 = 0x7f120487;

  public static final int point_operator_new_generation_tip4 = 0x7f120488;

  public static final int point_operator_new_generation_tip5 = 0x7f120489;

  public static final int point_operator_new_generation_tip6 = 0x7f12048a;

  public static final int point_operator_new_generation_tip7 = 0x7f12048b;

  public static final int point_operator_new_generation_tip8 = 0x7f12048c;

  public static final int point_operator_renew_tip1 = 0x7f12048d;

  public static final int point_operator_renew_tip2 = 0x7f12048e;

  public static final int point_operator_transfer_tip1 = 0x7f12048f;

  public static final int point_operator_transfer_tip2 = 0x7f120490;

  public static final int point_operator_transfer_tip3 = 0x7f120491;

  public static final int point_operator_transfer_tip4 = 0x7f120492;

  public static final int point_operator_transfer_tip5 = 0x7f120493;

  public static final int point_operator_transfer_tip6 = 0x7f120494;

  public static final int point_operator_transfer_tip7 = 0x7f120495;

  public static final int point_operator_transfer_tip8 = 0x7f120496;

  public static final int points_of_interest = 0x7f120497;

  public static final int poly_points_size = 0x7f120498;

  /**
   * The pop_string_ block is 52 consecutive IDs, from 0x0499 to 0x04cc. Its sub-prefixes
   * (alarm_collection_, reback_time_, temperature_alarm_, time_zone_, timing_mode_, week_mode_ and
   * others) each form a contiguous stretch inside it.
   */
  public static final int pop_string_alarm_collection_acc_detect = 0x7f120499;

  public static final int pop_string_alarm_collection_oil_change_alarm = 0x7f12049a;

  public static final int pop_string_alarm_collection_overpressure_alarm = 0x7f12049b;

  public static final int pop_string_alarm_collection_platform_notify = 0x7f12049c;

  public static final int pop_string_alarm_collection_positive_negative_detect = 0x7f12049d;

  public static final int pop_string_alarm_collection_power_off_alarm = 0x7f12049e;

  public static final int pop_string_alarm_collection_sms_notify = 0x7f12049f;

  public static final int pop_string_alarm_collection_sos_alarm = 0x7f1204a0;

  public static final int pop_string_alarm_collection_undervoltage_alarm = 0x7f1204a1;

  public static final int pop_string_alarm_collection_warning_tip = 0x7f1204a2;

  public static final int pop_string_alarm_phone_input_hint = 0x7f1204a3;

  public static final int pop_string_alarm_type_subtitle_one = 0x7f1204a4;

  public static final int pop_string_alarm_type_subtitle_two = 0x7f1204a5;

  public static final int pop_string_center_phone_input_hint = 0x7f1204a6;

  public static final int pop_string_fatigue_driving_warning_tip = 0x7f1204a7;

  public static final int pop_string_monitor_phone_input_hint = 0x7f1204a8;

  public static final int pop_string_paking_alarm_subtitle = 0x7f1204a9;

  public static final int pop_string_phone_monitor_subtitle = 0x7f1204aa;

  /**
   * pop_string_phone_number_1, _3 and _5 take consecutive IDs 0x04ab, 0x04ac and 0x04ad. Gaps in
   * the suffix numbers leave no gaps in the IDs, so the number in the name is not an offset.
   */
  public static final int pop_string_phone_number_1 = 0x7f1204ab;

  public static final int pop_string_phone_number_3 = 0x7f1204ac;

  public static final int pop_string_phone_number_5 = 0x7f1204ad;

  public static final int pop_string_reback_time_input_empty_error = 0x7f1204ae;

  /**
   * Each toast variant directly follows its plain form because the plain name is its prefix:
   * 10_60_second at 0x04af, then 10_60_second_toast at 0x04b0. The 1_24_hour pair comes after the
   * 10_60 pair because after "range_1" the '0' (0x30) is below '_' (0x5F).
   */
  public static final int pop_string_reback_time_range_10_60_second = 0x7f1204af;

  public static final int pop_string_reback_time_range_10_60_second_toast = 0x7f1204b0;

  public static final int pop_string_reback_time_range_1_24_hour = 0x7f1204b1;

  public static final int pop_string_reback_time_range_1_24_hour_toast = 0x7f1204b2;

  public static final int pop_string_reback_time_range_1_7_day = 0x7f1204b3;

  public static final int pop_string_reback_time_range_1_7_day_toast = 0x7f1204b4;

  public static final int pop_string_reback_time_subtitle_one = 0x7f1204b5;

  public static final int pop_string_reback_time_subtitle_two = 0x7f1204b6;

  public static final int pop_string_sensitivity_setting_range_30_3000 = 0x7f1204b7;

  public static final int pop_string_sensitivity_setting_subtitle_one = 0x7f1204b8;

  public static final int pop_string_sensitivity_setting_subtitle_three = 0x7f1204b9;

  public static final int pop_string_sensitivity_setting_subtitle_two = 0x7f1204ba;

  public static final int pop_string_sos_phone_input_hint = 0x7f1204bb;

  public static final int pop_string_temperature_alarm_hight_tip = 0x7f1204bc;

  public static final int pop_string_temperature_alarm_hight_unit = 0x7f1204bd;

  public static final int pop_string_temperature_alarm_low_tip = 0x7f1204be;

  public static final int pop_string_temperature_alarm_low_unit = 0x7f1204bf;

  public static final int pop_string_temperature_alarm_temperature_string = 0x7f1204c0;

  public static final int pop_string_temperature_alarm_value_string = 0x7f1204c1;

  public static final int pop_string_time_zone_east = 0x7f1204c2;

  public static final int pop_string_time_zone_subtitle = 0x7f1204c3;

  public static final int pop_string_time_zone_west = 0x7f1204c4;

  public static final int pop_string_timing_mode_range_10_86400_second = 0x7f1204c5;

  public static final int pop_string_timing_mode_range_1_72_hour = 0x7f1204c6;

  public static final int pop_string_timing_mode_subtitle_one = 0x7f1204c7;

  public static final int pop_string_week_mode_error_chose_time = 0x7f1204c8;

  public static final int pop_string_week_mode_error_chose_week = 0x7f1204c9;

  public static final int pop_string_week_mode_subtitle_one = 0x7f1204ca;

  public static final int pop_string_week_mode_subtitle_two = 0x7f1204cb;

  public static final int pop_string_week_mode_warn_tip = 0x7f1204cc;

  public static final int position = 0x7f1204cd;

  public static final int position_acquisition = 0x7f1204ce;

  public static final int positioning_time = 0x7f1204cf;

  public static final int positoning = 0x7f1204d0;

  public static final int power = 0x7f1204d1;

  public static final int power_door_off = 0x7f1204d2;

  public static final int power_failure_alarm = 0x7f1204d3;

  public static final int power_lock_off = 0x7f1204d4;

  public static final int power_lost = 0x7f1204d5;

  public static final int power_off = 0x7f1204d6;

  public static final int power_removed_alarm = 0x7f1204d7;

  public static final int power_saving_mode = 0x7f1204d8;

  public static final int privacy_policy = 0x7f1204d9;

  public static final int privacy_policy_title = 0x7f1204da;

  /**
   * process_command_success (0x04de) falls between process_command_fail_show3 (0x04dd) and
   * process_command_success_show1 (0x04df). fail sorts before success, and the bare success name
   * is a prefix of success_show1.
   */
  public static final int process_command_fail_show1 = 0x7f1204db;

  public static final int process_command_fail_show2 = 0x7f1204dc;

  public static final int process_command_fail_show3 = 0x7f1204dd;

  public static final int process_command_success = 0x7f1204de;

  public static final int process_command_success_show1 = 0x7f1204df;

  public static final int process_command_success_show2 = 0x7f1204e0;

  public static final int process_command_success_show3 = 0x7f1204e1;

  public static final int profession = 0x7f1204e2;

  public static final int professional_statistics = 0x7f1204e3;

  public static final int progressing_with_ellipsis = 0x7f1204e4;

  public static final int public_transport = 0x7f1204e5;

  public static final int push_service = 0x7f1204e6;

  public static final int qmui_tool_fixellipsize = 0x7f1204e7;

  public static final int qq = 0x7f1204e8;

  public static final int qq_space = 0x7f1204e9;

  public static final int quantity = 0x7f1204ea;

  public static final int query_binding_number = 0x7f1204eb;

  public static final int query_command = 0x7f1204ec;

  public static final int query_command_result_as = 0x7f1204ed;

  public static final int query_gps_work_duration = 0x7f1204ee;

  public static final int query_interval = 0x7f1204ef;

  public static final int query_latlng = 0x7f1204f0;

  public static final int query_monitor_phone = 0x7f1204f1;

  public static final int query_parameter_config = 0x7f1204f2;

  public static final int query_result = 0x7f1204f3;

  public static final int query_sms_reminder_alarm = 0x7f1204f4;

  public static final int query_sos_number = 0x7f1204f5;

  public static final int query_status = 0x7f1204f6;

  public static final int query_version_code = 0x7f1204f7;

  public static final int quick = 0x7f1204f8;

  public static final int quick_expiration_reminder = 0x7f1204f9;

  public static final int quick_expiration_reminder_content = 0x7f1204fa;

  public static final int quit = 0x7f1204fb;

  public static final int quit_confirm_tip = 0x7f1204fc;

  public static final int quit_delete_info_confirm_tip = 0x7f1204fd;

  /**
   * range (0x04fe) opens a 43-entry block that ends at range_word (0x0528). range_0_12 and
   * range_0_60_min come first. The range_10_ names follow from 0x0501 to 0x0509, then range_180_
   * at 0x050a, then range_1_10800_second at 0x050c, because '8' (0x38) sorts below '_'.
   */
  public static final int range = 0x7f1204fe;

  public static final int range_0_12 = 0x7f1204ff;

  public static final int range_0_60_min = 0x7f120500;

  public static final int range_10_300_second = 0x7f120501;

  public static final int range_10_3600_second = 0x7f120502;

  public static final int range_10_5400_second = 0x7f120503;

  public static final int range_10_60_second = 0x7f120504;

  public static final int range_10_720_min_tip = 0x7f120505;

  public static final int range_10_720_minute = 0x7f120506;

  public static final int range_10_86400_second = 0x7f120507;

  public static final int range_10_999999_second = 0x7f120508;

  public static final int range_10_999_second = 0x7f120509;

  public static final int range_180_86400_second = 0x7f12050a;

  public static final int range_180_86400_second_tip = 0x7f12050b;

  public static final int range_1_10800_second = 0x7f12050c;

  public static final int range_1_12_hour_tip = 0x7f12050d;

  public static final int range_1_1440 = 0x7f12050e;

  public static final int range_1_1440_tip = 0x7f12050f;

  public static final int range_1_18000_second = 0x7f120510;

  public static final int range_1_24_hour_tip = 0x7f120511;

  public static final int range_1_255 = 0x7f120512;

  public static final int range_1_255_hint = 0x7f120513;

  public static final int range_1_30 = 0x7f120514;

  public static final int range_1_30_tip = 0x7f120515;

  public static final int range_1_65535_second = 0x7f120516;

  public static final int range_1_720 = 0x7f120517;

  public static final int range_1_720_tip = 0x7f120518;

  public static final int range_1_9 = 0x7f120519;

  public static final int range_1_999_minute = 0x7f12051a;

  public static final int range_3_10800_second = 0x7f12051b;

  public static final int range_3_1440_min_tip = 0x7f12051c;

  /**
   * range_3_rang_to_1440 (0x051d) follows range_3_10800_second (0x051b) and range_3_1440_min_tip
   * (0x051c). After "range_3_", the digit '1' (0x31) sorts below the letter 'r'.
   */
  public static final int range_3_rang_to_1440 = 0x7f12051d;

  public static final int range_5_1440_minute = 0x7f12051e;

  public static final int range_5_18000_second = 0x7f12051f;

  public static final int range_5_300_second = 0x7f120520;

  public static final int range_5_43200 = 0x7f120521;

  public static final int range_5_60 = 0x7f120522;

  public static final int range_5_60_second_tip = 0x7f120523;

  public static final int range_5_86400 = 0x7f120524;

  public static final int range_5_999_second = 0x7f120525;

  public static final int range_bigger_than_10_second = 0x7f120526;

  /**
   * range_temp_second (0x0527) and range_word (0x0528) close the range_ block. Every name with a
   * letter after "range_" sorts above all those with a digit there.
   */
  public static final int range_temp_second = 0x7f120527;

  public static final int range_word = 0x7f120528;

  public static final int rationale_ask = 0x7f120529;

  public static final int rationale_ask_again = 0x7f12052a;

  public static final int readed = 0x7f12052b;

  public static final int real_time_car_chase = 0x7f12052c;

  public static final int real_time_positioning_mode = 0x7f12052d;

  public static final int reboot = 0x7f12052e;

  /**
   * The receive_command_ entries group by status word in text order: fail_show1 to fail_show3 at
   * 0x052f to 0x0531, invalid_show1 to invalid_show3 at 0x0532 to 0x0534, processing at 0x0535,
   * received_show1 to received_show3 at 0x0536 to 0x0538, and unresponsed at 0x0539.
   */
  public static final int receive_command_fail_show1 = 0x7f12052f;

  public static final int receive_command_fail_show2 = 0x7f120530;

  public static final int receive_command_fail_show3 = 0x7f120531;

  public static final int receive_command_invalid_show1 = 0x7f120532;

  public static final int receive_command_invalid_show2 = 0x7f120533;

  public static final int receive_command_invalid_show3 = 0x7f120534;

  public static final int receive_command_processing = 0x7f120535;

  public static final int receive_command_received_show1 = 0x7f120536;

  public static final int receive_command_received_show2 = 0x7f120537;

  public static final int receive_command_received_show3 = 0x7f120538;

  public static final int receive_command_unresponsed = 0x7f120539;

  public static final int receive_type = 0x7f12053a;

  public static final int receive_type_tip = 0x7f12053b;

  public static final int received_new_message = 0x7f12053c;

  public static final int recent_search_history = 0x7f12053d;

  public static final int recent_trajectory_period = 0x7f12053e;

  public static final int record = 0x7f12053f;

  /**
   * record_command_sent_show1 and record_command_sent_show2 (0x0540, 0x0541) come before
   * record_command_show1 to record_command_show3 (0x0542 to 0x0544). After "record_command_s", 'e'
   * sorts below 'h'.
   */
  public static final int record_command_sent_show1 = 0x7f120540;

  public static final int record_command_sent_show2 = 0x7f120541;

  public static final int record_command_show1 = 0x7f120542;

  public static final int record_command_show2 = 0x7f120543;

  public static final int record_command_show3 = 0x7f120544;

  public static final int record_detail = 0x7f120545;

  public static final int record_faile = 0x7f120546;

  public static final int record_sucess = 0x7f120547;

  public static final int record_voice = 0x7f120548;

  public static final int recording_information = 0x7f120549;

  public static final int recording_sensitivity = 0x7f12054a;

  public static final int recording_sensitivity_range = 0x7f12054b;

  public static final int recording_time = 0x7f12054c;

  public static final int recording_voice_msg = 0x7f12054d;

  public static final int recycler_swipe_click_load_more = 0x7f12054e;

  public static final int recycler_swipe_data_empty = 0x7f12054f;

  public static final int recycler_swipe_load_error = 0x7f120550;

  public static final int recycler_swipe_load_more_message = 0x7f120551;

  public static final int recycler_swipe_more_not = 0x7f120552;

  public static final int reduce = 0x7f120553;

  /**
   * The refined_words_ block is 55 consecutive IDs, from 0x0554 to 0x058a. Pairs such as
   * refined_words_lifetime and refined_words_lifetime_1 (0x0569, 0x056a), or refined_words_normal
   * and refined_words_normal_1 (0x0571, 0x0572), are distinct resources with adjacent IDs.
   */
  public static final int refined_words_acc = 0x7f120554;

  public static final int refined_words_account = 0x7f120555;

  public static final int refined_words_add = 0x7f120556;

  public static final int refined_words_add_customer = 0x7f120557;

  public static final int refined_words_alarm_statistics = 0x7f120558;

  public static final int refined_words_alarms = 0x7f120559;

  public static final int refined_words_barcode = 0x7f12055a;

  public static final int refined_words_card_history = 0x7f12055b;

  public static final int refined_words_current_vehicle = 0x7f12055c;

  public static final int refined_words_customer = 0x7f12055d;

  public static final int refined_words_customer_management = 0x7f12055e;

  public static final int refined_words_data_in_7_days = 0x7f12055f;

  public static final int refined_words_device = 0x7f120560;

  public static final int refined_words_device_management = 0x7f120561;

  public static final int refined_words_expiring = 0x7f120562;

  public static final int refined_words_finance = 0x7f120563;

  public static final int refined_words_fuel = 0x7f120564;

  public static final int refined_words_geo_fence = 0x7f120565;

  public static final int refined_words_help = 0x7f120566;

  public static final int refined_words_import = 0x7f120567;

  public static final int refined_words_import_device = 0x7f120568;

  public static final int refined_words_lifetime = 0x7f120569;

  public static final int refined_words_lifetime_1 = 0x7f12056a;

  public static final int refined_words_mileage = 0x7f12056b;

  public static final int refined_words_mileage_with_km = 0x7f12056c;

  public static final int refined_words_mileage_with_km_statistics = 0x7f12056d;

  public static final int refined_words_modify = 0x7f12056e;

  public static final int refined_words_more = 0x7f12056f;

  public static final int refined_words_new_card = 0x7f120570;

  public static final int refined_words_normal = 0x7f120571;

  public static final int refined_words_normal_1 = 0x7f120572;

  public static final int refined_words_operation_statistics = 0x7f120573;

  public static final int refined_words_parkings = 0x7f120574;

  public static final int refined_words_poi = 0x7f120575;

  public static final int refined_words_quantity = 0x7f120576;

  public static final int refined_words_quantity_customer = 0x7f120577;

  public static final int refined_words_renew = 0x7f120578;

  public static final int refined_words_renew_device = 0x7f120579;

  public static final int refined_words_renewal_card = 0x7f12057a;

  public static final int refined_words_reset = 0x7f12057b;

  public static final int refined_words_sell = 0x7f12057c;

  public static final int refined_words_sell_device = 0x7f12057d;

  public static final int refined_words_sharing = 0x7f12057e;

  public static final int refined_words_speeding = 0x7f12057f;

  public static final int refined_words_statistics = 0x7f120580;

  public static final int refined_words_stock = 0x7f120581;

  public static final int refined_words_subordinate = 0x7f120582;

  public static final int refined_words_subordinate_customer = 0x7f120583;

  public static final int refined_words_switch_car = 0x7f120584;

  public static final int refined_words_temperature = 0x7f120585;

  public static final int refined_words_total = 0x7f120586;

  public static final int refined_words_transfer = 0x7f120587;

  public static final int refined_words_transfer_customer = 0x7f120588;

  public static final int refined_words_transfer_device = 0x7f120589;

  public static final int refined_words_voltage = 0x7f12058a;

  public static final int refuel = 0x7f12058b;

  public static final int regular_feedback_duration = 0x7f12058c;

  public static final int release_time = 0x7f12058d;

  public static final int remarks = 0x7f12058e;

  public static final int reminder = 0x7f12058f;

  public static final int remote_boot = 0x7f120590;

  public static final int remote_boot_mode = 0x7f120591;

  public static final int remote_switch_mode = 0x7f120592;

  public static final int remote_switch_warning_tip = 0x7f120593;

  public static final int renew_notification_content = 0x7f120594;

  public static final int renew_notification_tip1 = 0x7f120595;

  public static final int renew_notification_tip2 = 0x7f120596;

  public static final int renew_notification_tip3 = 0x7f120597;

  public static final int renew_notification_tip4 = 0x7f120598;

  public static final int renew_tip1 = 0x7f120599;

  public static final int renew_tip2 = 0x7f12059a;

  public static final int renew_type1 = 0x7f12059b;

  public static final int renew_type2 = 0x7f12059c;

  /**
   * renew_warn_prompt__content (0x059d) sorts before renewal_card (0x059e). After "renew", the '_'
   * (0x5F) is below 'a' (0x61); the repeated underscore later in the name plays no part in that
   * comparison.
   */
  public static final int renew_warn_prompt__content = 0x7f12059d;

  public static final int renewal_card = 0x7f12059e;

  public static final int renewal_cards = 0x7f12059f;

  public static final int renewal_details = 0x7f1205a0;

  public static final int renewal_fee = 0x7f1205a1;

  public static final int renewal_info = 0x7f1205a2;

  public static final int renewal_notice_content = 0x7f1205a3;

  public static final int renewal_notice_title = 0x7f1205a4;

  public static final int renewal_point = 0x7f1205a5;

  public static final int renewal_success_device = 0x7f1205a6;

  public static final int replay = 0x7f1205a7;

  public static final int reporte_estadisticas = 0x7f1205a8;

  public static final int reset = 0x7f1205a9;

  public static final int reset_password = 0x7f1205aa;

  public static final int reset_password_fail = 0x7f1205ab;

  public static final int residence_time = 0x7f1205ac;

  public static final int resistance = 0x7f1205ad;

  public static final int response_body_null = 0x7f1205ae;

  public static final int response_info = 0x7f1205af;

  public static final int response_state = 0x7f1205b0;

  public static final int response_time = 0x7f1205b1;

  public static final int restore_gas_and_power = 0x7f1205b2;

  public static final int restore_the_original_factory = 0x7f1205b3;

  public static final int return_time_interval = 0x7f1205b4;

  public static final int return_time_range = 0x7f1205b5;

  public static final int ringtone_settings = 0x7f1205b6;

  public static final int rise = 0x7f1205b7;

  public static final int road_conditions = 0x7f1205b8;

  public static final int roads_nl = 0x7f1205b9;

  public static final int roll_call = 0x7f1205ba;

  /**
   * The names that start with s and digits, from s05_time_return (0x05bb) to
   * s208_s288_time_zone_input_tis (0x05e6), also sort as text. s09 precedes s100; s102 (0x05c7)
   * precedes s10_ (0x05c9) because '2' (0x32) is below '_'; and s116 (0x05cc) precedes s11_
   * (0x05cd) for the same reason.
   */
  public static final int s05_time_return = 0x7f1205bb;

  public static final int s05_time_return_input = 0x7f1205bc;

  public static final int s06a_step_time1 = 0x7f1205bd;

  public static final int s06a_step_time2 = 0x7f1205be;

  public static final int s06a_step_time_tip = 0x7f1205bf;

  public static final int s08_s09_time_return = 0x7f1205c0;

  public static final int s08_s09_time_return_input = 0x7f1205c1;

  public static final int s08_s09_time_return_input_min = 0x7f1205c2;

  public static final int s08_s09_time_return_min = 0x7f1205c3;

  public static final int s09_new_time_return = 0x7f1205c4;

  public static final int s09_new_time_return_input = 0x7f1205c5;

  public static final int s100_vib_number = 0x7f1205c6;

  public static final int s102_s102t_time_return = 0x7f1205c7;

  public static final int s102_s102t_time_return_input = 0x7f1205c8;

  public static final int s10_time_return = 0x7f1205c9;

  public static final int s10_time_return_input = 0x7f1205ca;

  public static final int s10_time_return_min = 0x7f1205cb;

  public static final int s116_time_return = 0x7f1205cc;

  public static final int s11_choose_working = 0x7f1205cd;

  public static final int s11_operating_mode = 0x7f1205ce;

  public static final int s11_time_day_operating_mode = 0x7f1205cf;

  public static final int s11_time_hour_operating_mode = 0x7f1205d0;

  public static final int s11_time_limit = 0x7f1205d1;

  public static final int s11_time_switch = 0x7f1205d2;

  public static final int s11_timed_return = 0x7f1205d3;

  public static final int s11_upload_interval = 0x7f1205d4;

  public static final int s13_end_time = 0x7f1205d5;

  public static final int s13_input_number = 0x7f1205d6;

  public static final int s13_start = 0x7f1205d7;

  public static final int s13_start_time = 0x7f1205d8;

  public static final int s13_time_dismant = 0x7f1205d9;

  public static final int s13_time_record = 0x7f1205da;

  public static final int s13_timed_return = 0x7f1205db;

  public static final int s13_tips = 0x7f1205dc;

  public static final int s13_vib_number = 0x7f1205dd;

  public static final int s15_time_return = 0x7f1205de;

  public static final int s15_time_return_input = 0x7f1205df;

  public static final int s15_vib_number = 0x7f1205e0;

  public static final int s208_s288_time_fit = 0x7f1205e1;

  public static final int s208_s288_time_return = 0x7f1205e2;

  public static final int s208_s288_time_return_input = 0x7f1205e3;

  public static final int s208_s288_time_upload = 0x7f1205e4;

  public static final int s208_s288_time_zone_input = 0x7f1205e5;

  public static final int s208_s288_time_zone_input_tis = 0x7f1205e6;

  public static final int sale_device = 0x7f1205e7;

  public static final int sales = 0x7f1205e8;

  public static final int sales_false_imei = 0x7f1205e9;

  public static final int samples = 0x7f1205ea;

  public static final int satellite_imagery = 0x7f1205eb;

  public static final int satellite_positioning = 0x7f1205ec;

  public static final int saturday = 0x7f1205ed;

  public static final int save = 0x7f1205ee;

  public static final int search = 0x7f1205ef;

  public static final int search_custorm = 0x7f1205f0;

  public static final int search_device = 0x7f1205f1;

  public static final int search_for_car = 0x7f1205f2;

  public static final int search_for_users = 0x7f1205f3;

  public static final int search_menu_title = 0x7f1205f4;

  public static final int search_record = 0x7f1205f5;

  public static final int search_user_tip = 0x7f1205f6;

  public static final int sec = 0x7f1205f7;

  public static final int second = 0x7f1205f8;

  /**
   * sec (0x05f7), second (0x05f8), second_10 (0x05f9) and second_30 (0x05fa) run in prefix order.
   * Like minute_1 and minute_3, the two numbered forms have adjacent IDs regardless of the numbers
   * in their names.
   */
  public static final int second_10 = 0x7f1205f9;

  public static final int second_30 = 0x7f1205fa;

  public static final int see_what_functions_are_there = 0x7f1205fb;

  public static final int select_an_account = 0x7f1205fc;

  public static final int select_clock_awake_time = 0x7f1205fd;

  public static final int select_date_and_time = 0x7f1205fe;

  public static final int select_device_type = 0x7f1205ff;

  public static final int select_end_time = 0x7f120600;

  public static final int select_expiration_time = 0x7f120601;

  public static final int select_icon = 0x7f120602;

  public static final int select_start_time = 0x7f120603;

  public static final int select_superior_customer = 0x7f120604;

  public static final int select_target_customer = 0x7f120605;

  public static final int select_transfer_account = 0x7f120606;

  public static final int select_wake_up_time = 0x7f120607;

  public static final int send_command = 0x7f120608;

  /**
   * send_command (0x0608) is followed by send_command_fail_offline_show1 to
   * send_command_fail_offline_show3 at 0x0609 to 0x060b. The same show1 to show3 pattern recurs
   * under process_, receive_ and record_, each pattern with its own IDs.
   */
  public static final int send_command_fail_offline_show1 = 0x7f120609;

  public static final int send_command_fail_offline_show2 = 0x7f12060a;

  public static final int send_command_fail_offline_show3 = 0x7f12060b;

  public static final int send_fail = 0x7f12060c;

  public static final int send_success = 0x7f12060d;

  public static final int send_time = 0x7f12060e;

  public static final int sending = 0x7f12060f;

  public static final int sent_no_answer = 0x7f120610;

  public static final int sent_no_response = 0x7f120611;

  public static final int serial_number = 0x7f120612;

  public static final int service_agreement = 0x7f120613;

  public static final int service_end_time = 0x7f120614;

  public static final int service_provider = 0x7f120615;

  public static final int service_provider_info = 0x7f120616;

  public static final int service_provider_tip = 0x7f120617;

  public static final int service_start_time = 0x7f120618;

  public static final int serviceside = 0x7f120619;

  public static final int set = 0x7f12061a;

  public static final int set_alarm_type = 0x7f12061b;

  public static final int set_center_number = 0x7f12061c;

  public static final int set_defence = 0x7f12061d;

  public static final int set_feedback_duration = 0x7f12061e;

  public static final int set_fence_radius = 0x7f12061f;

  public static final int set_mode_hide_me = 0x7f120620;

  public static final int set_mode_offline = 0x7f120621;

  public static final int set_mode_online = 0x7f120622;

  public static final int set_mode_show_me = 0x7f120623;

  public static final int set_over_speed_alarm = 0x7f120624;

  public static final int set_power_saving_mode = 0x7f120625;

  public static final int set_receive_message_type = 0x7f120626;

  public static final int set_sleep_time = 0x7f120627;

  public static final int set_sos_number = 0x7f120628;

  public static final int set_the_playback_time_period = 0x7f120629;

  public static final int setting = 0x7f12062a;

  public static final int setting_command = 0x7f12062b;

  public static final int setting_of_electronic_fence = 0x7f12062c;

  public static final int setting_record_voice_setting_pop = 0x7f12062d;

  public static final int setting_success = 0x7f12062e;

  public static final int share_app = 0x7f12062f;

  public static final int share_location = 0x7f120630;

  public static final int share_more_device_info = 0x7f120631;

  public static final int share_myapp = 0x7f120632;

  public static final int share_summary = 0x7f120633;

  public static final int share_to = 0x7f120634;

  public static final int show_device_name = 0x7f120635;

  public static final int shutdown_command = 0x7f120636;

  public static final int signal_blocked_alarm = 0x7f120637;

  public static final int signal_time = 0x7f120638;

  public static final int signal_times = 0x7f120639;

  public static final int sim_card = 0x7f12063a;

  public static final int single_positioning_mode = 0x7f12063b;

  public static final int sleep = 0x7f12063c;

  public static final int sleep_command = 0x7f12063d;

  public static final int sleep_mode = 0x7f12063e;

  public static final int sleep_time = 0x7f12063f;

  public static final int slow = 0x7f120640;

  public static final int smart_power_saving_mode = 0x7f120641;

  public static final int smart_recording = 0x7f120642;

  public static final int smart_recording_sensitivity = 0x7f120643;

  public static final int smart_recording_sensitivity_adjustment = 0x7f120644;

  public static final int smart_sleep = 0x7f120645;

  public static final int smart_sleep_mode = 0x7f120646;

  public static final int smart_sleep_warning_tip = 0x7f120647;

  public static final int smart_tracking = 0x7f120648;

  public static final int sms_gprs = 0x7f120649;

  public static final int software_version = 0x7f12064a;

  public static final int software_version_number = 0x7f12064b;

  public static final int sos_alarm = 0x7f12064c;

  public static final int sos_number = 0x7f12064d;

  public static final int sos_number_management = 0x7f12064e;

  public static final int south = 0x7f12064f;

  public static final int southeast = 0x7f120650;

  public static final int southwest = 0x7f120651;

  public static final int speed = 0x7f120652;

  public static final int speed_limit = 0x7f120653;

  public static final int speed_limit_unit = 0x7f120654;

  public static final int speed_num = 0x7f120655;

  public static final int speeding = 0x7f120656;

  public static final int speeding_and_stopping_statistics = 0x7f120657;

  public static final int speeding_list = 0x7f120658;

  /**
   * The srl_ block holds 17 entries, from srl_component_falsify at 0x0659 to srl_header_update at
   * 0x0669. The footer_ names precede the header_ names because 'f' sorts below 'h', and the block
   * as a whole sorts after speeding_list because 'r' is above 'p'.
   */
  public static final int srl_component_falsify = 0x7f120659;

  public static final int srl_content_empty = 0x7f12065a;

  public static final int srl_footer_failed = 0x7f12065b;

  public static final int srl_footer_finish = 0x7f12065c;

  public static final int srl_footer_loading = 0x7f12065d;

  public static final int srl_footer_nothing = 0x7f12065e;

  public static final int srl_footer_pulling = 0x7f12065f;

  public static final int srl_footer_refreshing = 0x7f120660;

  public static final int srl_footer_release = 0x7f120661;

  public static final int srl_header_failed = 0x7f120662;

  public static final int srl_header_finish = 0x7f120663;

  public static final int srl_header_loading = 0x7f120664;

  public static final int srl_header_pulling = 0x7f120665;

  public static final int srl_header_refreshing = 0x7f120666;

  public static final int srl_header_release = 0x7f120667;

  public static final int srl_header_secondary = 0x7f120668;

  public static final int srl_header_update = 0x7f120669;

  public static final int ssl_error = 0x7f12066a;

  public static final int stage = 0x7f12066b;

  public static final int start_cannot_later_than_end = 0x7f12066c;

  public static final int start_navigation = 0x7f12066d;

  public static final int start_time = 0x7f12066e;

  public static final int start_time_unselect = 0x7f12066f;

  public static final int static_threshold = 0x7f120670;

  public static final int static_time = 0x7f120671;

  public static final int statistics = 0x7f120672;

  public static final int statistics_as = 0x7f120673;

  public static final int statistics_cannot_less_than_zero = 0x7f120674;

  public static final int statistics_interval = 0x7f120675;

  public static final int statistics_more_device_info = 0x7f120676;

  public static final int statistics_up_to = 0x7f120677;

  public static final int status = 0x7f120678;

  public static final int status_bar_notification_info_overflow = 0x7f120679;

  public static final int stay = 0x7f12067a;

  public static final int stay_times = 0x7f12067b;

  public static final int stay_together = 0x7f12067c;

  public static final int staying_duration = 0x7f12067d;

  public static final int staying_list = 0x7f12067e;

  public static final int still = 0x7f12067f;

  public static final int stop_using = 0x7f120680;

  public static final int str_loading = 0x7f120681;

  public static final int street_view = 0x7f120682;

  public static final int string_arrow_left = 0x7f120683;

  public static final int string_arrow_right = 0x7f120684;

  /**
   * The string_ tracking-mode names run from 0x0685 to 0x069d. Each mode's base name comes
   * directly before its _content and _tip forms: string_single_wake_up_mode is 0x068f, its
   * _content is 0x0690 and its _tip is 0x0691, since 'c' sorts below 't'. The string_sure_set_
   * names fall between "si" and "ti" names because 'u' is between 'i' and 'i'-led t.
   */
  public static final int string_interval_tracking_mode = 0x7f120685;

  public static final int string_interval_tracking_mode_tip = 0x7f120686;

  public static final int string_normal_tracking_mode = 0x7f120687;

  public static final int string_normal_tracking_mode_content = 0x7f120688;

  public static final int string_normal_tracking_mode_tip = 0x7f120689;

  public static final int string_ok = 0x7f12068a;

  public static final int string_real_time_tracking_mode = 0x7f12068b;

  public static final int string_real_time_tracking_mode_tip = 0x7f12068c;

  public static final int string_single_track_mode = 0x7f12068d;

  public static final int string_single_track_mode_tip = 0x7f12068e;

  public static final int string_single_wake_up_mode = 0x7f12068f;

  public static final int string_single_wake_up_mode_content = 0x7f120690;

  public static final int string_single_wake_up_mode_tip = 0x7f120691;

  public static final int string_sure_set_interval_tracking_mode = 0x7f120692;

  public static final int string_sure_set_real_time_tracking_mode = 0x7f120693;

  public static final int string_sure_set_single_track_mode = 0x7f120694;

  public static final int string_sure_set_time_tracking_mode = 0x7f120695;

  public static final int string_sure_set_timing_tracking_mode = 0x7f120696;

  public static final int string_sure_set_week_tracking_mode = 0x7f120697;

  public static final int string_time_tracking_mode = 0x7f120698;

  public static final int string_time_tracking_mode_tip = 0x7f120699;

  public static final int string_timing_tracking_mode = 0x7f12069a;

  public static final int string_timing_tracking_mode_tip = 0x7f12069b;

  public static final int string_week_tracking_mode = 0x7f12069c;

  public static final int string_week_tracking_mode_tip = 0x7f12069d;

  public static final int submit = 0x7f12069e;

  public static final int success = 0x7f12069f;

  public static final int successful_renewal = 0x7f1206a0;

  public static final int successful_sales = 0x7f1206a1;

  public static final int successful_transfer = 0x7f1206a2;

  public static final int successfully_failed = 0x7f1206a3;

  public static final int successfully_imported = 0x7f1206a4;

  public static final int suffix_message_count = 0x7f1206a5;

  public static final int sunday = 0x7f1206a6;

  public static final int superior_customer = 0x7f1206a7;

  public static final int superior_transfer_sub_fail = 0x7f1206a8;

  public static final int sure_enable_clock_in_mode = 0x7f1206a9;

  public static final int sure_query_gps_work_duration = 0x7f1206aa;

  public static final int sure_query_interval = 0x7f1206ab;

  public static final int sure_query_sos_number = 0x7f1206ac;

  public static final int sure_shutdown_command = 0x7f1206ad;

  public static final int sure_turn_on_command = 0x7f1206ae;

  public static final int switch_device = 0x7f1206af;

  public static final int system_setting = 0x7f1206b0;

  public static final int tansfer_error = 0x7f1206b1;

  public static final int target_customers = 0x7f1206b2;

  public static final int telephone = 0x7f1206b3;

  public static final int telephone_tip = 0x7f1206b4;

  public static final int temperature = 0x7f1206b5;

  public static final int temperature_alarm = 0x7f1206b6;

  public static final int temperature_curve = 0x7f1206b7;

  public static final int temperature_show = 0x7f1206b8;

  public static final int temperature_show_one = 0x7f1206b9;

  public static final int temperature_show_three = 0x7f1206ba;

  public static final int temperature_show_two = 0x7f1206bb;

  public static final int temperature_show_zero = 0x7f1206bc;

  public static final int temperature_statistics = 0x7f1206bd;

  public static final int temperature_statistics_single_device_statistics = 0x7f1206be;

  public static final int temperature_value = 0x7f1206bf;

  public static final int the_amoun_of_oil = 0x7f1206c0;

  public static final int the_day_before_yesterday = 0x7f1206c1;

  public static final int the_device_is_in_arrears = 0x7f1206c2;

  public static final int the_device_is_unused = 0x7f1206c3;

  public static final int the_highest_temperature = 0x7f1206c4;

  public static final int the_list_of_vehicles_is_here = 0x7f1206c5;

  public static final int the_lower_value_the_more_sensitive = 0x7f1206c6;

  public static final int the_lowest_temperature = 0x7f1206c7;

  public static final int the_number_must_be_greater_than_0 = 0x7f1206c8;

  public static final int the_number_of_something_must_less_than_count = 0x7f1206c9;

  public static final int there_is_no_street_view_here_please_change_other_map = 0x7f1206ca;

  public static final int this_amount_of_oil_is = 0x7f1206cb;

  public static final int this_month = 0x7f1206cc;

  public static final int this_week = 0x7f1206cd;

  public static final int three_day = 0x7f1206ce;

  public static final int thursday = 0x7f1206cf;

  public static final int time = 0x7f1206d0;

  /**
   * time_12 (0x06d1), time_3 (0x06d2) and time_6 (0x06d3) sort by their first digit, so 12 comes
   * before 3.
   */
  public static final int time_12 = 0x7f1206d1;

  public static final int time_3 = 0x7f1206d2;

  public static final int time_6 = 0x7f1206d3;

  /**
   * time_ago_days at 0x06d4 opens a 19-entry run. The nine time_ago_full_ forms follow at 0x06d5
   * to 0x06dd, then the short hour, minute, month, now, seconds and yesterday_at forms. Singular
   * and plural are separate keys, for example time_ago_hour at 0x06de and time_ago_hours at
   * 0x06df.
   */
  public static final int time_ago_days = 0x7f1206d4;

  public static final int time_ago_full_days = 0x7f1206d5;

  public static final int time_ago_full_hour = 0x7f1206d6;

  public static final int time_ago_full_hours = 0x7f1206d7;

  public static final int time_ago_full_minute = 0x7f1206d8;

  public static final int time_ago_full_minutes = 0x7f1206d9;

  public static final int time_ago_full_month = 0x7f1206da;

  public static final int time_ago_full_months = 0x7f1206db;

  public static final int time_ago_full_seconds = 0x7f1206dc;

  public static final int time_ago_full_yesterday_at = 0x7f1206dd;

  public static final int time_ago_hour = 0x7f1206de;

  public static final int time_ago_hours = 0x7f1206df;

  public static final int time_ago_minute = 0x7f1206e0;

  public static final int time_ago_minutes = 0x7f1206e1;

  public static final int time_ago_month = 0x7f1206e2;

  public static final int time_ago_months = 0x7f1206e3;

  public static final int time_ago_now = 0x7f1206e4;

  public static final int time_ago_seconds = 0x7f1206e5;

  public static final int time_ago_yesterday_at = 0x7f1206e6;

  public static final int time_can_not_less_7_day = 0x7f1206e7;

  public static final int time_can_not_more_30_day = 0x7f1206e8;

  public static final int time_can_not_more_than_8 = 0x7f1206e9;

  public static final int time_interval_less_than_31_days = 0x7f1206ea;

  public static final int time_range_one_month = 0x7f1206eb;

  public static final int time_select = 0x7f1206ec;

  /**
   * time_unit_day, time_unit_hour, time_unit_minute and time_unit_second take 0x06ed to 0x06f0. As
   * with info_pop_, the alphabetical order happens to match descending unit size.
   */
  public static final int time_unit_day = 0x7f1206ed;

  public static final int time_unit_hour = 0x7f1206ee;

  public static final int time_unit_minute = 0x7f1206ef;

  public static final int time_unit_second = 0x7f1206f0;

  public static final int time_zone_setting = 0x7f1206f1;

  public static final int timed_return = 0x7f1206f2;

  public static final int timed_return_mode = 0x7f1206f3;

  public static final int timed_working_mode = 0x7f1206f4;

  public static final int timeout = 0x7f1206f5;

  public static final int times = 0x7f1206f6;

  /**
   * timing_tracking_mode_time_1 to timing_tracking_mode_time_5 take 0x06f7 to 0x06fb, so timeN is
   * 0x06f6 + N in this table. The title_clock_awake_time_1 to title_clock_awake_time_5 run at
   * 0x070c to 0x0710 follows the same pattern from base 0x070b.
   */
  public static final int timing_tracking_mode_time_1 = 0x7f1206f7;

  public static final int timing_tracking_mode_time_2 = 0x7f1206f8;

  public static final int timing_tracking_mode_time_3 = 0x7f1206f9;

  public static final int timing_tracking_mode_time_4 = 0x7f1206fa;

  public static final int timing_tracking_mode_time_5 = 0x7f1206fb;

  public static final int timing_working_mode = 0x7f1206fc;

  public static final int tip_baidu_map_not_installed = 0x7f1206fd;

  public static final int tip_fence_drag_control = 0x7f1206fe;

  public static final int tip_gaode_map_not_installed = 0x7f1206ff;

  public static final int tip_gaud_map_not_installed = 0x7f120700;

  public static final int tip_google_map_not_installed = 0x7f120701;

  public static final int tip_modify_password = 0x7f120702;

  public static final int tip_of_clock_in_mode = 0x7f120703;

  public static final int tip_of_period_mode = 0x7f120704;

  public static final int tip_pattern_lock_forget = 0x7f120705;

  public static final int tip_pattern_lock_length_limit = 0x7f120706;

  public static final int tip_pattern_lock_setting = 0x7f120707;

  public static final int title_activity_google_maps = 0x7f120708;

  public static final int title_activity_main6 = 0x7f120709;

  public static final int title_address = 0x7f12070a;

  public static final int title_awake_time = 0x7f12070b;

  public static final int title_clock_awake_time_1 = 0x7f12070c;

  public static final int title_clock_awake_time_2 = 0x7f12070d;

  public static final int title_clock_awake_time_3 = 0x7f12070e;

  public static final int title_clock_awake_time_4 = 0x7f12070f;

  public static final int title_clock_awake_time_5 = 0x7f120710;

  public static final int title_current_account = 0x7f120711;

  public static final int title_current_account_def = 0x7f120712;

  public static final int title_device = 0x7f120713;

  public static final int title_end = 0x7f120714;

  public static final int title_locate_type = 0x7f120715;

  public static final int title_mile = 0x7f120716;

  public static final int title_pattern_lock_setting = 0x7f120717;

  public static final int title_poi_setting = 0x7f120718;

  public static final int title_select_map_type = 0x7f120719;

  public static final int title_settings_dialog = 0x7f12071a;

  public static final int title_speed = 0x7f12071b;

  public static final int title_start = 0x7f12071c;

  public static final int title_switch_to = 0x7f12071d;

  public static final int title_time = 0x7f12071e;

  public static final int title_total = 0x7f12071f;

  public static final int to_setting = 0x7f120720;

  public static final int today = 0x7f120721;

  public static final int topo = 0x7f120722;

  public static final int total = 0x7f120723;

  public static final int total_acc_off_number = 0x7f120724;

  public static final int total_acc_on_number = 0x7f120725;

  public static final int total_amount_oil = 0x7f120726;

  public static final int total_customer = 0x7f120727;

  public static final int total_mileage_number = 0x7f120728;

  public static final int total_mileage_statistics = 0x7f120729;

  public static final int total_number = 0x7f12072a;

  public static final int total_number_of_oil_volume = 0x7f12072b;

  public static final int total_number_of_speeding = 0x7f12072c;

  public static final int total_number_of_staying = 0x7f12072d;

  public static final int total_oil = 0x7f12072e;

  public static final int total_oil_cost = 0x7f12072f;

  public static final int total_refuel_oil = 0x7f120730;

  public static final int total_scan_number = 0x7f120731;

  public static final int total_speeding = 0x7f120732;

  public static final int total_static_time = 0x7f120733;

  public static final int track = 0x7f120734;

  public static final int track_baidu_no_street_view = 0x7f120735;

  public static final int track_refresh_duration = 0x7f120736;

  public static final int tracking_mode = 0x7f120737;

  public static final int transfer = 0x7f120738;

  public static final int transfer_customer = 0x7f120739;

  public static final int transfer_device = 0x7f12073a;

  public static final int transfer_failed = 0x7f12073b;

  public static final int transfer_failed_imei = 0x7f12073c;

  public static final int transfer_import_point = 0x7f12073d;

  public static final int transfer_out = 0x7f12073e;

  public static final int transfer_point_number = 0x7f12073f;

  public static final int transfer_renewal_point = 0x7f120740;

  public static final int transfer_successfully = 0x7f120741;

  public static final int travel_days = 0x7f120742;

  public static final int travlled_distance = 0x7f120743;

  public static final int treated_as_abnormal = 0x7f120744;

  public static final int tuesday = 0x7f120745;

  public static final int turn_off_auto_refresh = 0x7f120746;

  public static final int turn_on_command = 0x7f120747;

  public static final int type = 0x7f120748;

  public static final int umeng_socialize_sharetodouban = 0x7f120749;

  public static final int umeng_socialize_sharetolinkin = 0x7f12074a;

  public static final int umeng_socialize_sharetorenren = 0x7f12074b;

  public static final int umeng_socialize_sharetosina = 0x7f12074c;

  public static final int umeng_socialize_sharetotencent = 0x7f12074d;

  public static final int umeng_socialize_sharetotwitter = 0x7f12074e;

  public static final int un_set_defence = 0x7f12074f;

  public static final int unbind_car_fail = 0x7f120750;

  public static final int unbind_car_success = 0x7f120751;

  /**
   * unknow (0x0752), unknown (0x0753), unknown_command (0x0754) and unknown_device (0x0755) are
   * four separate entries. Each shorter name is a prefix of the next, which is the only reason
   * they sit together.
   */
  public static final int unknow = 0x7f120752;

  public static final int unknown = 0x7f120753;

  public static final int unknown_command = 0x7f120754;

  public static final int unknown_device = 0x7f120755;

  public static final int unread_messages = 0x7f120756;

  public static final int unuse = 0x7f120757;

  public static final int unwrap_alarm = 0x7f120758;

  public static final int update = 0x7f120759;

  public static final int update_default_tip = 0x7f12075a;

  public static final int update_user_tip1 = 0x7f12075b;

  public static final int update_user_tip2 = 0x7f12075c;

  public static final int update_user_tip3 = 0x7f12075d;

  public static final int update_user_tip4 = 0x7f12075e;

  public static final int update_user_tip5 = 0x7f12075f;

  /**
   * upload_interval (0x0760) is followed by _exercise, _seconds, _seconds_5_18000 and _stationary
   * at 0x0761 to 0x0764. _seconds_5_18000 comes right after _seconds because _seconds is its
   * prefix.
   */
  public static final int upload_interval = 0x7f120760;

  public static final int upload_interval_exercise = 0x7f120761;

  public static final int upload_interval_seconds = 0x7f120762;

  public static final int upload_interval_seconds_5_18000 = 0x7f120763;

  public static final int upload_interval_stationary = 0x7f120764;

  public static final int user = 0x7f120765;

  public static final int user_expired = 0x7f120766;

  public static final int user_name_already_exists = 0x7f120767;

  public static final int user_renew_tip = 0x7f120768;

  public static final int user_type = 0x7f120769;

  public static final int usually = 0x7f12076a;

  public static final int value = 0x7f12076b;

  public static final int variable_quantity = 0x7f12076c;

  public static final int vehicle_list = 0x7f12076d;

  public static final int vehicle_power_supply = 0x7f12076e;

  public static final int version = 0x7f12076f;

  public static final int version_code = 0x7f120770;

  public static final int version_refresh = 0x7f120771;

  public static final int version_time = 0x7f120772;

  public static final int very_quick = 0x7f120773;

  public static final int very_slow = 0x7f120774;

  /**
   * vib_alarm, vib_grade, vib_method and vib_method_tips (0x0775 to 0x0778) all come before
   * vibration_alarm (0x0779). After "vib", the '_' (0x5F) sorts below 'r'.
   */
  public static final int vib_alarm = 0x7f120775;

  public static final int vib_grade = 0x7f120776;

  public static final int vib_method = 0x7f120777;

  public static final int vib_method_tips = 0x7f120778;

  public static final int vibration_alarm = 0x7f120779;

  public static final int vibration_alarm_method = 0x7f12077a;

  public static final int vibration_alarm_mode = 0x7f12077b;

  public static final int vibration_alarm_phone_notification = 0x7f12077c;

  public static final int vibration_alarm_sensitivity_adjustment = 0x7f12077d;

  public static final int vibration_alarm_setting = 0x7f12077e;

  public static final int vibration_alarm_sms_notification = 0x7f12077f;

  public static final int view_details = 0x7f120780;

  public static final int violation_info = 0x7f120781;

  public static final int voice = 0x7f120782;

  public static final int voice_fail = 0x7f120783;

  public static final int voice_history_record = 0x7f120784;

  public static final int voice_no_line = 0x7f120785;

  public static final int voice_select_all = 0x7f120786;

  public static final int voice_select_no = 0x7f120787;

  /**
   * voice_set_030 to voice_set_300 (0x0788 to 0x078d) use three-digit zero-padded suffixes, so
   * text order and numeric order agree: 030, 060, 120, 180, 240, 300. The err_ and range_ names
   * lack that padding, which is why their IDs do not follow their numbers.
   */
  public static final int voice_set_030 = 0x7f120788;

  public static final int voice_set_060 = 0x7f120789;

  public static final int voice_set_120 = 0x7f12078a;

  public static final int voice_set_180 = 0x7f12078b;

  public static final int voice_set_240 = 0x7f12078c;

  public static final int voice_set_300 = 0x7f12078d;

  public static final int voice_share = 0x7f12078e;

  public static final int voice_success = 0x7f12078f;

  public static final int voltage = 0x7f120790;

  public static final int voltage_analysis = 0x7f120791;

  public static final int voltage_statistics = 0x7f120792;

  public static final int voltage_statistics_single_device_statistics = 0x7f120793;

  public static final int voltage_with_unit = 0x7f120794;

  public static final int want_to_delete = 0x7f120795;

  public static final int warn_prompt = 0x7f120796;

  public static final int warn_tip_alarm_phone = 0x7f120797;

  public static final int watch_more_voice_record = 0x7f120798;

  public static final int wechat_function = 0x7f120799;

  public static final int wednesday = 0x7f12079a;

  public static final int week = 0x7f12079b;

  public static final int week_mode = 0x7f12079c;

  public static final int week_tracking_mode_time = 0x7f12079d;

  public static final int weibo = 0x7f12079e;

  public static final int weixin = 0x7f12079f;

  public static final int west = 0x7f1207a0;

  public static final int whatsapp = 0x7f1207a1;

  public static final int who_is_voice_belong_to = 0x7f1207a2;

  public static final int wifi_positioning = 0x7f1207a3;

  /**
   * x_axis (0x07a4) and y_axis (0x07a5) are adjacent, but z_axis lands at 0x07a9. year, year_card
   * and yesterday (0x07a6 to 0x07a8) sort between y_axis and z_axis, so adding an axis index to
   * x_axis does not reach z.
   */
  public static final int x_axis = 0x7f1207a4;

  public static final int y_axis = 0x7f1207a5;

  public static final int year = 0x7f1207a6;

  public static final int year_card = 0x7f1207a7;

  public static final int yesterday = 0x7f1207a8;

  /**
   * This is the last entry, at 0x7f1207a9. Its low half 0x07a9 is 7 * 256 + 10 * 16 + 9 = 1961, so
   * entries 0 to 1961 make 1962 fields. In decimal the value is 2131886080 + 1961 = 2131888041.
   * The low half can go up to 0xffff, far above 0x07a9, so the count stays within its 16 bits.
   */
  public static final int z_axis = 0x7f1207a9;

  /**
   * This empty private constructor is the only one, so no code outside the class can create an
   * instance. All use goes through the static fields, which never need an object.
   */
  private R$string() {}
}
