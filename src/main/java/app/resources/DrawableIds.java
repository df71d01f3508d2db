/*
 * Holds a fixed table of drawable resource IDs as int constants that other code reads by name, for
 * example to pick an icon, a light or dark variant, or one frame of a numbered sequence. Every
 * value shares the high half 0x7f08, and the values rise strictly in declaration order with no
 * duplicates. Most fields are constant expressions that the compiler copies into each caller. The
 * two group fields near the end are blank finals filled in by the static initializer, so their
 * values exist only once the class has been initialized.
 */
package app.resources;

/** Drawable entries of the product app as {@code public static final int} resource IDs. */
public final class DrawableIds {
  /**
   * This first entry sets the pattern for the table: the high 16 bits are 0x7f08 and only the low
   * 16 bits differ. Here the low half is 0x0007, and each later field has a larger low half than
   * the one declared before it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  public static final int abc_btn_borderless_material = 0x7f080009;
  public static final int abc_btn_check_material = 0x7f08000a;
  /**
   * The value jumps from 0x7f08000a on the line above to 0x7f08000c here, so the IDs are not
   * consecutive. Counting fields from the top does not give an offset from 0x7f080007, and an ID
   * cannot be found by adding a field's position to the first value.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  public static final int abc_btn_colored_material = 0x7f08000e;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  public static final int abc_btn_radio_material = 0x7f080010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  /**
   * The suffixes 00001 and 00012 differ by 11, but the IDs 0x7f080014 and 0x7f080015 differ by 1.
   * A number inside a name is not an offset between IDs.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  public static final int abc_cab_background_top_material = 0x7f080017;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  public static final int abc_control_background_material = 0x7f080019;
  public static final int abc_dialog_material_background = 0x7f08001a;
  public static final int abc_edit_text_material = 0x7f08001b;
  /**
   * From here to abc_ic_voice_search_api_material the low half runs 0x001c to 0x002e with no gaps,
   * so this span of icon fields is contiguous.
   */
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
  /**
   * The suffixes 000 and 005 are next to each other in value, 0x7f080043 and 0x7f080044. As with
   * the switch entries above, the suffix gap of 5 does not carry over to the IDs.
   */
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
   * abc_vector_test at 0x7f08005c is the last field with the abc_ prefix. The next field starts at
   * 0x7f080101, so any arithmetic across the two prefix groups gives values that match no field
   * here.
   */
  public static final int abc_vector_test = 0x7f08005c;
  /**
   * The ic_ fields come in dark and light pairs, and inside a pair the light value is the dark
   * value plus 1. For example 0x7f080101 and 0x7f080102 here, and 0x7f080116 and 0x7f080117 for
   * the close icons.
   */
  public static final int ic_audiotrack_dark = 0x7f080101;
  public static final int ic_audiotrack_light = 0x7f080102;
  public static final int ic_dialog_close_dark = 0x7f080116;
  public static final int ic_dialog_close_light = 0x7f080117;
  /**
   * The sixteen collapse frames 00 to 15 are contiguous, so frame n equals 0x7f080121 + n. Worked
   * example: n = 9 gives 0x7f080121 + 9 = 0x7f08012a, which matches ic_group_collapse_09. Frame 15
   * is 0x7f080130, and any n above 15 would land on the expand frames.
   */
  public static final int ic_group_collapse_00 = 0x7f080121;
  public static final int ic_group_collapse_01 = 0x7f080122;
  public static final int ic_group_collapse_02 = 0x7f080123;
  public static final int ic_group_collapse_03 = 0x7f080124;
  public static final int ic_group_collapse_04 = 0x7f080125;
  public static final int ic_group_collapse_05 = 0x7f080126;
  public static final int ic_group_collapse_06 = 0x7f080127;
  public static final int ic_group_collapse_07 = 0x7f080128;
  public static final int ic_group_collapse_08 = 0x7f080129;
  public static final int ic_group_collapse_09 = 0x7f08012a;
  public static final int ic_group_collapse_10 = 0x7f08012b;
  public static final int ic_group_collapse_11 = 0x7f08012c;
  public static final int ic_group_collapse_12 = 0x7f08012d;
  public static final int ic_group_collapse_13 = 0x7f08012e;
  public static final int ic_group_collapse_14 = 0x7f08012f;
  public static final int ic_group_collapse_15 = 0x7f080130;
  /**
   * The expand frames follow the collapse frames directly, going from 0x7f080130 to 0x7f080131.
   * Frame n equals 0x7f080131 + n for n from 0 to 15. For example, n = 15 gives 0x7f080140.
   */
  public static final int ic_group_expand_00 = 0x7f080131;
  public static final int ic_group_expand_01 = 0x7f080132;
  public static final int ic_group_expand_02 = 0x7f080133;
  public static final int ic_group_expand_03 = 0x7f080134;
  public static final int ic_group_expand_04 = 0x7f080135;
  public static final int ic_group_expand_05 = 0x7f080136;
  public static final int ic_group_expand_06 = 0x7f080137;
  public static final int ic_group_expand_07 = 0x7f080138;
  public static final int ic_group_expand_08 = 0x7f080139;
  public static final int ic_group_expand_09 = 0x7f08013a;
  public static final int ic_group_expand_10 = 0x7f08013b;
  public static final int ic_group_expand_11 = 0x7f08013c;
  public static final int ic_group_expand_12 = 0x7f08013d;
  public static final int ic_group_expand_13 = 0x7f08013e;
  public static final int ic_group_expand_14 = 0x7f08013f;
  public static final int ic_group_expand_15 = 0x7f080140;
  /**
   * The pause, play and stop icons form three dark and light pairs in name order. Each dark value
   * is odd and its light value is the next integer, from 0x7f080149 to 0x7f08014e.
   */
  public static final int ic_media_pause_dark = 0x7f080149;
  public static final int ic_media_pause_light = 0x7f08014a;
  public static final int ic_media_play_dark = 0x7f08014b;
  public static final int ic_media_play_light = 0x7f08014c;
  public static final int ic_media_stop_dark = 0x7f08014d;
  public static final int ic_media_stop_light = 0x7f08014e;
  /**
   * The connected frames alternate dark and light, so for frame n from 0 to 30 the dark ID is
   * 0x7f080155 + 2n and the light ID is that value plus 1. Worked example: n = 30 gives 0x7f080155
   * + 60 = 0x7f080191 for dark and 0x7f080192 for light, which match the last pair below.
   */
  public static final int ic_mr_button_connected_00_dark = 0x7f080155;
  public static final int ic_mr_button_connected_00_light = 0x7f080156;
  public static final int ic_mr_button_connected_01_dark = 0x7f080157;
  public static final int ic_mr_button_connected_01_light = 0x7f080158;
  public static final int ic_mr_button_connected_02_dark = 0x7f080159;
  public static final int ic_mr_button_connected_02_light = 0x7f08015a;
  public static final int ic_mr_button_connected_03_dark = 0x7f08015b;
  public static final int ic_mr_button_connected_03_light = 0x7f08015c;
  public static final int ic_mr_button_connected_04_dark = 0x7f08015d;
  public static final int ic_mr_button_connected_04_light = 0x7f08015e;
  public static final int ic_mr_button_connected_05_dark = 0x7f08015f;
  public static final int ic_mr_button_connected_05_light = 0x7f080160;
  public static final int ic_mr_button_connected_06_dark = 0x7f080161;
  public static final int ic_mr_button_connected_06_light = 0x7f080162;
  public static final int ic_mr_button_connected_07_dark = 0x7f080163;
  public static final int ic_mr_button_connected_07_light = 0x7f080164;
  public static final int ic_mr_button_connected_08_dark = 0x7f080165;
  public static final int ic_mr_button_connected_08_light = 0x7f080166;
  public static final int ic_mr_button_connected_09_dark = 0x7f080167;
  public static final int ic_mr_button_connected_09_light = 0x7f080168;
  public static final int ic_mr_button_connected_10_dark = 0x7f080169;
  public static final int ic_mr_button_connected_10_light = 0x7f08016a;
  public static final int ic_mr_button_connected_11_dark = 0x7f08016b;
  public static final int ic_mr_button_connected_11_light = 0x7f08016c;
  public static final int ic_mr_button_connected_12_dark = 0x7f08016d;
  public static final int ic_mr_button_connected_12_light = 0x7f08016e;
  public static final int ic_mr_button_connected_13_dark = 0x7f08016f;
  public static final int ic_mr_button_connected_13_light = 0x7f080170;
  public static final int ic_mr_button_connected_14_dark = 0x7f080171;
  public static final int ic_mr_button_connected_14_light = 0x7f080172;
  public static final int ic_mr_button_connected_15_dark = 0x7f080173;
  public static final int ic_mr_button_connected_15_light = 0x7f080174;
  public static final int ic_mr_button_connected_16_dark = 0x7f080175;
  public static final int ic_mr_button_connected_16_light = 0x7f080176;
  public static final int ic_mr_button_connected_17_dark = 0x7f080177;
  public static final int ic_mr_button_connected_17_light = 0x7f080178;
  public static final int ic_mr_button_connected_18_dark = 0x7f080179;
  public static final int ic_mr_button_connected_18_light = 0x7f08017a;
  public static final int ic_mr_button_connected_19_dark = 0x7f08017b;
  public static final int ic_mr_button_connected_19_light = 0x7f08017c;
  public static final int ic_mr_button_connected_20_dark = 0x7f08017d;
  public static final int ic_mr_button_connected_20_light = 0x7f08017e;
  public static final int ic_mr_button_connected_21_dark = 0x7f08017f;
  public static final int ic_mr_button_connected_21_light = 0x7f080180;
  public static final int ic_mr_button_connected_22_dark = 0x7f080181;
  public static final int ic_mr_button_connected_22_light = 0x7f080182;
  public static final int ic_mr_button_connected_23_dark = 0x7f080183;
  public static final int ic_mr_button_connected_23_light = 0x7f080184;
  public static final int ic_mr_button_connected_24_dark = 0x7f080185;
  public static final int ic_mr_button_connected_24_light = 0x7f080186;
  public static final int ic_mr_button_connected_25_dark = 0x7f080187;
  public static final int ic_mr_button_connected_25_light = 0x7f080188;
  public static final int ic_mr_button_connected_26_dark = 0x7f080189;
  public static final int ic_mr_button_connected_26_light = 0x7f08018a;
  public static final int ic_mr_button_connected_27_dark = 0x7f08018b;
  public static final int ic_mr_button_connected_27_light = 0x7f08018c;
  public static final int ic_mr_button_connected_28_dark = 0x7f08018d;
  public static final int ic_mr_button_connected_28_light = 0x7f08018e;
  public static final int ic_mr_button_connected_29_dark = 0x7f08018f;
  public static final int ic_mr_button_connected_29_light = 0x7f080190;
  public static final int ic_mr_button_connected_30_dark = 0x7f080191;
  public static final int ic_mr_button_connected_30_light = 0x7f080192;
  /**
   * The connecting frames start one past connected_30_light (0x7f080192) and use the same layout.
   * For n from 0 to 30, dark is 0x7f080193 + 2n and light is that value plus 1. Worked example: n
   * = 30 gives 0x7f0801cf and 0x7f0801d0.
   */
  public static final int ic_mr_button_connecting_00_dark = 0x7f080193;
  public static final int ic_mr_button_connecting_00_light = 0x7f080194;
  public static final int ic_mr_button_connecting_01_dark = 0x7f080195;
  public static final int ic_mr_button_connecting_01_light = 0x7f080196;
  public static final int ic_mr_button_connecting_02_dark = 0x7f080197;
  public static final int ic_mr_button_connecting_02_light = 0x7f080198;
  public static final int ic_mr_button_connecting_03_dark = 0x7f080199;
  public static final int ic_mr_button_connecting_03_light = 0x7f08019a;
  public static final int ic_mr_button_connecting_04_dark = 0x7f08019b;
  public static final int ic_mr_button_connecting_04_light = 0x7f08019c;
  public static final int ic_mr_button_connecting_05_dark = 0x7f08019d;
  public static final int ic_mr_button_connecting_05_light = 0x7f08019e;
  public static final int ic_mr_button_connecting_06_dark = 0x7f08019f;
  public static final int ic_mr_button_connecting_06_light = 0x7f0801a0;
  public static final int ic_mr_button_connecting_07_dark = 0x7f0801a1;
  public static final int ic_mr_button_connecting_07_light = 0x7f0801a2;
  public static final int ic_mr_button_connecting_08_dark = 0x7f0801a3;
  public static final int ic_mr_button_connecting_08_light = 0x7f0801a4;
  public static final int ic_mr_button_connecting_09_dark = 0x7f0801a5;
  public static final int ic_mr_button_connecting_09_light = 0x7f0801a6;
  public static final int ic_mr_button_connecting_10_dark = 0x7f0801a7;
  public static final int ic_mr_button_connecting_10_light = 0x7f0801a8;
  public static final int ic_mr_button_connecting_11_dark = 0x7f0801a9;
  public static final int ic_mr_button_connecting_11_light = 0x7f0801aa;
  public static final int ic_mr_button_connecting_12_dark = 0x7f0801ab;
  public static final int ic_mr_button_connecting_12_light = 0x7f0801ac;
  public static final int ic_mr_button_connecting_13_dark = 0x7f0801ad;
  public static final int ic_mr_button_connecting_13_light = 0x7f0801ae;
  public static final int ic_mr_button_connecting_14_dark = 0x7f0801af;
  public static final int ic_mr_button_connecting_14_light = 0x7f0801b0;
  public static final int ic_mr_button_connecting_15_dark = 0x7f0801b1;
  public static final int ic_mr_button_connecting_15_light = 0x7f0801b2;
  public static final int ic_mr_button_connecting_16_dark = 0x7f0801b3;
  public static final int ic_mr_button_connecting_16_light = 0x7f0801b4;
  public static final int ic_mr_button_connecting_17_dark = 0x7f0801b5;
  public static final int ic_mr_button_connecting_17_light = 0x7f0801b6;
  public static final int ic_mr_button_connecting_18_dark = 0x7f0801b7;
  public static final int ic_mr_button_connecting_18_light = 0x7f0801b8;
  public static final int ic_mr_button_connecting_19_dark = 0x7f0801b9;
  public static final int ic_mr_button_connecting_19_light = 0x7f0801ba;
  public static final int ic_mr_button_connecting_20_dark = 0x7f0801bb;
  public static final int ic_mr_button_connecting_20_light = 0x7f0801bc;
  public static final int ic_mr_button_connecting_21_dark = 0x7f0801bd;
  public static final int ic_mr_button_connecting_21_light = 0x7f0801be;
  public static final int ic_mr_button_connecting_22_dark = 0x7f0801bf;
  public static final int ic_mr_button_connecting_22_light = 0x7f0801c0;
  public static final int ic_mr_button_connecting_23_dark = 0x7f0801c1;
  public static final int ic_mr_button_connecting_23_light = 0x7f0801c2;
  public static final int ic_mr_button_connecting_24_dark = 0x7f0801c3;
  public static final int ic_mr_button_connecting_24_light = 0x7f0801c4;
  public static final int ic_mr_button_connecting_25_dark = 0x7f0801c5;
  public static final int ic_mr_button_connecting_25_light = 0x7f0801c6;
  public static final int ic_mr_button_connecting_26_dark = 0x7f0801c7;
  public static final int ic_mr_button_connecting_26_light = 0x7f0801c8;
  public static final int ic_mr_button_connecting_27_dark = 0x7f0801c9;
  public static final int ic_mr_button_connecting_27_light = 0x7f0801ca;
  public static final int ic_mr_button_connecting_28_dark = 0x7f0801cb;
  public static final int ic_mr_button_connecting_28_light = 0x7f0801cc;
  public static final int ic_mr_button_connecting_29_dark = 0x7f0801cd;
  public static final int ic_mr_button_connecting_29_light = 0x7f0801ce;
  public static final int ic_mr_button_connecting_30_dark = 0x7f0801cf;
  public static final int ic_mr_button_connecting_30_light = 0x7f0801d0;
  /**
   * The disabled and disconnected icons keep the dark-then-light pairing, 0x7f0801d1 to
   * 0x7f0801d4.
   */
  public static final int ic_mr_button_disabled_dark = 0x7f0801d1;
  public static final int ic_mr_button_disabled_light = 0x7f0801d2;
  public static final int ic_mr_button_disconnected_dark = 0x7f0801d3;
  public static final int ic_mr_button_disconnected_light = 0x7f0801d4;
  /**
   * ic_mr_button_grey at 0x7f0801d5 has no dark or light partner, so it is the one field in this
   * run that breaks the pairing.
   */
  public static final int ic_mr_button_grey = 0x7f0801d5;
  /**
   * Here the values follow name order instead of pairing dark with light. speaker_dark is
   * 0x7f0801e9 but speaker_light is 0x7f0801ec, with the speaker_group pair between them. So
   * "light is dark plus 1" holds for the group and TV pairs but not for the plain speaker icons.
   */
  public static final int ic_vol_type_speaker_dark = 0x7f0801e9;
  public static final int ic_vol_type_speaker_group_dark = 0x7f0801ea;
  public static final int ic_vol_type_speaker_group_light = 0x7f0801eb;
  public static final int ic_vol_type_speaker_light = 0x7f0801ec;
  public static final int ic_vol_type_tv_dark = 0x7f0801ed;
  public static final int ic_vol_type_tv_light = 0x7f0801ee;
  /**
   * The mr_ button, dialog, media and volume fields go back to dark-then-light pairs with light
   * equal to dark plus 1, running from 0x7f0801fa to 0x7f08020d.
   */
  public static final int mr_button_connected_dark = 0x7f0801fa;
  public static final int mr_button_connected_light = 0x7f0801fb;
  public static final int mr_button_connecting_dark = 0x7f0801fc;
  public static final int mr_button_connecting_light = 0x7f0801fd;
  public static final int mr_button_dark = 0x7f0801fe;
  public static final int mr_button_light = 0x7f0801ff;
  public static final int mr_dialog_close_dark = 0x7f080200;
  public static final int mr_dialog_close_light = 0x7f080201;
  public static final int mr_dialog_material_background_dark = 0x7f080202;
  public static final int mr_dialog_material_background_light = 0x7f080203;
  /**
   * This is a blank final, so it is not a constant variable. It cannot serve as a switch case
   * label or an annotation element value, and its value is not copied into callers at compile
   * time. Callers read the value assigned in the static initializer below once the class has been
   * initialized.
   */
  public static final int mr_group_collapse;
  /**
   * This is a blank final like the field above, with the same limits. Its value comes from the
   * static initializer below.
   */
  public static final int mr_group_expand;
  /**
   * 0x7f080206 follows the two values assigned in the static initializer, 0x7f080204 and
   * 0x7f080205. The ascending order therefore holds across the fields that have no inline
   * initializer.
   */
  public static final int mr_media_pause_dark = 0x7f080206;
  public static final int mr_media_pause_light = 0x7f080207;
  public static final int mr_media_play_dark = 0x7f080208;
  public static final int mr_media_play_light = 0x7f080209;
  public static final int mr_media_stop_dark = 0x7f08020a;
  public static final int mr_media_stop_light = 0x7f08020b;
  public static final int mr_vol_type_audiotrack_dark = 0x7f08020c;
  public static final int mr_vol_type_audiotrack_light = 0x7f08020d;
  /**
   * The notification fields carry no dark or light suffix and form one contiguous run from
   * 0x7f080218 to 0x7f080223.
   */
  public static final int notification_action_background = 0x7f080218;
  public static final int notification_bg = 0x7f080219;
  public static final int notification_bg_low = 0x7f08021a;
  public static final int notification_bg_low_normal = 0x7f08021b;
  public static final int notification_bg_low_pressed = 0x7f08021c;
  public static final int notification_bg_normal = 0x7f08021d;
  public static final int notification_bg_normal_pressed = 0x7f08021e;
  public static final int notification_icon_background = 0x7f08021f;
  public static final int notification_template_icon_bg = 0x7f080220;
  public static final int notification_template_icon_low_bg = 0x7f080221;
  public static final int notification_tile_bg = 0x7f080222;
  public static final int notify_panel_notification_icon_bg = 0x7f080223;
  /**
   * The tooltip pair is the highest in the table, at 0x7f080265 and 0x7f080266, with light equal
   * to dark plus 1.
   */
  public static final int tooltip_frame_dark = 0x7f080265;
  public static final int tooltip_frame_light = 0x7f080266;

  static {
    // Java requires each blank static final to be assigned exactly once before the static
    // initializer finishes. Removing this line, or assigning the field a second time, stops the
    // class from compiling. The value 0x7f080204 sits between mr_dialog_material_background_light
    // (0x7f080203) and mr_media_pause_dark (0x7f080206).
    mr_group_collapse = 0x7f080204;
    // This sets the expand field to 0x7f080205, one above the collapse value, which keeps the
    // table in ascending order.
    mr_group_expand = 0x7f080205;
  }
}
