/*
 * Lists named static int dimension identifiers sorted by name in ASCII order, so the
 * underscore-wrapped names come first, with values that rise in that same order.
 */
package app.ids;

/**
 * The class is abstract and has only static members. The fields are not final, so each read
 * fetches the current value rather than a number copied in at compile time.
 */
public abstract class DimenRes {
    /**
     * The fifteen fields from here through abarmin hold the consecutive values 2131165184 to
     * 2131165198.
     */
    public static int _14_ = 2131165184;
    public static int _16_ = 2131165185;
    public static int _18_ = 2131165186;
    public static int _20_ = 2131165187;
    public static int _25_ = 2131165188;
    public static int _35_ = 2131165189;
    public static int _38_ = 2131165190;
    public static int _40_ = 2131165191;
    public static int _45_ = 2131165192;
    public static int _48_ = 2131165193;
    public static int _50_ = 2131165194;
    public static int _65_ = 2131165195;
    public static int _90_ = 2131165196;
    public static int abarmax = 2131165197;
    public static int abarmin = 2131165198;
    /**
     * A gap follows here, and values resume at 2131165280 after 2131165198.
     */
    public static int account_input_size = 2131165280;
    public static int activity_horizontal_margin = 2131165281;
    public static int activity_vertical_margin = 2131165282;
    public static int design_snackbar_padding_vertical = 2131165391;
    public static int design_snackbar_padding_vertical_2lines = 2131165392;
    /**
     * The fields from diagMarginHor through dictitle run consecutively, from 2131165399 to
     * 2131165403.
     */
    public static int diagMarginHor = 2131165399;
    public static int diagMarginVer = 2131165400;
    public static int dialog_autonum_input = 2131165401;
    public static int dialog_title_size = 2131165402;
    public static int dictitle = 2131165403;
    public static int dlg_fixed_text_size = 2131165406;
    public static int dtcover = 2131165407;
    public static int dtcoverL = 2131165408;
    public static int fileinfo_text_size = 2131165412;
    public static int filename_text_size = 2131165413;
    public static int framew = 2131165414;
    public static int framew1 = 2131165415;
    public static int image_padding = 2131165423;
    public static int item_height = 2131165424;
    public static int link_radio_padding = 2131165428;
    public static int lvsubtextsize = 2131165429;
    public static int lvtextsize = 2131165430;
    /**
     * This value, 2131165849, sits far from both of its neighbors, 2131165430 and 2131166062.
     */
    public static int msv_size_remove_icon = 2131165849;
    public static int padding_16dp = 2131166062;
    public static int panel_setting_content = 2131166063;
    public static int panel_setting_title = 2131166064;
    /**
     * The fields from search_height through seek_bar_thumb_size are consecutive, from 2131166106
     * to 2131166110. The value 2131166111 is skipped before sz_handle.
     */
    public static int search_height = 2131166106;
    public static int search_text_size = 2131166107;
    public static int section_div_height = 2131166108;
    public static int seek_bar_thickness = 2131166109;
    public static int seek_bar_thumb_size = 2131166110;
    public static int sz_handle = 2131166112;
    public static int sz_valve = 2131166113;
    public static int tool_shape_corner = 2131166114;
    /**
     * The last field skips from 2131166114 to 2131166123.
     */
    public static int toor_item_text_size = 2131166123;
}
