/*
 * Defines a flat table of named int values held as static fields of one abstract class with no
 * methods, so other code reads them as ViewIds.name and passes or compares the numbers. Class
 * initialization gives each field its listed literal, and after that no call order matters. Every
 * field is public, static and not final, so there is a single copy per loaded class that any
 * caller can read or overwrite. Names run in character-code order, capitalized names first, and
 * the numbers strictly rise down the list, which also keeps every value distinct.
 */
package app.ids;

/**
 * Being abstract with only static fields, the class is never instantiated with new and needs no
 * instance. A subclass could still be declared, but it would see these same static fields rather
 * than copies, because statics belong to the declaring class alone.
 */
public abstract class ViewIds {
    /**
     * The field is not final, so it is not a compile-time constant. Other classes read it at run
     * time instead of having 2131296260 copied into them. It also cannot serve as a case label in
     * a switch, so dispatch on these values needs if-else comparisons.
     */
    public static int CheckStateContinuous = 2131296260;
    /**
     * A plain static field with no volatile or locking gives no guarantee under the Java memory
     * model that a value written on one thread is seen by another until some other synchronization
     * orders the two accesses. Reads on the writing thread see a new value at once.
     */
    public static int CheckStateSingle = 2131296261;
    /**
     * Static initialization runs once, on the first read or write of any field here, and assigns
     * the literals top to bottom. A value overwritten later is not restored unless another class
     * loader loads the class again.
     */
    public static int CloseAccountFragment = 2131296262;
    /**
     * Numbers skip where names do not: CloseAccountFragment is 2131296262 and
     * IndividuationFragment is 2131296264, so 2131296263 belongs to no field here. Code that maps
     * an int back to a name must therefore handle values that match nothing.
     */
    public static int IndividuationFragment = 2131296264;
    public static int QAFragment = 2131296267;
    /**
     * Capitalized names sort before lowercase ones because the order follows character codes. That
     * is why ToPrivacy at 2131296275 comes before about at 2131296279, even though a dictionary
     * would place it later.
     */
    public static int ToPrivacy = 2131296275;
    public static int ToUseragreement = 2131296276;
    public static int VIPDuration = 2131296277;
    public static int VIPFlag = 2131296278;
    /**
     * The distance between two entries is a plain int difference. about minus VIPFlag is
     * 2131296279 - 2131296278 = 1, and the whole table spans webviewFragment minus
     * CheckStateContinuous, 2131298110 - 2131296260 = 1850. Differences between listed values are
     * therefore small and cannot overflow.
     */
    public static int about = 2131296279;
    public static int aboutFragment = 2131296280;
    public static int aboutPrivacyPolicy = 2131296281;
    public static int aboutToPrivacy = 2131296282;
    public static int aboutToUserAgreement = 2131296283;
    public static int aboutUserAgreement = 2131296284;
    public static int aboutVersion = 2131296285;
    public static int aboutVersionNumberView = 2131296286;
    public static int aboutWebsites = 2131296287;
    /**
     * Names with the account prefix form an unbroken run from 2131296322 to 2131296342. That is
     * 342 - 322 + 1 = 21 numbers for exactly the 21 fields from accountButton to
     * account_nav_graph, so a range test on those two bounds selects that run as listed.
     */
    public static int accountButton = 2131296322;
    public static int accountFragment = 2131296323;
    public static int accountItemContainer = 2131296324;
    public static int accountItemSelectedMark = 2131296325;
    public static int accountRoot = 2131296326;
    public static int accountText = 2131296327;
    public static int accountToAbout = 2131296328;
    public static int accountToLogin = 2131296329;
    public static int accountToPurchase = 2131296330;
    public static int accountToQA = 2131296331;
    public static int accountToSetting = 2131296332;
    public static int accountToolbarTitle = 2131296333;
    public static int accountTopToolbar = 2131296334;
    /**
     * aboutVersionNumberView (2131296286) and accountVersionNumberView (2131296335) differ only in
     * their first word yet carry unrelated numbers, so using one in place of the other still
     * compiles but yields a different int. Because V sorts before the underscore, this entry
     * precedes account_display.
     */
    public static int accountVersionNumberView = 2131296335;
    public static int account_display = 2131296336;
    public static int account_endtime = 2131296337;
    public static int account_icon = 2131296338;
    public static int account_input = 2131296339;
    public static int account_input_layout = 2131296340;
    public static int account_list = 2131296341;
    public static int account_nav_graph = 2131296342;
    public static int agreeRadioBtn = 2131296398;
    public static int allPositions = 2131296402;
    public static int amountText = 2131296405;
    public static int amountUnitText = 2131296406;
    public static int applyCloseAccountBtn = 2131296507;
    public static int backBtn = 2131296521;
    public static int barrier_bottom = 2131296523;
    /**
     * From barrier_bottom at 2131296523 to bg_item at 2131296685 the gap is 162. An array indexed
     * by value minus 2131296260 would need 1851 slots to hold these 515 fields, leaving most slots
     * empty.
     */
    public static int bg_item = 2131296685;
    public static int bin = 2131296686;
    public static int bookmarkCancel = 2131296688;
    public static int bookmarkExpandIcon = 2131296689;
    public static int bookmarkList = 2131296690;
    public static int bookmarkPage = 2131296691;
    public static int bookmarkPanel = 2131296692;
    public static int bookmarkSearch = 2131296693;
    public static int bookmarkTitle = 2131296694;
    public static int bottomBtns = 2131296696;
    public static int bottomPanel = 2131296697;
    public static int bottom_nav = 2131296698;
    /**
     * The btn entries come in two spellings, btnAdd style from 2131296806 and btn_cancel style
     * from 2131296825. Both stay in one sorted run because every uppercase letter after btn sorts
     * below the underscore, so btnWatermark at 2131296824 still precedes btn_cancel.
     */
    public static int btnAdd = 2131296806;
    public static int btnAddCustom = 2131296807;
    public static int btnBack = 2131296808;
    public static int btnCapture = 2131296809;
    public static int btnClose = 2131296810;
    public static int btnCloseWatermark = 2131296811;
    public static int btnColorSize = 2131296812;
    public static int btnDelete = 2131296813;
    public static int btnDeleteAll = 2131296814;
    public static int btnEdit = 2131296815;
    public static int btnFlash = 2131296816;
    public static int btnNew = 2131296817;
    public static int btnNewFolder = 2131296818;
    public static int btnReorder = 2131296819;
    public static int btnSave = 2131296820;
    public static int btnShare = 2131296821;
    public static int btnSwitchCamera = 2131296822;
    public static int btnUpload = 2131296823;
    public static int btnWatermark = 2131296824;
    public static int btn_cancel = 2131296825;
    public static int btn_complete = 2131296826;
    public static int btn_guide = 2131296827;
    public static int btn_new_project = 2131296828;
    public static int btn_undo = 2131296829;
    public static int btn_watch_ad = 2131296830;
    public static int buttonContainer = 2131296831;
    public static int buttons = 2131296833;
    public static int calibrate_layout = 2131296847;
    public static int calibrate_length_title = 2131296848;
    public static int calibrate_spinner = 2131296849;
    public static int calibrate_title = 2131296850;
    public static int camera = 2131296852;
    public static int cancel = 2131296853;
    public static int cb_area_m2 = 2131296856;
    public static int cb_orthogonal = 2131296857;
    public static int cb_show_unit = 2131296858;
    /**
     * The check and color groups name the same six hues, but no single offset links them. Because
     * checkPrompt at 2131296871 sits between checkGreen and checkPurple, colorBlack minus
     * checkBlack is 2131296907 - 2131296867 = 40 for black, cyan, gold and green. For purple and
     * red it is 39, for example 2131296912 - 2131296873.
     */
    public static int checkBlack = 2131296867;
    public static int checkCyan = 2131296868;
    public static int checkGold = 2131296869;
    public static int checkGreen = 2131296870;
    public static int checkPrompt = 2131296871;
    public static int checkPurple = 2131296872;
    public static int checkRed = 2131296873;
    public static int close = 2131296882;
    public static int closeAccountBtn = 2131296883;
    public static int closeAccount_InfoText1 = 2131296884;
    public static int closeAccount_InfoText2 = 2131296885;
    public static int closeAccount_InfoText3 = 2131296886;
    public static int closeAccount_InfoText4 = 2131296887;
    public static int closeAccount_WarningIcon = 2131296888;
    public static int closeAccount_WarningText = 2131296889;
    public static int cloudSync = 2131296892;
    public static int cloudSyncH = 2131296893;
    /**
     * Numbered color names follow text order, not numeric order. color1 is 2131296895, color10 to
     * color12 follow at 2131296896 to 2131296898, and color2 is 2131296899, so color1 + 1 gives
     * color10's value. Code that needs the nth color must name each field instead of counting from
     * color1.
     */
    public static int color1 = 2131296895;
    public static int color10 = 2131296896;
    public static int color11 = 2131296897;
    public static int color12 = 2131296898;
    public static int color2 = 2131296899;
    public static int color3 = 2131296900;
    public static int color4 = 2131296901;
    public static int color5 = 2131296902;
    public static int color6 = 2131296903;
    public static int color7 = 2131296904;
    public static int color8 = 2131296905;
    public static int color9 = 2131296906;
    public static int colorBlack = 2131296907;
    public static int colorCyan = 2131296908;
    public static int colorGold = 2131296909;
    public static int colorGreen = 2131296910;
    public static int colorPurple = 2131296911;
    public static int colorRed = 2131296912;
    public static int color_container = 2131296913;
    public static int commentView = 2131296914;
    public static int confirm_button = 2131296940;
    public static int confirm_password_input = 2131296941;
    public static int confirm_password_input_layout = 2131296942;
    public static int container_cmd_tool = 2131296945;
    public static int container_placeholder_bottom = 2131296946;
    public static int container_placeholder_full = 2131296947;
    public static int container_placeholder_right = 2131296948;
    public static int content_container = 2131296951;
    public static int content_layout = 2131296952;
    public static int continuous_page_layout = 2131296955;
    public static int currentPage = 2131296960;
    public static int currentPath = 2131296961;
    public static int customDialogTitle = 2131296964;
    public static int customService = 2131296966;
    public static int custom_content = 2131296967;
    public static int delete = 2131296974;
    public static int deleteFileAlertDialogList = 2131296975;
    public static int delete_project = 2131296976;
    public static int deleted_project = 2131296977;
    public static int discount = 2131296993;
    public static int docSelection = 2131296997;
    public static int download = 2131296998;
    public static int drag_handle = 2131297026;
    public static int drawingViewRoot = 2131297027;
    public static int edit_panel_del = 2131297034;
    public static int edit_panel_editText = 2131297035;
    public static int edit_panel_property = 2131297036;
    public static int empty_layout = 2131297041;
    public static int entAccountIcon = 2131297044;
    public static int error_text = 2131297047;
    public static int etContent = 2131297048;
    public static int etTitle = 2131297049;
    public static int et_decimal_length = 2131297050;
    public static int et_ft = 2131297051;
    public static int et_in = 2131297052;
    public static int et_search = 2131297053;
    public static int exit_project = 2131297055;
    public static int fileIcon = 2131297059;
    public static int fileListView = 2131297060;
    public static int fileName = 2131297061;
    public static int fileSelectCheckBox = 2131297062;
    public static int fileSize = 2131297063;
    public static int fileViewPager = 2131297064;
    public static int focusView = 2131297083;
    public static int foldUnfoldIcon = 2131297084;
    public static int folderPickerBack = 2131297085;
    public static int folderPickerClose = 2131297086;
    public static int folderPickerCurrentPath = 2131297087;
    public static int folderPickerNewBtn = 2131297088;
    public static int folderPickerTopBar = 2131297089;
    public static int folder_name_input = 2131297090;
    public static int forgetPasswordBtn = 2131297092;
    public static int fraction_input_hint1 = 2131297093;
    public static int fraction_input_hint2 = 2131297094;
    public static int fragmentContainer = 2131297095;
    public static int gd = 2131297099;
    public static int getVerifyCodeBtn = 2131297100;
    /**
     * guideline is 2131297109, guideline3 and guideline4 follow at 2131297110 and 2131297111, and
     * guidelineStart is 2131297112. No guideline2 appears, so a numbered series in this table
     * cannot be assumed to start at 1 or 2 or to have no holes.
     */
    public static int guideline = 2131297109;
    public static int guideline3 = 2131297110;
    public static int guideline4 = 2131297111;
    public static int guidelineStart = 2131297112;
    public static int header = 2131297115;
    public static int header_line = 2131297116;
    public static int homeMoreBtn = 2131297122;
    public static int homeViewClearRecentFiles = 2131297123;
    public static int homeViewMoreSelect = 2131297124;
    public static int homeViewSelectionBottomBar = 2131297125;
    public static int homeViewSelectionCancelBtn = 2131297126;
    public static int homeViewSelectionCount = 2131297127;
    public static int homeViewSelectionDelete = 2131297128;
    public static int homeViewSelectionMove = 2131297129;
    public static int homeViewSelectionRename = 2131297130;
    public static int homeViewSelectionSelectAllBtn = 2131297131;
    public static int homeViewSelectionShare = 2131297132;
    public static int homeViewSelectionTopBar = 2131297133;
    /**
     * homeviewContainer differs from the homeView names only by the case of one letter. Lowercase
     * sorts after uppercase, so it closes the run at 2131297134 after homeViewSelectionTopBar at
     * 2131297133, and the language treats the two spellings as unrelated identifiers.
     */
    public static int homeviewContainer = 2131297134;
    /**
     * icon_cloud (2131297138) and icon_local (2131297140) are two apart, with no field at
     * 2131297139, while the item_ pair at 2131297164 and 2131297165 is adjacent. Pairing a cloud
     * entry with its local twin by a fixed step therefore fails from one group to the next.
     */
    public static int icon_cloud = 2131297138;
    public static int icon_local = 2131297140;
    public static int imageButtonContinuous = 2131297145;
    public static int imageButtonSingle = 2131297146;
    public static int individuation = 2131297150;
    public static int infoAgree = 2131297152;
    public static int infoDisagree = 2131297153;
    public static int infoGudie = 2131297154;
    public static int infoGudieContainer = 2131297155;
    public static int infoView = 2131297156;
    public static int input_dialog_title = 2131297157;
    public static int input_layout = 2131297158;
    public static int itemLayout = 2131297162;
    public static int itemText = 2131297163;
    public static int item_cloud = 2131297164;
    public static int item_local = 2131297165;
    public static int ivArrowRight = 2131297167;
    public static int ivDragHandle = 2131297168;
    public static int ivMember = 2131297169;
    public static int ivPhoto = 2131297170;
    public static int ivSelected = 2131297171;
    public static int iv_ad = 2131297172;
    public static int iv_close = 2131297173;
    public static int iv_file_icon = 2131297174;
    public static int iv_icon = 2131297175;
    public static int iv_menu_icon = 2131297177;
    public static int iv_more = 2131297178;
    public static int iv_v = 2131297180;
    public static int iv_wheat_left = 2131297181;
    public static int iv_wheat_right = 2131297182;
    public static int lastPosition = 2131297191;
    public static int line_width_layout = 2131297199;
    public static int line_width_minus = 2131297200;
    public static int line_width_plus = 2131297201;
    public static int line_width_titile = 2131297202;
    public static int linearLayout = 2131297204;
    public static int linkRadioBtn = 2131297205;
    public static int llActions = 2131297208;
    public static int llContent = 2131297209;
    public static int llItemLeft = 2131297210;
    public static int llTitle = 2131297211;
    public static int ll_desc = 2131297213;
    public static int ll_search_container = 2131297214;
    public static int localFileList = 2131297215;
    public static int loginBtn = 2131297217;
    public static int loginFragment = 2131297218;
    public static int loginState = 2131297219;
    public static int login_app_name = 2131297220;
    public static int login_tablayout = 2131297221;
    public static int login_viewpager = 2131297222;
    public static int logoutBtn = 2131297223;
    public static int logoutState = 2131297224;
    public static int logoutStateLayout = 2131297225;
    public static int lookUserPrivacy = 2131297226;
    public static int mainToolBar = 2131297247;
    public static int measurement_container = 2131297274;
    public static int member = 2131297275;
    public static int membershipAgreement = 2131297276;
    public static int membershipAgreementFragment = 2131297277;
    public static int membershipState = 2131297278;
    public static int membership_ad = 2131297279;
    public static int membership_placeholder = 2131297280;
    public static int menu_content = 2131297281;
    public static int menu_copy = 2131297282;
    public static int menu_item_commentVisiable = 2131297283;
    public static int menu_item_moreOption = 2131297284;
    public static int menu_item_redo = 2131297285;
    public static int menu_item_root = 2131297286;
    public static int menu_item_save = 2131297287;
    public static int menu_item_searchText = 2131297288;
    public static int menu_item_undo = 2131297289;
    public static int menu_share = 2131297290;
    public static int messageDialogPanel = 2131297292;
    public static int messageView = 2131297293;
    public static int more = 2131297302;
    public static int moreButton = 2131297303;
    public static int mouseView = 2131297305;
    public static int move = 2131297306;
    public static int moveToBtn = 2131297307;
    public static int nav_cloud = 2131297356;
    public static int nav_home = 2131297358;
    public static int nav_host_fragment = 2131297359;
    public static int navigationLayout = 2131297361;
    /**
     * negative_button and neutral_button are adjacent at 2131297369 and 2131297370, but
     * positive_button sits at 2131297445 because sorting separates it by its first letter. The
     * three cannot be treated as a block of consecutive numbers.
     */
    public static int negative_button = 2131297369;
    public static int neutral_button = 2131297370;
    public static int newFolder = 2131297374;
    public static int new_item = 2131297375;
    public static int new_project = 2131297376;
    public static int nextPosition = 2131297377;
    public static int noDocumentInfo = 2131297378;
    public static int noneBookmark = 2131297382;
    public static int num = 2131297388;
    public static int open = 2131297392;
    public static int openDocumentManagmentBtn = 2131297393;
    public static int open_project = 2131297394;
    public static int pageCount = 2131297413;
    public static int pageNumber = 2131297414;
    public static int password_input = 2131297420;
    public static int password_input_layout = 2131297421;
    public static int pathBar = 2131297424;
    public static int payByAlipay = 2131297426;
    public static int payByGooglePlay = 2131297427;
    public static int payByWechat = 2131297428;
    public static int payRadioGroup = 2131297429;
    public static int payRadioGroupIntl = 2131297430;
    public static int pb_circle = 2131297431;
    public static int pb_horizontal = 2131297432;
    public static int pcImage = 2131297433;
    public static int pdfView = 2131297434;
    public static int personalInfoList = 2131297438;
    public static int phonenumber_input = 2131297439;
    public static int phonenumber_input_layout = 2131297440;
    public static int photoContainer = 2131297441;
    public static int photoView = 2131297442;
    public static int positive_button = 2131297445;
    public static int preMonthContainer = 2131297447;
    public static int precision_title = 2131297448;
    public static int prefix = 2131297449;
    public static int previewContainer = 2131297451;
    public static int previewView = 2131297452;
    public static int privacyFragment = 2131297453;
    public static int privacyPolicyWebView = 2131297454;
    public static int productList = 2131297455;
    public static int product_item_container = 2131297456;
    public static int progress_area = 2131297457;
    public static int progress_bar = 2131297458;
    public static int promptText = 2131297461;
    public static int promptTextContainer = 2131297462;
    public static int property_container = 2131297463;
    public static int purchaseBtn = 2131297464;
    public static int purchaseMembershipBtn = 2131297465;
    public static int purchaseMembershipFragment = 2131297466;
    public static int purchaseToLogin = 2131297467;
    public static int purchaseToMembershipAgreement = 2131297468;
    public static int purchase_viewpager = 2131297469;
    public static int qaCommunity = 2131297470;
    public static int qaWebView = 2131297471;
    public static int quitCloseAccountBtn = 2131297472;
    public static int radioGroup1 = 2131297474;
    public static int radioGroup2 = 2131297475;
    public static int recentFileList = 2131297477;
    /**
     * recyclerView at 2131297479 and recycler_view at 2131297480 are neighbors but distinct, so a
     * value stored under one spelling never compares equal to the other.
     */
    public static int recyclerView = 2131297479;
    public static int recycler_view = 2131297480;
    public static int refresh_project = 2131297481;
    public static int registerBtn = 2131297482;
    public static int registerEmailFragment = 2131297483;
    public static int registerFragment = 2131297484;
    public static int rename = 2131297485;
    public static int rename_project = 2131297486;
    public static int resetEmailPwdFragment = 2131297488;
    public static int resetPwdBtn = 2131297489;
    public static int resetPwdFragment = 2131297490;
    public static int revokeBtn = 2131297492;
    public static int right_side = 2131297496;
    public static int rootLayout = 2131297503;
    public static int rv_cloud_files = 2131297507;
    public static int rv_menu_items = 2131297508;
    public static int sbWatermarkScale = 2131297512;
    public static int sbWatermarkWidth = 2131297513;
    public static int scale_2pt = 2131297515;
    public static int scale_close = 2131297516;
    public static int scale_icon1 = 2131297517;
    public static int scale_icon2 = 2131297518;
    public static int scale_mark1 = 2131297519;
    public static int scale_mark2 = 2131297520;
    public static int scale_preset = 2131297521;
    public static int scan_setting_back = 2131297522;
    public static int scan_setting_title = 2131297523;
    public static int scrollView = 2131297533;
    /**
     * Between scrollView at 2131297533 and searchResultLayoutRoot at 2131297829 lies a gap of 296,
     * the widest in the table. A bounds check that treats 2131296260 to 2131298110 as a dense
     * range accepts many numbers no field holds.
     */
    public static int searchResultLayoutRoot = 2131297829;
    public static int searchResultList = 2131297830;
    public static int searchResultTotal = 2131297831;
    /**
     * searchViewCancelBtn at 2131297832 precedes search_box at 2131297835 because V sorts before
     * the underscore. searchingProgressBar at 2131297847 comes after search_result_panel because i
     * sorts after it. A shared stem is split by the underscore forms.
     */
    public static int searchViewCancelBtn = 2131297832;
    public static int search_box = 2131297835;
    public static int search_file_list = 2131297839;
    public static int search_none_hint = 2131297842;
    public static int search_result_panel = 2131297844;
    public static int searchingProgressBar = 2131297847;
    public static int seekbar_line_width = 2131297848;
    public static int seekbar_text_height = 2131297849;
    public static int selectFileList = 2131297850;
    public static int setCalibrate = 2131297854;
    public static int setting = 2131297855;
    public static int settingFragment = 2131297856;
    public static int settingToCloseAccount = 2131297857;
    public static int share = 2131297858;
    public static int shareComment = 2131297859;
    public static int shareInfo = 2131297860;
    public static int shareInfoList = 2131297861;
    public static int single_page_layout = 2131297869;
    public static int spinner_border = 2131297890;
    public static int spinner_leader = 2131297891;
    public static int spinner_precision = 2131297892;
    public static int spinner_preset = 2131297893;
    public static int spinner_unit = 2131297894;
    public static int splashImg = 2131297895;
    public static int splitView = 2131297897;
    /**
     * spliter1 (2131297899), spliter2 (2131297900), splitter (2131297901), splitter1 and splitter2
     * are five distinct fields. To the compiler the single-t and double-t spellings are unrelated,
     * so spliter1 and splitter1 never share a value.
     */
    public static int spliter1 = 2131297899;
    public static int spliter2 = 2131297900;
    public static int splitter = 2131297901;
    public static int splitter1 = 2131297902;
    public static int splitter2 = 2131297903;
    public static int subToolBar = 2131297920;
    public static int suffix = 2131297924;
    public static int switchAccountBtn = 2131297926;
    public static int switchVisible = 2131297927;
    public static int syncComment = 2131297943;
    public static int tab_icon = 2131297945;
    public static int tab_layout = 2131297946;
    public static int tab_left = 2131297947;
    public static int tab_left_content = 2131297948;
    public static int tab_panel = 2131297949;
    public static int tab_right = 2131297950;
    public static int tab_right_content = 2131297951;
    public static int tab_title = 2131297952;
    public static int textInputLayout = 2131297969;
    public static int textView = 2131297974;
    public static int text_cloud = 2131297975;
    public static int text_height_layout = 2131297976;
    public static int text_height_minus = 2131297977;
    public static int text_height_plus = 2131297978;
    public static int text_height_title = 2131297979;
    public static int text_input_editText = 2131297980;
    public static int text_local = 2131297984;
    public static int title = 2131297992;
    public static int titleView = 2131297994;
    public static int title_measurement = 2131297995;
    public static int title_property = 2131297996;
    public static int title_switcher = 2131297997;
    public static int toolBarContainer = 2131298000;
    public static int toolEditMeasure = 2131298001;
    public static int toolEditPens = 2131298002;
    public static int toolEditProperty = 2131298003;
    public static int toolEditShapes = 2131298004;
    public static int toolEditText = 2131298005;
    /**
     * toolbar, topBar, topToolbar and top_bar are four separate fields holding 2131298006,
     * 2131298008, 2131298011 and 2131298012. An equality test must use the exact field that
     * produced the number, because a near match by name gives a different int.
     */
    public static int toolbar = 2131298006;
    public static int topBar = 2131298008;
    public static int topPanel = 2131298009;
    public static int topTitleContainer = 2131298010;
    public static int topToolbar = 2131298011;
    public static int top_bar = 2131298012;
    public static int totalPrice = 2131298013;
    public static int triangle_iv = 2131298023;
    public static int tvAlbum = 2131298024;
    public static int tvCamera = 2131298025;
    public static int tvCancel = 2131298026;
    public static int tvContentCount = 2131298027;
    public static int tvContentLine1 = 2131298028;
    public static int tvContentLine2 = 2131298029;
    public static int tvFieldName = 2131298030;
    public static int tvFieldValue = 2131298031;
    /**
     * tvName at 2131298032 and tv_name at 2131298050 are 18 apart, and tvScaleValue at 2131298033
     * and tv_scale_value at 2131298060 are 27 apart. The camel and underscore forms of a name are
     * never interchangeable.
     */
    public static int tvName = 2131298032;
    public static int tvScaleValue = 2131298033;
    public static int tvTitle = 2131298034;
    public static int tvTitleCount = 2131298035;
    public static int tvWidthValue = 2131298036;
    public static int tv_current_page = 2131298039;
    public static int tv_current_page_title = 2131298040;
    public static int tv_file_name = 2131298042;
    public static int tv_ft_label = 2131298043;
    public static int tv_in_label = 2131298044;
    public static int tv_info = 2131298045;
    public static int tv_line_width_value = 2131298046;
    public static int tv_member_count = 2131298047;
    public static int tv_menu_title = 2131298048;
    public static int tv_modify_time = 2131298049;
    public static int tv_name = 2131298050;
    public static int tv_ok = 2131298051;
    public static int tv_original_length = 2131298052;
    public static int tv_original_title = 2131298053;
    public static int tv_p = 2131298054;
    public static int tv_page_count = 2131298055;
    public static int tv_percent = 2131298056;
    public static int tv_precision = 2131298057;
    public static int tv_remain = 2131298058;
    public static int tv_scale = 2131298059;
    public static int tv_scale_value = 2131298060;
    public static int tv_spinner_dropdown_item = 2131298062;
    public static int tv_spinner_item = 2131298063;
    public static int tv_subscribe = 2131298064;
    public static int tv_subtitle = 2131298065;
    public static int tv_text = 2131298066;
    public static int tv_text_height_value = 2131298067;
    public static int tv_time = 2131298068;
    public static int tv_toast_content = 2131298070;
    public static int tv_vip_info = 2131298071;
    public static int unitPrice = 2131298075;
    public static int updateBtn = 2131298078;
    public static int userAgreementWebView = 2131298080;
    public static int userPanel = 2131298081;
    public static int userToRegister = 2131298082;
    public static int userToRegisterEmail = 2131298083;
    public static int userToResetEmailPwd = 2131298084;
    public static int userToResetPwd = 2131298085;
    public static int user_avatar = 2131298086;
    /**
     * useragreementFragment at 2131298087 follows user_avatar at 2131298086 rather than joining
     * userAgreementWebView at 2131298080, because its lowercase a sorts after both uppercase
     * letters and the underscore.
     */
    public static int useragreementFragment = 2131298087;
    public static int validityPeriodText = 2131298088;
    public static int verifyCode_container = 2131298089;
    public static int verifyCode_input = 2131298090;
    public static int verifyCode_input_layout = 2131298091;
    public static int viewMemberComment = 2131298093;
    public static int viewPager = 2131298094;
    public static int viewPanel = 2131298095;
    public static int view_photo = 2131298098;
    public static int watermarkPreview = 2131298107;
    public static int watermarkView = 2131298108;
    public static int web_view = 2131298109;
    /**
     * webviewFragment holds the largest value, 2131298110, which is 16185537 below
     * Integer.MAX_VALUE. Every value exceeds half that limit, so adding any two fields overflows:
     * 2131296260 + 2131296260 = 4262592520 wraps to -32374776 in int arithmetic.
     */
    public static int webviewFragment = 2131298110;
}
