import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder art in src/main/res/drawable-nodpi that tells things apart: one solid shape
 * each, a word on each image-only button, a colour per group and state, swatches in their colour.
 * Run once from the project's root: java tools/MakeIcons.java (the PNGs are committed).
 */
public class MakeIcons {
    // colour, then file:Word pairs ("_" in a word is a space). A file with no word is a plain circle.
    static final String[][] TABLE = {
        // navigation
        {"455A64", "ic_back:Back ic_back_previous_folder:Up ic_more_option_vertical:More ic_more_option_horizon:More"
            + " ic_arrow:Go ic_arrow_right:Go ic_collapse:Open ic_expansion:Close ic_edit_folding:Fold"
            + " ic_edit_unfolding:Unfold ic_next_result:Next ic_last_result:Prev ic_all_results:All ic_drag_handle:Drag"},
        // file actions
        {"00796B", "open:Open ic_open_document_management:Open ic_open_file:Open ic_save:Save ic_save_as:Save_as"
            + " ic_share:Share ic_upload:Upload ic_download:Download rename:Rename move:Move new_folder:New"
            + " folder_icon:Folder ic_pdf_file:PDF search:Search ic_search_text:Search select:Select clear:Clear"
            + " clear_recent_files:Clear ic_bookmark:Marks ic_thumbnail:Pages ic_single_page:Single"
            + " ic_continuous_page:Scroll ic_screen_switch:Rotate ic_scan_setting:Scan ic_edit:Edit"},
        // drawing tools and comments
        {"E65100", "ic_edit_shapes:Shapes ic_edit_pens:Pen ic_edit_polyline:Pen ic_edit_texts:Text ic_edit_text:Text"
            + " ic_edit_leadtext:Leader ic_edit_num:Num ic_edit_cloudline:Cloud ic_edit_rect:Rect ic_edit_ellipse:Ellipse"
            + " ic_edit_line:Line ic_edit_arrow:Arrow ic_edit_property:Style ic_show_comment:Show ic_hide_comment:Hide"},
        // history
        {"3949AB", "ic_undo:Undo ic_redo:Redo"},
        // measurement
        {"6A1B9A", "ic_edit_measure:Measure ic_edit_calibrate:Calibrate ic_edit_dimline:Length ic_edit_dimpolyline:Chain"
            + " ic_edit_measure_rect:Area ic_edit_measure_polygon:Polygon ic_btn_scale:Scale ic_scale_2pt:2_points"
            + " ic_scale_preset:Preset"},
        // camera and photos
        {"5D4037", "ic_camera:Camera ic_capture:Shoot ic_flash:Flash_on ic_flash_auto:Auto_flash ic_flash_off:Flash_off"
            + " ic_switch_camera:Switch ic_watermark:Marks"},
        // account and app
        {"283593", "user:Account ic_user_avatar:User ic_switch_account:Switch ic_individual:Person ic_ent:Team"
            + " ic_leave_for_pc:PC ic_leave_for:Go pcl:PC ic_about:About ic_info:Info ic_setting:Settings ic_qa:Q&A"
            + " ic_customer_service:Help ic_tip_wizard:Tips ic_time:Time ic_multi_port:Devices ic_google_play:Play"
            + " ic_alipay:Alipay"},
        // cloud
        {"0277BD", "ic_cloud_icon:Cloud ic_cloud_sync:Sync ic_cloud_sync_ent:Sync ic_cloud_refresh:Refresh"
            + " ic_cloud_more:More ic_cloud_newfolder:New ic_cloud_newp:New ic_cloud_newp_black:New ic_cloud_pagec:Pages"
            + " ic_cloud_exit:Leave ic_cloud_filed:Saved ic_project_creator:Owner ic_project_creator_dot:Owner"},
        // close and delete
        {"C62828", "delete:Delete ic_close:Close bg_close:Close ic_reward_close:Close ic_close_watermark:Close"
            + " ic_close_account_warning:Warning ic_cloud_bin:Bin ic_delete_photo:Delete remove_from_recent:Remove"
            + " failed:Failed"},
        // add
        {"2E7D32", "ic_plus:Plus ic_minus:Minus ic_add_photo:Add ic_add_watermark:Add ic_wechat:WeChat"},
        // disabled
        {"E0E0E0", "ic_undo_disable:Undo ic_redo_disable:Redo ic_save_disable:Save ic_rename_disable:Rename"
            + " ic_edit_dimpolyline_disable:Chain ic_edit_measure_rect_disable:Area ic_edit_measure_polygon_disable:Polygon"},
        // a check mark shown on the swatches and the chosen account
        {"FFFFFF", "ic_check:\u2713"},
        // swatches
        {"212121", "circle_black:"}, {"E53935", "circle_red:"}, {"FFB300", "circle_gold:"},
        {"43A047", "circle_green:"}, {"00ACC1", "circle_cyan:"}, {"8E24AA", "circle_purple:"},
    };

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Font font = Font.createFont(Font.TRUETYPE_FONT,
                new File("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"));
        for (String[] group : TABLE) {
            Color fill = new Color(Integer.parseInt(group[0], 16));
            for (String pair : group[1].split(" ")) {
                String[] p = pair.split(":", 2);
                draw(fill, p[1].replace('_', ' '), font, new File("src/main/res/drawable-nodpi/" + p[0] + ".png"));
            }
        }
    }

    /** A word on a rounded box 48x32 (an ImageButton shows it unscaled), or else a circle 48x48; dark text on light fills. */
    static void draw(Color fill, String word, Font font, File out) throws Exception {
        boolean plain = word.isEmpty() || word.length() == 1;
        int w = 48, h = plain ? 48 : 32;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(fill);
        if (plain) {
            g.fillOval(0, 0, w, h);
        } else {
            g.fillRoundRect(0, 0, w, h, 12, 12);
        }
        boolean light = fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114 > 160000;
        g.setColor(light ? new Color(0x424242) : Color.WHITE);
        float size = 20;
        do {
            g.setFont(font.deriveFont(size -= 1));
        } while (g.getFontMetrics().stringWidth(word) > w - 4);
        FontMetrics m = g.getFontMetrics();
        g.drawString(word, (w - m.stringWidth(word)) / 2, (h - m.getHeight()) / 2 + m.getAscent());
        g.dispose();
        ImageIO.write(image, "png", out);
    }
}
