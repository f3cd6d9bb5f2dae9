/*
 * Declares 2164 int constants and nothing else, with values running one apart from 0x7f0a0000 at
 * ALT to 0x7f0a0873 at zoom. Each constant's value equals 0x7f0a0000 plus its position in the
 * list, and the names appear in the order String.compareTo gives. The class keeps no state and has
 * no methods. Code reads the values only as static fields such as R$id.title. Each initializer is
 * a literal, so the fields are compile-time constants: Java copies the number into every class
 * that references them, and a changed value reaches those classes only when they are recompiled.
 */
package net.velvarex;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated. The dollar sign is a legal Java identifier character, so the name is written
 * exactly as it stands, as in R$id.zoom. Every value shares the prefix 0x7f0a, and the low 16 bits
 * count 0x0000, 0x0001 and so on down the file. Inserting a name in sorted position while keeping
 * that pattern would therefore renumber every later field.
 */
public final class R$id {
  /**
   * ALT holds the base value with offset zero. The field n places further down holds 0x7f0a0000 +
   * n. For example, zoom is 2163 places down and holds 0x7f0a0873, which is 2163 in hexadecimal.
   */
  public static final int ALT = 0x7f0a0000;

  /**
   * Underscore is character code 0x5F, which sorts after every uppercase letter, so
   * BaseQuickAdapter_databinding_support (0x0001) follows ALT (0x0000). The four BaseQuickAdapter_
   * fields take 0x0001 to 0x0004 in the alphabetical order of their suffixes: databinding,
   * dragging, swiping, viewholder.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f0a0001;

  public static final int BaseQuickAdapter_dragging_support = 0x7f0a0002;

  public static final int BaseQuickAdapter_swiping_support = 0x7f0a0003;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0004;

  public static final int CTRL = 0x7f0a0005;

  public static final int FUNCTION = 0x7f0a0006;

  /**
   * Names that start with a capital letter occupy only 0x0000 to 0x0017, from ALT to Translate,
   * which is 24 fields. Uppercase letters have lower character codes than any lowercase letter, so
   * all of these come before accTv.
   */
  public static final int FencheckCB = 0x7f0a0007;

  public static final int FixedBehind = 0x7f0a0008;

  public static final int FixedFront = 0x7f0a0009;

  public static final int ImeiTv = 0x7f0a000a;

  public static final int META = 0x7f0a000b;

  public static final int MULTI = 0x7f0a000c;

  public static final int MatchLayout = 0x7f0a000d;

  public static final int Music = 0x7f0a000e;

  /**
   * NONE (0x7f0a000f) and none (0x7f0a0454, much further down) are different fields with different
   * values. Java names are case-sensitive, so typing one for the other still compiles but yields a
   * different number.
   */
  public static final int NONE = 0x7f0a000f;

  public static final int NameTt = 0x7f0a0010;

  public static final int NameTv = 0x7f0a0011;

  public static final int SHIFT = 0x7f0a0012;

  public static final int SINGLE = 0x7f0a0013;

  /**
   * SINGLE (0x0013) comes before SINGLE_IRREVOCABLY (0x0014) because a name that is a prefix of
   * another sorts first. The same rule places add before addIv and wrap before wrap_content.
   */
  public static final int SINGLE_IRREVOCABLY = 0x7f0a0014;

  public static final int SYM = 0x7f0a0015;

  public static final int Scale = 0x7f0a0016;

  public static final int Translate = 0x7f0a0017;

  /**
   * accTv is the first lowercase name and takes 0x0018, the value right after Translate (0x0017).
   * It sorts before accessibility_action_clickable_span because 'T' (0x54) is lower than 'e'
   * (0x65).
   */
  public static final int accTv = 0x7f0a0018;

  public static final int accessibility_action_clickable_span = 0x7f0a0019;

  /**
   * The 32 accessibility_custom_action_ fields sort by string, not by number. The order is _0
   * (0x001a), _1 (0x001b), _10 to _19 (0x001c to 0x0025), _2 (0x0026), _20 to _29 (0x0027 to
   * 0x0030), _3 (0x0031), _30 and _31 (0x0032, 0x0033), then _4 to _9 (0x0034 to 0x0039).
   */
  public static final int accessibility_custom_action_0 = 0x7f0a001a;

  public static final int accessibility_custom_action_1 = 0x7f0a001b;

  /**
   * The string ordering breaks arithmetic on these fields. For example,
   * accessibility_custom_action_0 + 2 is 0x7f0a001c, which is this field (_10), not
   * accessibility_custom_action_2 (0x7f0a0026). An index-to-field mapping must name each constant
   * explicitly.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a001c;

  public static final int accessibility_custom_action_11 = 0x7f0a001d;

  public static final int accessibility_custom_action_12 = 0x7f0a001e;

  public static final int accessibility_custom_action_13 = 0x7f0a001f;

  public static final int accessibility_custom_action_14 = 0x7f0a0020;

  public static final int accessibility_custom_action_15 = 0x7f0a0021;

  public static final int accessibility_custom_action_16 = 0x7f0a0022;

  public static final int accessibility_custom_action_17 = 0x7f0a0023;

  public static final int accessibility_custom_action_18 = 0x7f0a0024;

  public static final int accessibility_custom_action_19 = 0x7f0a0025;

  public static final int accessibility_custom_action_2 = 0x7f0a0026;

  public static final int accessibility_custom_action_20 = 0x7f0a0027;

  public static final int accessibility_custom_action_21 = 0x7f0a0028;

  public static final int accessibility_custom_action_22 = 0x7f0a0029;

  public static final int accessibility_custom_action_23 = 0x7f0a002a;

  public static final int accessibility_custom_action_24 = 0x7f0a002b;

  public static final int accessibility_custom_action_25 = 0x7f0a002c;

  public static final int accessibility_custom_action_26 = 0x7f0a002d;

  public static final int accessibility_custom_action_27 = 0x7f0a002e;

  public static final int accessibility_custom_action_28 = 0x7f0a002f;

  public static final int accessibility_custom_action_29 = 0x7f0a0030;

  public static final int accessibility_custom_action_3 = 0x7f0a0031;

  public static final int accessibility_custom_action_30 = 0x7f0a0032;

  public static final int accessibility_custom_action_31 = 0x7f0a0033;

  public static final int accessibility_custom_action_4 = 0x7f0a0034;

  public static final int accessibility_custom_action_5 = 0x7f0a0035;

  public static final int accessibility_custom_action_6 = 0x7f0a0036;

  public static final int accessibility_custom_action_7 = 0x7f0a0037;

  public static final int accessibility_custom_action_8 = 0x7f0a0038;

  public static final int accessibility_custom_action_9 = 0x7f0a0039;

  /**
   * accountEt (0x003a) follows accessibility_custom_action_9 (0x0039) because, after the shared
   * "acc", 'o' sorts after 'e'. accountTv then takes 0x003b.
   */
  public static final int accountEt = 0x7f0a003a;

  public static final int accountTv = 0x7f0a003b;

  /**
   * action0 (0x003c) comes before action_bar (0x003d) because the digit '0' (0x30) sorts before
   * the underscore (0x5F). Digits also sort before letters, as clock1 before clockTv shows.
   */
  public static final int action0 = 0x7f0a003c;

  public static final int action_bar = 0x7f0a003d;

  public static final int action_bar_activity_content = 0x7f0a003e;

  public static final int action_bar_container = 0x7f0a003f;

  public static final int action_bar_root = 0x7f0a0040;

  public static final int action_bar_spinner = 0x7f0a0041;

  public static final int action_bar_subtitle = 0x7f0a0042;

  public static final int action_bar_title = 0x7f0a0043;

  public static final int action_container = 0x7f0a0044;

  public static final int action_context_bar = 0x7f0a0045;

  public static final int action_divider = 0x7f0a0046;

  public static final int action_image = 0x7f0a0047;

  public static final int action_menu_divider = 0x7f0a0048;

  public static final int action_menu_presenter = 0x7f0a0049;

  public static final int action_mode_bar = 0x7f0a004a;

  public static final int action_mode_bar_stub = 0x7f0a004b;

  public static final int action_mode_close_button = 0x7f0a004c;

  public static final int action_text = 0x7f0a004d;

  /**
   * actions (0x004e) comes after action_text (0x004d) because '_' (0x5F) is lower than 's' (0x73).
   * All action_ names therefore come before actions.
   */
  public static final int actions = 0x7f0a004e;

  public static final int activity_chooser_view_content = 0x7f0a004f;

  /**
   * Three names share the stem "add". add takes 0x0050 because it is a prefix of the others. addIv
   * takes 0x0051 because 'I' (0x49) is lower than '_'. add_failTv then takes 0x0052.
   */
  public static final int add = 0x7f0a0050;

  public static final int addIv = 0x7f0a0051;

  public static final int add_failTv = 0x7f0a0052;

  public static final int add_groupEt = 0x7f0a0053;

  public static final int add_groupLv = 0x7f0a0054;

  public static final int add_group_list_recycle = 0x7f0a0055;

  public static final int add_iconLv = 0x7f0a0056;

  public static final int add_poiLv = 0x7f0a0057;

  public static final int addressEt = 0x7f0a0058;

  public static final int addressTv = 0x7f0a0059;

  public static final int adjust_height = 0x7f0a005a;

  public static final int adjust_width = 0x7f0a005b;

  /**
   * The alarm names sort character by character with uppercase before underscore. alarmIcon is
   * 0x005c, alarmValueUnitTV is 0x0069, and alarm_green is 0x006a because every uppercase
   * continuation sorts below '_'.
   */
  public static final int alarmIcon = 0x7f0a005c;

  public static final int alarmLv = 0x7f0a005d;

  public static final int alarmModeTv = 0x7f0a005e;

  public static final int alarmSC = 0x7f0a005f;

  public static final int alarmSitch = 0x7f0a0060;

  public static final int alarmTv = 0x7f0a0061;

  public static final int alarmTypeLL = 0x7f0a0062;

  public static final int alarmTypeRv = 0x7f0a0063;

  public static final int alarmTypeTitle = 0x7f0a0064;

  public static final int alarmTypeTv = 0x7f0a0065;

  public static final int alarmValueEt = 0x7f0a0066;

  public static final int alarmValueTv = 0x7f0a0067;

  public static final int alarmValueUnitFrontTv = 0x7f0a0068;

  public static final int alarmValueUnitTV = 0x7f0a0069;

  public static final int alarm_green = 0x7f0a006a;

  public static final int alarm_messageIv = 0x7f0a006b;

  public static final int alarm_messageLv = 0x7f0a006c;

  public static final int alarm_notificationCB = 0x7f0a006d;

  public static final int alarm_notificationLv = 0x7f0a006e;

  public static final int alarm_type = 0x7f0a006f;

  public static final int alertTitle = 0x7f0a0070;

  /**
   * all (0x0071) comes before allLv (0x0072), allTv (0x0073), all_fenceTv (0x0074) and all_line
   * (0x0075). The bare name is first, then the uppercase continuations, then the underscore ones.
   */
  public static final int all = 0x7f0a0071;

  public static final int allLv = 0x7f0a0072;

  public static final int allTv = 0x7f0a0073;

  public static final int all_fenceTv = 0x7f0a0074;

  public static final int all_line = 0x7f0a0075;

  public static final int always = 0x7f0a0076;

  public static final int anchor_bottom = 0x7f0a0077;

  public static final int anchor_top = 0x7f0a0078;

  public static final int areaTv = 0x7f0a0079;

  public static final int arrowIv = 0x7f0a007a;

  public static final int arrow_down = 0x7f0a007b;

  public static final int arrow_up = 0x7f0a007c;

  public static final int associationLy = 0x7f0a007d;

  public static final int async = 0x7f0a007e;

  public static final int auto = 0x7f0a007f;

  public static final int auto_focus = 0x7f0a0080;

  public static final int auto_recording_ll = 0x7f0a0081;

  public static final int auto_recording_sc = 0x7f0a0082;

  /**
   * b_line (0x0083) comes before backFl (0x0084) because '_' (0x5F) is lower than 'a' (0x61). The
   * same rule places m_line before machineNameTitleTv and o_sv before offlineLv.
   */
  public static final int b_line = 0x7f0a0083;

  public static final int backFl = 0x7f0a0084;

  public static final int backIv = 0x7f0a0085;

  public static final int baidu_map_tv = 0x7f0a0086;

  public static final int barrier = 0x7f0a0087;

  public static final int baseline = 0x7f0a0088;

  public static final int bc_mileage_statistics = 0x7f0a0089;

  public static final int bc_speeding_stopping_statistics = 0x7f0a008a;

  public static final int beginning = 0x7f0a008b;

  public static final int bicycle_fenceTv = 0x7f0a008c;

  public static final int blocking = 0x7f0a008d;

  public static final int bmapView = 0x7f0a008e;

  public static final int board_common_btn_1 = 0x7f0a008f;

  public static final int board_common_btn_2 = 0x7f0a0090;

  public static final int board_common_cancle_btn = 0x7f0a0091;

  public static final int board_common_text_1 = 0x7f0a0092;

  public static final int board_common_text_2 = 0x7f0a0093;

  public static final int bottom = 0x7f0a0094;

  public static final int bottomLy = 0x7f0a0095;

  public static final int bottom_dialog_list_item_img = 0x7f0a0096;

  public static final int bottom_dialog_list_item_mark = 0x7f0a0097;

  public static final int bottom_dialog_list_item_mark_view_stub = 0x7f0a0098;

  public static final int bottom_dialog_list_item_point = 0x7f0a0099;

  public static final int bottom_dialog_list_item_title = 0x7f0a009a;

  public static final int bottom_sheet_button_container = 0x7f0a009b;

  public static final int bottom_sheet_close_button = 0x7f0a009c;

  public static final int bottom_sheet_first_linear_layout = 0x7f0a009d;

  public static final int bottom_sheet_second_linear_layout = 0x7f0a009e;

  public static final int box = 0x7f0a009f;

  public static final int btnCancel = 0x7f0a00a0;

  public static final int btnSubmit = 0x7f0a00a1;

  public static final int btn_delete_user = 0x7f0a00a2;

  public static final int btn_login = 0x7f0a00a3;

  public static final int btn_reset = 0x7f0a00a4;

  public static final int btn_submit = 0x7f0a00a5;

  public static final int btn_sure = 0x7f0a00a6;

  public static final int bubble_description = 0x7f0a00a7;

  public static final int bubble_image = 0x7f0a00a8;

  public static final int bubble_moreinfo = 0x7f0a00a9;

  public static final int bubble_subdescription = 0x7f0a00aa;

  public static final int bubble_title = 0x7f0a00ab;

  public static final int button = 0x7f0a00ac;

  public static final int buttonPanel = 0x7f0a00ad;

  public static final int cacheUserRv = 0x7f0a00ae;

  public static final int cancelBtn = 0x7f0a00af;

  public static final int cancelTv = 0x7f0a00b0;

  public static final int cancel_action = 0x7f0a00b1;

  public static final int cancel_delete_iv = 0x7f0a00b2;

  public static final int cancel_tv = 0x7f0a00b3;

  public static final int capaLayout = 0x7f0a00b4;

  public static final int capa_iv_empty = 0x7f0a00b5;

  public static final int capa_iv_error = 0x7f0a00b6;

  public static final int capa_tv_empty = 0x7f0a00b7;

  public static final int capa_tv_error = 0x7f0a00b8;

  public static final int carImeiTv = 0x7f0a00b9;

  /**
   * The carName names follow the add pattern: carName is 0x00ba, carNameTv is 0x00bb, and
   * carName_Iv is 0x00bc. carName_Iv sorts last because 'T' (0x54) is lower than '_'.
   */
  public static final int carName = 0x7f0a00ba;

  public static final int carNameTv = 0x7f0a00bb;

  public static final int carName_Iv = 0x7f0a00bc;

  public static final int carNoTv = 0x7f0a00bd;

  public static final int carNumTv = 0x7f0a00be;

  public static final int car_tree = 0x7f0a00bf;

  public static final int car_tree_recycle = 0x7f0a00c0;

  public static final int card_typeLy = 0x7f0a00c1;

  public static final int card_typeRt = 0x7f0a00c2;

  public static final int card_typeTv = 0x7f0a00c3;

  public static final int card_view_tool_bar = 0x7f0a00c4;

  public static final int category_text = 0x7f0a00c5;

  public static final int cb_btn = 0x7f0a00c6;

  public static final int cb_pwd_bottom = 0x7f0a00c7;

  public static final int cb_pwd_top = 0x7f0a00c8;

  public static final int center = 0x7f0a00c9;

  public static final int center_horizontal = 0x7f0a00ca;

  public static final int center_vertical = 0x7f0a00cb;

  public static final int chains = 0x7f0a00cc;

  public static final int chat_device_auto_content_tv = 0x7f0a00cd;

  public static final int chat_device_auto_remark_tv = 0x7f0a00ce;

  public static final int chat_device_auto_text_ll = 0x7f0a00cf;

  public static final int chat_device_auto_title_tv = 0x7f0a00d0;

  public static final int chat_device_text_ll = 0x7f0a00d1;

  public static final int chat_device_tv = 0x7f0a00d2;

  public static final int chat_img_device_auto_iv = 0x7f0a00d3;

  public static final int chat_img_device_iv = 0x7f0a00d4;

  public static final int chat_img_myself_iv = 0x7f0a00d5;

  public static final int chat_myself_ll = 0x7f0a00d6;

  public static final int chat_myself_tv = 0x7f0a00d7;

  public static final int chat_send_failed_iv = 0x7f0a00d8;

  /**
   * checkAllIv (0x00d9) and checkAllTv (0x00da) come before checkBox (0x00db) because 'A' is lower
   * than 'B'.
   */
  public static final int checkAllIv = 0x7f0a00d9;

  public static final int checkAllTv = 0x7f0a00da;

  /**
   * checkBox (0x00db) and checkbox (0x00e6) differ only in case. They are 11 values apart because
   * every checkBox... name and checkCB, checkIv and checkLy sort between them ('B' and 'C' are
   * lower than 'b').
   */
  public static final int checkBox = 0x7f0a00db;

  public static final int checkBoxFri = 0x7f0a00dc;

  /**
   * The seven checkBox day fields run from 0x00dc to 0x00e2 in alphabetical order: Fri, Mon, Sat,
   * Sun, Thur, Tues, Wed. Adding a weekday offset to checkBoxMon therefore does not walk the week.
   * For example, checkBoxMon + 1 is checkBoxSat.
   */
  public static final int checkBoxMon = 0x7f0a00dd;

  public static final int checkBoxSat = 0x7f0a00de;

  public static final int checkBoxSun = 0x7f0a00df;

  public static final int checkBoxThur = 0x7f0a00e0;

  public static final int checkBoxTues = 0x7f0a00e1;

  public static final int checkBoxWed = 0x7f0a00e2;

  public static final int checkCB = 0x7f0a00e3;

  public static final int checkIv = 0x7f0a00e4;

  public static final int checkLy = 0x7f0a00e5;

  /**
   * checkbox (0x00e6) follows checkLy (0x00e5) because 'L' (0x4C) is lower than 'b' (0x62). It is
   * not adjacent to checkBox, and the two values are never equal.
   */
  public static final int checkbox = 0x7f0a00e6;

  public static final int chevron = 0x7f0a00e7;

  public static final int childItemLv = 0x7f0a00e8;

  public static final int child_ArrearsTv = 0x7f0a00e9;

  public static final int child_ChooseIv = 0x7f0a00ea;

  public static final int child_IconIv = 0x7f0a00eb;

  public static final int child_NameTv = 0x7f0a00ec;

  public static final int child_ReminderTv = 0x7f0a00ed;

  public static final int child_StateTv = 0x7f0a00ee;

  public static final int child_TimeTv = 0x7f0a00ef;

  public static final int chooseIv = 0x7f0a00f0;

  public static final int chooseTv = 0x7f0a00f1;

  public static final int choose_car_expandable = 0x7f0a00f2;

  public static final int choose_customerIv = 0x7f0a00f3;

  public static final int choose_fenceLv = 0x7f0a00f4;

  public static final int chronometer = 0x7f0a00f5;

  public static final int circleTv = 0x7f0a00f6;

  public static final int circle_locator_layout = 0x7f0a00f7;

  /**
   * The cl_ names form one run of 10 values, from cl_area (0x00f8) to cl_top (0x0101). They come
   * after circle_locator_layout because 'l' sorts after 'i'.
   */
  public static final int cl_area = 0x7f0a00f8;

  public static final int cl_bottom = 0x7f0a00f9;

  public static final int cl_container = 0x7f0a00fa;

  public static final int cl_head = 0x7f0a00fb;

  public static final int cl_header = 0x7f0a00fc;

  public static final int cl_history_search = 0x7f0a00fd;

  public static final int cl_layout = 0x7f0a00fe;

  public static final int cl_name = 0x7f0a00ff;

  public static final int cl_person_area = 0x7f0a0100;

  public static final int cl_top = 0x7f0a0101;

  public static final int clamp = 0x7f0a0102;

  public static final int clip_horizontal = 0x7f0a0103;

  public static final int clip_vertical = 0x7f0a0104;

  /**
   * clock1 to clock5 currently hold the consecutive values 0x0105 to 0x0109, followed by clockTv
   * (0x010a). Single digits sort in numeric order, so clock1 + 4 equals clock5 here. That holds
   * only while no name sorts between them.
   */
  public static final int clock1 = 0x7f0a0105;

  public static final int clock2 = 0x7f0a0106;

  public static final int clock3 = 0x7f0a0107;

  public static final int clock4 = 0x7f0a0108;

  public static final int clock5 = 0x7f0a0109;

  public static final int clockTv = 0x7f0a010a;

  /**
   * clock_awake_time_1_ll to clock_awake_time_5_ll take 0x010b to 0x010f. They come after clockTv
   * because '_' sorts after 'T', so the clock digit names and these names are separate runs.
   */
  public static final int clock_awake_time_1_ll = 0x7f0a010b;

  public static final int clock_awake_time_2_ll = 0x7f0a010c;

  public static final int clock_awake_time_3_ll = 0x7f0a010d;

  public static final int clock_awake_time_4_ll = 0x7f0a010e;

  public static final int clock_awake_time_5_ll = 0x7f0a010f;

  /**
   * cn (0x0110), cnIv (0x0111), cnLy (0x0112) and cnTv (0x0113) sort by the character after "cn".
   * The names de, en, fa, fr, it, pt, reg, ru, sp, tw and vn each have a matching Iv and Tv pair
   * directly after them, in the same way.
   */
  public static final int cn = 0x7f0a0110;

  public static final int cnIv = 0x7f0a0111;

  public static final int cnLy = 0x7f0a0112;

  public static final int cnTv = 0x7f0a0113;

  public static final int collapse = 0x7f0a0114;

  public static final int collapseActionView = 0x7f0a0115;

  public static final int column = 0x7f0a0116;

  public static final int column_reverse = 0x7f0a0117;

  public static final int commandTv = 0x7f0a0118;

  public static final int common_title_view = 0x7f0a0119;

  public static final int confirmPasswordEt = 0x7f0a011a;

  public static final int confirmTv = 0x7f0a011b;

  public static final int confirm_passwordEt = 0x7f0a011c;

  public static final int contactEt = 0x7f0a011d;

  public static final int contactTv = 0x7f0a011e;

  public static final int container = 0x7f0a011f;

  public static final int content = 0x7f0a0120;

  public static final int contentEt = 0x7f0a0121;

  public static final int contentLy = 0x7f0a0122;

  public static final int contentPanel = 0x7f0a0123;

  public static final int contentRl = 0x7f0a0124;

  public static final int contentWrap = 0x7f0a0125;

  public static final int content_container = 0x7f0a0126;

  public static final int content_numTv = 0x7f0a0127;

  public static final int coordinator = 0x7f0a0128;

  public static final int copyLy2 = 0x7f0a0129;

  public static final int custom = 0x7f0a012a;

  public static final int customCb = 0x7f0a012b;

  public static final int customPanel = 0x7f0a012c;

  public static final int custom_Lv = 0x7f0a012d;

  public static final int custom_view = 0x7f0a012e;

  /**
   * The cv_ names take 14 values, from cv_acc_item_container (0x012f) to cv_total_overview
   * (0x013c). Within the run they sort alphabetically by suffix.
   */
  public static final int cv_acc_item_container = 0x7f0a012f;

  public static final int cv_asset_management_overview_container = 0x7f0a0130;

  public static final int cv_bar_code_item_container = 0x7f0a0131;

  public static final int cv_customer_management_overview_container = 0x7f0a0132;

  public static final int cv_data_statistics_overview_container = 0x7f0a0133;

  public static final int cv_device_management_overview_container = 0x7f0a0134;

  public static final int cv_device_renewal_card_info_overview = 0x7f0a0135;

  public static final int cv_electric_fence_management_overview_container = 0x7f0a0136;

  public static final int cv_import_point_transfer_overview = 0x7f0a0137;

  public static final int cv_more_features_overview_container = 0x7f0a0138;

  public static final int cv_renewal_point_transfer_overview = 0x7f0a0139;

  public static final int cv_speeding_item_container = 0x7f0a013a;

  public static final int cv_staying_item_container = 0x7f0a013b;

  public static final int cv_total_overview = 0x7f0a013c;

  public static final int dark = 0x7f0a013d;

  public static final int day = 0x7f0a013e;

  /**
   * de (0x013f), deIv (0x0140) and deTv (0x0141) are followed by dealer_addLv (0x0142). The
   * shorter name and its uppercase continuations sort before the lowercase continuation "dealer".
   */
  public static final int de = 0x7f0a013f;

  public static final int deIv = 0x7f0a0140;

  public static final int deTv = 0x7f0a0141;

  public static final int dealer_addLv = 0x7f0a0142;

  public static final int dealer_device_imeiLv = 0x7f0a0143;

  public static final int dealer_device_imeiTv = 0x7f0a0144;

  public static final int dealer_device_markEt = 0x7f0a0145;

  public static final int dealer_device_nameTv = 0x7f0a0146;

  public static final int dealer_device_platform_expireTv = 0x7f0a0147;

  public static final int dealer_device_platform_expiresTv = 0x7f0a0148;

  public static final int dealer_instructionLv = 0x7f0a0149;

  public static final int dealer_playbackLv = 0x7f0a014a;

  public static final int dealer_salesLv = 0x7f0a014b;

  public static final int dealer_trackLv = 0x7f0a014c;

  public static final int dealer_transferLv = 0x7f0a014d;

  public static final int decode = 0x7f0a014e;

  public static final int decode_failed = 0x7f0a014f;

  public static final int decode_succeeded = 0x7f0a0150;

  public static final int decor_content_parent = 0x7f0a0151;

  public static final int default_activity_button = 0x7f0a0152;

  public static final int delLy = 0x7f0a0153;

  public static final int deleteIv = 0x7f0a0154;

  public static final int deleteLv = 0x7f0a0155;

  public static final int deleteTv = 0x7f0a0156;

  public static final int delete_contentTv = 0x7f0a0157;

  public static final int delete_titleTv = 0x7f0a0158;

  public static final int design_bottom_sheet = 0x7f0a0159;

  public static final int design_menu_item_action_area = 0x7f0a015a;

  public static final int design_menu_item_action_area_stub = 0x7f0a015b;

  public static final int design_menu_item_text = 0x7f0a015c;

  public static final int design_navigation_view = 0x7f0a015d;

  public static final int determineTv = 0x7f0a015e;

  public static final int deviceNameTv = 0x7f0a015f;

  public static final int deviceTypeTv = 0x7f0a0160;

  public static final int device_cardTypeTv = 0x7f0a0161;

  public static final int device_platform_expires_renewalTv = 0x7f0a0162;

  public static final int device_renewalLv = 0x7f0a0163;

  public static final int dialog = 0x7f0a0164;

  public static final int dialog_button = 0x7f0a0165;

  public static final int dialog_wrapper = 0x7f0a0166;

  public static final int dimensions = 0x7f0a0167;

  public static final int direct = 0x7f0a0168;

  public static final int disTv = 0x7f0a0169;

  public static final int disableHome = 0x7f0a016a;

  public static final int disposable = 0x7f0a016b;

  public static final int divider_line_one = 0x7f0a016c;

  public static final int divider_line_three = 0x7f0a016d;

  public static final int divider_line_two = 0x7f0a016e;

  public static final int dl_layout = 0x7f0a016f;

  public static final int drawer_layout = 0x7f0a0170;

  /**
   * eRb (0x0171) sorts before east_radio (0x0172) because 'R' is lower than 'a'. Its counterpart
   * wRb sits far below at 0x0858, before west_radio at 0x085e, so the two pairs are not near each
   * other.
   */
  public static final int eRb = 0x7f0a0171;

  public static final int east_radio = 0x7f0a0172;

  public static final int editIv = 0x7f0a0173;

  public static final int editLv = 0x7f0a0174;

  public static final int edit_command = 0x7f0a0175;

  public static final int edit_password = 0x7f0a0176;

  public static final int edit_query = 0x7f0a0177;

  public static final int edit_search = 0x7f0a0178;

  public static final int empty = 0x7f0a0179;

  public static final int empty_view_button = 0x7f0a017a;

  public static final int empty_view_detail = 0x7f0a017b;

  public static final int empty_view_loading = 0x7f0a017c;

  public static final int empty_view_title = 0x7f0a017d;

  public static final int en = 0x7f0a017e;

  public static final int enIv = 0x7f0a017f;

  public static final int enTv = 0x7f0a0180;

  public static final int encode_failed = 0x7f0a0181;

  public static final int encode_succeeded = 0x7f0a0182;

  public static final int end = 0x7f0a0183;

  public static final int endTime_ContentTv = 0x7f0a0184;

  public static final int endTv = 0x7f0a0185;

  public static final int end_padder = 0x7f0a0186;

  public static final int end_time_Lv = 0x7f0a0187;

  public static final int enterAlways = 0x7f0a0188;

  public static final int enterAlwaysCollapsed = 0x7f0a0189;

  public static final int equipment_modelLy = 0x7f0a018a;

  public static final int error = 0x7f0a018b;

  public static final int error_tipBt = 0x7f0a018c;

  public static final int error_tipLv = 0x7f0a018d;

  public static final int error_tipTv = 0x7f0a018e;

  /**
   * etNum (0x018f), etNum1 to etNum3 (0x0190 to 0x0192) and etNumUnit (0x0193) run in order. The
   * digit names come before Unit because digits sort below letters.
   */
  public static final int etNum = 0x7f0a018f;

  public static final int etNum1 = 0x7f0a0190;

  public static final int etNum2 = 0x7f0a0191;

  public static final int etNum3 = 0x7f0a0192;

  public static final int etNumUnit = 0x7f0a0193;

  /**
   * The et_ names take 36 values, from et_address (0x0194) to et_z_axis (0x01b7). They come after
   * etNumUnit because '_' sorts after every uppercase letter.
   */
  public static final int et_address = 0x7f0a0194;

  public static final int et_asset_transfer_remarks = 0x7f0a0195;

  public static final int et_contact = 0x7f0a0196;

  public static final int et_contact_number = 0x7f0a0197;

  public static final int et_content = 0x7f0a0198;

  public static final int et_dealer_device_name = 0x7f0a0199;

  public static final int et_dealer_device_number = 0x7f0a019a;

  public static final int et_dealer_device_remark = 0x7f0a019b;

  public static final int et_dealer_device_sim = 0x7f0a019c;

  public static final int et_device_info = 0x7f0a019d;

  public static final int et_device_renewal_imei_list = 0x7f0a019e;

  public static final int et_import_point_transfer_number = 0x7f0a019f;

  public static final int et_import_point_transfer_remarks = 0x7f0a01a0;

  public static final int et_life_time_import_point_to_transfer = 0x7f0a01a1;

  public static final int et_life_time_renewal_point_to_transfer = 0x7f0a01a2;

  public static final int et_mailbox = 0x7f0a01a3;

  public static final int et_max_filter = 0x7f0a01a4;

  public static final int et_min_filter = 0x7f0a01a5;

  public static final int et_name = 0x7f0a01a6;

  public static final int et_one_year_import_point_to_transfer = 0x7f0a01a7;

  public static final int et_one_year_renewal_point_to_transfer = 0x7f0a01a8;

  public static final int et_over_speed = 0x7f0a01a9;

  public static final int et_password_confirm = 0x7f0a01aa;

  public static final int et_password_new = 0x7f0a01ab;

  public static final int et_password_old = 0x7f0a01ac;

  public static final int et_remark = 0x7f0a01ad;

  public static final int et_remark_content = 0x7f0a01ae;

  public static final int et_renewal_point_transfer_number = 0x7f0a01af;

  public static final int et_renewal_point_transfer_remarks = 0x7f0a01b0;

  public static final int et_search = 0x7f0a01b1;

  public static final int et_stop_duration_filter = 0x7f0a01b2;

  public static final int et_userName = 0x7f0a01b3;

  public static final int et_userPwd = 0x7f0a01b4;

  public static final int et_x_axis = 0x7f0a01b5;

  public static final int et_y_axis = 0x7f0a01b6;

  public static final int et_z_axis = 0x7f0a01b7;

  public static final int eventTv = 0x7f0a01b8;

  public static final int exercise_time_limitEt = 0x7f0a01b9;

  public static final int exercise_time_limitLv = 0x7f0a01ba;

  public static final int exitUntilCollapsed = 0x7f0a01bb;

  /**
   * The exo_ names form one run of 47 values, from exo_ad_overlay (0x01bc) to exo_vr (0x01ea). A
   * value v lies in the run only if 0x7f0a01bc <= v <= 0x7f0a01ea.
   */
  public static final int exo_ad_overlay = 0x7f0a01bc;

  public static final int exo_artwork = 0x7f0a01bd;

  public static final int exo_basic_controls = 0x7f0a01be;

  public static final int exo_bottom_bar = 0x7f0a01bf;

  public static final int exo_buffering = 0x7f0a01c0;

  public static final int exo_center_controls = 0x7f0a01c1;

  public static final int exo_check = 0x7f0a01c2;

  public static final int exo_content_frame = 0x7f0a01c3;

  public static final int exo_controller = 0x7f0a01c4;

  public static final int exo_controller_placeholder = 0x7f0a01c5;

  public static final int exo_controls_background = 0x7f0a01c6;

  public static final int exo_duration = 0x7f0a01c7;

  public static final int exo_error_message = 0x7f0a01c8;

  public static final int exo_extra_controls = 0x7f0a01c9;

  public static final int exo_extra_controls_scroll_view = 0x7f0a01ca;

  public static final int exo_ffwd = 0x7f0a01cb;

  public static final int exo_ffwd_with_amount = 0x7f0a01cc;

  public static final int exo_fullscreen = 0x7f0a01cd;

  public static final int exo_icon = 0x7f0a01ce;

  public static final int exo_main_text = 0x7f0a01cf;

  public static final int exo_minimal_controls = 0x7f0a01d0;

  public static final int exo_minimal_fullscreen = 0x7f0a01d1;

  public static final int exo_next = 0x7f0a01d2;

  public static final int exo_overflow_hide = 0x7f0a01d3;

  public static final int exo_overflow_show = 0x7f0a01d4;

  public static final int exo_overlay = 0x7f0a01d5;

  public static final int exo_pause = 0x7f0a01d6;

  public static final int exo_play = 0x7f0a01d7;

  public static final int exo_play_pause = 0x7f0a01d8;

  public static final int exo_position = 0x7f0a01d9;

  public static final int exo_prev = 0x7f0a01da;

  public static final int exo_progress = 0x7f0a01db;

  public static final int exo_progress_placeholder = 0x7f0a01dc;

  public static final int exo_repeat_toggle = 0x7f0a01dd;

  public static final int exo_rew = 0x7f0a01de;

  public static final int exo_rew_with_amount = 0x7f0a01df;

  public static final int exo_settings = 0x7f0a01e0;

  public static final int exo_settings_listview = 0x7f0a01e1;

  public static final int exo_shuffle = 0x7f0a01e2;

  public static final int exo_shutter = 0x7f0a01e3;

  public static final int exo_sub_text = 0x7f0a01e4;

  public static final int exo_subtitle = 0x7f0a01e5;

  public static final int exo_subtitles = 0x7f0a01e6;

  public static final int exo_text = 0x7f0a01e7;

  public static final int exo_time = 0x7f0a01e8;

  public static final int exo_track_selection_view = 0x7f0a01e9;

  public static final int exo_vr = 0x7f0a01ea;

  public static final int expand_activities_button = 0x7f0a01eb;

  public static final int expandable_text = 0x7f0a01ec;

  public static final int expanded_menu = 0x7f0a01ed;

  public static final int experienceTv = 0x7f0a01ee;

  public static final int fa = 0x7f0a01ef;

  public static final int faIv = 0x7f0a01f0;

  public static final int faTv = 0x7f0a01f1;

  public static final int fast = 0x7f0a01f2;

  public static final int feedback_titleEt = 0x7f0a01f3;

  public static final int fenceIv = 0x7f0a01f4;

  public static final int fenceType_Tv = 0x7f0a01f5;

  public static final int fence_TypeLv = 0x7f0a01f6;

  public static final int fence_generic_widget_collectionRv = 0x7f0a01f7;

  public static final int fence_recycler = 0x7f0a01f8;

  public static final int fence_switch_view = 0x7f0a01f9;

  public static final int fence_typeIv = 0x7f0a01fa;

  public static final int fill = 0x7f0a01fb;

  public static final int fill_horizontal = 0x7f0a01fc;

  public static final int fill_vertical = 0x7f0a01fd;

  public static final int filled = 0x7f0a01fe;

  public static final int findIv = 0x7f0a01ff;

  public static final int fit = 0x7f0a0200;

  public static final int fixed = 0x7f0a0201;

  public static final int fixed_height = 0x7f0a0202;

  public static final int fixed_width = 0x7f0a0203;

  /**
   * The fl_ names take 45 values, from fl_add_container (0x0204) to fl_zxing_container (0x0230).
   * The run starts right after fixed_width.
   */
  public static final int fl_add_container = 0x7f0a0204;

  public static final int fl_arrow_status = 0x7f0a0205;

  public static final int fl_back = 0x7f0a0206;

  public static final int fl_bg = 0x7f0a0207;

  public static final int fl_bottom = 0x7f0a0208;

  public static final int fl_cached_user = 0x7f0a0209;

  public static final int fl_car_switch_down = 0x7f0a020a;

  public static final int fl_car_switch_up = 0x7f0a020b;

  public static final int fl_checkbox = 0x7f0a020c;

  public static final int fl_command = 0x7f0a020d;

  public static final int fl_container = 0x7f0a020e;

  public static final int fl_customer = 0x7f0a020f;

  public static final int fl_dealer_setting = 0x7f0a0210;

  public static final int fl_device_info = 0x7f0a0211;

  public static final int fl_device_logo = 0x7f0a0212;

  public static final int fl_fence = 0x7f0a0213;

  public static final int fl_filter = 0x7f0a0214;

  public static final int fl_find_car = 0x7f0a0215;

  public static final int fl_find_itself = 0x7f0a0216;

  public static final int fl_for_us = 0x7f0a0217;

  public static final int fl_group = 0x7f0a0218;

  public static final int fl_layer = 0x7f0a0219;

  public static final int fl_legend_container = 0x7f0a021a;

  public static final int fl_map_minus = 0x7f0a021b;

  public static final int fl_map_plus = 0x7f0a021c;

  public static final int fl_menu = 0x7f0a021d;

  public static final int fl_normal_user_avatar = 0x7f0a021e;

  public static final int fl_normal_user_setting = 0x7f0a021f;

  public static final int fl_refresh_time = 0x7f0a0220;

  public static final int fl_reminder = 0x7f0a0221;

  public static final int fl_remove_container = 0x7f0a0222;

  public static final int fl_right = 0x7f0a0223;

  public static final int fl_search = 0x7f0a0224;

  public static final int fl_start = 0x7f0a0225;

  public static final int fl_status = 0x7f0a0226;

  public static final int fl_street_back = 0x7f0a0227;

  public static final int fl_switch_device = 0x7f0a0228;

  public static final int fl_switch_device_container = 0x7f0a0229;

  public static final int fl_target_customer = 0x7f0a022a;

  public static final int fl_top_layout = 0x7f0a022b;

  public static final int fl_unfold_container = 0x7f0a022c;

  public static final int fl_user_status = 0x7f0a022d;

  public static final int fl_user_type = 0x7f0a022e;

  public static final int fl_view_status_bar = 0x7f0a022f;

  public static final int fl_zxing_container = 0x7f0a0230;

  public static final int fleet_fenceCB = 0x7f0a0231;

  public static final int fleet_fenceTv = 0x7f0a0232;

  public static final int flex_end = 0x7f0a0233;

  public static final int flex_start = 0x7f0a0234;

  public static final int footer = 0x7f0a0235;

  public static final int forever = 0x7f0a0236;

  public static final int fr = 0x7f0a0237;

  public static final int frIv = 0x7f0a0238;

  public static final int frTv = 0x7f0a0239;

  public static final int fragment = 0x7f0a023a;

  public static final int fragment_container = 0x7f0a023b;

  /**
   * g_1 to g_3 take 0x023c to 0x023e, directly before gaode_map_tv (0x023f), because '_' is lower
   * than 'a'.
   */
  public static final int g_1 = 0x7f0a023c;

  public static final int g_2 = 0x7f0a023d;

  public static final int g_3 = 0x7f0a023e;

  public static final int gaode_map_tv = 0x7f0a023f;

  public static final int ghost_view = 0x7f0a0240;

  public static final int gone = 0x7f0a0241;

  public static final int google_map_tv = 0x7f0a0242;

  public static final int grid_item_image = 0x7f0a0243;

  public static final int grid_item_subscript = 0x7f0a0244;

  public static final int grid_item_title = 0x7f0a0245;

  public static final int groupListView = 0x7f0a0246;

  public static final int groupRl = 0x7f0a0247;

  public static final int group_chooseIv = 0x7f0a0248;

  public static final int group_chooseTv = 0x7f0a0249;

  public static final int group_choose_recycle = 0x7f0a024a;

  public static final int group_divider = 0x7f0a024b;

  public static final int group_list_item_accessoryView = 0x7f0a024c;

  public static final int group_list_item_detailTextView = 0x7f0a024d;

  public static final int group_list_item_imageView = 0x7f0a024e;

  public static final int group_list_item_space = 0x7f0a024f;

  public static final int group_list_item_textContainer = 0x7f0a0250;

  public static final int group_list_item_textView = 0x7f0a0251;

  public static final int group_list_item_tips_dot = 0x7f0a0252;

  public static final int group_list_item_tips_new = 0x7f0a0253;

  public static final int group_list_section_header_textView = 0x7f0a0254;

  public static final int group_management_list = 0x7f0a0255;

  public static final int group_management_recycle = 0x7f0a0256;

  public static final int group_nameTv = 0x7f0a0257;

  public static final int groups = 0x7f0a0258;

  public static final int gtv_lifelong = 0x7f0a0259;

  public static final int gtv_yearlong = 0x7f0a025a;

  public static final int header = 0x7f0a025b;

  public static final int hgv_grid = 0x7f0a025c;

  public static final int hgv_indicator = 0x7f0a025d;

  public static final int hgv_item_icon = 0x7f0a025e;

  public static final int hgv_item_text = 0x7f0a025f;

  public static final int hgv_list = 0x7f0a0260;

  public static final int hgv_scroll = 0x7f0a0261;

  public static final int hiddenLv = 0x7f0a0262;

  public static final int hidden_shareLv = 0x7f0a0263;

  public static final int hierarchy = 0x7f0a0264;

  public static final int hint_img = 0x7f0a0265;

  public static final int history_point_Lv = 0x7f0a0266;

  public static final int home = 0x7f0a0267;

  public static final int homeAsUp = 0x7f0a0268;

  public static final int horizontal = 0x7f0a0269;

  public static final int hour = 0x7f0a026a;

  public static final int hourEt = 0x7f0a026b;

  public static final int hybrid = 0x7f0a026c;

  public static final int icon = 0x7f0a026d;

  public static final int iconIv = 0x7f0a026e;

  public static final int icon_group = 0x7f0a026f;

  public static final int icon_only = 0x7f0a0270;

  public static final int ifRoom = 0x7f0a0271;

  public static final int im_current_account = 0x7f0a0272;

  public static final int image = 0x7f0a0273;

  public static final int imageView = 0x7f0a0274;

  public static final int image_back = 0x7f0a0275;

  public static final int image_cached_user = 0x7f0a0276;

  public static final int image_car = 0x7f0a0277;

  public static final int image_clear = 0x7f0a0278;

  public static final int image_delete = 0x7f0a0279;

  public static final int image_message = 0x7f0a027a;

  public static final int image_minus = 0x7f0a027b;

  public static final int image_minus2 = 0x7f0a027c;

  public static final int image_plus = 0x7f0a027d;

  public static final int image_plus2 = 0x7f0a027e;

  public static final int image_search = 0x7f0a027f;

  public static final int image_share_to = 0x7f0a0280;

  public static final int image_zoom_in = 0x7f0a0281;

  public static final int image_zoom_out = 0x7f0a0282;

  public static final int imeiEt = 0x7f0a0283;

  public static final int imeiRl = 0x7f0a0284;

  public static final int imeiTv = 0x7f0a0285;

  public static final int imei_deviceEt = 0x7f0a0286;

  public static final int img_go = 0x7f0a0287;

  public static final int in = 0x7f0a0288;

  /**
   * The in names run from in (0x0288) through inCB, inFenceLy, inIv and inTv (0x028c). Uppercase
   * continuations sort in the order C, F, I, T.
   */
  public static final int inCB = 0x7f0a0289;

  public static final int inFenceLy = 0x7f0a028a;

  public static final int inIv = 0x7f0a028b;

  public static final int inTv = 0x7f0a028c;

  public static final int include_title = 0x7f0a028d;

  public static final int incompressible = 0x7f0a028e;

  public static final int inequalityTv = 0x7f0a028f;

  public static final int info = 0x7f0a0290;

  public static final int infoIv = 0x7f0a0291;

  public static final int input_layout = 0x7f0a0292;

  public static final int invisible = 0x7f0a0293;

  public static final int is_view = 0x7f0a0294;

  public static final int isexpand = 0x7f0a0295;

  public static final int it = 0x7f0a0296;

  public static final int itIv = 0x7f0a0297;

  public static final int itTv = 0x7f0a0298;

  public static final int italic = 0x7f0a0299;

  public static final int itemLv = 0x7f0a029a;

  public static final int item_asset_management = 0x7f0a029b;

  public static final int item_asset_management_overview_title = 0x7f0a029c;

  public static final int item_customer_management = 0x7f0a029d;

  public static final int item_device_management = 0x7f0a029e;

  public static final int item_more_features = 0x7f0a029f;

  public static final int item_statistics_dealer = 0x7f0a02a0;

  public static final int item_statistics_normal = 0x7f0a02a1;

  public static final int item_touch_helper_previous_elevation = 0x7f0a02a2;

  /**
   * The iv_ names form the run of 133 values from iv_add_customer (0x02a3) to iv_warning_icon
   * (0x0327). Their order is alphabetical by suffix, so related pairs such as iv_expand_left and
   * iv_expand_right end up adjacent.
   */
  public static final int iv_add_customer = 0x7f0a02a3;

  public static final int iv_add_fence = 0x7f0a02a4;

  public static final int iv_add_icon = 0x7f0a02a5;

  public static final int iv_address = 0x7f0a02a6;

  public static final int iv_alarm_arrow = 0x7f0a02a7;

  public static final int iv_alarm_notification = 0x7f0a02a8;

  public static final int iv_alarm_type = 0x7f0a02a9;

  public static final int iv_app_logo = 0x7f0a02aa;

  public static final int iv_app_share = 0x7f0a02ab;

  public static final int iv_arrow = 0x7f0a02ac;

  public static final int iv_arrow_device_contact_number = 0x7f0a02ad;

  public static final int iv_arrow_device_contact_person = 0x7f0a02ae;

  public static final int iv_arrow_device_logo = 0x7f0a02af;

  public static final int iv_arrow_device_name = 0x7f0a02b0;

  public static final int iv_arrow_machine_phone_number = 0x7f0a02b1;

  public static final int iv_arrow_number_plate = 0x7f0a02b2;

  public static final int iv_arrow_remark = 0x7f0a02b3;

  public static final int iv_arrow_status = 0x7f0a02b4;

  public static final int iv_back = 0x7f0a02b5;

  public static final int iv_bar_code = 0x7f0a02b6;

  public static final int iv_car = 0x7f0a02b7;

  public static final int iv_carSrc = 0x7f0a02b8;

  public static final int iv_car_alarm_type = 0x7f0a02b9;

  public static final int iv_centerMe = 0x7f0a02ba;

  public static final int iv_check = 0x7f0a02bb;

  public static final int iv_check_box = 0x7f0a02bc;

  public static final int iv_checked = 0x7f0a02bd;

  public static final int iv_choose = 0x7f0a02be;

  public static final int iv_close_search = 0x7f0a02bf;

  public static final int iv_command = 0x7f0a02c0;

  public static final int iv_command_filter = 0x7f0a02c1;

  public static final int iv_condition = 0x7f0a02c2;

  public static final int iv_content_right = 0x7f0a02c3;

  public static final int iv_copy_imei = 0x7f0a02c4;

  public static final int iv_copy_simno = 0x7f0a02c5;

  public static final int iv_custom_rank = 0x7f0a02c6;

  public static final int iv_customer_chose = 0x7f0a02c7;

  public static final int iv_customer_management_arrow = 0x7f0a02c8;

  public static final int iv_date = 0x7f0a02c9;

  public static final int iv_dealer_device_logo = 0x7f0a02ca;

  public static final int iv_dealer_setting = 0x7f0a02cb;

  public static final int iv_delete = 0x7f0a02cc;

  public static final int iv_delete_condition = 0x7f0a02cd;

  public static final int iv_delete_history = 0x7f0a02ce;

  public static final int iv_detailed_list = 0x7f0a02cf;

  public static final int iv_device_audio = 0x7f0a02d0;

  public static final int iv_device_icon = 0x7f0a02d1;

  public static final int iv_device_import = 0x7f0a02d2;

  public static final int iv_device_logo = 0x7f0a02d3;

  public static final int iv_device_management_arrow = 0x7f0a02d4;

  public static final int iv_device_renewal = 0x7f0a02d5;

  public static final int iv_expand = 0x7f0a02d6;

  public static final int iv_expand_left = 0x7f0a02d7;

  public static final int iv_expand_right = 0x7f0a02d8;

  public static final int iv_fence = 0x7f0a02d9;

  public static final int iv_fence_type = 0x7f0a02da;

  public static final int iv_filter = 0x7f0a02db;

  public static final int iv_find_itself = 0x7f0a02dc;

  public static final int iv_for_us = 0x7f0a02dd;

  public static final int iv_full_screen = 0x7f0a02de;

  public static final int iv_goto_chose_devices = 0x7f0a02df;

  public static final int iv_goto_customer_list = 0x7f0a02e0;

  public static final int iv_goto_device_list = 0x7f0a02e1;

  public static final int iv_goto_scan_device = 0x7f0a02e2;

  public static final int iv_group = 0x7f0a02e3;

  public static final int iv_group_name = 0x7f0a02e4;

  public static final int iv_head_portrait = 0x7f0a02e5;

  public static final int iv_help_feedback = 0x7f0a02e6;

  public static final int iv_icon = 0x7f0a02e7;

  public static final int iv_import_point = 0x7f0a02e8;

  public static final int iv_import_point_start_position = 0x7f0a02e9;

  public static final int iv_inform_type = 0x7f0a02ea;

  public static final int iv_layer = 0x7f0a02eb;

  public static final int iv_location = 0x7f0a02ec;

  public static final int iv_mapType = 0x7f0a02ed;

  public static final int iv_menu = 0x7f0a02ee;

  public static final int iv_message_notification = 0x7f0a02ef;

  public static final int iv_mileage = 0x7f0a02f0;

  public static final int iv_modify_password = 0x7f0a02f1;

  public static final int iv_more = 0x7f0a02f2;

  public static final int iv_msg = 0x7f0a02f3;

  public static final int iv_name = 0x7f0a02f4;

  public static final int iv_navigation_en = 0x7f0a02f5;

  public static final int iv_navigation_zh = 0x7f0a02f6;

  public static final int iv_no_data = 0x7f0a02f7;

  public static final int iv_no_login_head_portrait = 0x7f0a02f8;

  public static final int iv_normal_user_avatar = 0x7f0a02f9;

  public static final int iv_normal_user_setting = 0x7f0a02fa;

  public static final int iv_order_alarm = 0x7f0a02fb;

  public static final int iv_placeholder_three = 0x7f0a02fc;

  public static final int iv_poi_management = 0x7f0a02fd;

  public static final int iv_point_select_status = 0x7f0a02fe;

  public static final int iv_portrait = 0x7f0a02ff;

  public static final int iv_position = 0x7f0a0300;

  public static final int iv_position_car = 0x7f0a0301;

  public static final int iv_position_itself = 0x7f0a0302;

  public static final int iv_recording = 0x7f0a0303;

  public static final int iv_reminder_type = 0x7f0a0304;

  public static final int iv_remove_icon = 0x7f0a0305;

  public static final int iv_renewal_point_start_position = 0x7f0a0306;

  public static final int iv_replay = 0x7f0a0307;

  public static final int iv_replay_status = 0x7f0a0308;

  public static final int iv_reset_password = 0x7f0a0309;

  public static final int iv_right = 0x7f0a030a;

  public static final int iv_roadState = 0x7f0a030b;

  public static final int iv_sale_device = 0x7f0a030c;

  public static final int iv_save = 0x7f0a030d;

  public static final int iv_scan = 0x7f0a030e;

  public static final int iv_search = 0x7f0a030f;

  public static final int iv_search_icon = 0x7f0a0310;

  public static final int iv_select_all_status = 0x7f0a0311;

  public static final int iv_selected_status = 0x7f0a0312;

  public static final int iv_service_provider = 0x7f0a0313;

  public static final int iv_setting = 0x7f0a0314;

  public static final int iv_shutdown = 0x7f0a0315;

  public static final int iv_statistics = 0x7f0a0316;

  public static final int iv_status = 0x7f0a0317;

  public static final int iv_street_view_en = 0x7f0a0318;

  public static final int iv_street_view_zh = 0x7f0a0319;

  public static final int iv_switch = 0x7f0a031a;

  public static final int iv_switch_device = 0x7f0a031b;

  public static final int iv_tick = 0x7f0a031c;

  public static final int iv_time = 0x7f0a031d;

  public static final int iv_track = 0x7f0a031e;

  public static final int iv_transfer_customer = 0x7f0a031f;

  public static final int iv_transfer_device = 0x7f0a0320;

  public static final int iv_type = 0x7f0a0321;

  public static final int iv_type_chose = 0x7f0a0322;

  public static final int iv_type_icon = 0x7f0a0323;

  public static final int iv_unfold = 0x7f0a0324;

  public static final int iv_user_avatar = 0x7f0a0325;

  public static final int iv_voice_share = 0x7f0a0326;

  public static final int iv_warning_icon = 0x7f0a0327;

  public static final int labeled = 0x7f0a0328;

  public static final int langaugeTv = 0x7f0a0329;

  public static final int largeLabel = 0x7f0a032a;

  public static final int last_hourCb = 0x7f0a032b;

  public static final int last_hourTv = 0x7f0a032c;

  public static final int last_hour_Lv = 0x7f0a032d;

  public static final int launch_product_query = 0x7f0a032e;

  public static final int layout_account = 0x7f0a032f;

  public static final int layout_address = 0x7f0a0330;

  public static final int layout_before_yesterday_cn = 0x7f0a0331;

  /**
   * layout_clock_1 (0x0332) and layout_clock_2 (0x0333) are followed by layout_contact (0x0334).
   * Only names that share the full stem "layout_clock_" stay together.
   */
  public static final int layout_clock_1 = 0x7f0a0332;

  public static final int layout_clock_2 = 0x7f0a0333;

  public static final int layout_contact = 0x7f0a0334;

  public static final int layout_container = 0x7f0a0335;

  /**
   * The layout_ day names are scattered because other names sort between them. layout_friday is
   * 0x0336, layout_monday 0x033b, layout_saturday 0x0342, layout_sunday 0x0347, layout_thursday
   * 0x034a, layout_tuesday 0x034c and layout_wednesday 0x034e.
   */
  public static final int layout_friday = 0x7f0a0336;

  public static final int layout_lbs = 0x7f0a0337;

  public static final int layout_me = 0x7f0a0338;

  public static final int layout_meIv = 0x7f0a0339;

  public static final int layout_message_notification = 0x7f0a033a;

  public static final int layout_monday = 0x7f0a033b;

  public static final int layout_monitor = 0x7f0a033c;

  public static final int layout_monitor_map_operating = 0x7f0a033d;

  public static final int layout_monitor_refresh_time = 0x7f0a033e;

  public static final int layout_msg = 0x7f0a033f;

  public static final int layout_origin = 0x7f0a0340;

  public static final int layout_poi = 0x7f0a0341;

  public static final int layout_saturday = 0x7f0a0342;

  public static final int layout_search = 0x7f0a0343;

  public static final int layout_service_provider = 0x7f0a0344;

  public static final int layout_start_time = 0x7f0a0345;

  public static final int layout_stop_sign = 0x7f0a0346;

  public static final int layout_sunday = 0x7f0a0347;

  public static final int layout_switch = 0x7f0a0348;

  public static final int layout_telephone = 0x7f0a0349;

  public static final int layout_thursday = 0x7f0a034a;

  public static final int layout_track_refresh_time = 0x7f0a034b;

  public static final int layout_tuesday = 0x7f0a034c;

  public static final int layout_use_map = 0x7f0a034d;

  public static final int layout_wednesday = 0x7f0a034e;

  public static final int lb_alarm_time = 0x7f0a034f;

  public static final int lb_alarm_type = 0x7f0a0350;

  public static final int lb_time = 0x7f0a0351;

  public static final int lc_oil_quantity_statistics = 0x7f0a0352;

  public static final int lc_oil_statistics = 0x7f0a0353;

  public static final int lc_police_statistics = 0x7f0a0354;

  public static final int lc_temperature_statistics = 0x7f0a0355;

  public static final int lc_total_mileage_statistics = 0x7f0a0356;

  public static final int left = 0x7f0a0357;

  public static final int leftIv = 0x7f0a0358;

  public static final int leftLy = 0x7f0a0359;

  public static final int leftToRight = 0x7f0a035a;

  public static final int left_center = 0x7f0a035b;

  public static final int lifelongNumberTv = 0x7f0a035c;

  public static final int light = 0x7f0a035d;

  public static final int line = 0x7f0a035e;

  public static final int line1 = 0x7f0a035f;

  public static final int line3 = 0x7f0a0360;

  public static final int lineLy = 0x7f0a0361;

  public static final int lineV = 0x7f0a0362;

  public static final int lineV2 = 0x7f0a0363;

  public static final int line_1 = 0x7f0a0364;

  public static final int line_2 = 0x7f0a0365;

  public static final int line_chart = 0x7f0a0366;

  public static final int line_fence_command = 0x7f0a0367;

  public static final int line_group_fence = 0x7f0a0368;

  public static final int line_layer_group = 0x7f0a0369;

  public static final int line_music = 0x7f0a036a;

  public static final int line_privacy_policy = 0x7f0a036b;

  public static final int line_service_agreement = 0x7f0a036c;

  public static final int line_version_refresh = 0x7f0a036d;

  public static final int line_view = 0x7f0a036e;

  public static final int linear_wheel = 0x7f0a036f;

  public static final int listLy = 0x7f0a0370;

  public static final int listMode = 0x7f0a0371;

  public static final int list_alert = 0x7f0a0372;

  public static final int list_group = 0x7f0a0373;

  public static final int list_item = 0x7f0a0374;

  public static final int list_itemLv = 0x7f0a0375;

  public static final int listview = 0x7f0a0376;

  /**
   * llNum1 (0x0377) and llNum2 (0x0378) come before ll_Expiring (0x0379) because 'N' is lower than
   * '_'. ll_Expiring comes before ll_acc_status (0x037a) because 'E' is lower than 'a'.
   */
  public static final int llNum1 = 0x7f0a0377;

  public static final int llNum2 = 0x7f0a0378;

  public static final int ll_Expiring = 0x7f0a0379;

  public static final int ll_acc_status = 0x7f0a037a;

  public static final int ll_account = 0x7f0a037b;

  public static final int ll_add_car = 0x7f0a037c;

  public static final int ll_add_fence_device = 0x7f0a037d;

  public static final int ll_address = 0x7f0a037e;

  public static final int ll_alarm_frequency_ranking = 0x7f0a037f;

  public static final int ll_bg = 0x7f0a0380;

  public static final int ll_blue = 0x7f0a0381;

  public static final int ll_bottom = 0x7f0a0382;

  public static final int ll_bottom_container = 0x7f0a0383;

  public static final int ll_bottom_pie_container = 0x7f0a0384;

  public static final int ll_car_icon = 0x7f0a0385;

  public static final int ll_car_switch_operator = 0x7f0a0386;

  public static final int ll_command = 0x7f0a0387;

  public static final int ll_condition = 0x7f0a0388;

  public static final int ll_contacts = 0x7f0a0389;

  public static final int ll_contacts_number = 0x7f0a038a;

  public static final int ll_container = 0x7f0a038b;

  public static final int ll_content = 0x7f0a038c;

  public static final int ll_correlation_number = 0x7f0a038d;

  public static final int ll_customer_manage_container = 0x7f0a038e;

  public static final int ll_customer_management_container = 0x7f0a038f;

  public static final int ll_customer_management_operator_container = 0x7f0a0390;

  public static final int ll_customer_management_overview_title = 0x7f0a0391;

  public static final int ll_cyan = 0x7f0a0392;

  public static final int ll_data_statistics = 0x7f0a0393;

  public static final int ll_dealer_device_imei = 0x7f0a0394;

  public static final int ll_dealer_device_owner = 0x7f0a0395;

  public static final int ll_dealer_device_remark = 0x7f0a0396;

  public static final int ll_dealer_device_type = 0x7f0a0397;

  public static final int ll_dealer_device_user_expired = 0x7f0a0398;

  public static final int ll_delete_fence = 0x7f0a0399;

  public static final int ll_detailed_list = 0x7f0a039a;

  public static final int ll_device_detail_container = 0x7f0a039b;

  public static final int ll_device_extra = 0x7f0a039c;

  public static final int ll_device_manage_container = 0x7f0a039d;

  public static final int ll_device_management_operator_container = 0x7f0a039e;

  public static final int ll_device_management_overview_title = 0x7f0a039f;

  public static final int ll_device_operator = 0x7f0a03a0;

  public static final int ll_distance = 0x7f0a03a1;

  public static final int ll_duration = 0x7f0a03a2;

  public static final int ll_editor_fence = 0x7f0a03a3;

  public static final int ll_electric_fence_management_start_container = 0x7f0a03a4;

  public static final int ll_email = 0x7f0a03a5;

  public static final int ll_expand = 0x7f0a03a6;

  public static final int ll_expand_and_income = 0x7f0a03a7;

  public static final int ll_expired = 0x7f0a03a8;

  public static final int ll_extra_data = 0x7f0a03a9;

  public static final int ll_fence = 0x7f0a03aa;

  public static final int ll_fence_name = 0x7f0a03ab;

  public static final int ll_fence_operator = 0x7f0a03ac;

  public static final int ll_find_pwd = 0x7f0a03ad;

  public static final int ll_first_area = 0x7f0a03ae;

  public static final int ll_group_management = 0x7f0a03af;

  public static final int ll_group_name = 0x7f0a03b0;

  public static final int ll_history = 0x7f0a03b1;

  public static final int ll_import_point_lifelong = 0x7f0a03b2;

  public static final int ll_import_point_normal = 0x7f0a03b3;

  public static final int ll_indicate_content = 0x7f0a03b4;

  public static final int ll_location = 0x7f0a03b5;

  public static final int ll_map_operator = 0x7f0a03b6;

  public static final int ll_map_setting_container = 0x7f0a03b7;

  public static final int ll_max_filter = 0x7f0a03b8;

  public static final int ll_mileage_statistics = 0x7f0a03b9;

  public static final int ll_min_filter = 0x7f0a03ba;

  public static final int ll_model_number = 0x7f0a03bb;

  public static final int ll_more = 0x7f0a03bc;

  public static final int ll_more_features_overview_title = 0x7f0a03bd;

  public static final int ll_name = 0x7f0a03be;

  public static final int ll_navigation = 0x7f0a03bf;

  public static final int ll_no_data = 0x7f0a03c0;

  public static final int ll_normal_map_container = 0x7f0a03c1;

  public static final int ll_oil_list = 0x7f0a03c2;

  public static final int ll_oil_quantity_statistics = 0x7f0a03c3;

  public static final int ll_password = 0x7f0a03c4;

  public static final int ll_personal_association = 0x7f0a03c5;

  public static final int ll_pie_type_container = 0x7f0a03c6;

  public static final int ll_platform_notice = 0x7f0a03c7;

  public static final int ll_point_card_record_road_sign = 0x7f0a03c8;

  public static final int ll_police_statistics = 0x7f0a03c9;

  public static final int ll_police_type = 0x7f0a03ca;

  public static final int ll_real_search_container = 0x7f0a03cb;

  public static final int ll_refresh_itself_operator = 0x7f0a03cc;

  public static final int ll_release_time = 0x7f0a03cd;

  public static final int ll_renewal_point_lifelong = 0x7f0a03ce;

  public static final int ll_renewal_point_normal = 0x7f0a03cf;

  public static final int ll_replay = 0x7f0a03d0;

  public static final int ll_root = 0x7f0a03d1;

  public static final int ll_satellite_map_container = 0x7f0a03d2;

  public static final int ll_search = 0x7f0a03d3;

  public static final int ll_search_history = 0x7f0a03d4;

  public static final int ll_search_result = 0x7f0a03d5;

  public static final int ll_second_area = 0x7f0a03d6;

  public static final int ll_selected_all = 0x7f0a03d7;

  public static final int ll_selected_status = 0x7f0a03d8;

  public static final int ll_service_provider = 0x7f0a03d9;

  public static final int ll_share = 0x7f0a03da;

  public static final int ll_speed_container = 0x7f0a03db;

  public static final int ll_speeding_stopping_statistics = 0x7f0a03dc;

  public static final int ll_statistics = 0x7f0a03dd;

  public static final int ll_street_view = 0x7f0a03de;

  public static final int ll_switch_customer = 0x7f0a03df;

  public static final int ll_switch_device = 0x7f0a03e0;

  /**
   * The four ll_temp_ names sort as one, three, two, zero and take 0x03e1 to 0x03e4.
   * tv_temperature_ follows the same order at 0x079f to 0x07a2, so an index counted from zero does
   * not map to the next value.
   */
  public static final int ll_temp_one = 0x7f0a03e1;

  public static final int ll_temp_three = 0x7f0a03e2;

  public static final int ll_temp_two = 0x7f0a03e3;

  public static final int ll_temp_zero = 0x7f0a03e4;

  public static final int ll_temperature_statistics = 0x7f0a03e5;

  public static final int ll_thirdly_area = 0x7f0a03e6;

  public static final int ll_time = 0x7f0a03e7;

  public static final int ll_time_choose = 0x7f0a03e8;

  public static final int ll_time_container = 0x7f0a03e9;

  public static final int ll_title_container = 0x7f0a03ea;

  public static final int ll_top = 0x7f0a03eb;

  public static final int ll_top_pie_container = 0x7f0a03ec;

  public static final int ll_total_mileage_statistics = 0x7f0a03ed;

  public static final int ll_track = 0x7f0a03ee;

  /**
   * ll_type_four (0x03ef), one (0x03f0), three (0x03f1) and two (0x03f2) are in alphabetical
   * order. Going from one to two means adding 2, not 1.
   */
  public static final int ll_type_four = 0x7f0a03ef;

  public static final int ll_type_one = 0x7f0a03f0;

  public static final int ll_type_three = 0x7f0a03f1;

  public static final int ll_type_two = 0x7f0a03f2;

  public static final int ll_voice_share = 0x7f0a03f3;

  public static final int ll_voltage_container = 0x7f0a03f4;

  public static final int load = 0x7f0a03f5;

  public static final int load_more_load_complete_view = 0x7f0a03f6;

  public static final int load_more_load_end_view = 0x7f0a03f7;

  public static final int load_more_load_fail_view = 0x7f0a03f8;

  public static final int load_more_loading_view = 0x7f0a03f9;

  public static final int loading_progress = 0x7f0a03fa;

  public static final int loading_text = 0x7f0a03fb;

  public static final int loading_tv_message = 0x7f0a03fc;

  public static final int loading_view = 0x7f0a03fd;

  public static final int locationIv = 0x7f0a03fe;

  public static final int locationTv = 0x7f0a03ff;

  public static final int loginTv = 0x7f0a0400;

  public static final int login_barRt = 0x7f0a0401;

  public static final int login_scanIv = 0x7f0a0402;

  /**
   * The 15 logo_ names run consecutively from logo_bus (0x0403) to logo_wagon (0x0411), in
   * alphabetical order of their suffixes.
   */
  public static final int logo_bus = 0x7f0a0403;

  public static final int logo_car = 0x7f0a0404;

  public static final int logo_excavator = 0x7f0a0405;

  public static final int logo_loader = 0x7f0a0406;

  public static final int logo_mixer = 0x7f0a0407;

  public static final int logo_motor = 0x7f0a0408;

  public static final int logo_myself = 0x7f0a0409;

  public static final int logo_person = 0x7f0a040a;

  public static final int logo_police = 0x7f0a040b;

  public static final int logo_ship = 0x7f0a040c;

  public static final int logo_taxi = 0x7f0a040d;

  public static final int logo_tractor = 0x7f0a040e;

  public static final int logo_train = 0x7f0a040f;

  public static final int logo_van = 0x7f0a0410;

  public static final int logo_wagon = 0x7f0a0411;

  public static final int low_power_alarm_ll = 0x7f0a0412;

  public static final int low_power_alarm_sc = 0x7f0a0413;

  public static final int low_power_alarm_tv = 0x7f0a0414;

  public static final int low_power_alarm_type_ll = 0x7f0a0415;

  public static final int low_power_alarm_type_tv = 0x7f0a0416;

  public static final int ls_record = 0x7f0a0417;

  public static final int lv_device_type = 0x7f0a0418;

  public static final int lv_spinner = 0x7f0a0419;

  public static final int m_line = 0x7f0a041a;

  public static final int machineNameTitleTv = 0x7f0a041b;

  public static final int machineNameTv = 0x7f0a041c;

  public static final int mailboxEt = 0x7f0a041d;

  public static final int main_content = 0x7f0a041e;

  public static final int mapTv = 0x7f0a041f;

  /**
   * mapView (0x0420) and mapview (0x0421) differ only in case and hold adjacent values, because
   * 'V' (0x56) sorts just below 'v' (0x76) with nothing between them.
   */
  public static final int mapView = 0x7f0a0420;

  public static final int mapview = 0x7f0a0421;

  public static final int markEt = 0x7f0a0422;

  public static final int masked = 0x7f0a0423;

  public static final int media_actions = 0x7f0a0424;

  public static final int media_controller_compat_view_tag = 0x7f0a0425;

  public static final int menu_layout_left = 0x7f0a0426;

  public static final int message = 0x7f0a0427;

  public static final int message_alarm = 0x7f0a0428;

  public static final int middle = 0x7f0a0429;

  public static final int mileageTv = 0x7f0a042a;

  public static final int min = 0x7f0a042b;

  public static final int minEt = 0x7f0a042c;

  public static final int mini = 0x7f0a042d;

  public static final int mini_content_protection = 0x7f0a042e;

  public static final int minusIv = 0x7f0a042f;

  public static final int minute = 0x7f0a0430;

  public static final int mirror = 0x7f0a0431;

  public static final int modeSpinnerTv = 0x7f0a0432;

  public static final int modeTv = 0x7f0a0433;

  public static final int mode_forever = 0x7f0a0434;

  public static final int mode_once = 0x7f0a0435;

  public static final int modify_passwordLv = 0x7f0a0436;

  public static final int month = 0x7f0a0437;

  public static final int moreRv = 0x7f0a0438;

  public static final int msgSC = 0x7f0a0439;

  public static final int mtrl_child_content_container = 0x7f0a043a;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a043b;

  public static final int multiply = 0x7f0a043c;

  /**
   * musicIv1 to musicIv5 take 0x043d to 0x0441, then musicLv (0x0442), then musicRv1 to musicRv5
   * (0x0443 to 0x0447). The numbered Iv and Rv fields are five apart, with musicLv between the two
   * runs.
   */
  public static final int musicIv1 = 0x7f0a043d;

  public static final int musicIv2 = 0x7f0a043e;

  public static final int musicIv3 = 0x7f0a043f;

  public static final int musicIv4 = 0x7f0a0440;

  public static final int musicIv5 = 0x7f0a0441;

  public static final int musicLv = 0x7f0a0442;

  public static final int musicRv1 = 0x7f0a0443;

  public static final int musicRv2 = 0x7f0a0444;

  public static final int musicRv3 = 0x7f0a0445;

  public static final int musicRv4 = 0x7f0a0446;

  public static final int musicRv5 = 0x7f0a0447;

  public static final int music_defaultIv = 0x7f0a0448;

  public static final int music_defaultRv = 0x7f0a0449;

  public static final int music_name = 0x7f0a044a;

  public static final int mv_bmapView = 0x7f0a044b;

  public static final int nameEt = 0x7f0a044c;

  public static final int nameLy = 0x7f0a044d;

  public static final int nameTv = 0x7f0a044e;

  public static final int navigation_header_container = 0x7f0a044f;

  public static final int navigation_map_list_ll = 0x7f0a0450;

  public static final int network_error = 0x7f0a0451;

  public static final int never = 0x7f0a0452;

  public static final int new_passwordEt = 0x7f0a0453;

  public static final int none = 0x7f0a0454;

  public static final int normal = 0x7f0a0455;

  public static final int normal_rl = 0x7f0a0456;

  public static final int notification_background = 0x7f0a0457;

  public static final int notification_main_column = 0x7f0a0458;

  public static final int notification_main_column_container = 0x7f0a0459;

  public static final int nowrap = 0x7f0a045a;

  public static final int numTv = 0x7f0a045b;

  public static final int nv = 0x7f0a045c;

  public static final int o_sv = 0x7f0a045d;

  public static final int offlineLv = 0x7f0a045e;

  public static final int offlineTv = 0x7f0a045f;

  public static final int offline_line = 0x7f0a0460;

  public static final int oilElectricityTv = 0x7f0a0461;

  public static final int oil_Iv = 0x7f0a0462;

  public static final int oil_numTv = 0x7f0a0463;

  public static final int oil_quantityTv = 0x7f0a0464;

  public static final int okBtn = 0x7f0a0465;

  public static final int okTv = 0x7f0a0466;

  public static final int onLoadmore = 0x7f0a0467;

  public static final int one = 0x7f0a0468;

  public static final int one_deleteIv = 0x7f0a0469;

  public static final int one_imageLv = 0x7f0a046a;

  public static final int one_pictureIv = 0x7f0a046b;

  public static final int onlineLv = 0x7f0a046c;

  public static final int onlineTv = 0x7f0a046d;

  public static final int online_line = 0x7f0a046e;

  public static final int optionIv = 0x7f0a046f;

  public static final int optionRL = 0x7f0a0470;

  public static final int optionTv = 0x7f0a0471;

  /**
   * options1 to options3 take 0x0472 to 0x0474, followed by optionspicker (0x0475). The digits
   * sort below 'p'.
   */
  public static final int options1 = 0x7f0a0472;

  public static final int options2 = 0x7f0a0473;

  public static final int options3 = 0x7f0a0474;

  public static final int optionspicker = 0x7f0a0475;

  public static final int orderName = 0x7f0a0476;

  public static final int orderNameTv = 0x7f0a0477;

  public static final int orderValueTv = 0x7f0a0478;

  public static final int order_list = 0x7f0a0479;

  public static final int order_notice_item = 0x7f0a047a;

  public static final int ordinary_import_pointTv = 0x7f0a047b;

  public static final int outCB = 0x7f0a047c;

  public static final int outline = 0x7f0a047d;

  public static final int outmost_container = 0x7f0a047e;

  public static final int p_bar = 0x7f0a047f;

  public static final int packed = 0x7f0a0480;

  public static final int paddingView = 0x7f0a0481;

  public static final int panorama = 0x7f0a0482;

  public static final int parallax = 0x7f0a0483;

  public static final int parent = 0x7f0a0484;

  public static final int parentPanel = 0x7f0a0485;

  public static final int parent_NameTv = 0x7f0a0486;

  public static final int parent_itemLv = 0x7f0a0487;

  public static final int parent_matrix = 0x7f0a0488;

  public static final int parent_userTv = 0x7f0a0489;

  public static final int passwordEt = 0x7f0a048a;

  public static final int pb_pbram = 0x7f0a048b;

  public static final int pc_police_type = 0x7f0a048c;

  public static final int percent = 0x7f0a048d;

  public static final int person_inCB = 0x7f0a048e;

  public static final int person_nameEt = 0x7f0a048f;

  public static final int person_outCB = 0x7f0a0490;

  public static final int person_submitTv = 0x7f0a0491;

  public static final int personal_car_fenceLv = 0x7f0a0492;

  public static final int phoneEt = 0x7f0a0493;

  public static final int phoneTv = 0x7f0a0494;

  public static final int phonesRv = 0x7f0a0495;

  public static final int picker = 0x7f0a0496;

  public static final int picture_numTv = 0x7f0a0497;

  public static final int pin = 0x7f0a0498;

  /**
   * The seven platformNotific fields take 0x0499 to 0x049f, sorted by the text after the prefix:
   * ACC, Oil, Overpressure, PRD, PowerOff, SOS, Undervoltage. 'R' (0x52) is lower than 'o' (0x6F),
   * so PRD comes before PowerOff.
   */
  public static final int platformNotificACCSC = 0x7f0a0499;

  public static final int platformNotificOilSC = 0x7f0a049a;

  public static final int platformNotificOverpressureSC = 0x7f0a049b;

  public static final int platformNotificPRDSC = 0x7f0a049c;

  public static final int platformNotificPowerOffSC = 0x7f0a049d;

  public static final int platformNotificSOSSC = 0x7f0a049e;

  public static final int platformNotificUndervoltageSC = 0x7f0a049f;

  public static final int player_surface_frame = 0x7f0a04a0;

  public static final int plusIv = 0x7f0a04a1;

  public static final int plus_minus2 = 0x7f0a04a2;

  public static final int poi_group_recycle = 0x7f0a04a3;

  public static final int poi_iconIv = 0x7f0a04a4;

  public static final int poi_iconTv = 0x7f0a04a5;

  public static final int poi_typeIv = 0x7f0a04a6;

  public static final int point_expandable = 0x7f0a04a7;

  public static final int point_interest1Iv = 0x7f0a04a8;

  public static final int point_interest2Iv = 0x7f0a04a9;

  public static final int point_interest3Iv = 0x7f0a04aa;

  public static final int point_interest4Iv = 0x7f0a04ab;

  public static final int polyTv = 0x7f0a04ac;

  public static final int poly_panel_layout = 0x7f0a04ad;

  public static final int popLy = 0x7f0a04ae;

  public static final int preview_view = 0x7f0a04af;

  public static final int progressBar = 0x7f0a04b0;

  public static final int progress_circular = 0x7f0a04b1;

  public static final int progress_horizontal = 0x7f0a04b2;

  public static final int progress_loading = 0x7f0a04b3;

  public static final int progress_update = 0x7f0a04b4;

  public static final int providerTv = 0x7f0a04b5;

  public static final int pt = 0x7f0a04b6;

  public static final int ptIv = 0x7f0a04b7;

  public static final int ptTv = 0x7f0a04b8;

  public static final int pv_street = 0x7f0a04b9;

  public static final int pwdIv = 0x7f0a04ba;

  /**
   * The seven qmui_ names take 0x04bb to 0x04c1, from qmui_dialog_edit_input to
   * qmui_window_inset_keyboard_area_consumer.
   */
  public static final int qmui_dialog_edit_input = 0x7f0a04bb;

  public static final int qmui_dialog_edit_right_icon = 0x7f0a04bc;

  public static final int qmui_tab_segment_item_id = 0x7f0a04bd;

  public static final int qmui_topbar_item_left_back = 0x7f0a04be;

  public static final int qmui_view_can_not_cache_tag = 0x7f0a04bf;

  public static final int qmui_view_offset_helper = 0x7f0a04c0;

  public static final int qmui_window_inset_keyboard_area_consumer = 0x7f0a04c1;

  public static final int queryContentTv = 0x7f0a04c2;

  public static final int queryTitleTv = 0x7f0a04c3;

  public static final int questionMarkIv = 0x7f0a04c4;

  public static final int quit = 0x7f0a04c5;

  public static final int radio = 0x7f0a04c6;

  public static final int raduisTv = 0x7f0a04c7;

  /**
   * The rb_ names sort as confirm, new, old, plain pwd (0x04c8 to 0x04cb). rb_pwd comes last
   * because 'p' sorts after 'c', 'n' and 'o'.
   */
  public static final int rb_confirm_pwd = 0x7f0a04c8;

  public static final int rb_new_pwd = 0x7f0a04c9;

  public static final int rb_old_pwd = 0x7f0a04ca;

  public static final int rb_pwd = 0x7f0a04cb;

  public static final int rebackEditLL = 0x7f0a04cc;

  public static final int rebackSC = 0x7f0a04cd;

  public static final int rebackSwitchRL = 0x7f0a04ce;

  public static final int record_container = 0x7f0a04cf;

  public static final int recording_sensitivity_ll = 0x7f0a04d0;

  public static final int recording_time_ll = 0x7f0a04d1;

  public static final int recording_time_spinner = 0x7f0a04d2;

  public static final int recording_type_tv = 0x7f0a04d3;

  public static final int redIv = 0x7f0a04d4;

  public static final int redIvAuto = 0x7f0a04d5;

  public static final int red_star_command = 0x7f0a04d6;

  public static final int red_star_password = 0x7f0a04d7;

  /**
   * refreshLayout (0x04d8), refresh_header (0x04d9) and refresh_layout (0x04da) are three separate
   * values. refreshLayout and refresh_layout differ only in the separator and are not
   * interchangeable.
   */
  public static final int refreshLayout = 0x7f0a04d8;

  public static final int refresh_header = 0x7f0a04d9;

  public static final int refresh_layout = 0x7f0a04da;

  public static final int reg = 0x7f0a04db;

  public static final int regIv = 0x7f0a04dc;

  public static final int regTv = 0x7f0a04dd;

  public static final int remarksEt = 0x7f0a04de;

  public static final int remote_player_surface = 0x7f0a04df;

  public static final int remote_player_surface_frame = 0x7f0a04e0;

  public static final int remote_subtitles_surface = 0x7f0a04e1;

  public static final int removeLy = 0x7f0a04e2;

  public static final int repeat = 0x7f0a04e3;

  public static final int resetTv = 0x7f0a04e4;

  public static final int respTimeTv = 0x7f0a04e5;

  public static final int responseDescTv = 0x7f0a04e6;

  public static final int responseTv = 0x7f0a04e7;

  public static final int restart_preview = 0x7f0a04e8;

  public static final int return_scan_result = 0x7f0a04e9;

  public static final int rf_footer = 0x7f0a04ea;

  public static final int rf_header = 0x7f0a04eb;

  public static final int rf_layout = 0x7f0a04ec;

  public static final int right = 0x7f0a04ed;

  public static final int rightFl = 0x7f0a04ee;

  public static final int rightIv = 0x7f0a04ef;

  public static final int rightLy = 0x7f0a04f0;

  public static final int right_icon = 0x7f0a04f1;

  public static final int right_side = 0x7f0a04f2;

  public static final int riv_floor_plan = 0x7f0a04f3;

  public static final int riv_satellite_imagery = 0x7f0a04f4;

  /**
   * rlAddNum (0x04f5) and rlDelNum (0x04f6) sort before every rl_ name because 'A' and 'D' are
   * lower than '_'.
   */
  public static final int rlAddNum = 0x7f0a04f5;

  public static final int rlDelNum = 0x7f0a04f6;

  /**
   * The rl_ names take 65 values, from rl_acc_fires (0x04f7) to rl_warning_notice (0x0537),
   * ordered by suffix.
   */
  public static final int rl_acc_fires = 0x7f0a04f7;

  public static final int rl_acc_flame_out = 0x7f0a04f8;

  public static final int rl_acc_status = 0x7f0a04f9;

  public static final int rl_add_customer_container = 0x7f0a04fa;

  public static final int rl_alarm_message_info = 0x7f0a04fb;

  public static final int rl_alarm_type = 0x7f0a04fc;

  public static final int rl_app_share_container = 0x7f0a04fd;

  public static final int rl_asset_management_overview_title = 0x7f0a04fe;

  public static final int rl_buttons = 0x7f0a04ff;

  public static final int rl_command_alarm = 0x7f0a0500;

  public static final int rl_content = 0x7f0a0501;

  public static final int rl_custom_rank = 0x7f0a0502;

  public static final int rl_customer_management_overview_detail = 0x7f0a0503;

  public static final int rl_device_contact_number = 0x7f0a0504;

  public static final int rl_device_contact_person = 0x7f0a0505;

  public static final int rl_device_import_container = 0x7f0a0506;

  public static final int rl_device_logo = 0x7f0a0507;

  public static final int rl_device_management_overview_detail = 0x7f0a0508;

  public static final int rl_device_name = 0x7f0a0509;

  public static final int rl_device_renewal_container = 0x7f0a050a;

  public static final int rl_device_renewal_target_card_type = 0x7f0a050b;

  public static final int rl_edit = 0x7f0a050c;

  public static final int rl_head_area = 0x7f0a050d;

  public static final int rl_help_feedback_container = 0x7f0a050e;

  public static final int rl_imei_number = 0x7f0a050f;

  public static final int rl_import_point_container_bottom = 0x7f0a0510;

  public static final int rl_import_point_container_top = 0x7f0a0511;

  public static final int rl_import_point_transfer = 0x7f0a0512;

  public static final int rl_import_point_transfer_target_card_type = 0x7f0a0513;

  public static final int rl_import_point_transfer_target_user = 0x7f0a0514;

  public static final int rl_layout = 0x7f0a0515;

  public static final int rl_login = 0x7f0a0516;

  public static final int rl_machine_phone_number = 0x7f0a0517;

  public static final int rl_modify_password = 0x7f0a0518;

  public static final int rl_music = 0x7f0a0519;

  public static final int rl_no_car = 0x7f0a051a;

  public static final int rl_no_data = 0x7f0a051b;

  public static final int rl_no_data_device = 0x7f0a051c;

  public static final int rl_normal_alarm = 0x7f0a051d;

  public static final int rl_normal_map_chose_container = 0x7f0a051e;

  public static final int rl_number_plate = 0x7f0a051f;

  public static final int rl_offline_alarm = 0x7f0a0520;

  public static final int rl_over_speed_alarm = 0x7f0a0521;

  public static final int rl_placeholder_three_container = 0x7f0a0522;

  public static final int rl_poi_management_container = 0x7f0a0523;

  public static final int rl_record_alarm = 0x7f0a0524;

  public static final int rl_remark = 0x7f0a0525;

  public static final int rl_renewal_point_container_bottom = 0x7f0a0526;

  public static final int rl_renewal_point_container_top = 0x7f0a0527;

  public static final int rl_renewal_point_transfer = 0x7f0a0528;

  public static final int rl_renewal_point_transfer_target_card_type = 0x7f0a0529;

  public static final int rl_renewal_point_transfer_target_user = 0x7f0a052a;

  public static final int rl_reset_password = 0x7f0a052b;

  public static final int rl_sale_device_container = 0x7f0a052c;

  public static final int rl_satellite_map_chose_container = 0x7f0a052d;

  public static final int rl_search = 0x7f0a052e;

  public static final int rl_static_threshold = 0x7f0a052f;

  public static final int rl_status = 0x7f0a0530;

  public static final int rl_street_view_container = 0x7f0a0531;

  public static final int rl_title = 0x7f0a0532;

  public static final int rl_transfer_customer_container = 0x7f0a0533;

  public static final int rl_transfer_device_container = 0x7f0a0534;

  public static final int rl_type_container = 0x7f0a0535;

  public static final int rl_violation_info = 0x7f0a0536;

  public static final int rl_warning_notice = 0x7f0a0537;

  public static final int row = 0x7f0a0538;

  public static final int row_reverse = 0x7f0a0539;

  public static final int ru = 0x7f0a053a;

  public static final int ruIv = 0x7f0a053b;

  public static final int ruTv = 0x7f0a053c;

  /**
   * The rv_ names take 38 values, from rv_acc_statistics (0x053d) to rv_warning_notice (0x0562).
   */
  public static final int rv_acc_statistics = 0x7f0a053d;

  public static final int rv_alarm_detail = 0x7f0a053e;

  public static final int rv_alarm_frequency_ranking = 0x7f0a053f;

  public static final int rv_alarm_type = 0x7f0a0540;

  public static final int rv_alert = 0x7f0a0541;

  public static final int rv_area = 0x7f0a0542;

  public static final int rv_car = 0x7f0a0543;

  public static final int rv_customer = 0x7f0a0544;

  public static final int rv_customer_function = 0x7f0a0545;

  public static final int rv_data = 0x7f0a0546;

  public static final int rv_detail = 0x7f0a0547;

  public static final int rv_device = 0x7f0a0548;

  public static final int rv_device_function = 0x7f0a0549;

  public static final int rv_device_logo = 0x7f0a054a;

  public static final int rv_device_status = 0x7f0a054b;

  public static final int rv_entrance = 0x7f0a054c;

  public static final int rv_expiration_reminder = 0x7f0a054d;

  public static final int rv_fence = 0x7f0a054e;

  public static final int rv_group = 0x7f0a054f;

  public static final int rv_group_management = 0x7f0a0550;

  public static final int rv_inform = 0x7f0a0551;

  public static final int rv_interest_point = 0x7f0a0552;

  public static final int rv_message_type = 0x7f0a0553;

  public static final int rv_more_features = 0x7f0a0554;

  public static final int rv_notification = 0x7f0a0555;

  public static final int rv_oil_statistics = 0x7f0a0556;

  public static final int rv_over_speeding = 0x7f0a0557;

  public static final int rv_rank = 0x7f0a0558;

  public static final int rv_record = 0x7f0a0559;

  public static final int rv_search_history = 0x7f0a055a;

  public static final int rv_search_user = 0x7f0a055b;

  public static final int rv_statistics = 0x7f0a055c;

  public static final int rv_statistics_function = 0x7f0a055d;

  public static final int rv_staying = 0x7f0a055e;

  public static final int rv_topbar = 0x7f0a055f;

  public static final int rv_user = 0x7f0a0560;

  public static final int rv_view = 0x7f0a0561;

  public static final int rv_warning_notice = 0x7f0a0562;

  public static final int satellite = 0x7f0a0563;

  public static final int saveTv = 0x7f0a0564;

  public static final int save_image_matrix = 0x7f0a0565;

  public static final int save_non_transition_alpha = 0x7f0a0566;

  public static final int save_scale_type = 0x7f0a0567;

  public static final int sb_monitor_map_setting = 0x7f0a0568;

  public static final int sb_replay = 0x7f0a0569;

  /**
   * The 11 sc_ names run from sc_acc_fires_status (0x056a) to sc_warning_notice_status (0x0574).
   * They come after sb_replay because 'c' sorts after 'b'.
   */
  public static final int sc_acc_fires_status = 0x7f0a056a;

  public static final int sc_acc_flame_out_status = 0x7f0a056b;

  public static final int sc_alarm_notification = 0x7f0a056c;

  public static final int sc_message_push = 0x7f0a056d;

  public static final int sc_offline_alarm_status = 0x7f0a056e;

  public static final int sc_order_alarm = 0x7f0a056f;

  public static final int sc_over_speed_alarm_status = 0x7f0a0570;

  public static final int sc_recording = 0x7f0a0571;

  public static final int sc_ring = 0x7f0a0572;

  public static final int sc_static_threshold_status = 0x7f0a0573;

  public static final int sc_warning_notice_status = 0x7f0a0574;

  public static final int scanIv = 0x7f0a0575;

  public static final int screen = 0x7f0a0576;

  public static final int scroll = 0x7f0a0577;

  public static final int scrollIndicatorDown = 0x7f0a0578;

  public static final int scrollIndicatorUp = 0x7f0a0579;

  public static final int scrollView = 0x7f0a057a;

  public static final int scroll_view_container = 0x7f0a057b;

  public static final int scrollable = 0x7f0a057c;

  public static final int searchEt = 0x7f0a057d;

  public static final int searchFl = 0x7f0a057e;

  public static final int searchIv = 0x7f0a057f;

  public static final int searchLv = 0x7f0a0580;

  public static final int searchRt = 0x7f0a0581;

  public static final int searchTv = 0x7f0a0582;

  public static final int search_badge = 0x7f0a0583;

  public static final int search_bar = 0x7f0a0584;

  public static final int search_book_contents_failed = 0x7f0a0585;

  public static final int search_book_contents_succeeded = 0x7f0a0586;

  public static final int search_button = 0x7f0a0587;

  public static final int search_close_btn = 0x7f0a0588;

  public static final int search_edit_frame = 0x7f0a0589;

  public static final int search_go_btn = 0x7f0a058a;

  public static final int search_list = 0x7f0a058b;

  public static final int search_mag_icon = 0x7f0a058c;

  public static final int search_plate = 0x7f0a058d;

  public static final int search_rl = 0x7f0a058e;

  public static final int search_src_text = 0x7f0a058f;

  public static final int search_voice_btn = 0x7f0a0590;

  public static final int second = 0x7f0a0591;

  public static final int seek_bar = 0x7f0a0592;

  public static final int seekbar_radius = 0x7f0a0593;

  public static final int select_accountTv = 0x7f0a0594;

  public static final int select_dialog_listview = 0x7f0a0595;

  public static final int selected = 0x7f0a0596;

  public static final int sendTimeTv = 0x7f0a0597;

  public static final int sendTypeTv = 0x7f0a0598;

  public static final int sensitivitySelectLL = 0x7f0a0599;

  public static final int sensitivitySpinnerTv = 0x7f0a059a;

  public static final int sensitivitySwitchRL = 0x7f0a059b;

  public static final int sensitivityValueEt = 0x7f0a059c;

  public static final int sensitivityValueLL = 0x7f0a059d;

  public static final int settingIv = 0x7f0a059e;

  public static final int shortcut = 0x7f0a059f;

  public static final int showCustom = 0x7f0a05a0;

  public static final int showHome = 0x7f0a05a1;

  public static final int showTitle = 0x7f0a05a2;

  public static final int slow = 0x7f0a05a3;

  public static final int smallLabel = 0x7f0a05a4;

  public static final int smart_recording_ll = 0x7f0a05a5;

  public static final int smart_recording_sc = 0x7f0a05a6;

  public static final int smart_type_tv = 0x7f0a05a7;

  /**
   * The four smsNotific fields take 0x05a8 to 0x05ab in the order ACC, Oil, PowerOff, SOS, the
   * same relative order as the matching platformNotific names.
   */
  public static final int smsNotificACCSC = 0x7f0a05a8;

  public static final int smsNotificOilSC = 0x7f0a05a9;

  public static final int smsNotificPowerOffSC = 0x7f0a05aa;

  public static final int smsNotificSOSSC = 0x7f0a05ab;

  public static final int snackbar_action = 0x7f0a05ac;

  public static final int snackbar_text = 0x7f0a05ad;

  public static final int snap = 0x7f0a05ae;

  public static final int snapMargins = 0x7f0a05af;

  public static final int sp = 0x7f0a05b0;

  public static final int spIv = 0x7f0a05b1;

  public static final int spTv = 0x7f0a05b2;

  public static final int space_around = 0x7f0a05b3;

  public static final int space_between = 0x7f0a05b4;

  public static final int space_evenly = 0x7f0a05b5;

  public static final int spacer = 0x7f0a05b6;

  public static final int speedTv = 0x7f0a05b7;

  public static final int spherical_gl_surface_view = 0x7f0a05b8;

  public static final int spinnerTv = 0x7f0a05b9;

  public static final int split_action_bar = 0x7f0a05ba;

  public static final int spread = 0x7f0a05bb;

  public static final int spread_inside = 0x7f0a05bc;

  public static final int sr_footer = 0x7f0a05bd;

  public static final int sr_header = 0x7f0a05be;

  public static final int sr_layout = 0x7f0a05bf;

  public static final int src_atop = 0x7f0a05c0;

  public static final int src_in = 0x7f0a05c1;

  public static final int src_over = 0x7f0a05c2;

  public static final int standard = 0x7f0a05c3;

  public static final int start = 0x7f0a05c4;

  public static final int startTime_ContentTv = 0x7f0a05c5;

  public static final int startTv = 0x7f0a05c6;

  public static final int start_time_Lv = 0x7f0a05c7;

  public static final int stateTv = 0x7f0a05c8;

  public static final int static_time_limitEt = 0x7f0a05c9;

  public static final int static_time_limitLv = 0x7f0a05ca;

  public static final int statusIv = 0x7f0a05cb;

  public static final int statusLy = 0x7f0a05cc;

  public static final int statusTv = 0x7f0a05cd;

  public static final int statusView = 0x7f0a05ce;

  public static final int status_bar_latest_event_content = 0x7f0a05cf;

  public static final int statusbarutil_fake_status_bar_view = 0x7f0a05d0;

  public static final int statusbarutil_translucent_view = 0x7f0a05d1;

  public static final int stayTimeTv = 0x7f0a05d2;

  public static final int stayTv = 0x7f0a05d3;

  public static final int staying_duration = 0x7f0a05d4;

  public static final int stretch = 0x7f0a05d5;

  public static final int subTitleTv = 0x7f0a05d6;

  public static final int subTv = 0x7f0a05d7;

  public static final int submenuarrow = 0x7f0a05d8;

  public static final int submit_area = 0x7f0a05d9;

  public static final int subtitles_surface_stub = 0x7f0a05da;

  public static final int sucessfulTv = 0x7f0a05db;

  public static final int superior_customer = 0x7f0a05dc;

  public static final int superior_customerLy = 0x7f0a05dd;

  public static final int superior_customerTv = 0x7f0a05de;

  public static final int superior_customer_tipTv = 0x7f0a05df;

  public static final int supplierLv = 0x7f0a05e0;

  public static final int surface_stub = 0x7f0a05e1;

  public static final int surface_subtitles = 0x7f0a05e2;

  public static final int surface_video = 0x7f0a05e3;

  public static final int surface_view = 0x7f0a05e4;

  public static final int sv_container = 0x7f0a05e5;

  public static final int sv_question = 0x7f0a05e6;

  public static final int swipe = 0x7f0a05e7;

  public static final int swipe_content = 0x7f0a05e8;

  public static final int swipe_left = 0x7f0a05e9;

  public static final int swipe_right = 0x7f0a05ea;

  public static final int switchCompat = 0x7f0a05eb;

  public static final int switch_container = 0x7f0a05ec;

  public static final int switch_lbs = 0x7f0a05ed;

  public static final int switch_recycler_view = 0x7f0a05ee;

  public static final int switch_weekday = 0x7f0a05ef;

  public static final int switcher = 0x7f0a05f0;

  public static final int tabMode = 0x7f0a05f1;

  /**
   * The 10 tag_ names take 0x05f2 to 0x05fb, from tag_accessibility_actions to
   * tag_unhandled_key_listeners.
   */
  public static final int tag_accessibility_actions = 0x7f0a05f2;

  public static final int tag_accessibility_clickable_spans = 0x7f0a05f3;

  public static final int tag_accessibility_heading = 0x7f0a05f4;

  public static final int tag_accessibility_pane_title = 0x7f0a05f5;

  public static final int tag_key_data = 0x7f0a05f6;

  public static final int tag_key_position = 0x7f0a05f7;

  public static final int tag_screen_reader_focusable = 0x7f0a05f8;

  public static final int tag_transition_group = 0x7f0a05f9;

  public static final int tag_unhandled_key_event_manager = 0x7f0a05fa;

  public static final int tag_unhandled_key_listeners = 0x7f0a05fb;

  public static final int target_customerLy = 0x7f0a05fc;

  public static final int target_customerTv = 0x7f0a05fd;

  public static final int temperatureValueSettingRL = 0x7f0a05fe;

  public static final int terrain = 0x7f0a05ff;

  public static final int text = 0x7f0a0600;

  public static final int text2 = 0x7f0a0601;

  public static final int textSpacerNoButtons = 0x7f0a0602;

  public static final int textSpacerNoTitle = 0x7f0a0603;

  public static final int textStart = 0x7f0a0604;

  public static final int text_address = 0x7f0a0605;

  public static final int text_browser = 0x7f0a0606;

  public static final int text_cancel = 0x7f0a0607;

  public static final int text_car_no = 0x7f0a0608;

  public static final int text_confirm = 0x7f0a0609;

  public static final int text_current_monitoring = 0x7f0a060a;

  public static final int text_device_id = 0x7f0a060b;

  public static final int text_input_password_toggle = 0x7f0a060c;

  public static final int text_minimize = 0x7f0a060d;

  public static final int text_name = 0x7f0a060e;

  public static final int text_negative = 0x7f0a060f;

  public static final int text_position = 0x7f0a0610;

  public static final int text_positive = 0x7f0a0611;

  public static final int text_progress = 0x7f0a0612;

  public static final int text_raduis = 0x7f0a0613;

  public static final int text_speed = 0x7f0a0614;

  /**
   * text_tab_all (0x0615), text_tab_offline (0x0616), text_tab_online (0x0617) and text_tab_unuse
   * (0x0618) sort alphabetically. offline precedes online because 'f' is lower than 'n'.
   */
  public static final int text_tab_all = 0x7f0a0615;

  public static final int text_tab_offline = 0x7f0a0616;

  public static final int text_tab_online = 0x7f0a0617;

  public static final int text_tab_unuse = 0x7f0a0618;

  public static final int text_time = 0x7f0a0619;

  public static final int text_update = 0x7f0a061a;

  public static final int text_view_command = 0x7f0a061b;

  public static final int text_view_command_colon = 0x7f0a061c;

  public static final int text_view_password = 0x7f0a061d;

  public static final int text_view_password_colon = 0x7f0a061e;

  public static final int textinput_counter = 0x7f0a061f;

  public static final int textinput_error = 0x7f0a0620;

  public static final int textinput_helper_text = 0x7f0a0621;

  public static final int texture_stub = 0x7f0a0622;

  public static final int texture_video = 0x7f0a0623;

  public static final int texture_view = 0x7f0a0624;

  public static final int three_deleteIv = 0x7f0a0625;

  public static final int three_imageLv = 0x7f0a0626;

  public static final int three_pictureIv = 0x7f0a0627;

  public static final int time = 0x7f0a0628;

  /**
   * time12Tv (0x0629) comes before time2Tv (0x062a) because strings compare '1' with '2' first.
   * time3Tv (0x062b) and time6Tv (0x062c) follow, so a name's number is not the value's offset.
   */
  public static final int time12Tv = 0x7f0a0629;

  public static final int time2Tv = 0x7f0a062a;

  public static final int time3Tv = 0x7f0a062b;

  public static final int time6Tv = 0x7f0a062c;

  public static final int timeIv = 0x7f0a062d;

  public static final int timeLy = 0x7f0a062e;

  public static final int timeTv = 0x7f0a062f;

  public static final int time_pickerLv = 0x7f0a0630;

  public static final int timepicker = 0x7f0a0631;

  public static final int timingModeClockLL = 0x7f0a0632;

  public static final int timingModeConnSymbol = 0x7f0a0633;

  public static final int timingModeEditLL = 0x7f0a0634;

  public static final int timingModeEndTv = 0x7f0a0635;

  public static final int timingModeNumEt = 0x7f0a0636;

  public static final int timingModeNumUnit = 0x7f0a0637;

  public static final int timingModeStartTv = 0x7f0a0638;

  public static final int title = 0x7f0a0639;

  public static final int titleACCIv = 0x7f0a063a;

  public static final int titleACCTv = 0x7f0a063b;

  public static final int titleDividerNoCustom = 0x7f0a063c;

  public static final int titleOilIv = 0x7f0a063d;

  public static final int titleOilTv = 0x7f0a063e;

  public static final int titlePowerOffIv = 0x7f0a063f;

  public static final int titlePowerOffTv = 0x7f0a0640;

  public static final int titleSOSIv = 0x7f0a0641;

  public static final int titleSOSTv = 0x7f0a0642;

  public static final int titleTv = 0x7f0a0643;

  public static final int title_template = 0x7f0a0644;

  public static final int toast_root = 0x7f0a0645;

  public static final int todayCb = 0x7f0a0646;

  public static final int todayTv = 0x7f0a0647;

  public static final int today_Lv = 0x7f0a0648;

  public static final int toolbar = 0x7f0a0649;

  public static final int top = 0x7f0a064a;

  public static final int topPanel = 0x7f0a064b;

  public static final int topToBottom = 0x7f0a064c;

  public static final int top_bg = 0x7f0a064d;

  public static final int topbar = 0x7f0a064e;

  public static final int touch_outside = 0x7f0a064f;

  public static final int transition_current_scene = 0x7f0a0650;

  public static final int transition_layout_save = 0x7f0a0651;

  public static final int transition_position = 0x7f0a0652;

  public static final int transition_scene_layoutid_cache = 0x7f0a0653;

  public static final int transition_transform = 0x7f0a0654;

  public static final int tree_parentTv = 0x7f0a0655;

  /**
   * tv1 to tv7 take 0x0656 to 0x065c. The next field, tvAddress (0x065d), follows because digits
   * sort below uppercase letters.
   */
  public static final int tv1 = 0x7f0a0656;

  public static final int tv2 = 0x7f0a0657;

  public static final int tv3 = 0x7f0a0658;

  public static final int tv4 = 0x7f0a0659;

  public static final int tv5 = 0x7f0a065a;

  public static final int tv6 = 0x7f0a065b;

  public static final int tv7 = 0x7f0a065c;

  public static final int tvAddress = 0x7f0a065d;

  public static final int tvContact = 0x7f0a065e;

  public static final int tvDelete = 0x7f0a065f;

  public static final int tvDetail = 0x7f0a0660;

  public static final int tvName = 0x7f0a0661;

  public static final int tvNum = 0x7f0a0662;

  public static final int tvNum1 = 0x7f0a0663;

  public static final int tvNum2 = 0x7f0a0664;

  public static final int tvReset = 0x7f0a0665;

  public static final int tvSubmit = 0x7f0a0666;

  public static final int tvTitle = 0x7f0a0667;

  public static final int tvType = 0x7f0a0668;

  /**
   * The tv_ names make up the largest run in the class, 374 values from tv_acc (0x0669) to
   * tv_yesterday (0x07de). They come after every tvX name such as tvType (0x0668), because '_'
   * sorts above uppercase letters.
   */
  public static final int tv_acc = 0x7f0a0669;

  public static final int tv_account = 0x7f0a066a;

  public static final int tv_account_content = 0x7f0a066b;

  public static final int tv_account_number = 0x7f0a066c;

  public static final int tv_activation_time = 0x7f0a066d;

  public static final int tv_address = 0x7f0a066e;

  public static final int tv_address_tip = 0x7f0a066f;

  public static final int tv_address_title = 0x7f0a0670;

  public static final int tv_alarm_count = 0x7f0a0671;

  public static final int tv_alarm_message = 0x7f0a0672;

  public static final int tv_alarm_name = 0x7f0a0673;

  public static final int tv_alarm_number = 0x7f0a0674;

  public static final int tv_alarm_time = 0x7f0a0675;

  public static final int tv_alarm_type = 0x7f0a0676;

  public static final int tv_alarm_type_number = 0x7f0a0677;

  public static final int tv_alarm_type_tip = 0x7f0a0678;

  public static final int tv_alarm_value = 0x7f0a0679;

  public static final int tv_alerts = 0x7f0a067a;

  public static final int tv_all = 0x7f0a067b;

  public static final int tv_always_stay_number = 0x7f0a067c;

  public static final int tv_app_name = 0x7f0a067d;

  public static final int tv_app_version = 0x7f0a067e;

  public static final int tv_area = 0x7f0a067f;

  public static final int tv_area_name = 0x7f0a0680;

  public static final int tv_arrears = 0x7f0a0681;

  public static final int tv_arrearsTv = 0x7f0a0682;

  public static final int tv_asset_transfer_target_customer = 0x7f0a0683;

  public static final int tv_auto_recording_sensitivity = 0x7f0a0684;

  public static final int tv_average_speed = 0x7f0a0685;

  public static final int tv_average_speed_string = 0x7f0a0686;

  public static final int tv_balance = 0x7f0a0687;

  public static final int tv_bar_code = 0x7f0a0688;

  public static final int tv_bar_code_title = 0x7f0a0689;

  public static final int tv_batch_renewal = 0x7f0a068a;

  public static final int tv_big_title = 0x7f0a068b;

  public static final int tv_blue_content = 0x7f0a068c;

  public static final int tv_cancel = 0x7f0a068d;

  public static final int tv_car = 0x7f0a068e;

  public static final int tv_car_alerts_time = 0x7f0a068f;

  public static final int tv_car_name = 0x7f0a0690;

  public static final int tv_car_status = 0x7f0a0691;

  public static final int tv_car_travel_distance = 0x7f0a0692;

  public static final int tv_card_type = 0x7f0a0693;

  public static final int tv_choose_tip = 0x7f0a0694;

  public static final int tv_circle = 0x7f0a0695;

  public static final int tv_click_detail = 0x7f0a0696;

  public static final int tv_client_number = 0x7f0a0697;

  public static final int tv_command_query = 0x7f0a0698;

  public static final int tv_command_setting = 0x7f0a0699;

  public static final int tv_confirm = 0x7f0a069a;

  public static final int tv_confirm_2 = 0x7f0a069b;

  public static final int tv_confirm_3 = 0x7f0a069c;

  public static final int tv_confirm_pwd_title = 0x7f0a069d;

  public static final int tv_contact = 0x7f0a069e;

  public static final int tv_contact_number = 0x7f0a069f;

  public static final int tv_contact_number_tip = 0x7f0a06a0;

  public static final int tv_contact_tip = 0x7f0a06a1;

  public static final int tv_contacts = 0x7f0a06a2;

  public static final int tv_contacts_number = 0x7f0a06a3;

  public static final int tv_content = 0x7f0a06a4;

  public static final int tv_content_title = 0x7f0a06a5;

  public static final int tv_correlation_number = 0x7f0a06a6;

  public static final int tv_count_down = 0x7f0a06a7;

  public static final int tv_current_area = 0x7f0a06a8;

  public static final int tv_current_area_content = 0x7f0a06a9;

  public static final int tv_custom_time = 0x7f0a06aa;

  public static final int tv_customer = 0x7f0a06ab;

  public static final int tv_cyan_content = 0x7f0a06ac;

  public static final int tv_data_statistics = 0x7f0a06ad;

  public static final int tv_data_statistics_car_name = 0x7f0a06ae;

  public static final int tv_date = 0x7f0a06af;

  public static final int tv_date_title = 0x7f0a06b0;

  public static final int tv_dealer_device_activation = 0x7f0a06b1;

  public static final int tv_dealer_device_expired = 0x7f0a06b2;

  public static final int tv_dealer_device_imei = 0x7f0a06b3;

  public static final int tv_dealer_device_owner = 0x7f0a06b4;

  public static final int tv_dealer_device_type = 0x7f0a06b5;

  public static final int tv_delete = 0x7f0a06b6;

  public static final int tv_delete_user = 0x7f0a06b7;

  public static final int tv_detailed_list = 0x7f0a06b8;

  /**
   * tv_device_Address (0x06b9) comes before tv_device_contact_number (0x06ba) because 'A' is lower
   * than 'c'. Capitalization inside a name changes where it sorts.
   */
  public static final int tv_device_Address = 0x7f0a06b9;

  public static final int tv_device_contact_number = 0x7f0a06ba;

  public static final int tv_device_contact_person = 0x7f0a06bb;

  public static final int tv_device_expire = 0x7f0a06bc;

  public static final int tv_device_expired_data = 0x7f0a06bd;

  public static final int tv_device_gps_time = 0x7f0a06be;

  public static final int tv_device_imei = 0x7f0a06bf;

  public static final int tv_device_lon_lat = 0x7f0a06c0;

  public static final int tv_device_mileage = 0x7f0a06c1;

  public static final int tv_device_model_number = 0x7f0a06c2;

  public static final int tv_device_name = 0x7f0a06c3;

  public static final int tv_device_name_title = 0x7f0a06c4;

  public static final int tv_device_number = 0x7f0a06c5;

  public static final int tv_device_renewal_target_card_type = 0x7f0a06c6;

  public static final int tv_device_signal_time = 0x7f0a06c7;

  public static final int tv_device_simno = 0x7f0a06c8;

  public static final int tv_device_status = 0x7f0a06c9;

  public static final int tv_device_time = 0x7f0a06ca;

  public static final int tv_device_type = 0x7f0a06cb;

  public static final int tv_direct_subordinate_value = 0x7f0a06cc;

  public static final int tv_distance = 0x7f0a06cd;

  public static final int tv_done = 0x7f0a06ce;

  public static final int tv_driving_car_mileage = 0x7f0a06cf;

  public static final int tv_driving_car_time = 0x7f0a06d0;

  public static final int tv_driving_car_time_string = 0x7f0a06d1;

  public static final int tv_driving_car_times = 0x7f0a06d2;

  public static final int tv_driving_car_times_string = 0x7f0a06d3;

  public static final int tv_due_time = 0x7f0a06d4;

  public static final int tv_email = 0x7f0a06d5;

  public static final int tv_email_tip = 0x7f0a06d6;

  public static final int tv_end = 0x7f0a06d7;

  public static final int tv_end_time = 0x7f0a06d8;

  public static final int tv_end_time_record = 0x7f0a06d9;

  public static final int tv_expand = 0x7f0a06da;

  public static final int tv_expend_filter = 0x7f0a06db;

  public static final int tv_expiration_time = 0x7f0a06dc;

  public static final int tv_expire_number = 0x7f0a06dd;

  public static final int tv_expired_reminder = 0x7f0a06de;

  public static final int tv_expired_reminder_number = 0x7f0a06df;

  public static final int tv_expired_reminder_pcs = 0x7f0a06e0;

  public static final int tv_feedback = 0x7f0a06e1;

  public static final int tv_feedback_tip = 0x7f0a06e2;

  public static final int tv_fence_content = 0x7f0a06e3;

  public static final int tv_fence_location = 0x7f0a06e4;

  public static final int tv_fence_name = 0x7f0a06e5;

  public static final int tv_firstCharacter = 0x7f0a06e6;

  public static final int tv_first_area = 0x7f0a06e7;

  public static final int tv_footer = 0x7f0a06e8;

  public static final int tv_group_name = 0x7f0a06e9;

  public static final int tv_group_title = 0x7f0a06ea;

  public static final int tv_imei = 0x7f0a06eb;

  public static final int tv_imei_number = 0x7f0a06ec;

  public static final int tv_import_point_lifelong_value = 0x7f0a06ed;

  public static final int tv_import_point_normal_value = 0x7f0a06ee;

  public static final int tv_import_point_target_user_name = 0x7f0a06ef;

  public static final int tv_import_point_transfer = 0x7f0a06f0;

  public static final int tv_import_point_transfer_target_card_type = 0x7f0a06f1;

  public static final int tv_in_stock_value = 0x7f0a06f2;

  public static final int tv_inactivated = 0x7f0a06f3;

  public static final int tv_income = 0x7f0a06f4;

  public static final int tv_income_filter = 0x7f0a06f5;

  public static final int tv_info = 0x7f0a06f6;

  public static final int tv_inform_content = 0x7f0a06f7;

  public static final int tv_inform_name = 0x7f0a06f8;

  public static final int tv_inform_number = 0x7f0a06f9;

  public static final int tv_inform_time = 0x7f0a06fa;

  public static final int tv_initial = 0x7f0a06fb;

  public static final int tv_item_asset_management_overview_title_card_history = 0x7f0a06fc;

  public static final int tv_know = 0x7f0a06fd;

  public static final int tv_left = 0x7f0a06fe;

  public static final int tv_life_time_import_point_container = 0x7f0a06ff;

  public static final int tv_life_time_import_point_count = 0x7f0a0700;

  public static final int tv_life_time_renewal_point_container = 0x7f0a0701;

  public static final int tv_life_time_renewal_point_count = 0x7f0a0702;

  public static final int tv_load_more_message = 0x7f0a0703;

  public static final int tv_loading = 0x7f0a0704;

  public static final int tv_location = 0x7f0a0705;

  public static final int tv_location_content = 0x7f0a0706;

  public static final int tv_login = 0x7f0a0707;

  public static final int tv_look = 0x7f0a0708;

  public static final int tv_look_alarm_frequency_ranking = 0x7f0a0709;

  public static final int tv_look_police_type = 0x7f0a070a;

  public static final int tv_machine_name = 0x7f0a070b;

  public static final int tv_machine_phone_number = 0x7f0a070c;

  public static final int tv_maintenance_remind_tip1 = 0x7f0a070d;

  public static final int tv_maintenance_remind_tip2 = 0x7f0a070e;

  public static final int tv_maintenance_time = 0x7f0a070f;

  public static final int tv_management_title = 0x7f0a0710;

  public static final int tv_map_type_title = 0x7f0a0711;

  public static final int tv_me = 0x7f0a0712;

  public static final int tv_message = 0x7f0a0713;

  public static final int tv_mileage = 0x7f0a0714;

  public static final int tv_mileage_number = 0x7f0a0715;

  public static final int tv_mileage_tip = 0x7f0a0716;

  public static final int tv_mileage_value = 0x7f0a0717;

  public static final int tv_mine = 0x7f0a0718;

  public static final int tv_mode = 0x7f0a0719;

  public static final int tv_modify = 0x7f0a071a;

  public static final int tv_monitor = 0x7f0a071b;

  public static final int tv_more = 0x7f0a071c;

  public static final int tv_music_name = 0x7f0a071d;

  public static final int tv_name = 0x7f0a071e;

  public static final int tv_navigation = 0x7f0a071f;

  public static final int tv_new_pwd_title = 0x7f0a0720;

  public static final int tv_no_data = 0x7f0a0721;

  public static final int tv_no_location = 0x7f0a0722;

  public static final int tv_no_login_account_number = 0x7f0a0723;

  public static final int tv_no_login_user_name = 0x7f0a0724;

  public static final int tv_normal_device_name = 0x7f0a0725;

  public static final int tv_normal_map = 0x7f0a0726;

  public static final int tv_normal_switch_device = 0x7f0a0727;

  public static final int tv_normal_user_account = 0x7f0a0728;

  public static final int tv_normal_user_name = 0x7f0a0729;

  public static final int tv_notification_content = 0x7f0a072a;

  /**
   * tv_number (0x072b) is followed by its suffixed names in alphabetical order: end, one, plate,
   * single, start, three, title and its own suffixes (0x0732 to 0x0738), then two (0x0739) and
   * zero (0x073a).
   */
  public static final int tv_number = 0x7f0a072b;

  public static final int tv_number_end = 0x7f0a072c;

  public static final int tv_number_one = 0x7f0a072d;

  public static final int tv_number_plate = 0x7f0a072e;

  public static final int tv_number_single = 0x7f0a072f;

  public static final int tv_number_start = 0x7f0a0730;

  public static final int tv_number_three = 0x7f0a0731;

  public static final int tv_number_title = 0x7f0a0732;

  public static final int tv_number_title_end = 0x7f0a0733;

  public static final int tv_number_title_one = 0x7f0a0734;

  public static final int tv_number_title_start = 0x7f0a0735;

  public static final int tv_number_title_three = 0x7f0a0736;

  public static final int tv_number_title_two = 0x7f0a0737;

  public static final int tv_number_title_zero = 0x7f0a0738;

  public static final int tv_number_two = 0x7f0a0739;

  public static final int tv_number_zero = 0x7f0a073a;

  public static final int tv_occurrence_time = 0x7f0a073b;

  public static final int tv_offline_time = 0x7f0a073c;

  public static final int tv_oil_consumption_number = 0x7f0a073d;

  public static final int tv_one_hour = 0x7f0a073e;

  public static final int tv_one_year_import_point_container = 0x7f0a073f;

  public static final int tv_one_year_import_point_count = 0x7f0a0740;

  public static final int tv_one_year_renewal_point_container = 0x7f0a0741;

  public static final int tv_one_year_renewal_point_count = 0x7f0a0742;

  public static final int tv_operator_tip = 0x7f0a0743;

  public static final int tv_order_name = 0x7f0a0744;

  public static final int tv_order_no_data_tip = 0x7f0a0745;

  public static final int tv_order_status = 0x7f0a0746;

  public static final int tv_order_time = 0x7f0a0747;

  public static final int tv_over_speed = 0x7f0a0748;

  public static final int tv_password = 0x7f0a0749;

  public static final int tv_password_again = 0x7f0a074a;

  public static final int tv_percent = 0x7f0a074b;

  public static final int tv_person_current_area = 0x7f0a074c;

  public static final int tv_person_current_area_content = 0x7f0a074d;

  public static final int tv_person_modify = 0x7f0a074e;

  public static final int tv_play_several = 0x7f0a074f;

  public static final int tv_poi = 0x7f0a0750;

  public static final int tv_poi_tip = 0x7f0a0751;

  public static final int tv_point_name = 0x7f0a0752;

  public static final int tv_point_out = 0x7f0a0753;

  public static final int tv_polygon = 0x7f0a0754;

  public static final int tv_position_type = 0x7f0a0755;

  public static final int tv_pressing_char = 0x7f0a0756;

  public static final int tv_privacy_policy = 0x7f0a0757;

  public static final int tv_prompt = 0x7f0a0758;

  public static final int tv_purchase_value = 0x7f0a0759;

  public static final int tv_quantity = 0x7f0a075a;

  public static final int tv_quantity_title = 0x7f0a075b;

  public static final int tv_quick_expiration_reminder = 0x7f0a075c;

  public static final int tv_quick_expiration_reminder_number = 0x7f0a075d;

  public static final int tv_quick_expiration_reminder_pcs = 0x7f0a075e;

  public static final int tv_quit = 0x7f0a075f;

  public static final int tv_recording_time = 0x7f0a0760;

  public static final int tv_release_time = 0x7f0a0761;

  public static final int tv_remark = 0x7f0a0762;

  public static final int tv_remark_content = 0x7f0a0763;

  public static final int tv_remark_tip = 0x7f0a0764;

  public static final int tv_remind = 0x7f0a0765;

  public static final int tv_reminder = 0x7f0a0766;

  public static final int tv_reminderTv = 0x7f0a0767;

  public static final int tv_reminder_name = 0x7f0a0768;

  public static final int tv_reminder_time = 0x7f0a0769;

  public static final int tv_renew = 0x7f0a076a;

  public static final int tv_renew_tip = 0x7f0a076b;

  public static final int tv_renewal_fee = 0x7f0a076c;

  public static final int tv_renewal_point_lifelong_value = 0x7f0a076d;

  public static final int tv_renewal_point_normal_value = 0x7f0a076e;

  public static final int tv_renewal_point_target_user_name = 0x7f0a076f;

  public static final int tv_renewal_point_transfer = 0x7f0a0770;

  public static final int tv_renewal_point_transfer_target_card_type = 0x7f0a0771;

  public static final int tv_replay = 0x7f0a0772;

  public static final int tv_right = 0x7f0a0773;

  public static final int tv_satellite_map = 0x7f0a0774;

  public static final int tv_search = 0x7f0a0775;

  public static final int tv_search_device = 0x7f0a0776;

  public static final int tv_second_area = 0x7f0a0777;

  public static final int tv_send_time = 0x7f0a0778;

  public static final int tv_send_type = 0x7f0a0779;

  public static final int tv_separator_time = 0x7f0a077a;

  public static final int tv_service_agreement = 0x7f0a077b;

  public static final int tv_service_end_time = 0x7f0a077c;

  public static final int tv_service_provider = 0x7f0a077d;

  public static final int tv_service_provider_tip = 0x7f0a077e;

  public static final int tv_setting = 0x7f0a077f;

  public static final int tv_small_title = 0x7f0a0780;

  public static final int tv_speed = 0x7f0a0781;

  public static final int tv_speeding_number = 0x7f0a0782;

  public static final int tv_start = 0x7f0a0783;

  public static final int tv_start_time = 0x7f0a0784;

  public static final int tv_start_time_record = 0x7f0a0785;

  public static final int tv_static_threshold = 0x7f0a0786;

  public static final int tv_static_time = 0x7f0a0787;

  public static final int tv_statistics = 0x7f0a0788;

  public static final int tv_statistics_interval = 0x7f0a0789;

  public static final int tv_statistics_time = 0x7f0a078a;

  public static final int tv_statistics_time_content = 0x7f0a078b;

  public static final int tv_status = 0x7f0a078c;

  public static final int tv_status_content = 0x7f0a078d;

  public static final int tv_status_expired = 0x7f0a078e;

  public static final int tv_status_failure = 0x7f0a078f;

  public static final int tv_status_no_response = 0x7f0a0790;

  public static final int tv_status_sent = 0x7f0a0791;

  public static final int tv_status_success = 0x7f0a0792;

  public static final int tv_status_unsent = 0x7f0a0793;

  public static final int tv_stay = 0x7f0a0794;

  public static final int tv_staying_duration = 0x7f0a0795;

  public static final int tv_staying_duration_data = 0x7f0a0796;

  public static final int tv_staying_duration_title = 0x7f0a0797;

  public static final int tv_street_view = 0x7f0a0798;

  public static final int tv_submit = 0x7f0a0799;

  public static final int tv_subordinate = 0x7f0a079a;

  public static final int tv_subordinate_title = 0x7f0a079b;

  public static final int tv_sure = 0x7f0a079c;

  public static final int tv_target_customer = 0x7f0a079d;

  public static final int tv_telephone = 0x7f0a079e;

  public static final int tv_temperature_one = 0x7f0a079f;

  public static final int tv_temperature_three = 0x7f0a07a0;

  public static final int tv_temperature_two = 0x7f0a07a1;

  public static final int tv_temperature_zero = 0x7f0a07a2;

  public static final int tv_test = 0x7f0a07a3;

  public static final int tv_thirdly_area = 0x7f0a07a4;

  public static final int tv_this_month = 0x7f0a07a5;

  public static final int tv_this_week = 0x7f0a07a6;

  public static final int tv_time = 0x7f0a07a7;

  public static final int tv_time_chose_end = 0x7f0a07a8;

  public static final int tv_time_chose_start = 0x7f0a07a9;

  public static final int tv_time_content = 0x7f0a07aa;

  public static final int tv_time_last_30_days = 0x7f0a07ab;

  public static final int tv_time_last_7_days = 0x7f0a07ac;

  public static final int tv_time_tip = 0x7f0a07ad;

  public static final int tv_time_today = 0x7f0a07ae;

  public static final int tv_tip = 0x7f0a07af;

  public static final int tv_tip_red = 0x7f0a07b0;

  public static final int tv_title = 0x7f0a07b1;

  public static final int tv_title_tip = 0x7f0a07b2;

  public static final int tv_today = 0x7f0a07b3;

  public static final int tv_total_customer_value = 0x7f0a07b4;

  public static final int tv_total_distance = 0x7f0a07b5;

  public static final int tv_total_oil_volume = 0x7f0a07b6;

  public static final int tv_total_speeding = 0x7f0a07b7;

  public static final int tv_total_speeding_number = 0x7f0a07b8;

  public static final int tv_total_staying = 0x7f0a07b9;

  public static final int tv_track = 0x7f0a07ba;

  public static final int tv_transfer_customer = 0x7f0a07bb;

  public static final int tv_travel_days = 0x7f0a07bc;

  /**
   * tv_type_acc_all (0x07bd), tv_type_acc_off (0x07be), tv_type_acc_on (0x07bf) and
   * tv_type_acc_status (0x07c0) sort alphabetically. off comes before on because the shorter "on"
   * is compared against "of" and 'f' is lower than 'n'.
   */
  public static final int tv_type_acc_all = 0x7f0a07bd;

  public static final int tv_type_acc_off = 0x7f0a07be;

  public static final int tv_type_acc_on = 0x7f0a07bf;

  public static final int tv_type_acc_status = 0x7f0a07c0;

  public static final int tv_type_annual_card = 0x7f0a07c1;

  public static final int tv_type_command = 0x7f0a07c2;

  public static final int tv_type_four = 0x7f0a07c3;

  public static final int tv_type_lifetime_card = 0x7f0a07c4;

  public static final int tv_type_lifetime_lead_in_point = 0x7f0a07c5;

  public static final int tv_type_name = 0x7f0a07c6;

  public static final int tv_type_offline = 0x7f0a07c7;

  public static final int tv_type_one = 0x7f0a07c8;

  public static final int tv_type_online = 0x7f0a07c9;

  public static final int tv_type_online_or_offline = 0x7f0a07ca;

  public static final int tv_type_ordinary_entry_point = 0x7f0a07cb;

  public static final int tv_type_status = 0x7f0a07cc;

  public static final int tv_type_three = 0x7f0a07cd;

  public static final int tv_type_two = 0x7f0a07ce;

  public static final int tv_unread_alarm = 0x7f0a07cf;

  public static final int tv_usageamount_ram = 0x7f0a07d0;

  public static final int tv_user_account = 0x7f0a07d1;

  public static final int tv_user_account_number = 0x7f0a07d2;

  public static final int tv_user_name = 0x7f0a07d3;

  public static final int tv_user_status = 0x7f0a07d4;

  public static final int tv_user_type = 0x7f0a07d5;

  public static final int tv_version_refresh = 0x7f0a07d6;

  public static final int tv_vibration_alarm_mode = 0x7f0a07d7;

  public static final int tv_voltage = 0x7f0a07d8;

  public static final int tv_warning_type_name = 0x7f0a07d9;

  /**
   * tv_wheel_dialog_center, left and right take 0x07da, 0x07db and 0x07dc, so their alphabetical
   * order also matches left-to-right position only by coincidence of spelling.
   */
  public static final int tv_wheel_dialog_center = 0x7f0a07da;

  public static final int tv_wheel_dialog_left = 0x7f0a07db;

  public static final int tv_wheel_dialog_right = 0x7f0a07dc;

  public static final int tv_words_number = 0x7f0a07dd;

  public static final int tv_yesterday = 0x7f0a07de;

  public static final int tw = 0x7f0a07df;

  public static final int twIv = 0x7f0a07e0;

  public static final int twTv = 0x7f0a07e1;

  public static final int two_deleteIv = 0x7f0a07e2;

  public static final int two_imageLv = 0x7f0a07e3;

  public static final int two_pictureIv = 0x7f0a07e4;

  /**
   * tyep1Rl to tyep7Rl take 0x07e5 to 0x07eb and come before every type name, because 'e' is lower
   * than 'p'. A search for names starting with "type" will not list them.
   */
  public static final int tyep1Rl = 0x7f0a07e5;

  public static final int tyep2Rl = 0x7f0a07e6;

  public static final int tyep3Rl = 0x7f0a07e7;

  public static final int tyep4Rl = 0x7f0a07e8;

  public static final int tyep5Rl = 0x7f0a07e9;

  public static final int tyep6Rl = 0x7f0a07ea;

  public static final int tyep7Rl = 0x7f0a07eb;

  /**
   * type1Iv to type7Tv interleave by number: 1Iv, 1Tv, 2Iv, 2Tv and so on, from 0x07ec to 0x07f9.
   * The Iv of number k is therefore type1Iv + 2*(k-1).
   */
  public static final int type1Iv = 0x7f0a07ec;

  public static final int type1Tv = 0x7f0a07ed;

  public static final int type2Iv = 0x7f0a07ee;

  public static final int type2Tv = 0x7f0a07ef;

  public static final int type3Iv = 0x7f0a07f0;

  public static final int type3Tv = 0x7f0a07f1;

  public static final int type4Iv = 0x7f0a07f2;

  public static final int type4Tv = 0x7f0a07f3;

  public static final int type5Iv = 0x7f0a07f4;

  public static final int type5Tv = 0x7f0a07f5;

  public static final int type6Iv = 0x7f0a07f6;

  public static final int type6Tv = 0x7f0a07f7;

  public static final int type7Iv = 0x7f0a07f8;

  public static final int type7Tv = 0x7f0a07f9;

  public static final int typeIv = 0x7f0a07fa;

  public static final int typeLy = 0x7f0a07fb;

  public static final int typeNumber = 0x7f0a07fc;

  public static final int typeTv = 0x7f0a07fd;

  public static final int type_circle = 0x7f0a07fe;

  public static final int type_rect = 0x7f0a07ff;

  public static final int ud_layout = 0x7f0a0800;

  public static final int uniform = 0x7f0a0801;

  public static final int unit1Tv = 0x7f0a0802;

  public static final int unit2Tv = 0x7f0a0803;

  public static final int unlabeled = 0x7f0a0804;

  public static final int up = 0x7f0a0805;

  public static final int useLogo = 0x7f0a0806;

  public static final int useless_include_id = 0x7f0a0807;

  public static final int userIv = 0x7f0a0808;

  public static final int user_chooseLy = 0x7f0a0809;

  public static final int user_chooseTv = 0x7f0a080a;

  public static final int user_remarksIvLy = 0x7f0a080b;

  public static final int user_type = 0x7f0a080c;

  public static final int user_typeTv = 0x7f0a080d;

  /**
   * The v_ names take 43 values, from v_blank_block1 (0x080e) to v_zoom (0x0838).
   */
  public static final int v_blank_block1 = 0x7f0a080e;

  public static final int v_blank_block2 = 0x7f0a080f;

  public static final int v_command = 0x7f0a0810;

  /**
   * v_customer_management_1 to _4 take 0x0811 to 0x0814, and v_customer_management_line takes
   * 0x0815. The v_device_management_ set repeats the same shape at 0x0816 to 0x081a.
   */
  public static final int v_customer_management_1 = 0x7f0a0811;

  public static final int v_customer_management_2 = 0x7f0a0812;

  public static final int v_customer_management_3 = 0x7f0a0813;

  public static final int v_customer_management_4 = 0x7f0a0814;

  public static final int v_customer_management_line = 0x7f0a0815;

  public static final int v_device_management_1 = 0x7f0a0816;

  public static final int v_device_management_2 = 0x7f0a0817;

  public static final int v_device_management_3 = 0x7f0a0818;

  public static final int v_device_management_4 = 0x7f0a0819;

  public static final int v_device_management_line = 0x7f0a081a;

  public static final int v_fence = 0x7f0a081b;

  public static final int v_indicator1 = 0x7f0a081c;

  public static final int v_indicator2 = 0x7f0a081d;

  public static final int v_indicator3 = 0x7f0a081e;

  public static final int v_line = 0x7f0a081f;

  public static final int v_map = 0x7f0a0820;

  public static final int v_middle_separator = 0x7f0a0821;

  public static final int v_mine_dealer_data_overview = 0x7f0a0822;

  public static final int v_mine_normal_user_top = 0x7f0a0823;

  public static final int v_monitor_bottom_operation = 0x7f0a0824;

  public static final int v_more_features = 0x7f0a0825;

  public static final int v_normal_one = 0x7f0a0826;

  public static final int v_normal_two = 0x7f0a0827;

  public static final int v_one = 0x7f0a0828;

  public static final int v_position_car = 0x7f0a0829;

  public static final int v_position_itself = 0x7f0a082a;

  public static final int v_red = 0x7f0a082b;

  public static final int v_red_reminder = 0x7f0a082c;

  public static final int v_refresh_time = 0x7f0a082d;

  public static final int v_replay_bottom = 0x7f0a082e;

  public static final int v_separator = 0x7f0a082f;

  public static final int v_share = 0x7f0a0830;

  public static final int v_single_device_operator = 0x7f0a0831;

  public static final int v_statistics = 0x7f0a0832;

  public static final int v_switch_device = 0x7f0a0833;

  public static final int v_toolbar_line = 0x7f0a0834;

  public static final int v_track_device_info = 0x7f0a0835;

  public static final int v_two = 0x7f0a0836;

  public static final int v_up_and_down_wrapper = 0x7f0a0837;

  public static final int v_zoom = 0x7f0a0838;

  public static final int vertical = 0x7f0a0839;

  public static final int video_decoder_gl_surface_view = 0x7f0a083a;

  public static final int view = 0x7f0a083b;

  /**
   * view1 to view6 take 0x083c to 0x0841, after view (0x083b) and before view_acc_status (0x0842),
   * because digits sort between the end of a name and '_'.
   */
  public static final int view1 = 0x7f0a083c;

  public static final int view2 = 0x7f0a083d;

  public static final int view3 = 0x7f0a083e;

  public static final int view4 = 0x7f0a083f;

  public static final int view5 = 0x7f0a0840;

  public static final int view6 = 0x7f0a0841;

  public static final int view_acc_status = 0x7f0a0842;

  public static final int view_arc = 0x7f0a0843;

  public static final int view_line = 0x7f0a0844;

  public static final int view_line_confirm_pwd = 0x7f0a0845;

  public static final int view_line_new_pwd = 0x7f0a0846;

  public static final int view_monitor_device_info = 0x7f0a0847;

  public static final int view_offset_helper = 0x7f0a0848;

  public static final int view_status = 0x7f0a0849;

  public static final int viewfinder_view = 0x7f0a084a;

  public static final int visible = 0x7f0a084b;

  public static final int vn = 0x7f0a084c;

  public static final int vnIv = 0x7f0a084d;

  public static final int vnTv = 0x7f0a084e;

  public static final int voice = 0x7f0a084f;

  public static final int voiceRv = 0x7f0a0850;

  public static final int voiceTime = 0x7f0a0851;

  public static final int voiceTv = 0x7f0a0852;

  public static final int voice_msg_countTV = 0x7f0a0853;

  public static final int voice_play_iv = 0x7f0a0854;

  public static final int voice_recorded_item_check_iv = 0x7f0a0855;

  public static final int voice_recorded_time = 0x7f0a0856;

  public static final int voltageTv = 0x7f0a0857;

  public static final int wRb = 0x7f0a0858;

  public static final int warningTipTv = 0x7f0a0859;

  public static final int weekClockAlarmLL = 0x7f0a085a;

  public static final int weekDayChoseLL = 0x7f0a085b;

  public static final int weekModeSC = 0x7f0a085c;

  public static final int weekModeSwitchRL = 0x7f0a085d;

  public static final int west_radio = 0x7f0a085e;

  public static final int whatsappLy = 0x7f0a085f;

  public static final int when_playing = 0x7f0a0860;

  public static final int wide = 0x7f0a0861;

  public static final int withText = 0x7f0a0862;

  public static final int wrap = 0x7f0a0863;

  public static final int wrap_content = 0x7f0a0864;

  public static final int wrap_reverse = 0x7f0a0865;

  public static final int wv_custom = 0x7f0a0866;

  public static final int wv_view = 0x7f0a0867;

  public static final int wv_webPage_web = 0x7f0a0868;

  public static final int xframe_loading_message = 0x7f0a0869;

  public static final int xframe_loading_progressbar = 0x7f0a086a;

  public static final int xframe_loading_view = 0x7f0a086b;

  public static final int xloading_retry = 0x7f0a086c;

  public static final int xtoast_icon = 0x7f0a086d;

  public static final int xtoast_text = 0x7f0a086e;

  public static final int year = 0x7f0a086f;

  public static final int yesterdayCb = 0x7f0a0870;

  public static final int yesterdayTv = 0x7f0a0871;

  public static final int yesterday_Lv = 0x7f0a0872;

  /**
   * zoom is the last field. Its value 0x7f0a0873 gives 0x873 + 1 = 2164 fields in all, and no
   * value repeats because each is one more than the one before.
   */
  public static final int zoom = 0x7f0a0873;

  /**
   * The private empty constructor stops other classes from creating instances. The static fields
   * can still be read without an instance.
   */
  private R$id() {}
}
