/*
 * Gives hundreds of integer values global names as public static fields of an abstract class, read
 * as Strings.name without any instance. No field is final, so none is a compile-time constant.
 * Every read fetches the current value at run time, an assignment anywhere changes it for all
 * readers, and none can label a switch case. Values mostly rise with declaration order, leave many
 * gaps, and in one place fall, so neither a value nor a position can be computed from a neighbour.
 */
package app.ids;

public abstract class Strings {
  /**
   * Field names keep their mixed case, as here and in LegendCount and PDF_to_CAD. Java names are
   * case-sensitive, so Strings.become_member_enjoy_benefits_of_membership would not compile.
   */
  public static int Become_member_enjoy_benefits_of_membership=2131886080;

  public static int LegendCount=2131886081;

  public static int PDF_to_CAD=2131886082;

  public static int PDF_to_image=2131886083;

  /**
   * about holds 2131886111, 28 above PDF_to_image's 2131886083, the first gap between neighbouring
   * values in this class.
   */
  public static int about=2131886111;

  public static int account_password_login=2131886112;

  public static int actual_length=2131886113;

  public static int add_arrow=2131886114;

  public static int add_draw_with_pen_prompt=2131886115;

  public static int add_ellipse=2131886116;

  public static int add_leadtext=2131886117;

  public static int add_line=2131886118;

  public static int add_rect=2131886119;

  public static int add_rect_coloud_prompt=2131886120;

  public static int add_text=2131886121;

  public static int add_text_prompt=2131886122;

  /**
   * again_for_exit jumps 22, from add_text_prompt's 2131886122 to 2131886144. The add_ fields
   * before it run one apart from add_arrow's 2131886114.
   */
  public static int again_for_exit=2131886144;

  public static int agree=2131886145;

  public static int agree_above=2131886146;

  public static int agree_membership_agreement=2131886147;

  public static int agree_privacy_useragreement=2131886148;

  /**
   * angle is two above agree_privacy_useragreement's 2131886148, skipping 2131886149, which no
   * field in this class holds.
   */
  public static int angle=2131886150;

  /**
   * app_name jumps 36, from angle's 2131886150 to 2131886186.
   */
  public static int app_name=2131886186;

  public static int applicable_multi_platform=2131886188;

  public static int apply_close_account=2131886189;

  public static int arc_length=2131886190;

  public static int arrow=2131886191;

  public static int autoNum=2131886192;

  public static int auto_create_bookmarks=2131886193;

  public static int auto_fill=2131886194;

  public static int batch_extract_tables=2131886195;

  public static int be_membership=2131886196;

  public static int been_membership=2131886197;

  /**
   * bookmark at 2131886199 is two above been_membership's 2131886197.
   */
  public static int bookmark=2131886199;

  public static int browser_not_found=2131886206;

  /**
   * buy_membership at 2131886239 is 33 above browser_not_found's 2131886206. calibrate through
   * calibration follow one apart, from 2131886240 to 2131886242.
   */
  public static int buy_membership=2131886239;

  public static int calibrate=2131886240;

  public static int calibrate_prompt=2131886241;

  public static int calibration=2131886242;

  /**
   * cancel is not final, so code compiled against this class reads the value current at run time,
   * not a copy fixed when that code was compiled. Here it holds 2131886250, eight above
   * calibration's 2131886242.
   */
  public static int cancel=2131886250;

  public static int cancel_payment=2131886251;

  public static int cancellation_app_service=2131886252;

  public static int category=2131886253;

  /**
   * check_photo_cout_error must be referenced with exactly this spelling. Its 2131886257 is four
   * above category's 2131886253.
   */
  public static int check_photo_cout_error=2131886257;

  public static int check_usergareement_privacy_first=2131886258;

  public static int choose_account=2131886259;

  public static int clear=2131886260;

  public static int clear_recent_files=2131886261;

  /**
   * close holds 2131886263, two above clear_recent_files' 2131886261. The four
   * closeAccount_InfoText fields after it run from 2131886264 to 2131886267 in the order of their
   * numeric suffixes.
   */
  public static int close=2131886263;

  public static int closeAccount_InfoText1=2131886264;

  public static int closeAccount_InfoText2=2131886265;

  public static int closeAccount_InfoText3=2131886266;

  public static int closeAccount_InfoText4=2131886267;

  public static int closeAccount_agree=2131886268;

  public static int close_account=2131886269;

  public static int close_curve=2131886270;

  /**
   * The spaces around = here change nothing. cloud holds 2131886271, directly after close_curve's
   * 2131886270.
   */
  public static int cloud = 2131886271;

  public static int cloudline=2131886272;

  public static int color=2131886273;

  public static int combine_documents=2131886274;

  public static int comment_area=2131886275;

  public static int comment_list=2131886276;

  public static int comment_perimeter=2131886277;

  public static int comment_totalLength=2131886278;

  public static int compare=2131886279;

  public static int complete=2131886280;

  public static int computer_platform=2131886281;

  public static int confirm_agreement_activate=2131886282;

  public static int confirm_delete_all_photo=2131886283;

  public static int confirm_delete_file=2131886284;

  public static int confirm_delete_folder=2131886285;

  public static int confirm_delete_photo=2131886286;

  public static int confirm_password=2131886287;

  public static int confirm_save=2131886288;

  public static int confirmed=2131886289;

  public static int confirmed_clear_recent_files=2131886290;

  public static int content_star=2131886291;

  /**
   * The trailing 1 is part of the name. continue is a reserved word in Java and cannot name a
   * field, so callers write Strings.continue1.
   */
  public static int continue1=2131886292;

  public static int continuous_length=2131886293;

  public static int continuous_page=2131886294;

  public static int copy=2131886295;

  public static int count=2131886296;

  public static int create_folder_fail_info=2131886297;

  public static int create_searchable_PDF=2131886298;

  public static int cross_page_denied=2131886299;

  public static int currency=2131886300;

  public static int current_calibrate=2131886301;

  public static int current_page=2131886302;

  public static int customProperty=2131886303;

  public static int customer_service=2131886304;

  public static int customer_service_link=2131886305;

  public static int cutout=2131886306;

  public static int defaultCategory=2131886307;

  public static int delete=2131886308;

  public static int delete_directory_failed=2131886309;

  public static int delete_file=2131886310;

  public static int delete_file_fail_info=2131886311;

  public static int delete_folder=2131886312;

  public static int delete_pages=2131886313;

  public static int description=2131886314;

  /**
   * determine holds 2131886316, two above description's 2131886314.
   */
  public static int determine=2131886316;

  public static int device_data_link=2131886317;

  public static int dimension=2131886318;

  public static int disagree_and_exit=2131886319;

  public static int display_length_unit=2131886320;

  public static int edit=2131886321;

  /**
   * Strings.edit_text and Layout2.edit_text are separate variables, so reassigning one leaves the
   * other unchanged.
   */
  public static int edit_text=2131886322;

  public static int ellipse=2131886323;

  public static int email_address=2131886324;

  public static int email_address_error=2131886325;

  public static int email_password_invalid=2131886326;

  public static int ent_outdata_error=2131886327;

  public static int enter_length_in_fraction=2131886328;

  public static int erase=2131886329;

  /**
   * exit jumps three, from erase's 2131886329 to 2131886332, and extract_failed after it skips one
   * more, to 2131886334.
   */
  public static int exit=2131886332;

  public static int extract_failed=2131886334;

  public static int extract_finish=2131886335;

  public static int extract_pages=2131886336;

  public static int extract_table=2131886337;

  public static int extract_text=2131886338;

  /**
   * file_explorer_not_found at 2131886341 is three above extract_text's 2131886338.
   */
  public static int file_explorer_not_found=2131886341;

  public static int file_input_password=2131886342;

  public static int file_name_duplicated=2131886343;

  public static int file_not_exist=2131886344;

  public static int file_not_prepared=2131886345;

  public static int flash_auto=2131886346;

  public static int flash_off=2131886347;

  public static int flash_on=2131886348;

  public static int forget_password=2131886349;

  public static int from_album=2131886350;

  public static int from_camera=2131886351;

  public static int func_info=2131886352;

  public static int func_vip=2131886353;

  public static int get_verify_code=2131886354;

  public static int google_play=2131886355;

  public static int goto_autorize=2131886356;

  public static int goto_page=2131886357;

  public static int goto_setting=2131886358;

  public static int guide=2131886359;

  public static int have_binding_corporate_account=2131886360;

  public static int have_selected=2131886361;

  /**
   * hide_comment at 2131886363 is two above have_selected's 2131886361, while show_comment further
   * down holds 2131886837. Paired names therefore do not imply neighbouring values.
   */
  public static int hide_comment=2131886363;

  public static int highlight_polygon=2131886364;

  public static int highlight_rectangle=2131886365;

  public static int home=2131886366;

  /**
   * host, like cloud, has spaces around = that change nothing. Its 2131886367 is one above home's
   * 2131886366, and img_compress_failed after it skips to 2131886369.
   */
  public static int host = 2131886367;

  public static int img_compress_failed=2131886369;

  public static int img_to_large=2131886370;

  public static int info=2131886371;

  public static int info_guide=2131886372;

  public static int info_guide_content=2131886373;

  public static int input_deregister_code=2131886374;

  public static int input_page_index=2131886375;

  public static int input_password=2131886376;

  public static int input_phone_number=2131886377;

  public static int input_registerd_phonenumber=2131886378;

  public static int input_unregister_phonenumber=2131886379;

  public static int input_verify_code=2131886380;

  public static int insert_image=2131886381;

  public static int insert_pages=2131886382;

  public static int invalid_page_number=2131886383;

  public static int is_switch_single_page=2131886384;

  public static int it_the_first_one=2131886385;

  public static int it_the_last_one=2131886386;

  /**
   * latest_version at 2131886388 is two above it_the_last_one's 2131886386.
   */
  public static int latest_version=2131886388;

  public static int leader=2131886389;

  public static int less_than_characters=2131886390;

  public static int line=2131886391;

  public static int line_width=2131886392;

  public static int loading=2131886393;

  /**
   * local_files at 2131886396 is three above loading's 2131886393.
   */
  public static int local_files=2131886396;

  public static int login=2131886397;

  public static int login_icon=2131886398;

  public static int login_register=2131886399;

  public static int logout=2131886400;

  public static int look_user_privacy=2131886401;

  /**
   * measure_continuous jumps 39, from look_user_privacy's 2131886401 to 2131886440. The measure_
   * and membership_ fields after it run one apart up to 2131886449.
   */
  public static int measure_continuous=2131886440;

  public static int measure_length=2131886441;

  public static int measure_polygon=2131886442;

  public static int measure_rect=2131886443;

  public static int measure_settings=2131886444;

  public static int membership_agreement=2131886445;

  public static int membership_agreement_link=2131886446;

  public static int membership_expiration_date=2131886447;

  public static int membership_expired=2131886448;

  public static int membership_info=2131886449;

  public static int mm_as_sq_m=2131886450;

  public static int mobile_platform=2131886451;

  public static int more_option=2131886452;

  /**
   * The seven mouse_pick_ fields hold consecutive values, 2131886453 through 2131886459.
   */
  public static int mouse_pick_corner=2131886453;

  public static int mouse_pick_corner_continue=2131886454;

  public static int mouse_pick_end=2131886455;

  public static int mouse_pick_end_corner=2131886456;

  public static int mouse_pick_point=2131886457;

  public static int mouse_pick_start=2131886458;

  public static int mouse_pick_start_corner=2131886459;

  public static int move=2131886460;

  public static int moveTo=2131886461;

  public static int moveToHere=2131886462;

  public static int move_file_fail=2131886463;

  public static int move_file_info=2131886464;

  public static int move_file_same_name=2131886465;

  public static int move_file_success=2131886466;

  /**
   * multiline_text jumps 63, from move_file_success's 2131886466 to 2131886529.
   */
  public static int multiline_text=2131886529;

  public static int my=2131886530;

  public static int named_faild_because_of_specific_symbol=2131886531;

  /**
   * need_login_in at 2131886534 is three above the 2131886531 of
   * named_faild_because_of_specific_symbol, a field that must be referenced with its exact
   * spelling.
   */
  public static int need_login_in=2131886534;

  public static int new_folder=2131886535;

  public static int no_calibrate=2131886536;

  public static int no_documents=2131886537;

  public static int no_network=2131886538;

  public static int no_photo_to_delete=2131886539;

  public static int no_read_permision=2131886540;

  public static int no_unit=2131886541;

  public static int none_bookmark=2131886542;

  public static int not_login=2131886543;

  public static int not_yet_opened=2131886544;

  /**
   * The num_ fields, num_border through num_suffix, hold eleven consecutive values, 2131886545 to
   * 2131886555.
   */
  public static int num_border=2131886545;

  public static int num_content=2131886546;

  public static int num_do=2131886547;

  public static int num_hint1=2131886548;

  public static int num_hint2=2131886549;

  public static int num_leader=2131886550;

  public static int num_pick_2pt=2131886551;

  public static int num_pick_pos=2131886552;

  public static int num_prefix=2131886553;

  public static int num_start=2131886554;

  public static int num_suffix=2131886555;

  public static int official_link=2131886556;

  /**
   * oss_endpoint holds 2131886495, 61 below official_link's 2131886556 above it and 62 below
   * open's 2131886557 after it. Here declaration order and numeric order differ. Sorting by value
   * would place this field between move_file_success and multiline_text.
   */
  public static int oss_endpoint=2131886495;

  public static int open=2131886557;

  public static int open_error_no_permission=2131886558;

  public static int open_error_not_support=2131886559;

  public static int open_link_failed=2131886560;

  public static int open_pdf_error=2131886561;

  public static int original_length=2131886562;

  public static int orthogonal=2131886563;

  public static int page_x=2131886564;

  public static int password=2131886565;

  public static int password_contains_illegal_characters=2131886566;

  /**
   * password_not_meet_requirements holds 2131886567, and the next field jumps six to 2131886573.
   */
  public static int password_not_meet_requirements=2131886567;

  public static int pay_by_alipay=2131886573;

  public static int pay_by_wechat=2131886574;

  public static int payment_methods=2131886575;

  public static int permission_info=2131886576;

  public static int perpend=2131886577;

  public static int perpetual_license=2131886578;

  public static int phone_number_account=2131886579;

  public static int phone_number_must_be_11_digits=2131886580;

  public static int photo_confirm=2131886581;

  public static int photo_list=2131886582;

  public static int photo_not_exist=2131886583;

  public static int place_area=2131886584;

  public static int place_dim=2131886585;

  public static int place_length=2131886586;

  public static int polygon_area=2131886587;

  public static int polygon_area_error=2131886588;

  public static int precision=2131886589;

  public static int print=2131886590;

  public static int privacy_policy=2131886591;

  public static int privacy_policy_link=2131886592;

  public static int progress_content_do_not_exit=2131886593;

  public static int progress_title_extracting_pdf=2131886594;

  public static int prompt_no_longer=2131886595;

  public static int property=2131886596;

  public static int property_settings=2131886597;

  public static int purchase_failed=2131886598;

  public static int purchase_successful=2131886599;

  public static int qa=2131886600;

  public static int qa_link=2131886601;

  public static int quantity=2131886602;

  public static int quit_close_account=2131886603;

  public static int radius=2131886604;

  public static int recent_files=2131886605;

  public static int rectangle=2131886606;

  public static int rectangle_area=2131886607;

  public static int redo=2131886608;

  public static int register_account=2131886609;

  public static int register_successful=2131886610;

  public static int remove=2131886611;

  public static int rename=2131886612;

  public static int rename_file=2131886613;

  public static int rename_file_fail_info=2131886614;

  public static int rendering=2131886615;

  public static int renew_membership=2131886616;

  public static int resend_after_second=2131886617;

  public static int reset_password=2131886618;

  public static int reset_successful=2131886619;

  public static int revoke=2131886620;

  public static int revoke_and_exit=2131886621;

  public static int revoke_privacy_info=2131886622;

  public static int save=2131886623;

  public static int save_as=2131886624;

  public static int save_dir_not_exist=2131886625;

  public static int save_failed=2131886626;

  public static int save_file=2131886627;

  public static int save_success=2131886628;

  public static int saving=2131886629;

  public static int scale_by_2pt=2131886630;

  public static int scale_preset=2131886631;

  public static int scale_preset_info=2131886632;

  public static int scale_select=2131886633;

  public static int scan_settings=2131886634;

  public static int screen_switch=2131886635;

  /**
   * search jumps 173, from screen_switch's 2131886635 to 2131886808.
   */
  public static int search=2131886808;

  public static int search_in_pdf=2131886809;

  /**
   * search_none_file at 2131886811 skips 2131886810, one past search_in_pdf's 2131886809.
   */
  public static int search_none_file=2131886811;

  public static int search_shape=2131886812;

  public static int search_text_result_count=2131886813;

  /**
   * select at 2131886817 is four above search_text_result_count's 2131886813.
   */
  public static int select=2131886817;

  public static int select_all=2131886818;

  public static int select_browser=2131886819;

  public static int select_file=2131886820;

  public static int select_one_file=2131886821;

  public static int select_photo=2131886822;

  public static int select_preset_scale=2131886823;

  /**
   * seletc_none must be referenced with exactly this spelling; this class has no field named
   * select_none.
   */
  public static int seletc_none=2131886824;

  public static int sending=2131886825;

  public static int set_calibrate_complete=2131886826;

  public static int set_calibrate_info=2131886827;

  public static int set_calibration=2131886828;

  public static int set_calibration_invalid_input=2131886829;

  public static int set_precision=2131886830;

  public static int set_unit=2131886831;

  public static int setting=2131886832;

  public static int share=2131886833;

  public static int share_file=2131886834;

  public static int share_file_error=2131886835;

  public static int shortcuts_settings=2131886836;

  public static int show_comment=2131886837;

  /**
   * sign_up at 2131886840 is three above show_comment's 2131886837.
   */
  public static int sign_up=2131886840;

  public static int single_page=2131886841;

  public static int sms_login=2131886842;

  public static int specify_photo_location=2131886843;

  public static int split_document=2131886844;

  /**
   * subscribe_vip at 2131886846 is two above split_document's 2131886844.
   */
  public static int subscribe_vip=2131886846;

  public static int switch_account=2131886847;

  public static int switch_camera=2131886848;

  public static int take_photo_failed=2131886849;

  public static int text_copied=2131886850;

  public static int text_height=2131886851;

  public static int thumbnail=2131886852;

  public static int tip_wizard=2131886853;

  public static int title_star=2131886854;

  public static int today=2131886855;

  public static int total_price=2131886856;

  public static int twice_passwords_not_match=2131886857;

  public static int undo=2131886858;

  public static int undo_last_pt=2131886859;

  public static int unit=2131886860;

  public static int unrevoke=2131886861;

  public static int unsave=2131886862;

  public static int unzip_file=2131886863;

  public static int update=2131886864;

  public static int update_calibrate=2131886865;

  public static int update_calibrate_detail=2131886866;

  public static int upload=2131886867;

  public static int user_agreement=2131886868;

  public static int user_agreement_link=2131886869;

  public static int user_login=2131886870;

  public static int user_register=2131886871;

  public static int validity_period=2131886872;

  public static int version_number=2131886873;

  public static int view=2131886874;

  public static int vip_package=2131886875;

  public static int vip_privilege_intro=2131886876;

  public static int watermark_camera=2131886877;

  public static int websites=2131886878;

  public static int withdrawal_privacy_policy=2131886879;

  /**
   * yesterday closes the class with 2131886880, the largest value here, reached by one-apart steps
   * from subscribe_vip's 2131886846.
   */
  public static int yesterday=2131886880;
}
