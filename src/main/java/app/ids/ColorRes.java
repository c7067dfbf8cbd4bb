/*
 * Collects named static int color identifiers sorted by name, with values that rise in the same
 * order but leave gaps between some neighbors.
 */
package app.ids;

/**
 * The fields are static but not final, so they are not compile-time constants. Each use reads the
 * field at run time, and an assignment anywhere changes what every later reader sees.
 */
public abstract class ColorRes {
    public static int account_bg = 2131099675;
    public static int account_list_uncheck_stroke = 2131099676;
    /**
     * The value jumps here from 2131099676 to 2131099681, so neighbors in this list need not have
     * adjacent values.
     */
    public static int alptha_0 = 2131099681;
    public static int bg_property = 2131099707;
    public static int black = 2131099708;
    public static int bookmark_search_background = 2131099709;
    public static int border_color = 2131099710;
    public static int bottomsheetdialog_background = 2131099711;
    public static int brand = 2131099712;
    public static int brand70 = 2131099713;
    public static int brand80 = 2131099714;
    public static int brand_transparent = 2131099715;
    public static int content = 2131099745;
    public static int content_info = 2131099746;
    public static int disable_color = 2131099789;
    public static int file_list_bg = 2131099792;
    public static int gray_color = 2131099795;
    public static int heightlight_color = 2131099796;
    public static int hint_text_color = 2131099799;
    public static int item_text_color_selector = 2131099800;
    /**
     * Values jump from 2131099800 to 2131100370 between item_text_color_selector and this field.
     */
    public static int menu_color = 2131100370;
    public static int menu_text_color = 2131100371;
    public static int page_indicator_color = 2131100429;
    public static int pdfview_background = 2131100430;
    public static int property_text_color = 2131100439;
    public static int purchase_tab_title_selector = 2131100440;
    public static int read_only = 2131100441;
    public static int search_result_color = 2131100465;
    public static int search_selected_color = 2131100466;
    public static int selected_text_color = 2131100471;
    public static int toptoolbar_background = 2131100480;
    /**
     * The five watermark entries take consecutive values from 2131100481 through 2131100485, and
     * the three white entries follow directly, up to 2131100488.
     */
    public static int watermark_blue = 2131100481;
    public static int watermark_gold = 2131100482;
    public static int watermark_green = 2131100483;
    public static int watermark_purple = 2131100484;
    public static int watermark_red = 2131100485;
    public static int white = 2131100486;
    public static int white50 = 2131100487;
    public static int white_transparent = 2131100488;
}
