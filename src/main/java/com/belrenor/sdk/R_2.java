/*
 * Maps resource names to the int IDs that Android resource APIs take, grouped by resource kind
 * into one holder class per kind. Each holder keeps the same high byte in every value, a second
 * byte that differs from every other holder, and low bits that count up by one per field in name
 * order. As a result no int repeats anywhere in the file, even where two holders share a field
 * name. No code here runs beyond field initialization. Callers read a field and pass the int to a
 * lookup such as Resources.getString, LayoutInflater.inflate or View.findViewById.
 */
package com.belrenor.sdk;

/**
 * Final, with a private constructor, so it serves only as a namespace for the nested holders. It
 * can be neither subclassed nor instantiated, and it has no state of its own. Every field lives in
 * one of the eight nested classes: color, dimen, drawable, id, layout, string, style and xml. Code
 * outside this package reaches them as R_2.string.name, R_2.id.name and so on, since every holder
 * and every field is public.
 */
public final class R_2 {
    /**
     * The only constructor is private, so code outside R_2 has no way to create an instance. All
     * members are static, so an instance would hold nothing anyway.
     */
    private R_2() {
    }

    /**
     * Holds color IDs whose values run without a gap from 0x7f06031c to 0x7f060330: 0x330 - 0x31c
     * = 0x14 = 20 steps, which gives the 21 fields listed. These ints are IDs, not colors. Passing
     * one straight to a method that wants a packed ARGB color, such as setTextColor(int) or
     * setBackgroundColor(int), compiles, but paints whatever color that bit pattern happens to
     * encode. The ID has to go through Resources.getColor or ContextCompat.getColor first.
     */
    public static final class color {
        /**
         * Go by the ID alone. Read the name as an opaque label, not as a color value to copy into
         * code, because the color actually shown is whatever the resource system resolves for this
         * ID under the current configuration.
         */
        public static int sdm_color_40000000 = 0x7f06031c;
        public static int sdm_color_73000000 = 0x7f06031d;
        public static int sdm_color_99000000 = 0x7f06031e;
        public static int sdm_color_999999 = 0x7f06031f;
        public static int sdm_color_cccccc = 0x7f060320;
        /**
         * Like every field here, this is static but not final. Its value is therefore not a
         * compile-time constant. It cannot serve as a switch case label or an annotation argument,
         * and each reader fetches the current value from the class at runtime rather than having
         * it inlined.
         */
        public static int sdm_color_confirm_dialog_continue = 0x7f060321;
        public static int sdm_color_confirm_dialog_line = 0x7f060322;
        public static int sdm_color_cta_text = 0x7f060323;
        public static int sdm_color_d9ffffff = 0x7f060324;
        public static int sdm_color_ff000000 = 0x7f060325;
        /**
         * The name is used as it stands. Renaming it means changing every reader of
         * R_2.color.sdm_color_red_packet_glod, because Java binds to the field name, not to the ID
         * value.
         */
        public static int sdm_color_red_packet_glod = 0x7f060326;
        public static int sdm_color_red_packet_glod2 = 0x7f060327;
        public static int sdm_color_reload_button = 0x7f060328;
        /**
         * The same word appears as sdm_myoffer_spread_max_distance_large and _normal in dimen.
         * Those are separate fields with IDs of another kind (0x7f07...). Sharing part of a name
         * creates no link between the two holders.
         */
        public static int sdm_color_spread = 0x7f060329;
        public static int sdm_confirm_dialog_0244e5 = 0x7f06032a;
        public static int sdm_confirm_dialog_cccccc = 0x7f06032b;
        public static int sdm_confirm_dialog_d8d8d8 = 0x7f06032c;
        public static int sdm_confirm_dialog_d9000000 = 0x7f06032d;
        public static int sdm_dailog_background_color = 0x7f06032e;
        public static int sdm_splash_background_color = 0x7f06032f;
        /**
         * This is the last color entry, and its ID 0x7f060330 is the top of the color run. A color
         * ID is only meaningful to color lookups. Handing it to getString or getDrawable resolves
         * to another kind of value or fails with Resources.NotFoundException, and that only shows
         * when the lookup runs.
         */
        public static int sdm_splash_cta_color_single = 0x7f060330;

        /**
         * Private, like the constructor of every holder here. The holder exists only for its
         * static fields.
         */
        private color() {
        }
    }

    /**
     * Holds dimension IDs from 0x7f070371 to 0x7f070399, which is 0x28 = 40 steps and so 41
     * fields. Each resolves through Resources into a size. getDimension returns a raw float in
     * pixels. getDimensionPixelSize rounds and never returns 0 for a nonzero size.
     * getDimensionPixelOffset truncates. For example, a value of 10.6 px comes back as 10.6, 11
     * and 10 respectively. So a layout can shift by a pixel depending on which getter reads it.
     */
    public static final class dimen {
        /**
         * The value is an ID, not a size in pixels or dp. Using it directly as a height, for
         * example in setMinimumHeight(R_2.dimen.sdm_confirm_dialog_btn_height), would apply a huge
         * number instead of the configured size. It must be resolved through a getDimension* call
         * first.
         */
        public static int sdm_confirm_dialog_btn_height = 0x7f070371;
        public static int sdm_confirm_dialog_margin = 0x7f070372;
        public static int sdm_confirm_dialog_text_size_large = 0x7f070373;
        public static int sdm_confirm_dialog_text_size_normal = 0x7f070374;
        /**
         * Because the lookup goes through Resources, one field can yield different pixel sizes on
         * different screens. The resolved size depends on the display density and on any
         * configuration qualifier that applies, so cached pixel values go stale after a
         * configuration change.
         */
        public static int sdm_myoffer_ad_choice_margin_bottom = 0x7f070375;
        public static int sdm_myoffer_ad_choice_margin_right = 0x7f070376;
        public static int sdm_myoffer_ad_choice_margin_right_media_view = 0x7f070377;
        /**
         * This and the next three share the stem sdm_myoffer_banner_ad_logo_height and differ only
         * by a suffix. Each is its own resource with its own ID (0x378 to 0x37b). No code here
         * picks among them, so the caller has to choose the right field by name.
         */
        public static int sdm_myoffer_banner_ad_logo_height = 0x7f070378;
        public static int sdm_myoffer_banner_ad_logo_height_l = 0x7f070379;
        public static int sdm_myoffer_banner_ad_logo_height_s = 0x7f07037a;
        public static int sdm_myoffer_banner_ad_logo_height_xs = 0x7f07037b;
        /**
         * Widths pair with the heights above by name only. Nothing in this holder ties a width to
         * a height, so changing one does not change its partner.
         */
        public static int sdm_myoffer_banner_ad_logo_width = 0x7f07037c;
        public static int sdm_myoffer_banner_ad_logo_width_l = 0x7f07037d;
        public static int sdm_myoffer_banner_ad_logo_width_s = 0x7f07037e;
        public static int sdm_myoffer_banner_ad_logo_width_xs = 0x7f07037f;
        public static int sdm_myoffer_half_screen_button_size = 0x7f070380;
        /**
         * Portrait and landscape forms are two distinct IDs here. A caller that wants the size
         * matching the current orientation must test the orientation itself and read the matching
         * field. The other way is a single resource with orientation qualifiers, which this holder
         * does not express.
         */
        public static int sdm_myoffer_half_screen_desc_size_landscape = 0x7f070381;
        public static int sdm_myoffer_half_screen_desc_size_portrait = 0x7f070382;
        public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 0x7f070383;
        public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f070384;
        public static int sdm_myoffer_half_screen_icon_size = 0x7f070385;
        public static int sdm_myoffer_half_screen_title_size_landscape = 0x7f070386;
        public static int sdm_myoffer_half_screen_title_size_portrait = 0x7f070387;
        public static int sdm_myoffer_landscape_banner_cta_max_width = 0x7f070388;
        public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 0x7f070389;
        public static int sdm_myoffer_normal_ad_logo_height = 0x7f07038a;
        public static int sdm_myoffer_normal_ad_logo_width = 0x7f07038b;
        /**
         * This and the next two are text-size entries with separate IDs. A pixel value from
         * getDimension fed to TextView.setTextSize(float) is read as sp, which scales it a second
         * time. setTextSize(TypedValue.COMPLEX_UNIT_PX, value) applies it as given.
         */
        public static int sdm_myoffer_panel_text_size_large = 0x7f07038c;
        public static int sdm_myoffer_panel_text_size_middle = 0x7f07038d;
        public static int sdm_myoffer_panel_text_size_small = 0x7f07038e;
        public static int sdm_myoffer_splash_cta_height = 0x7f07038f;
        public static int sdm_myoffer_splash_cta_padding_horizontal = 0x7f070390;
        public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 0x7f070391;
        public static int sdm_myoffer_splash_cta_text_size = 0x7f070392;
        /**
         * These two entries share a stem, as the large and normal forms do elsewhere. Each
         * resolves on its own, so the ratio between them comes from the resource values, not from
         * anything in this class.
         */
        public static int sdm_myoffer_spread_max_distance_large = 0x7f070393;
        public static int sdm_myoffer_spread_max_distance_normal = 0x7f070394;
        public static int sdm_myoffer_template_margin_bottom = 0x7f070395;
        public static int sdm_myoffer_template_margin_white = 0x7f070396;
        /**
         * This and the two below are the only dimen fields with a number in the stem. The ID run
         * still continues without a gap to 0x7f070399, so the numbered names take their place in
         * the sequence like any other.
         */
        public static int sdm_splash_1001_assembly_land_content_inset_top = 0x7f070397;
        public static int sdm_splash_1001_top_chrome_margin_land = 0x7f070398;
        /**
         * This is the final dimen entry; the next holder starts a different second byte (0x08).
         * Anyone scanning for a free ID can see that values within a holder form one dense run,
         * while different holders never overlap.
         */
        public static int sdm_splash_1001_top_chrome_margin_port = 0x7f070399;

        /**
         * The private constructor blocks instantiation. Only the static dimension IDs are meant to
         * be read.
         */
        private dimen() {
        }
    }

    /**
     * Holds drawable IDs from 0x7f080261 to 0x7f0802f0, which is 0x8f = 143 steps and so 144
     * fields. They resolve through Resources.getDrawable or ContextCompat.getDrawable, or through
     * ImageView.setImageResource and View.setBackgroundResource. Passing 0 to those setters clears
     * the image or background. Since no field here is 0, every one of them names an actual
     * resource rather than "none".
     */
    public static final class drawable {
        /**
         * Left and right swipe entries below are separate IDs, not mirrored at runtime by this
         * class. If a view needs both directions, it must load both fields, each of which resolves
         * to its own Drawable.
         */
        public static int sdm_banner_interaction_shake_icon = 0x7f080261;
        public static int sdm_banner_interaction_swipe_large_left = 0x7f080262;
        public static int sdm_banner_interaction_swipe_large_right = 0x7f080263;
        public static int sdm_banner_interaction_swipe_narrow_left = 0x7f080264;
        public static int sdm_banner_interaction_swipe_narrow_right = 0x7f080265;
        /**
         * A Drawable obtained from one of these IDs may share its constant state with other
         * Drawables loaded from the same ID. Calling mutate() before tinting or changing alpha
         * keeps that change from spreading to every other user of the resource.
         */
        public static int sdm_browser_close_icon = 0x7f080266;
        public static int sdm_browser_left_icon = 0x7f080267;
        public static int sdm_browser_refresh_icon = 0x7f080268;
        public static int sdm_browser_right_icon = 0x7f080269;
        /**
         * The unleft and unright names are used as they appear. Each is a distinct ID in the dense
         * run, and only the resource value behind it decides what gets drawn.
         */
        public static int sdm_browser_unleft_icon = 0x7f08026a;
        public static int sdm_browser_unright_icon = 0x7f08026b;
        public static int sdm_confirm_dialog_btn_cta = 0x7f08026c;
        public static int sdm_core_blue_corner_button_bg = 0x7f08026d;
        /**
         * Names in this holder begin with several prefixes (sdm_core_, sdm_myoffer_,
         * sdm_interaction_, sdm_banner_, sdm_browser_). The prefix only affects sort order and,
         * with it, which ID a name lands on. Lookup behavior is the same for every prefix.
         */
        public static int sdm_core_icon_close = 0x7f08026e;
        public static int sdm_core_loading = 0x7f08026f;
        public static int sdm_core_warn_icon = 0x7f080270;
        public static int sdm_interaction_arrow_hor = 0x7f080271;
        public static int sdm_interaction_arrow_up = 0x7f080272;
        public static int sdm_interaction_arrow_vert = 0x7f080273;
        public static int sdm_interaction_gesture = 0x7f080274;
        public static int sdm_interaction_swipe_tv_bg = 0x7f080275;
        public static int sdm_interaction_twist_icon = 0x7f080276;
        public static int sdm_interaction_twist_left_arrow = 0x7f080277;
        public static int sdm_interaction_twist_right_arrow = 0x7f080278;
        /**
         * This and the next entry share the stem sdm_myoffer_ad_logo and are distinct drawables.
         * The same stem also appears in id as sdm_myoffer_ad_logo (0x7f090521). That is a view ID
         * in a different holder, so R_2.drawable.sdm_myoffer_ad_logo and
         * R_2.id.sdm_myoffer_ad_logo must not be swapped.
         */
        public static int sdm_myoffer_ad_logo = 0x7f080279;
        public static int sdm_myoffer_ad_logo_default = 0x7f08027a;
        public static int sdm_myoffer_arrow_down_v2 = 0x7f08027b;
        public static int sdm_myoffer_arrow_up = 0x7f08027c;
        /**
         * A field with this exact name also exists in id, with the value 0x7f09052b. The two ints
         * differ (this one is 0x7f08027d). Passing the drawable one to findViewById finds nothing
         * and returns null, and passing the id one to setImageResource resolves no drawable.
         */
        public static int sdm_myoffer_banner_close = 0x7f08027d;
        public static int sdm_myoffer_base_close_icon = 0x7f08027e;
        public static int sdm_myoffer_base_skip_icon = 0x7f08027f;
        public static int sdm_myoffer_bg_ambience_border = 0x7f080280;
        public static int sdm_myoffer_bg_banner = 0x7f080281;
        public static int sdm_myoffer_bg_banner_ad_choice = 0x7f080282;
        public static int sdm_myoffer_bg_banner_native = 0x7f080283;
        public static int sdm_myoffer_bg_bottom_banner = 0x7f080284;
        public static int sdm_myoffer_bg_btn_cta_banner = 0x7f080285;
        public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 0x7f080286;
        public static int sdm_myoffer_bg_btn_player_action_36 = 0x7f080287;
        public static int sdm_myoffer_bg_button_radius_12 = 0x7f080288;
        public static int sdm_myoffer_bg_button_round_border_white = 0x7f080289;
        public static int sdm_myoffer_bg_circle_white = 0x7f08028a;
        public static int sdm_myoffer_bg_feedback_button = 0x7f08028b;
        public static int sdm_myoffer_bg_feedback_dialog = 0x7f08028c;
        public static int sdm_myoffer_bg_feedback_submit = 0x7f08028d;
        /**
         * The normal and pressed entries next to this one are separate drawables. Any state-based
         * switching between them happens in whatever resource or code uses them, not in this
         * holder.
         */
        public static int sdm_myoffer_bg_feedback_submit_normal = 0x7f08028e;
        public static int sdm_myoffer_bg_feedback_submit_pressed = 0x7f08028f;
        public static int sdm_myoffer_bg_feedback_textview = 0x7f080290;
        public static int sdm_myoffer_bg_feedback_textview_color = 0x7f080291;
        public static int sdm_myoffer_bg_feedback_textview_cta_color = 0x7f080292;
        public static int sdm_myoffer_bg_feedback_textview_normal = 0x7f080293;
        public static int sdm_myoffer_bg_feedback_textview_pressed = 0x7f080294;
        public static int sdm_myoffer_bg_red_radius_4 = 0x7f080295;
        public static int sdm_myoffer_bg_rv_double_retention_card = 0x7f080296;
        public static int sdm_myoffer_bg_rv_double_retention_primary_btn = 0x7f080297;
        public static int sdm_myoffer_bg_shake_border_thumb = 0x7f080298;
        public static int sdm_myoffer_bg_shake_native_border_thumb = 0x7f080299;
        public static int sdm_myoffer_bg_shake_thumb_hint = 0x7f08029a;
        public static int sdm_myoffer_bg_single_pic_splash_shake = 0x7f08029b;
        public static int sdm_myoffer_bg_splash_bottom = 0x7f08029c;
        public static int sdm_myoffer_bg_splash_card_bottom = 0x7f08029d;
        public static int sdm_myoffer_bg_splash_card_cta = 0x7f08029e;
        public static int sdm_myoffer_bg_splash_card_top = 0x7f08029f;
        public static int sdm_myoffer_bg_splash_enter_immediately = 0x7f0802a0;
        public static int sdm_myoffer_bg_white_radius_14 = 0x7f0802a1;
        public static int sdm_myoffer_bubble_vibration_fallback_icon = 0x7f0802a2;
        public static int sdm_myoffer_close_icon = 0x7f0802a3;
        public static int sdm_myoffer_dash_white_line = 0x7f0802a4;
        public static int sdm_myoffer_feedback_dialog_close = 0x7f0802a5;
        public static int sdm_myoffer_feedback_icon = 0x7f0802a6;
        public static int sdm_myoffer_finger_white_v1 = 0x7f0802a7;
        /**
         * The name sdm_myoffer_g2c_fullori_bg is also used in id (0x7f09056d), and
         * sdm_myoffer_g2c_fullori_finger, sdm_myoffer_g2c_gift_chop, sdm_myoffer_g2c_slide_finger
         * and sdm_myoffer_g2c_white_line repeat as well. Each pair is one drawable and one view
         * ID, with different values, so the qualifying holder name is what picks the right one.
         */
        public static int sdm_myoffer_g2c_fullori_bg = 0x7f0802a8;
        public static int sdm_myoffer_g2c_fullori_corner_bg = 0x7f0802a9;
        public static int sdm_myoffer_g2c_fullori_finger = 0x7f0802aa;
        public static int sdm_myoffer_g2c_gesture_arrow = 0x7f0802ab;
        public static int sdm_myoffer_g2c_gesture_bg = 0x7f0802ac;
        public static int sdm_myoffer_g2c_gift_chop = 0x7f0802ad;
        public static int sdm_myoffer_g2c_jump_confirm_bg = 0x7f0802ae;
        public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 0x7f0802af;
        public static int sdm_myoffer_g2c_lucky_bag_arrow = 0x7f0802b0;
        public static int sdm_myoffer_g2c_lucky_bag_mask = 0x7f0802b1;
        public static int sdm_myoffer_g2c_question_dialog_bg = 0x7f0802b2;
        public static int sdm_myoffer_g2c_question_dialog_cta_bg = 0x7f0802b3;
        public static int sdm_myoffer_g2c_seek_bar_bg = 0x7f0802b4;
        public static int sdm_myoffer_g2c_slide_finger = 0x7f0802b5;
        public static int sdm_myoffer_g2c_white_line = 0x7f0802b6;
        public static int sdm_myoffer_g2c_white_line_2 = 0x7f0802b7;
        public static int sdm_myoffer_g2c_white_point = 0x7f0802b8;
        public static int sdm_myoffer_half_screen_bg_feedback_normal = 0x7f0802b9;
        public static int sdm_myoffer_half_screen_bg_feedback_pressed = 0x7f0802ba;
        public static int sdm_myoffer_icon_close_with_border = 0x7f0802bb;
        public static int sdm_myoffer_icon_red_packet = 0x7f0802bc;
        public static int sdm_myoffer_invalid_button_shape = 0x7f0802bd;
        public static int sdm_myoffer_invalid_button_shape_radius_24 = 0x7f0802be;
        public static int sdm_myoffer_left_white_arrow = 0x7f0802bf;
        public static int sdm_myoffer_letter_bottom = 0x7f0802c0;
        public static int sdm_myoffer_loading = 0x7f0802c1;
        public static int sdm_myoffer_mask_half_shadow_bg = 0x7f0802c2;
        public static int sdm_myoffer_native_bg_desc = 0x7f0802c3;
        public static int sdm_myoffer_open_icon_gold = 0x7f0802c4;
        public static int sdm_myoffer_panel_textview_2 = 0x7f0802c5;
        public static int sdm_myoffer_panel_textview_banner = 0x7f0802c6;
        public static int sdm_myoffer_player_fail = 0x7f0802c7;
        public static int sdm_myoffer_player_replay = 0x7f0802c8;
        public static int sdm_myoffer_player_resume = 0x7f0802c9;
        public static int sdm_myoffer_red_packet_bottom_half = 0x7f0802ca;
        public static int sdm_myoffer_red_packet_cta_button = 0x7f0802cb;
        public static int sdm_myoffer_red_packet_ec_bottom = 0x7f0802cc;
        public static int sdm_myoffer_red_packet_ec_icon = 0x7f0802cd;
        /**
         * The six numbered entries from here get consecutive IDs, 0x7f0802ce to 0x7f0802d3, only
         * because of their place in the sorted list. Nothing guarantees the spacing, so each one
         * should be read through its own field rather than worked out as a base ID plus an offset.
         */
        public static int sdm_myoffer_red_packet_frame1 = 0x7f0802ce;
        public static int sdm_myoffer_red_packet_frame2 = 0x7f0802cf;
        public static int sdm_myoffer_red_packet_frame3 = 0x7f0802d0;
        public static int sdm_myoffer_red_packet_frame4 = 0x7f0802d1;
        public static int sdm_myoffer_red_packet_frame5 = 0x7f0802d2;
        public static int sdm_myoffer_red_packet_frame6 = 0x7f0802d3;
        public static int sdm_myoffer_red_packet_receive_page_top = 0x7f0802d4;
        public static int sdm_myoffer_reward_icon = 0x7f0802d5;
        public static int sdm_myoffer_right_arrow = 0x7f0802d6;
        public static int sdm_myoffer_rp_second_endcard_bg = 0x7f0802d7;
        public static int sdm_myoffer_second_endcard_bg = 0x7f0802d8;
        public static int sdm_myoffer_seek_bar_icon = 0x7f0802d9;
        public static int sdm_myoffer_shake_icon = 0x7f0802da;
        public static int sdm_myoffer_skip_icon = 0x7f0802db;
        /**
         * The same holds for the three numbered arrows here, 0x7f0802dc to 0x7f0802de. They are
         * adjacent by sort order alone, and each is a standalone resource.
         */
        public static int sdm_myoffer_slide_up_arrow_1 = 0x7f0802dc;
        public static int sdm_myoffer_slide_up_arrow_2 = 0x7f0802dd;
        public static int sdm_myoffer_slide_up_arrow_3 = 0x7f0802de;
        public static int sdm_myoffer_splash_ad_label_bg = 0x7f0802df;
        public static int sdm_myoffer_splash_bg_info = 0x7f0802e0;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f0802e1;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 0x7f0802e2;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 0x7f0802e3;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 0x7f0802e4;
        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 0x7f0802e5;
        /**
         * The same stem reappears in id (sdm_myoffer_splash_shake_hint_text, 0x7f090601) and in
         * layout (sdm_myoffer_splash_shake_hint_text, 0x7f0c01af). This drawable name carries an
         * extra bg_ segment, so it is only similar to those, and each of the three is a distinct
         * resource of its own kind.
         */
        public static int sdm_myoffer_splash_bg_shake_hint_text = 0x7f0802e6;
        public static int sdm_myoffer_splash_bg_skip = 0x7f0802e7;
        public static int sdm_myoffer_splash_star = 0x7f0802e8;
        public static int sdm_myoffer_splash_star_gray = 0x7f0802e9;
        public static int sdm_myoffer_video_mute_icon = 0x7f0802ea;
        public static int sdm_myoffer_video_mute_icon_s = 0x7f0802eb;
        public static int sdm_myoffer_video_mute_v2 = 0x7f0802ec;
        public static int sdm_myoffer_video_no_mute_v2 = 0x7f0802ed;
        public static int sdm_player_view_placeholder_icon = 0x7f0802ee;
        public static int sdm_reward_tips_icon = 0x7f0802ef;
        /**
         * This is the last drawable entry and the top of the run, at 0x7f0802f0. The id holder
         * that follows uses second byte 0x09, so drawable and id values can never collide.
         */
        public static int sdm_reward_tips_icon_check = 0x7f0802f0;

        /**
         * As in every holder, this private constructor is the only constructor and keeps the class
         * from being instantiated.
         */
        private drawable() {
        }
    }

    /**
     * Holds view and key IDs. One dense run goes from 0x7f090502 to 0x7f090624, which is 0x122 =
     * 290 steps and so 291 fields, and one more entry sits apart at 0x7f090730. These ints go to
     * View.findViewById, which returns null when no view in the searched tree has the ID. They can
     * also be the key in View.setTag(int, Object), which only accepts application resource IDs.
     */
    public static final class id {
        /**
         * findViewById searches the view it is called on and its descendants. A match therefore
         * depends on which root the caller searches from, not only on this value. When two views
         * in one tree share the ID, the first one found is returned.
         */
        public static int sdm_base_media_ad_close = 0x7f090502;
        public static int sdm_base_media_view_content = 0x7f090503;
        /**
         * This entry and the next both satisfy setTag(int, Object)'s requirement of a resource ID,
         * so they can serve as keys for per-view data. Like any other id field, they can also
         * serve as view IDs; the int itself does not say which.
         */
        public static int sdm_bubble_delay_runnable_tag = 0x7f090504;
        public static int sdm_bubble_vm_pending_runnables = 0x7f090505;
        /**
         * The confirm_dialog entries that follow are separate from sdm_myoffer_confirm_* further
         * down. Sharing a word does not make them the same view, and a layout that uses one cannot
         * be searched with the other.
         */
        public static int sdm_confirm_dialog_center_line = 0x7f090506;
        public static int sdm_confirm_dialog_center_line2 = 0x7f090507;
        public static int sdm_confirm_dialog_container = 0x7f090508;
        public static int sdm_confirm_dialog_desc = 0x7f090509;
        /**
         * A string with the same name exists (0x7f120238). This field is a view ID and that one is
         * text, so findViewById(R_2.string.sdm_confirm_dialog_download_now) would look for a view
         * ID that is really a string ID.
         */
        public static int sdm_confirm_dialog_download_now = 0x7f09050a;
        public static int sdm_confirm_dialog_give_up = 0x7f09050b;
        public static int sdm_confirm_dialog_icon = 0x7f09050c;
        public static int sdm_confirm_dialog_permission_manage = 0x7f09050d;
        public static int sdm_confirm_dialog_privacy_agreement = 0x7f09050e;
        public static int sdm_confirm_dialog_publisher_name = 0x7f09050f;
        public static int sdm_confirm_dialog_title = 0x7f090510;
        public static int sdm_confirm_dialog_version_name = 0x7f090511;
        /**
         * The numbered left and right entries that follow are independent IDs. Their values are
         * consecutive only by sort order, so code should name each field instead of computing one
         * from another.
         */
        public static int sdm_iv_left = 0x7f090512;
        public static int sdm_iv_left_01 = 0x7f090513;
        public static int sdm_iv_left_02 = 0x7f090514;
        public static int sdm_iv_left_03 = 0x7f090515;
        public static int sdm_iv_left_04 = 0x7f090516;
        public static int sdm_iv_left_bottom = 0x7f090517;
        public static int sdm_iv_left_top = 0x7f090518;
        public static int sdm_iv_right_01 = 0x7f090519;
        public static int sdm_iv_right_02 = 0x7f09051a;
        public static int sdm_iv_right_03 = 0x7f09051b;
        public static int sdm_iv_right_bottom = 0x7f09051c;
        public static int sdm_iv_right_top = 0x7f09051d;
        public static int sdm_ll_title_desc = 0x7f09051e;
        public static int sdm_myoffer_ad_lable = 0x7f09051f;
        public static int sdm_myoffer_ad_local_logo = 0x7f090520;
        public static int sdm_myoffer_ad_logo = 0x7f090521;
        public static int sdm_myoffer_ad_logo_container = 0x7f090522;
        public static int sdm_myoffer_banner_ad_desc = 0x7f090523;
        public static int sdm_myoffer_banner_ad_from = 0x7f090524;
        public static int sdm_myoffer_banner_ad_install_btn = 0x7f090525;
        public static int sdm_myoffer_banner_ad_install_btn_container = 0x7f090526;
        public static int sdm_myoffer_banner_ad_logo_container = 0x7f090527;
        public static int sdm_myoffer_banner_ad_title = 0x7f090528;
        public static int sdm_myoffer_banner_center_line = 0x7f090529;
        public static int sdm_myoffer_banner_center_line2 = 0x7f09052a;
        /**
         * The drawable holder also has this name (0x7f08027d). This value, 0x7f09052b, identifies
         * a view, and only the holder name in the reference tells the two apart.
         */
        public static int sdm_myoffer_banner_close = 0x7f09052b;
        public static int sdm_myoffer_banner_desc = 0x7f09052c;
        public static int sdm_myoffer_banner_icon = 0x7f09052d;
        public static int sdm_myoffer_banner_icon_container = 0x7f09052e;
        public static int sdm_myoffer_banner_root = 0x7f09052f;
        public static int sdm_myoffer_banner_self_ad_logo = 0x7f090530;
        public static int sdm_myoffer_banner_self_ad_logo_label = 0x7f090531;
        public static int sdm_myoffer_banner_template_view = 0x7f090532;
        public static int sdm_myoffer_banner_view_for_anim_player_id = 0x7f090533;
        public static int sdm_myoffer_banner_view_id = 0x7f090534;
        /**
         * The btn_* entries with an _id suffix are ordinary IDs like the rest. The suffix belongs
         * to the name only and has no effect on how the value is looked up.
         */
        public static int sdm_myoffer_btn_close_ch_id = 0x7f090535;
        public static int sdm_myoffer_btn_close_header_view_id = 0x7f090536;
        public static int sdm_myoffer_btn_close_id = 0x7f090537;
        public static int sdm_myoffer_btn_countdown_close_id = 0x7f090538;
        public static int sdm_myoffer_btn_mute_id = 0x7f090539;
        public static int sdm_myoffer_button_group = 0x7f09053a;
        public static int sdm_myoffer_center_line = 0x7f09053b;
        public static int sdm_myoffer_center_line1 = 0x7f09053c;
        public static int sdm_myoffer_center_line2 = 0x7f09053d;
        public static int sdm_myoffer_center_line3 = 0x7f09053e;
        public static int sdm_myoffer_confirm_continue = 0x7f09053f;
        public static int sdm_myoffer_confirm_give_up = 0x7f090540;
        public static int sdm_myoffer_confirm_line_1 = 0x7f090541;
        public static int sdm_myoffer_confirm_line_2 = 0x7f090542;
        public static int sdm_myoffer_confirm_msg = 0x7f090543;
        public static int sdm_myoffer_count_down_view_id = 0x7f090544;
        public static int sdm_myoffer_cta_button_major = 0x7f090545;
        public static int sdm_myoffer_cta_button_minor = 0x7f090546;
        public static int sdm_myoffer_disclaimer = 0x7f090547;
        public static int sdm_myoffer_end_card_id = 0x7f090548;
        /**
         * The feedback IDs here range from a container to nine numbered text entries and several
         * named ones. Each must exist in the inflated layout for findViewById to return it. A
         * missing one yields null, and dereferencing that throws NullPointerException.
         */
        public static int sdm_myoffer_feedback_container = 0x7f090549;
        public static int sdm_myoffer_feedback_et = 0x7f09054a;
        public static int sdm_myoffer_feedback_iv_close = 0x7f09054b;
        public static int sdm_myoffer_feedback_ll_abnormal = 0x7f09054c;
        public static int sdm_myoffer_feedback_ll_id = 0x7f09054d;
        public static int sdm_myoffer_feedback_ll_nobg_id = 0x7f09054e;
        public static int sdm_myoffer_feedback_ll_report_ad_1 = 0x7f09054f;
        public static int sdm_myoffer_feedback_ll_report_ad_2 = 0x7f090550;
        /**
         * The nine numbered feedback entries run 0x7f090551 to 0x7f090559 in order, but they are
         * only adjacent by sort order. A loop that adds an index to the first ID would break as
         * soon as the numbering shifts.
         */
        public static int sdm_myoffer_feedback_tv_1 = 0x7f090551;
        public static int sdm_myoffer_feedback_tv_2 = 0x7f090552;
        public static int sdm_myoffer_feedback_tv_3 = 0x7f090553;
        public static int sdm_myoffer_feedback_tv_4 = 0x7f090554;
        public static int sdm_myoffer_feedback_tv_5 = 0x7f090555;
        public static int sdm_myoffer_feedback_tv_6 = 0x7f090556;
        public static int sdm_myoffer_feedback_tv_7 = 0x7f090557;
        public static int sdm_myoffer_feedback_tv_8 = 0x7f090558;
        public static int sdm_myoffer_feedback_tv_9 = 0x7f090559;
        public static int sdm_myoffer_feedback_tv_abnormal = 0x7f09055a;
        public static int sdm_myoffer_feedback_tv_commit = 0x7f09055b;
        public static int sdm_myoffer_feedback_tv_other_suggestion = 0x7f09055c;
        public static int sdm_myoffer_feedback_tv_report_ad = 0x7f09055d;
        public static int sdm_myoffer_feedback_tv_title = 0x7f09055e;
        public static int sdm_myoffer_fl_invalid_btn = 0x7f09055f;
        public static int sdm_myoffer_four_element_container = 0x7f090560;
        public static int sdm_myoffer_four_element_container_bg = 0x7f090561;
        public static int sdm_myoffer_four_element_container_subinfo = 0x7f090562;
        public static int sdm_myoffer_full_screen_top_banner_cta = 0x7f090563;
        public static int sdm_myoffer_full_screen_top_banner_desc = 0x7f090564;
        public static int sdm_myoffer_full_screen_top_banner_icon = 0x7f090565;
        public static int sdm_myoffer_full_screen_top_banner_title = 0x7f090566;
        public static int sdm_myoffer_full_screen_view_id = 0x7f090567;
        public static int sdm_myoffer_function_manage = 0x7f090568;
        public static int sdm_myoffer_g2c_click_text = 0x7f090569;
        public static int sdm_myoffer_g2c_ct_cta = 0x7f09056a;
        public static int sdm_myoffer_g2c_ct_min = 0x7f09056b;
        public static int sdm_myoffer_g2c_ct_sec = 0x7f09056c;
        /**
         * Several g2c names here match drawables of the same name. This holder gives view IDs
         * (0x7f09056d and onward) and the drawable holder gives images (0x7f0802a8 and onward), so
         * code that finds a view and then sets its image reads one name from each holder.
         */
        public static int sdm_myoffer_g2c_fullori_bg = 0x7f09056d;
        public static int sdm_myoffer_g2c_fullori_container = 0x7f09056e;
        public static int sdm_myoffer_g2c_fullori_finger = 0x7f09056f;
        public static int sdm_myoffer_g2c_fullori_text = 0x7f090570;
        public static int sdm_myoffer_g2c_gift_chop = 0x7f090571;
        public static int sdm_myoffer_g2c_gift_group = 0x7f090572;
        public static int sdm_myoffer_g2c_hint_text = 0x7f090573;
        public static int sdm_myoffer_g2c_item_close_iv = 0x7f090574;
        public static int sdm_myoffer_g2c_item_container = 0x7f090575;
        public static int sdm_myoffer_g2c_item_finger = 0x7f090576;
        public static int sdm_myoffer_g2c_item_g2c_finger = 0x7f090577;
        public static int sdm_myoffer_g2c_item_g2c_fingerview = 0x7f090578;
        public static int sdm_myoffer_g2c_item_gift_icon = 0x7f090579;
        public static int sdm_myoffer_g2c_item_line = 0x7f09057a;
        public static int sdm_myoffer_g2c_item_lucky_bag_icon = 0x7f09057b;
        public static int sdm_myoffer_g2c_item_lucky_bag_iv = 0x7f09057c;
        public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 0x7f09057d;
        public static int sdm_myoffer_g2c_item_point = 0x7f09057e;
        public static int sdm_myoffer_g2c_item_ribbon = 0x7f09057f;
        public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f090580;
        public static int sdm_myoffer_g2c_picvertify = 0x7f090581;
        public static int sdm_myoffer_g2c_picvertify_seekbar = 0x7f090582;
        public static int sdm_myoffer_g2c_question_answer1 = 0x7f090583;
        public static int sdm_myoffer_g2c_question_answer2 = 0x7f090584;
        public static int sdm_myoffer_g2c_question_title = 0x7f090585;
        public static int sdm_myoffer_g2c_slide_finger = 0x7f090586;
        public static int sdm_myoffer_g2c_slide_hint = 0x7f090587;
        public static int sdm_myoffer_g2c_white_line = 0x7f090588;
        public static int sdm_myoffer_guide2click_container = 0x7f090589;
        public static int sdm_myoffer_guide2click_mask = 0x7f09058a;
        public static int sdm_myoffer_guide_to_click_finger = 0x7f09058b;
        public static int sdm_myoffer_guide_to_click_hint = 0x7f09058c;
        public static int sdm_myoffer_half_screen_view_id = 0x7f09058d;
        public static int sdm_myoffer_header_panel_view_id = 0x7f09058e;
        public static int sdm_myoffer_img_red_packet_header = 0x7f09058f;
        /**
         * The layout holder also has this name (0x7f0c016d). Inflating the layout ID and searching
         * for this view ID are separate steps with separate ints, and the two must not be
         * confused.
         */
        public static int sdm_myoffer_include_4_element = 0x7f090590;
        public static int sdm_myoffer_include_invalid_button_full_screen = 0x7f090591;
        public static int sdm_myoffer_inctask_answer_hint = 0x7f090592;
        public static int sdm_myoffer_inctask_answer_right = 0x7f090593;
        public static int sdm_myoffer_inctask_answer_wrong = 0x7f090594;
        public static int sdm_myoffer_inctask_close_view = 0x7f090595;
        public static int sdm_myoffer_inctask_container = 0x7f090596;
        public static int sdm_myoffer_inctask_cta = 0x7f090597;
        public static int sdm_myoffer_inctask_desc = 0x7f090598;
        public static int sdm_myoffer_inctask_double_second_reward_text = 0x7f090599;
        public static int sdm_myoffer_inctask_icon = 0x7f09059a;
        public static int sdm_myoffer_inctask_overlay_subtitle = 0x7f09059b;
        public static int sdm_myoffer_inctask_overlay_title = 0x7f09059c;
        public static int sdm_myoffer_inctask_right_hint = 0x7f09059d;
        public static int sdm_myoffer_inctask_subtitle = 0x7f09059e;
        public static int sdm_myoffer_inctask_title = 0x7f09059f;
        public static int sdm_myoffer_invalid_btn = 0x7f0905a0;
        public static int sdm_myoffer_iv_banner_icon = 0x7f0905a1;
        public static int sdm_myoffer_letter_icon = 0x7f0905a2;
        public static int sdm_myoffer_letter_top = 0x7f0905a3;
        public static int sdm_myoffer_ll_ad_mute = 0x7f0905a4;
        public static int sdm_myoffer_ll_jump_confirm_container = 0x7f0905a5;
        public static int sdm_myoffer_ll_red_packet_price = 0x7f0905a6;
        public static int sdm_myoffer_ll_title_desc_container = 0x7f0905a7;
        public static int sdm_myoffer_ll_top_content = 0x7f0905a8;
        /**
         * Entries such as this one, with an _id suffix, behave like any other view ID.
         * findViewById returns null unless a view in the searched tree was given exactly this
         * value.
         */
        public static int sdm_myoffer_loading_id = 0x7f0905a9;
        public static int sdm_myoffer_main_resouce_container = 0x7f0905aa;
        public static int sdm_myoffer_media_ad_bg_blur = 0x7f0905ab;
        public static int sdm_myoffer_media_ad_container = 0x7f0905ac;
        public static int sdm_myoffer_media_ad_cta = 0x7f0905ad;
        public static int sdm_myoffer_media_ad_cta_container = 0x7f0905ae;
        public static int sdm_myoffer_media_ad_icon = 0x7f0905af;
        public static int sdm_myoffer_media_ad_main_image = 0x7f0905b0;
        public static int sdm_myoffer_media_ad_main_image_container = 0x7f0905b1;
        public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 0x7f0905b2;
        public static int sdm_myoffer_media_ad_video_player = 0x7f0905b3;
        public static int sdm_myoffer_panel_cta_layout = 0x7f0905b4;
        public static int sdm_myoffer_panel_view_blank = 0x7f0905b5;
        public static int sdm_myoffer_permission_manage = 0x7f0905b6;
        public static int sdm_myoffer_player_view_container_id = 0x7f0905b7;
        public static int sdm_myoffer_player_view_cover_icon_id = 0x7f0905b8;
        public static int sdm_myoffer_player_view_cover_img_id = 0x7f0905b9;
        public static int sdm_myoffer_player_view_fail_id = 0x7f0905ba;
        public static int sdm_myoffer_player_view_id = 0x7f0905bb;
        public static int sdm_myoffer_player_view_progress_bar_id = 0x7f0905bc;
        public static int sdm_myoffer_player_view_replay_img_id = 0x7f0905bd;
        public static int sdm_myoffer_player_view_resume_img_id = 0x7f0905be;
        public static int sdm_myoffer_privacy_agreement = 0x7f0905bf;
        public static int sdm_myoffer_publisher_name = 0x7f0905c0;
        public static int sdm_myoffer_red_packet_ad_bless = 0x7f0905c1;
        public static int sdm_myoffer_red_packet_ad_bless_2 = 0x7f0905c2;
        public static int sdm_myoffer_red_packet_ad_hint_link = 0x7f0905c3;
        public static int sdm_myoffer_red_packet_ad_icon = 0x7f0905c4;
        public static int sdm_myoffer_red_packet_ad_icon_2 = 0x7f0905c5;
        public static int sdm_myoffer_red_packet_ad_title = 0x7f0905c6;
        public static int sdm_myoffer_red_packet_ad_title_2 = 0x7f0905c7;
        public static int sdm_myoffer_red_packet_anim_open_icon = 0x7f0905c8;
        public static int sdm_myoffer_red_packet_cover = 0x7f0905c9;
        public static int sdm_myoffer_red_packet_cta = 0x7f0905ca;
        public static int sdm_myoffer_red_packet_half_bottombg = 0x7f0905cb;
        public static int sdm_myoffer_red_packet_half_topbg = 0x7f0905cc;
        public static int sdm_myoffer_red_packet_open_icon = 0x7f0905cd;
        public static int sdm_myoffer_red_packet_receive_page = 0x7f0905ce;
        /**
         * Short names like this and the next two are still unique within the holder. Since each
         * has a distinct value, renaming them in code does not change the resource they point at.
         */
        public static int sdm_myoffer_rl = 0x7f0905cf;
        public static int sdm_myoffer_rl_root = 0x7f0905d0;
        public static int sdm_myoffer_rl_title = 0x7f0905d1;
        public static int sdm_myoffer_rv_double_retention_btn_accept = 0x7f0905d2;
        public static int sdm_myoffer_rv_double_retention_tv_message = 0x7f0905d3;
        public static int sdm_myoffer_rv_double_retention_tv_reject = 0x7f0905d4;
        public static int sdm_myoffer_second_ec_ad_desc = 0x7f0905d5;
        public static int sdm_myoffer_second_ec_ad_icon = 0x7f0905d6;
        public static int sdm_myoffer_second_ec_ad_poster = 0x7f0905d7;
        public static int sdm_myoffer_second_ec_ad_title = 0x7f0905d8;
        public static int sdm_myoffer_second_ec_container = 0x7f0905d9;
        public static int sdm_myoffer_second_ec_cta = 0x7f0905da;
        public static int sdm_myoffer_shake_border_view = 0x7f0905db;
        public static int sdm_myoffer_shake_hint_text = 0x7f0905dc;
        public static int sdm_myoffer_shake_text_hint_img = 0x7f0905dd;
        public static int sdm_myoffer_shake_text_hint_title = 0x7f0905de;
        public static int sdm_myoffer_simple_background = 0x7f0905df;
        public static int sdm_myoffer_simple_main_image = 0x7f0905e0;
        public static int sdm_myoffer_special_cancel_text = 0x7f0905e1;
        public static int sdm_myoffer_special_countdown_text = 0x7f0905e2;
        public static int sdm_myoffer_splash_ad_bottom_bg = 0x7f0905e3;
        public static int sdm_myoffer_splash_ad_bottom_container = 0x7f0905e4;
        /**
         * The splash bottom entries here are separate views. A caller that shows or hides a group
         * of them has to touch each ID, because this holder records no grouping.
         */
        public static int sdm_myoffer_splash_ad_bottom_slide_hint = 0x7f0905e5;
        public static int sdm_myoffer_splash_ad_bottom_slide_icon = 0x7f0905e6;
        public static int sdm_myoffer_splash_ad_bottom_slide_title = 0x7f0905e7;
        public static int sdm_myoffer_splash_ad_content_image_area = 0x7f0905e8;
        public static int sdm_myoffer_splash_ad_cta_layout = 0x7f0905e9;
        public static int sdm_myoffer_splash_ad_lable = 0x7f0905ea;
        public static int sdm_myoffer_splash_ad_lable_area = 0x7f0905eb;
        public static int sdm_myoffer_splash_ad_title = 0x7f0905ec;
        public static int sdm_myoffer_splash_ambience_bg = 0x7f0905ed;
        public static int sdm_myoffer_splash_bg = 0x7f0905ee;
        public static int sdm_myoffer_splash_cta_shake = 0x7f0905ef;
        public static int sdm_myoffer_splash_cta_text = 0x7f0905f0;
        public static int sdm_myoffer_splash_desc = 0x7f0905f1;
        public static int sdm_myoffer_splash_endcard_count_down_text = 0x7f0905f2;
        public static int sdm_myoffer_splash_endcard_cta = 0x7f0905f3;
        public static int sdm_myoffer_splash_endcard_desc = 0x7f0905f4;
        public static int sdm_myoffer_splash_endcard_header_container = 0x7f0905f5;
        public static int sdm_myoffer_splash_endcard_icon = 0x7f0905f6;
        public static int sdm_myoffer_splash_endcard_shake_hint_text = 0x7f0905f7;
        public static int sdm_myoffer_splash_endcard_title = 0x7f0905f8;
        public static int sdm_myoffer_splash_endcard_top_bg = 0x7f0905f9;
        public static int sdm_myoffer_splash_enter_immediately = 0x7f0905fa;
        public static int sdm_myoffer_splash_enter_immediately_area = 0x7f0905fb;
        public static int sdm_myoffer_splash_enter_immediately_icon = 0x7f0905fc;
        public static int sdm_myoffer_splash_enter_immediately_row = 0x7f0905fd;
        public static int sdm_myoffer_splash_icon = 0x7f0905fe;
        public static int sdm_myoffer_splash_root = 0x7f0905ff;
        public static int sdm_myoffer_splash_shake_border_img = 0x7f090600;
        public static int sdm_myoffer_splash_shake_hint_text = 0x7f090601;
        /**
         * This and sdm_myoffer_splash_skip_area just below are two IDs. A click listener attached
         * through one does not cover the view found through the other.
         */
        public static int sdm_myoffer_splash_skip = 0x7f090602;
        public static int sdm_myoffer_splash_skip_area = 0x7f090603;
        public static int sdm_myoffer_template_bg_desc = 0x7f090604;
        public static int sdm_myoffer_title_desc = 0x7f090605;
        public static int sdm_myoffer_tv_banner_desc = 0x7f090606;
        public static int sdm_myoffer_tv_banner_title = 0x7f090607;
        public static int sdm_myoffer_tv_countdown_text = 0x7f090608;
        public static int sdm_myoffer_tv_red_packet_number = 0x7f090609;
        public static int sdm_myoffer_tv_reward_tips_icon_id = 0x7f09060a;
        public static int sdm_myoffer_tv_reward_tips_id = 0x7f09060b;
        public static int sdm_myoffer_tv_reward_tips_ll_id = 0x7f09060c;
        public static int sdm_myoffer_version_name = 0x7f09060d;
        public static int sdm_myoffer_wave_anim_image = 0x7f09060e;
        public static int sdm_myoffer_wave_anim_image2 = 0x7f09060f;
        /**
         * The swipe entries from here to the end of the run come after the sdm_myoffer_ names in
         * sort order. Their values keep climbing without a gap up to 0x7f090624.
         */
        public static int sdm_swipe_arrow_horizontal_full = 0x7f090610;
        public static int sdm_swipe_arrow_vertical_full = 0x7f090611;
        public static int sdm_swipe_cross_horizontal_full = 0x7f090612;
        public static int sdm_swipe_cross_vertical_full = 0x7f090613;
        public static int sdm_swipe_finger_cross = 0x7f090614;
        public static int sdm_swipe_finger_horizontal = 0x7f090615;
        public static int sdm_swipe_finger_vertical = 0x7f090616;
        public static int sdm_swipe_hint_text = 0x7f090617;
        public static int sdm_swipe_interaction_host = 0x7f090618;
        public static int sdm_swipe_stack_cross = 0x7f090619;
        public static int sdm_swipe_stack_horizontal = 0x7f09061a;
        public static int sdm_swipe_stack_vertical = 0x7f09061b;
        public static int sdm_tv_splash_shake_hint_icon = 0x7f09061c;
        public static int sdm_tv_splash_shake_hint_text = 0x7f09061d;
        public static int sdm_tv_splash_shake_view_hint_text = 0x7f09061e;
        public static int sdm_tv_splash_shake_view_icon = 0x7f09061f;
        public static int sdm_twist_bottom_guide_container = 0x7f090620;
        public static int sdm_twist_main_title = 0x7f090621;
        public static int sdm_twist_phone_icon = 0x7f090622;
        public static int sdm_twist_subtitle = 0x7f090623;
        /**
         * This name is also used in layout (0x7f0c01b8) and string (0x7f1202d7), for three
         * resources with three different values. Inflate with the layout one, find the view with
         * this one, and set text with the string one.
         */
        public static int sdm_web_load_fail_refresh = 0x7f090624;
        /**
         * Unlike every other id entry, this one is not adjacent to its neighbor. The run above
         * ends at 0x7f090624 and this value is 0x7f090730, 0x10c = 268 higher. So the ids here do
         * not make up one unbroken range, and a gap is no sign that a value is free.
         */
        public static int view_main = 0x7f090730;

        /**
         * Private, so the holder cannot be instantiated. Only its static IDs are meant to be used.
         */
        private id() {
        }
    }

    /**
     * Holds layout IDs from 0x7f0c013e to 0x7f0c01b8, which is 0x7a = 122 steps and so 123 fields.
     * Each goes to LayoutInflater.inflate(int, ViewGroup, boolean) or
     * Activity.setContentView(int). With a non-null parent and attachToRoot true, inflate adds the
     * result to the parent and returns the parent, not the new view.
     */
    public static final class layout {
        /**
         * Inflation with a null parent skips the layout parameters declared on the root element of
         * the layout. Passing the target parent with attachToRoot false keeps those parameters
         * without attaching the view yet.
         */
        public static int sdm_base_myoffer_media_ad_view = 0x7f0c013e;
        public static int sdm_confirm = 0x7f0c013f;
        /**
         * The four size-suffixed banner layouts run 0x7f0c0140 to 0x7f0c0143, with one no_main_res
         * variant after them. The caller has to choose one by name, because nothing here maps a
         * requested banner size to an ID.
         */
        public static int sdm_myoffer_banner_ad_layout_300x250 = 0x7f0c0140;
        public static int sdm_myoffer_banner_ad_layout_320x50 = 0x7f0c0141;
        public static int sdm_myoffer_banner_ad_layout_320x90 = 0x7f0c0142;
        public static int sdm_myoffer_banner_ad_layout_728x90 = 0x7f0c0143;
        public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 0x7f0c0144;
        public static int sdm_myoffer_banner_ad_layout_pure_picture = 0x7f0c0145;
        public static int sdm_myoffer_banner_ad_layout_template = 0x7f0c0146;
        /**
         * The native banner layouts repeat the size suffixes of the ones just above but carry
         * separate IDs (0x7f0c0147 to 0x7f0c014b). Code that switches between the two families
         * must read the matching field from each.
         */
        public static int sdm_myoffer_banner_native_ad_layout_300x250 = 0x7f0c0147;
        public static int sdm_myoffer_banner_native_ad_layout_320x50 = 0x7f0c0148;
        public static int sdm_myoffer_banner_native_ad_layout_320x90 = 0x7f0c0149;
        public static int sdm_myoffer_banner_native_ad_layout_728x90 = 0x7f0c014a;
        public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 0x7f0c014b;
        /**
         * Several _cta_button_layout entries exist, such as this one,
         * sdm_myoffer_cta_button_layout and sdm_myoffer_large_cta_button_layout. Each inflates
         * independently. View IDs found inside one apply to the others only if those layouts
         * declare the same IDs.
         */
        public static int sdm_myoffer_close_cta_button_layout = 0x7f0c014c;
        public static int sdm_myoffer_close_header_view = 0x7f0c014d;
        public static int sdm_myoffer_confirm_dialog = 0x7f0c014e;
        public static int sdm_myoffer_cta_button_layout = 0x7f0c014f;
        public static int sdm_myoffer_endcard_improve_red_packet = 0x7f0c0150;
        public static int sdm_myoffer_endcard_improve_rp_second_endcard = 0x7f0c0151;
        public static int sdm_myoffer_endcard_improve_second_endcard = 0x7f0c0152;
        public static int sdm_myoffer_feedback = 0x7f0c0153;
        public static int sdm_myoffer_feedback_button = 0x7f0c0154;
        public static int sdm_myoffer_feedback_land = 0x7f0c0155;
        public static int sdm_myoffer_full_screen = 0x7f0c0156;
        public static int sdm_myoffer_full_screen_top_panel = 0x7f0c0157;
        public static int sdm_myoffer_g2c_inner_count_down_view = 0x7f0c0158;
        public static int sdm_myoffer_g2c_v2_chop_once = 0x7f0c0159;
        public static int sdm_myoffer_g2c_v2_finger_slide_up = 0x7f0c015a;
        public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 0x7f0c015b;
        public static int sdm_myoffer_g2c_v2_full_orientation = 0x7f0c015c;
        public static int sdm_myoffer_g2c_v2_gesture = 0x7f0c015d;
        public static int sdm_myoffer_g2c_v2_gesture_v2 = 0x7f0c015e;
        public static int sdm_myoffer_g2c_v2_hint_text = 0x7f0c015f;
        public static int sdm_myoffer_g2c_v2_jump_confirm = 0x7f0c0160;
        public static int sdm_myoffer_g2c_v2_lucky_bag = 0x7f0c0161;
        public static int sdm_myoffer_g2c_v2_pic_vertify = 0x7f0c0162;
        public static int sdm_myoffer_g2c_v2_puzzle_v2 = 0x7f0c0163;
        public static int sdm_myoffer_g2c_v2_question_dialog = 0x7f0c0164;
        public static int sdm_myoffer_guide_to_click = 0x7f0c0165;
        public static int sdm_myoffer_guide_to_click_v2 = 0x7f0c0166;
        public static int sdm_myoffer_h5_template_half_screen = 0x7f0c0167;
        public static int sdm_myoffer_h5_template_splash = 0x7f0c0168;
        public static int sdm_myoffer_half_screen_empty_info = 0x7f0c0169;
        public static int sdm_myoffer_half_screen_horizontal = 0x7f0c016a;
        public static int sdm_myoffer_half_screen_letter_vertical = 0x7f0c016b;
        public static int sdm_myoffer_half_screen_vertical = 0x7f0c016c;
        /**
         * This name matches an id entry (0x7f090590). The layout ID picks what to inflate, and the
         * view ID finds it afterwards. The variants named _banner, _with_disclaimer,
         * _with_feedback and _withbg below are separate layouts.
         */
        public static int sdm_myoffer_include_4_element = 0x7f0c016d;
        public static int sdm_myoffer_include_4_element_banner = 0x7f0c016e;
        public static int sdm_myoffer_include_4_element_with_disclaimer = 0x7f0c016f;
        public static int sdm_myoffer_include_4_element_with_feedback = 0x7f0c0170;
        public static int sdm_myoffer_include_4_element_withbg = 0x7f0c0171;
        public static int sdm_myoffer_include_banner_video_play_fail = 0x7f0c0172;
        public static int sdm_myoffer_include_guide2click_container = 0x7f0c0173;
        public static int sdm_myoffer_include_guide2click_mask = 0x7f0c0174;
        public static int sdm_myoffer_include_invalid_button = 0x7f0c0175;
        public static int sdm_myoffer_include_splash_ad_layout_ad_label = 0x7f0c0176;
        public static int sdm_myoffer_include_splash_ad_layout_skip_area = 0x7f0c0177;
        public static int sdm_myoffer_include_video_play_fail = 0x7f0c0178;
        public static int sdm_myoffer_inctask_count_down_skip = 0x7f0c0179;
        public static int sdm_myoffer_inctask_count_down_skip_double = 0x7f0c017a;
        public static int sdm_myoffer_inctask_qa = 0x7f0c017b;
        public static int sdm_myoffer_large_cta_button_layout = 0x7f0c017c;
        public static int sdm_myoffer_letter_full_screen = 0x7f0c017d;
        public static int sdm_myoffer_letter_top_layout = 0x7f0c017e;
        public static int sdm_myoffer_media_ad_view = 0x7f0c017f;
        /**
         * A layout ID can also be referenced from other resources. Renaming a field here affects
         * only Java code that names it; it does not rename the resource itself.
         */
        public static int sdm_myoffer_native_player_view = 0x7f0c0180;
        public static int sdm_myoffer_panel_view_bottom_banner = 0x7f0c0181;
        public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 0x7f0c0182;
        public static int sdm_myoffer_panel_view_empty_info = 0x7f0c0183;
        public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 0x7f0c0184;
        public static int sdm_myoffer_panel_view_endcard_landscape = 0x7f0c0185;
        public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 0x7f0c0186;
        public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 0x7f0c0187;
        public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 0x7f0c0188;
        public static int sdm_myoffer_panel_view_full_screen_empty_info = 0x7f0c0189;
        public static int sdm_myoffer_panel_view_horizontal = 0x7f0c018a;
        public static int sdm_myoffer_panel_view_horizontal_without_icon = 0x7f0c018b;
        public static int sdm_myoffer_panel_view_letter = 0x7f0c018c;
        public static int sdm_myoffer_panel_view_vertical = 0x7f0c018d;
        public static int sdm_myoffer_panel_view_vertical_without_icon = 0x7f0c018e;
        public static int sdm_myoffer_rv_double_task_retention_dialog = 0x7f0c018f;
        /**
         * The first, second and third scale layouts are consecutive (0x7f0c0190 to 0x7f0c0192)
         * only because of how they sort. Each should be inflated through its own field.
         */
        public static int sdm_myoffer_scale_first = 0x7f0c0190;
        public static int sdm_myoffer_scale_second = 0x7f0c0191;
        public static int sdm_myoffer_scale_third = 0x7f0c0192;
        public static int sdm_myoffer_shake_border_thumb = 0x7f0c0193;
        public static int sdm_myoffer_shake_native_border_thumb = 0x7f0c0194;
        public static int sdm_myoffer_shake_text_hint = 0x7f0c0195;
        public static int sdm_myoffer_shake_text_hint_splash = 0x7f0c0196;
        public static int sdm_myoffer_shake_text_hint_splash_bottom = 0x7f0c0197;
        public static int sdm_myoffer_shake_text_hint_white = 0x7f0c0198;
        public static int sdm_myoffer_simple_guide_to_click = 0x7f0c0199;
        public static int sdm_myoffer_simple_guide_to_click_cta = 0x7f0c019a;
        public static int sdm_myoffer_simple_guide_to_click_s = 0x7f0c019b;
        public static int sdm_myoffer_simple_media_ad_view = 0x7f0c019c;
        public static int sdm_myoffer_simple_player_banner_media_ad_view = 0x7f0c019d;
        public static int sdm_myoffer_simple_player_media_ad_view = 0x7f0c019e;
        public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 0x7f0c019f;
        public static int sdm_myoffer_special_note = 0x7f0c01a0;
        public static int sdm_myoffer_special_note_simple = 0x7f0c01a1;
        /**
         * This and the splash layouts below split into assembly and single forms, each with port
         * and land forms and some with left_skip variants. Orientation is not chosen here, so the
         * caller must pick the field that matches the current orientation.
         */
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 0x7f0c01a2;
        public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 0x7f0c01a3;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 0x7f0c01a4;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land_left_skip = 0x7f0c01a5;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 0x7f0c01a6;
        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port_left_skip = 0x7f0c01a7;
        public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 0x7f0c01a8;
        public static int sdm_myoffer_splash_ad_layout_single_land = 0x7f0c01a9;
        public static int sdm_myoffer_splash_ad_layout_single_land_left_skip = 0x7f0c01aa;
        public static int sdm_myoffer_splash_ad_layout_single_port = 0x7f0c01ab;
        public static int sdm_myoffer_splash_ad_layout_single_port_left_skip = 0x7f0c01ac;
        public static int sdm_myoffer_splash_endcard = 0x7f0c01ad;
        public static int sdm_myoffer_splash_shake_button = 0x7f0c01ae;
        public static int sdm_myoffer_splash_shake_hint_text = 0x7f0c01af;
        public static int sdm_myoffer_template_left_image = 0x7f0c01b0;
        public static int sdm_myoffer_template_left_text = 0x7f0c01b1;
        public static int sdm_myoffer_template_text_float = 0x7f0c01b2;
        public static int sdm_myoffer_template_top_image = 0x7f0c01b3;
        public static int sdm_myoffer_template_top_text = 0x7f0c01b4;
        public static int sdm_myoffer_thirdparty_full_screen = 0x7f0c01b5;
        public static int sdm_swipe_g2c_v2_guide = 0x7f0c01b6;
        public static int sdm_twist_g2c_v2_guide = 0x7f0c01b7;
        /**
         * This is the third field named sdm_web_load_fail_refresh, after the id and before the
         * string. Its value 0x7f0c01b8 is the top of the layout run.
         */
        public static int sdm_web_load_fail_refresh = 0x7f0c01b8;

        /**
         * The private constructor keeps the layout holder from being instantiated.
         */
        private layout() {
        }
    }

    /**
     * Holds string IDs from 0x7f12022c to 0x7f1202d7, which is 0xab = 171 steps and so 172 fields.
     * They resolve through Context.getString or Resources.getString, or through
     * TextView.setText(int). getString(int, Object...) runs String.format on the text. Passing an
     * ID whose text has no format specifiers just returns the text, while passing too few
     * arguments for the specifiers it does have throws.
     */
    public static final class string {
        /**
         * The text returned depends on the current locale and any matching resource qualifiers, so
         * this ID can yield different strings on different devices. Code should not compare the
         * resolved text to a hard-coded literal.
         */
        public static int sdm_banner_interaction_shake_hint = 0x7f12022c;
        public static int sdm_banner_interaction_twist_hint = 0x7f12022d;
        public static int sdm_basead_ad_text = 0x7f12022e;
        public static int sdm_basead_click_empty = 0x7f12022f;
        public static int sdm_basead_click_fail = 0x7f120230;
        /**
         * The btn_ entries here and the confirm_dialog and cta_ entries below are separate strings
         * even where they read as related. Changing the text of one leaves the others as they are.
         */
        public static int sdm_btn_cancel = 0x7f120231;
        public static int sdm_btn_install = 0x7f120232;
        public static int sdm_btn_install_tip = 0x7f120233;
        public static int sdm_btn_open = 0x7f120234;
        public static int sdm_btn_open_tip = 0x7f120235;
        public static int sdm_confirm_dialog_application_desc = 0x7f120236;
        public static int sdm_confirm_dialog_application_permission = 0x7f120237;
        public static int sdm_confirm_dialog_download_now = 0x7f120238;
        public static int sdm_confirm_dialog_give_up = 0x7f120239;
        public static int sdm_confirm_dialog_install_give_up = 0x7f12023a;
        public static int sdm_confirm_dialog_privacy_agreement = 0x7f12023b;
        public static int sdm_confirm_dialog_publisher = 0x7f12023c;
        public static int sdm_confirm_dialog_version = 0x7f12023d;
        /**
         * The download-status strings here each have their own ID. Any code that moves a label
         * from one state to the next must set each one explicitly, because this holder has no
         * state of its own.
         */
        public static int sdm_cta_download_finished = 0x7f12023e;
        public static int sdm_cta_download_installed = 0x7f12023f;
        public static int sdm_cta_download_paused = 0x7f120240;
        public static int sdm_cta_downloading = 0x7f120241;
        public static int sdm_g2c_swipe_hint_text = 0x7f120242;
        public static int sdm_g2c_twist_main_title = 0x7f120243;
        public static int sdm_g2c_twist_subtitle = 0x7f120244;
        public static int sdm_location_allow = 0x7f120245;
        public static int sdm_location_ask_title = 0x7f120246;
        public static int sdm_location_deny = 0x7f120247;
        /**
         * TextView.setText(int) looks the string up at the time of the call. A view that shows
         * this text does not update on its own if the locale changes later, and has to be set
         * again or recreated.
         */
        public static int sdm_myoffer_anim_reward_exit_confirm_continue = 0x7f120248;
        public static int sdm_myoffer_anim_reward_exit_confirm_msg = 0x7f120249;
        public static int sdm_myoffer_click_no_response = 0x7f12024a;
        public static int sdm_myoffer_confirm_msg = 0x7f12024b;
        public static int sdm_myoffer_continue = 0x7f12024c;
        public static int sdm_myoffer_count_down_finish_rewarded = 0x7f12024d;
        public static int sdm_myoffer_count_down_to_rewarded = 0x7f12024e;
        public static int sdm_myoffer_cta_install_now = 0x7f12024f;
        public static int sdm_myoffer_cta_learn_more = 0x7f120250;
        public static int sdm_myoffer_feedback_abnormal = 0x7f120251;
        public static int sdm_myoffer_feedback_black_white_screen = 0x7f120252;
        public static int sdm_myoffer_feedback_can_not_close = 0x7f120253;
        public static int sdm_myoffer_feedback_fraud_ads = 0x7f120254;
        public static int sdm_myoffer_feedback_hint = 0x7f120255;
        public static int sdm_myoffer_feedback_induce_click = 0x7f120256;
        public static int sdm_myoffer_feedback_not_interesting = 0x7f120257;
        public static int sdm_myoffer_feedback_plagiarism = 0x7f120258;
        public static int sdm_myoffer_feedback_report = 0x7f120259;
        public static int sdm_myoffer_feedback_submit = 0x7f12025a;
        public static int sdm_myoffer_feedback_suggestion = 0x7f12025b;
        public static int sdm_myoffer_feedback_text = 0x7f12025c;
        public static int sdm_myoffer_feedback_video_freeze = 0x7f12025d;
        public static int sdm_myoffer_feedback_violation_of_laws = 0x7f12025e;
        public static int sdm_myoffer_feedback_vulgar_porn = 0x7f12025f;
        /**
         * The g2c string entries from here to sdm_myoffer_g2c_slide_to_click2 are plain IDs. Those
         * with start and end in the name are still separate resources, and joining them is up to
         * the caller.
         */
        public static int sdm_myoffer_g2c_chop_once_subtitle = 0x7f120260;
        public static int sdm_myoffer_g2c_chop_once_title = 0x7f120261;
        public static int sdm_myoffer_g2c_fuu_ori_hint = 0x7f120262;
        public static int sdm_myoffer_g2c_fuu_ori_hint_small = 0x7f120263;
        public static int sdm_myoffer_g2c_hint_text = 0x7f120264;
        public static int sdm_myoffer_g2c_inner_ct_cta = 0x7f120265;
        public static int sdm_myoffer_g2c_inner_ct_hint = 0x7f120266;
        public static int sdm_myoffer_g2c_inner_ct_subtitle = 0x7f120267;
        public static int sdm_myoffer_g2c_inner_ct_tile_end = 0x7f120268;
        public static int sdm_myoffer_g2c_inner_ct_tile_start = 0x7f120269;
        public static int sdm_myoffer_g2c_inner_ct_title = 0x7f12026a;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 0x7f12026b;
        public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 0x7f12026c;
        public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f12026d;
        public static int sdm_myoffer_g2c_lucky_bag_subtitle = 0x7f12026e;
        public static int sdm_myoffer_g2c_lucky_bag_title = 0x7f12026f;
        public static int sdm_myoffer_g2c_puzzle_v2_hint = 0x7f120270;
        public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 0x7f120271;
        public static int sdm_myoffer_g2c_puzzle_v2_title = 0x7f120272;
        public static int sdm_myoffer_g2c_question_dialog_default_answer = 0x7f120273;
        public static int sdm_myoffer_g2c_question_dialog_hint = 0x7f120274;
        public static int sdm_myoffer_g2c_question_dialog_title = 0x7f120275;
        public static int sdm_myoffer_g2c_seek_to_click = 0x7f120276;
        public static int sdm_myoffer_g2c_slide_to_click = 0x7f120277;
        public static int sdm_myoffer_g2c_slide_to_click2 = 0x7f120278;
        public static int sdm_myoffer_give_up = 0x7f120279;
        /**
         * The inctask entries through sdm_myoffer_inctask_qa_toast_wrong follow one another in
         * sort order. That is no grouping in code, so each text must be fetched through its own
         * field.
         */
        public static int sdm_myoffer_inctask_cts_completed = 0x7f12027a;
        public static int sdm_myoffer_inctask_cts_completed_cta = 0x7f12027b;
        public static int sdm_myoffer_inctask_cts_cta_text = 0x7f12027c;
        public static int sdm_myoffer_inctask_cts_hint = 0x7f12027d;
        public static int sdm_myoffer_inctask_cts_hint2 = 0x7f12027e;
        public static int sdm_myoffer_inctask_cts_subtitle = 0x7f12027f;
        public static int sdm_myoffer_inctask_cts_time = 0x7f120280;
        public static int sdm_myoffer_inctask_cts_title = 0x7f120281;
        public static int sdm_myoffer_inctask_double_completed_cta = 0x7f120282;
        public static int sdm_myoffer_inctask_double_completed_title = 0x7f120283;
        public static int sdm_myoffer_inctask_double_cta_continue = 0x7f120284;
        public static int sdm_myoffer_inctask_double_cta_continue_experience = 0x7f120285;
        public static int sdm_myoffer_inctask_double_cta_initial = 0x7f120286;
        public static int sdm_myoffer_inctask_double_overlay_subtitle = 0x7f120287;
        public static int sdm_myoffer_inctask_double_overlay_title = 0x7f120288;
        public static int sdm_myoffer_inctask_double_second_reward_hint = 0x7f120289;
        /**
         * The name is used exactly as it stands. Like every string ID here it resolves through
         * getString, and any placeholders it may contain are filled only when that call is given
         * arguments.
         */
        public static int sdm_myoffer_inctask_double_task_title_link14 = 0x7f12028a;
        public static int sdm_myoffer_inctask_qa_default_wrong = 0x7f12028b;
        public static int sdm_myoffer_inctask_qa_subtitle = 0x7f12028c;
        public static int sdm_myoffer_inctask_qa_title = 0x7f12028d;
        public static int sdm_myoffer_inctask_qa_toast_right = 0x7f12028e;
        public static int sdm_myoffer_inctask_qa_toast_wrong = 0x7f12028f;
        public static int sdm_myoffer_intercept_web_file_download = 0x7f120290;
        public static int sdm_myoffer_minor_cta_text = 0x7f120291;
        public static int sdm_myoffer_next_step = 0x7f120292;
        public static int sdm_myoffer_panel_disclaimer = 0x7f120293;
        public static int sdm_myoffer_panel_funtion = 0x7f120294;
        public static int sdm_myoffer_panel_permission = 0x7f120295;
        public static int sdm_myoffer_panel_privacy = 0x7f120296;
        public static int sdm_myoffer_panel_version = 0x7f120297;
        public static int sdm_myoffer_red_packet_bless_text = 0x7f120298;
        public static int sdm_myoffer_red_packet_cta_text = 0x7f120299;
        /**
         * This entry resolves to whatever text the resource holds. Code that builds an amount from
         * it should keep it as its own text piece and not assume where it belongs in the full
         * string.
         */
        public static int sdm_myoffer_red_packet_currency = 0x7f12029a;
        public static int sdm_myoffer_red_packet_hint_link4_text = 0x7f12029b;
        public static int sdm_myoffer_red_packet_hint_linkother_text = 0x7f12029c;
        public static int sdm_myoffer_red_packet_title_text = 0x7f12029d;
        public static int sdm_myoffer_reward_exit_confirm_continue = 0x7f12029e;
        public static int sdm_myoffer_reward_exit_confirm_give_up = 0x7f12029f;
        public static int sdm_myoffer_reward_exit_confirm_msg = 0x7f1202a0;
        public static int sdm_myoffer_reward_exit_tips_msg = 0x7f1202a1;
        public static int sdm_myoffer_reward_tips = 0x7f1202a2;
        public static int sdm_myoffer_reward_tips_rewarded = 0x7f1202a3;
        public static int sdm_myoffer_rp_second_endcard_title = 0x7f1202a4;
        public static int sdm_myoffer_rp_second_hint_link4_text = 0x7f1202a5;
        public static int sdm_myoffer_rp_second_hint_linkother_text = 0x7f1202a6;
        public static int sdm_myoffer_rv_double_retention_leave = 0x7f1202a7;
        public static int sdm_myoffer_rv_double_retention_main_allow = 0x7f1202a8;
        public static int sdm_myoffer_rv_double_retention_main_disallow = 0x7f1202a9;
        public static int sdm_myoffer_rv_double_retention_stay = 0x7f1202aa;
        public static int sdm_myoffer_second_endcard_title = 0x7f1202ab;
        public static int sdm_myoffer_shake_desc = 0x7f1202ac;
        public static int sdm_myoffer_shake_full_title = 0x7f1202ad;
        public static int sdm_myoffer_shake_full_title_download_type = 0x7f1202ae;
        public static int sdm_myoffer_shake_simple_title = 0x7f1202af;
        public static int sdm_myoffer_shake_simple_title2 = 0x7f1202b0;
        public static int sdm_myoffer_shake_splash_line1_short = 0x7f1202b1;
        public static int sdm_myoffer_shake_title = 0x7f1202b2;
        public static int sdm_myoffer_slide_hint = 0x7f1202b3;
        public static int sdm_myoffer_special_note_cancel = 0x7f1202b4;
        /**
         * The _simple variant just below is a separate string with the next ID, 0x7f1202b6. Code
         * that picks one must read the matching field.
         */
        public static int sdm_myoffer_special_note_delay_click = 0x7f1202b5;
        public static int sdm_myoffer_special_note_delay_click_simple = 0x7f1202b6;
        public static int sdm_myoffer_splash_asseblem_card_cta_text = 0x7f1202b7;
        public static int sdm_myoffer_splash_asseblem_card_title = 0x7f1202b8;
        public static int sdm_myoffer_splash_bottom_hint = 0x7f1202b9;
        public static int sdm_myoffer_splash_bottom_hint2 = 0x7f1202ba;
        public static int sdm_myoffer_splash_enter_immediately = 0x7f1202bb;
        public static int sdm_myoffer_splash_left_count_hot_hint = 0x7f1202bc;
        public static int sdm_myoffer_splash_skip_text = 0x7f1202bd;
        public static int sdm_myoffer_sub_close_default_skip_text = 0x7f1202be;
        public static int sdm_myoffer_sub_close_default_text = 0x7f1202bf;
        public static int sdm_myoffer_sub_close_default_title = 0x7f1202c0;
        public static int sdm_myoffer_tap_for_detail = 0x7f1202c1;
        public static int sdm_myoffer_tap_for_detail2 = 0x7f1202c2;
        public static int sdm_myoffer_video_paly_fail_tips = 0x7f1202c3;
        /**
         * The notification strings from here are resolved like all others. Code that builds a
         * notification on another thread can still call getString, which is safe to call off the
         * main thread.
         */
        public static int sdm_notification_click_to_install = 0x7f1202c4;
        public static int sdm_notification_click_to_open = 0x7f1202c5;
        public static int sdm_notification_click_to_retry = 0x7f1202c6;
        public static int sdm_notification_continue_to_download = 0x7f1202c7;
        public static int sdm_notification_in_download = 0x7f1202c8;
        public static int sdm_notification_in_download_or_pause = 0x7f1202c9;
        public static int sdm_notification_waiting_for_download = 0x7f1202ca;
        public static int sdm_notification_waiting_for_download_or_pause = 0x7f1202cb;
        public static int sdm_sample_dialog_confirm = 0x7f1202cc;
        public static int sdm_sample_dialog_download_app = 0x7f1202cd;
        public static int sdm_sample_dialog_give_up = 0x7f1202ce;
        public static int sdm_sample_dialog_install_app = 0x7f1202cf;
        public static int sdm_web_download_file_cancel = 0x7f1202d0;
        public static int sdm_web_download_file_confirm = 0x7f1202d1;
        public static int sdm_web_download_file_confirm_title = 0x7f1202d2;
        public static int sdm_web_land_page_dialog_stay = 0x7f1202d3;
        public static int sdm_web_land_page_dialog_title = 0x7f1202d4;
        public static int sdm_web_land_page_dialog_yes = 0x7f1202d5;
        public static int sdm_web_load_fail_hint = 0x7f1202d6;
        /**
         * This is the last string entry and the top of the run, at 0x7f1202d7. Its name is the
         * same as an id entry (0x7f090624) and a layout entry (0x7f0c01b8).
         */
        public static int sdm_web_load_fail_refresh = 0x7f1202d7;

        /**
         * Private, so the string holder is never instantiated.
         */
        private string() {
        }
    }

    /**
     * Holds style IDs from 0x7f13047c to 0x7f130488, which is 12 steps and so 13 fields. They are
     * passed as a theme or style resource, for example to the Dialog(Context, int) constructor, to
     * ContextThemeWrapper, or as defStyleRes to a view constructor. A value of 0 in those places
     * means no extra style; no field here is 0.
     */
    public static final class style {
        /**
         * A style ID here applies only where it is passed in explicitly. Reading the field by
         * itself changes nothing on screen.
         */
        public static int sdm_myoffer_banner_close_view = 0x7f13047c;
        public static int sdm_myoffer_banner_privacy_text_style = 0x7f13047d;
        public static int sdm_myoffer_banner_versionname_text_style = 0x7f13047e;
        /**
         * The name is used as it stands. When the ID is passed to the Dialog(Context, int)
         * constructor, the dialog takes its window attributes from this style. The drawable
         * sdm_myoffer_bg_feedback_dialog is a separate resource with a different ID.
         */
        public static int sdm_myoffer_feedback_dialog = 0x7f13047f;
        public static int sdm_myoffer_feedback_textview_style = 0x7f130480;
        public static int sdm_myoffer_feedback_textview_style_land = 0x7f130481;
        public static int sdm_myoffer_feedback_title = 0x7f130482;
        /**
         * This and sdm_myoffer_half_screen_fit_by_o below are two styles with consecutive IDs.
         * Nothing in this holder ties one to the other, so each must be passed by its own field.
         */
        public static int sdm_myoffer_half_screen = 0x7f130483;
        public static int sdm_myoffer_half_screen_fit_by_o = 0x7f130484;
        public static int sdm_myoffer_single_line = 0x7f130485;
        public static int sdm_myoffer_single_line_nofontpadding = 0x7f130486;
        public static int sdm_style_full_screen_translucent_dialog = 0x7f130487;
        /**
         * This is the last style entry. Themes used for dialogs are applied when the dialog is
         * built, so swapping the ID later has no effect on a dialog that already exists.
         */
        public static int sdm_system_dialog = 0x7f130488;

        /**
         * The private constructor keeps the style holder from being instantiated.
         */
        private style() {
        }
    }

    /**
     * Holds one ID for an XML resource, at 0x7f150006. It can be read with Resources.getXml, which
     * returns an XmlResourceParser the caller must close when done, or by name from components
     * that take an XML resource reference.
     */
    public static final class xml {
        /**
         * The only field in this holder, so no ordering or gap can be seen here. The value follows
         * the same pattern as the others: a shared high byte and a second byte found in no other
         * holder.
         */
        public static int sdm_file_paths = 0x7f150006;

        /**
         * Private, like every holder constructor in the file. The class exists only to namespace
         * its one static ID.
         */
        private xml() {
        }
    }
}
