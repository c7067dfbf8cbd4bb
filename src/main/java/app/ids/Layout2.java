/*
 * Gives integer values global names as public static fields of an abstract class, read as
 * Layout2.name without an instance. No field is final, so none is a compile-time constant. Every
 * read fetches the current value at run time, an assignment anywhere changes it for all readers,
 * and none can label a switch case. The values rise with declaration order but leave gaps, so no
 * field's value follows from its neighbour's.
 */
package app.ids;

public abstract class Layout2 {
  public static int account_item=2131492892;

  public static int account_list=2131492893;

  public static int activity_account=2131492894;

  /**
   * activity_drawing_view holds 2131492899, five above activity_account's 2131492894, so no value
   * here can be reached by adding an offset to another.
   */
  public static int activity_drawing_view=2131492899;

  public static int activity_extract=2131492900;

  public static int activity_folder_picker=2131492901;

  public static int activity_fragment_container=2131492902;

  public static int activity_guide=2131492903;

  /**
   * activity_photo_list at 2131492905 skips 2131492904, which no field in this class holds.
   */
  public static int activity_photo_list=2131492905;

  public static int activity_photo_pager=2131492906;

  public static int activity_splash=2131492907;

  public static int activity_taku_video=2131492908;

  public static int activity_upload=2131492909;

  /**
   * app_icon_name jumps 49, from activity_upload's 2131492909 to 2131492958, and bookmark_item
   * after it jumps again to 2131492999.
   */
  public static int app_icon_name=2131492958;

  public static int bookmark_item=2131492999;

  public static int bottom_sheet_setting=2131493000;

  public static int bottom_sheet_watermark_select=2131493001;

  /**
   * btn_negative_and_positive at 2131493027 is 26 above bottom_sheet_watermark_select's
   * 2131493001. The fields after it run one apart to 2131493040, except that custom_menu_item
   * skips 2131493036.
   */
  public static int btn_negative_and_positive=2131493027;

  public static int cloud_files_item=2131493028;

  public static int cloud_sheet_file=2131493029;

  public static int cloud_sheet_file_item=2131493030;

  public static int cloud_sheet_project=2131493031;

  public static int cloud_sheet_project_item=2131493032;

  public static int cloud_sync_comment=2131493033;

  public static int comment_edit_panel=2131493034;

  public static int comment_view=2131493035;

  public static int custom_menu_item=2131493037;

  public static int custom_simple_list_item=2131493038;

  public static int custom_toast=2131493039;

  public static int delete_file_alertdialog=2131493040;

  /**
   * dialog_add_custom_field jumps 16, from delete_file_alertdialog's 2131493040 to 2131493056.
   */
  public static int dialog_add_custom_field=2131493056;

  public static int dialog_autonum=2131493057;

  public static int dialog_calibration=2131493058;

  public static int dialog_cloud_btmsheet=2131493059;

  public static int dialog_info_guide=2131493060;

  public static int dialog_member=2131493061;

  public static int dialog_photo_options=2131493062;

  public static int dialog_prompt_calibrate=2131493063;

  public static int dialog_scale_method=2131493064;

  public static int dialog_scale_preset=2131493065;

  public static int dlg_free_vip=2131493066;

  public static int dlg_reward_vip=2131493067;

  /**
   * Layout2.edit_text and Strings.edit_text share a simple name but are separate variables with
   * different values, 2131493068 here and 2131886322 there. A caller that static-imports both
   * classes' members must qualify the name, or the reference is ambiguous and will not compile.
   */
  public static int edit_text=2131493068;

  public static int file_item=2131493069;

  public static int file_item_selection=2131493070;

  public static int frag_cloud=2131493071;

  public static int frag_cloud_files=2131493072;

  public static int frag_cloud_project=2131493073;

  public static int frag_upload_folder=2131493074;

  public static int frag_upload_project=2131493075;

  /**
   * The spaces around = here, and in fragment_setting and fragment_webview, change nothing. The
   * value continues one above frag_upload_project's 2131493075.
   */
  public static int fragment_about = 2131493076;

  public static int fragment_account=2131493077;

  public static int fragment_accountlogin=2131493078;

  public static int fragment_bookmark=2131493079;

  public static int fragment_closeaccount=2131493080;

  public static int fragment_field_edit=2131493081;

  public static int fragment_individuation=2131493082;

  public static int fragment_local_files=2131493083;

  public static int fragment_login=2131493084;

  public static int fragment_login_email=2131493085;

  public static int fragment_membership_agreement=2131493086;

  public static int fragment_photo_edit=2131493087;

  public static int fragment_privacy=2131493088;

  public static int fragment_privilege_intro=2131493089;

  public static int fragment_purchase=2131493090;

  public static int fragment_qa=2131493091;

  public static int fragment_recent_files=2131493092;

  public static int fragment_register=2131493093;

  public static int fragment_register_email=2131493094;

  public static int fragment_resetemailpassword=2131493095;

  public static int fragment_resetpassword=2131493096;

  public static int fragment_search_text_result=2131493097;

  public static int fragment_setting =2131493098;

  public static int fragment_smslogin=2131493099;

  public static int fragment_vip_package=2131493100;

  public static int fragment_watermark_camera=2131493101;

  public static int fragment_watermark_settings=2131493102;

  public static int fragment_watermark_style=2131493103;

  public static int fragment_webview = 2131493104;

  public static int homeview_container=2131493105;

  public static int homeview_main=2131493106;

  public static int homeview_selection=2131493107;

  public static int input_dialog=2131493110;

  public static int item_photo=2131493111;

  public static int item_photo_pager=2131493112;

  public static int item_watermark=2131493113;

  public static int item_watermark_field=2131493114;

  public static int layout_drag_handle=2131493115;

  public static int layout_item_common=2131493116;

  public static int menu_popup_text_selection=2131493136;

  public static int message_dialog=2131493137;

  /**
   * page_indicator jumps 39, from message_dialog's 2131493137 to 2131493176.
   */
  public static int page_indicator=2131493176;

  public static int panel_setting=2131493177;

  public static int product_item=2131493178;

  public static int progress_dialog=2131493179;

  public static int project_item=2131493180;

  public static int scan_setting=2131493181;

  /**
   * search_text_item jumps 124, from scan_setting's 2131493181 to 2131493305.
   */
  public static int search_text_item=2131493305;

  public static int search_text_navigation=2131493306;

  public static int spinner_dropdown_item=2131493310;

  public static int spinner_dropdown_item_property=2131493311;

  public static int spinner_item=2131493312;

  public static int spinner_item_property=2131493313;

  public static int tablayout_tab=2131493315;

  public static int tool_bar_cmd=2131493316;

  public static int tool_bar_item=2131493317;

  public static int tool_bar_main=2131493318;

  /**
   * tool_bar_sub holds the largest value here, 2131493319, ending five consecutive values that
   * start at tablayout_tab's 2131493315.
   */
  public static int tool_bar_sub=2131493319;
}
