/*
 * Builds and drives the annotation toolbar of DrawingViewActivity. Static tables, keyed by
 * drawable id, map toolbar icons to numeric tool codes, tracking event pairs and disabled-state
 * icons. Three static ToolItem arrays list the shape, text and measure sub-tools. The constructor
 * fills toolGroups through refreshToolIcons, attaches click listeners, creates one reusable
 * PopupWindow and measures the widest sub-tool label. showSubMenu then fills that popup from the
 * tapped button's group. resolveWithCloudAccount turns a tool type into a value for a callback,
 * and grouped tools first go through a login and auth lookup.
 */
package app.comment.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.tool.CommentToolManager;
import app.dialog.ToolBarAdapter;
import app.dialog.ToolItem;
import app.handlers.MultiClickListener;
import app.ids.DimenRes;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import toast.ToastHelper;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.ui.ColorRadioButton;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValueConsumer;
import databinding.DrawingViewBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ShapeToolbar {
    // ========== Static Constants ==========

    public static final HashMap toolCodes = new HashMap();

    // 按钮动作-埋点关系
    public static final HashMap trackingEvents;

    // 工具栏按钮启用/禁用图标映射
    public static final HashMap disabledIcons;

    /**
     * Gap in dp between the popup's right edge and the tapped icon. showSubMenu converts it with
     * ToastHelper.dpToPx.
     */
    private static final int PRE_MARGIN = 5;

    // ========== Static Initializer ==========

    static {
        // Keys are drawable resource ids, the same values setToolIcon stores as a button's tag.
        // Different icons may share a code, as ic_edit_arrow and ic_edit_dimline do with 245.
        toolCodes.put(DrawableRes.ic_edit_cloudline, 128);
        toolCodes.put(DrawableRes.ic_edit_polyline, 526);
        toolCodes.put(DrawableRes.ic_edit_text, 359);
        toolCodes.put(DrawableRes.ic_edit_calibrate, 684);
        toolCodes.put(DrawableRes.ic_edit_measure_rect, 512);
        toolCodes.put(DrawableRes.ic_edit_measure_polygon, 478);

        toolCodes.put(DrawableRes.ic_edit_dimpolyline, 145);
        toolCodes.put(DrawableRes.ic_edit_line, 612);
        toolCodes.put(DrawableRes.ic_edit_arrow, 245);
        toolCodes.put(DrawableRes.ic_edit_num, 138);
        toolCodes.put(DrawableRes.ic_edit_rect, 584);
        toolCodes.put(DrawableRes.ic_edit_ellipse, 124);
        toolCodes.put(DrawableRes.ic_edit_leadtext, 789);
        toolCodes.put(DrawableRes.ic_camera, 206);
        toolCodes.put(DrawableRes.ic_edit_dimline, 245);

        // 埋点
        trackingEvents = new HashMap();

        // Each TrackingPair holds the plain event first and its Cloud-prefixed counterpart second.
        // The cloud line, text, calibrate, dimline and polyline icons have no entry here.
        trackingEvents.put(DrawableRes.ic_edit_measure_rect, new TrackingPair(Tracking.MeasureRect, Tracking.CloudMeasureRect));
        trackingEvents.put(DrawableRes.ic_edit_measure_polygon, new TrackingPair(Tracking.MeasurePolygon, Tracking.CloudMeasurePolygon));
        trackingEvents.put(DrawableRes.ic_edit_dimpolyline, new TrackingPair(Tracking.DimPolyline, Tracking.CloudDimPolyline));
        trackingEvents.put(DrawableRes.ic_edit_line, new TrackingPair(Tracking.Line, Tracking.CloudLine));
        trackingEvents.put(DrawableRes.ic_edit_arrow, new TrackingPair(Tracking.Arrow, Tracking.CloudArrow));
        trackingEvents.put(DrawableRes.ic_edit_num, new TrackingPair(Tracking.AutoNum, Tracking.CloudAutoNum));
        trackingEvents.put(DrawableRes.ic_edit_rect, new TrackingPair(Tracking.Rect, Tracking.CloudRect));
        trackingEvents.put(DrawableRes.ic_edit_ellipse, new TrackingPair(Tracking.Ellipse, Tracking.CloudEllipse));
        trackingEvents.put(DrawableRes.ic_edit_leadtext, new TrackingPair(Tracking.LeadText, Tracking.CloudLeadText));

        // 照片
        trackingEvents.put(DrawableRes.ic_camera, new TrackingPair(Tracking.Camera, Tracking.CloudCamera));

        // 工具栏按钮禁用/启用图标映射
        disabledIcons = new HashMap();
        // showSubMenu copies the value found here into each ToolItem's selectedIconRes. Entries
        // that map an icon to itself keep that icon.
        disabledIcons.put(DrawableRes.ic_edit_dimpolyline, DrawableRes.ic_edit_dimpolyline_disable);
        disabledIcons.put(DrawableRes.ic_edit_measure_rect, DrawableRes.ic_edit_measure_rect_disable);
        disabledIcons.put(DrawableRes.ic_edit_measure_polygon, DrawableRes.ic_edit_measure_polygon_disable);
        // 以下图标暂时没有
        disabledIcons.put(DrawableRes.ic_edit_line, DrawableRes.ic_edit_line);
        disabledIcons.put(DrawableRes.ic_edit_arrow, DrawableRes.ic_edit_arrow);
        disabledIcons.put(DrawableRes.ic_edit_rect, DrawableRes.ic_edit_rect);
        disabledIcons.put(DrawableRes.ic_edit_ellipse, DrawableRes.ic_edit_ellipse);
        disabledIcons.put(DrawableRes.ic_edit_leadtext, DrawableRes.ic_edit_leadtext);
        disabledIcons.put(DrawableRes.ic_edit_num, DrawableRes.ic_edit_num);
        disabledIcons.put(DrawableRes.ic_camera, DrawableRes.ic_camera);

        // 子菜单工具列表
        shapeTools = new ToolItem[]{
                new ToolItem(DrawableRes.ic_edit_cloudline, Strings.cloudline),
                new ToolItem(DrawableRes.ic_edit_rect, Strings.rectangle),
                new ToolItem(DrawableRes.ic_edit_ellipse, Strings.ellipse),
                new ToolItem(DrawableRes.ic_edit_line, Strings.line),
                new ToolItem(DrawableRes.ic_edit_arrow, Strings.arrow),
        };
        textTools = new ToolItem[]{
                new ToolItem(DrawableRes.ic_edit_text, Strings.multiline_text),
                new ToolItem(DrawableRes.ic_edit_leadtext, Strings.leader),
                new ToolItem(DrawableRes.ic_edit_num, Strings.autoNum),
        };
        // Calibrate is the one measure tool whose enabled flag showSubMenu leaves untouched.
        measureTools = new ToolItem[]{
                new ToolItem(DrawableRes.ic_edit_calibrate, Strings.calibration),
                new ToolItem(DrawableRes.ic_edit_dimline, Strings.measure_length),
                new ToolItem(DrawableRes.ic_edit_dimpolyline, Strings.measure_continuous),
                new ToolItem(DrawableRes.ic_edit_measure_rect, Strings.measure_rect),
                new ToolItem(DrawableRes.ic_edit_measure_polygon, Strings.measure_polygon),
        };
    }

    // ========== Instance Fields ==========

    public final DrawingViewActivity activity;
    public final LinearLayout toolbarLayout;
    public final PDFCommentView pdfCommentView;

    /**
     * Maps each top-level toolbar ImageView to its sub-tool array, or to null for buttons that
     * open no sub-menu (pens, camera, cloud sync). showSubMenu returns early for the null entries.
     */
    public final HashMap toolGroups = new HashMap();
    /**
     * Created once in the constructor and reused for every sub-menu. showSubMenu resizes it and
     * replaces its dismiss listener before each show.
     */
    public PopupWindow popup;
    public final View subToolBarView;

    // 子菜单工具列表
    public static final ToolItem[] shapeTools;
    public static final ToolItem[] textTools;
    public static final ToolItem[] measureTools;

    public boolean subMenuVisible = false;
    /**
     * Width in pixels of the longest sub-tool label at toor_item_text_size. It is handed to every
     * ToolBarAdapter that showSubMenu creates.
     */
    public final int subMenuWidth;

    // ========== Constructor ==========

    public ShapeToolbar(DrawingViewActivity activity) {
        this.activity = activity;
        DrawingViewBinding binding = activity.binding;
        this.pdfCommentView = binding.commentView;
        // The toolbar is the first child of toolBarContainer. The cast throws if that child is not
        // a LinearLayout.
        this.toolbarLayout = (LinearLayout) binding.toolBarContainer.getChildAt(0);

        ImageView foldUnfoldIcon = toolbarLayout.findViewById(ViewIds.foldUnfoldIcon);
        // Uses the same tag convention as setToolIcon, so this button's tag holds a drawable id
        // from the start.
        foldUnfoldIcon.setTag(DrawableRes.ic_edit_folding);
        foldUnfoldIcon.setOnClickListener(new ToolbarClickListener(this, foldUnfoldIcon, 0));

        ColorRadioButton editPropertyButton = (ColorRadioButton) toolbarLayout.findViewById(ViewIds.toolEditProperty);
        editPropertyButton.setColor(Color.RED);
        editPropertyButton.setOnClickListener(new MultiClickListener(8, this, editPropertyButton));

        // This call must come before the loop, since it fills toolGroups, whose keys receive the
        // mode-1 listeners. A cloud sync button registered by a later refresh gets no listener
        // from this constructor.
        refreshToolIcons();
        Set imageViews = toolGroups.keySet();
        for (Iterator iter = imageViews.iterator(); iter.hasNext(); ) {
            ImageView button = (ImageView) iter.next();
            button.setOnClickListener(new ToolbarClickListener(this, button, 1));
        }

        LayoutInflater layoutInflate = LayoutInflater.from(pdfCommentView.getContext());
        this.subToolBarView = layoutInflate.inflate(Layout2.tool_bar_sub, null);
        // Created with WRAP_CONTENT and not focusable. The real width and height are set in
        // showSubMenu after measuring.
        this.popup = new PopupWindow(subToolBarView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        this.popup.setOutsideTouchable(true);// 一定要加上不然点击屏幕不会隐藏popuWindow

        Paint test = new Paint();
        test.setTextSize(activity.getResources().getDimension(DimenRes.toor_item_text_size));
        int maxWidth = 0;
        // Null groups (pens, camera, cloud sync) are skipped. Labels from all three arrays share
        // one width, so every sub-menu uses the same item width.
        for (ToolItem[] group : (Collection<ToolItem[]>) toolGroups.values()) {
            if (group == null) {
                continue;
            }
            for (ToolItem tool : group) {
                int textWidth = (int) test.measureText(activity.getString(tool.textRes));
                if (textWidth > maxWidth) {
                    maxWidth = textWidth;
                }
            }
        }
        subMenuWidth = maxWidth;
    }

    // ========== Methods ==========

    /**
     * 刷新工具图标（根据是否有云端文件显示/隐藏同步按钮）
     */
    public final void refreshToolIcons() {
        ImageView button1 = (ImageView) toolbarLayout.findViewById(ViewIds.toolEditShapes);
        ImageView button2 = (ImageView) toolbarLayout.findViewById(ViewIds.toolEditPens);
        ImageView button3 = (ImageView) toolbarLayout.findViewById(ViewIds.toolEditText);
        ImageView button4 = (ImageView) toolbarLayout.findViewById(ViewIds.toolEditMeasure);
        ImageView button5 = (ImageView) toolbarLayout.findViewById(ViewIds.cloudSync);
        ImageView cameraButton = (ImageView) toolbarLayout.findViewById(ViewIds.camera);
        // Groups are registered only on the first call. Later calls keep the same keys, and the
        // cloud sync button is added at most once.
        if (toolGroups.isEmpty()) {
            this.toolGroups.put(button1, shapeTools);
            this.toolGroups.put(button2, null);
            this.toolGroups.put(button3, textTools);
            this.toolGroups.put(button4, measureTools);
            this.toolGroups.put(cameraButton, null);
        }

        // Without a cloud file the button is hidden. If an earlier call added it, it stays in
        // toolGroups with a null group.
        if (activity.hasCloudFile()) {
            button5.setVisibility(View.VISIBLE);
            this.toolbarLayout.findViewById(ViewIds.cloudSyncH).setVisibility(View.VISIBLE);
            setToolIcon(button5, DrawableRes.ic_cloud_sync);
            if (!this.toolGroups.containsKey(button5)) {
                this.toolGroups.put(button5, null);
            }
        } else {
            button5.setVisibility(View.GONE);
            this.toolbarLayout.findViewById(ViewIds.cloudSyncH).setVisibility(View.GONE);
        }

        setToolIcon(button1, DrawableRes.ic_edit_shapes);
        setToolIcon(button2, DrawableRes.ic_edit_polyline);
        setToolIcon(button3, DrawableRes.ic_edit_texts);
        setToolIcon(button4, DrawableRes.ic_edit_measure);
        setToolIcon(cameraButton, DrawableRes.ic_camera);
    }

    /**
     * The tag mirrors the shown image, so showSubMenu can tell from a button which icon it shows.
     */
    public static void setToolIcon(ImageView button1, int iconRes) {
        button1.setImageResource(iconRes);
        button1.setTag(iconRes);
    }

    /**
     * 显示子工具菜单（左侧弹出）
     */
    public final void showSubMenu(ImageView icon1) {
        ToolItem[] items = (ToolItem[]) this.toolGroups.get(icon1);
        // A button with no group, or with an empty array, opens nothing and leaves the popup
        // untouched.
        if (items == null || items.length < 1) {
            return;
        }
        // The icon tag identifies the group: ic_edit_measure turns on the calibration checks, and
        // ic_edit_shapes selects the vertical offset. A non-Integer tag throws here.
        int iconRes = (Integer) icon1.getTag();
        RecyclerView recyclerView = (RecyclerView) this.subToolBarView.findViewById(ViewIds.recycler_view);

        recyclerView.removeAllViews();
        // Columns are the item count capped at 3. Five shape or measure tools give two rows of
        // three; three text tools give one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this.pdfCommentView.getContext(), Math.min(items.length, 3)));

        ArrayList toolList;
        toolList = new ArrayList();

        for (ToolItem btn : items) {
            // These lookups change the shared static ToolItem objects, so selectedIconRes and
            // enabled carry over into later showings and other instances.
            Integer replacementIcon = (Integer) disabledIcons.get(btn.iconRes);
            // 检查是否有预定义的禁用图标
            if (replacementIcon != null) {
                btn.selectedIconRes = replacementIcon;
            } else if (iconRes == DrawableRes.ic_edit_measure) {
                // 对于测量工具组中没有预定义禁用图标的按钮，显示为空
                btn.selectedIconRes = 0;
            }

            // 测量工具组中，除校准工具外，按当前页面是否有校准系数设置启用状态
            if (iconRes == DrawableRes.ic_edit_measure) {
                if (btn.iconRes != DrawableRes.ic_edit_calibrate) {
                    // Calibration is checked against the page shown at the moment the menu opens.
                    // Example: if hasCalibrationFactor is false for that page, every measure tool
                    // except calibrate is disabled.
                    int currentPage = this.pdfCommentView.pdfView.getCurrentPage();
                    boolean hasCalibration = this.pdfCommentView.commentBridge.hasCalibrationFactor(currentPage);
                    btn.enabled = hasCalibration;
                }
            }

            toolList.add(btn);
        }

        // The ProcessingTask built with mode 4 is the adapter's fourth argument. It carries this
        // toolbar, the item list and the tapped icon.
        ToolBarAdapter adapter = new ToolBarAdapter(this.pdfCommentView.getContext(), toolList, subMenuWidth,
                new androidx.camera.core.processing.ProcessingTask(this, toolList, icon1, 4));
        recyclerView.setAdapter(adapter);
        // Measuring with UNSPECIFIED specs gives the content's natural size, which is then used
        // for the popup size and the offsets.
        this.subToolBarView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popWidth = this.subToolBarView.getMeasuredWidth();
        int popHeight = this.subToolBarView.getMeasuredHeight();
        this.popup.setWidth(popWidth);
        this.popup.setHeight(popHeight);
        this.popup.setOnDismissListener(new PopupDismissListener(this));

        int verticalOffset;
        // Shapes open upward by one icon height, and other groups are centred on the icon.
        // Example: with a 48 px icon and a 200 px popup, the offset is -(48+200)/2 = -124.
        if (iconRes == DrawableRes.ic_edit_shapes) {
            verticalOffset = -icon1.getHeight();
        } else {
            verticalOffset = -(icon1.getHeight() + popHeight) / 2;
        }

        // The negative x offset puts the popup entirely to the left of the icon, with its right
        // edge PRE_MARGIN dp short of the icon's left edge.
        this.popup.showAsDropDown(icon1, -popWidth - ToastHelper.dpToPx(PRE_MARGIN), verticalOffset);
    }

    /**
     * 带云端账户检查的工具类型解析
     */
    public final void resolveWithCloudAccount(final Integer toolType, final boolean hasToolGroup, final ValueConsumer callback) {
        // A null type yields 0. A type without a group yields toolType << 2 with no account check;
        // for example, 3 becomes 12.
        if (toolType == null) {
            callback.accept(0);
        } else if (!hasToolGroup) {
            callback.accept(toolType << 2);
        } else {
            final Context context = this.pdfCommentView.getContext();
            UserCert account = CollabUtil.loadUserCert(context);
            // With no stored user cert, the same callback is handed to the login flow. Otherwise
            // auth info for the host string is fetched, and CommentToolManager receives the type
            // and the callback.
            if (account == null) {
                CollabUtil.requireLogin(context, callback);
            } else {
                final String portalHost = context.getString(Strings.host);
                CollabUtil.fetchAuthInfo(context, portalHost, account.userId, CollabUtil.getLoginStatus(context),
                        new CommentToolManager(this, portalHost, account, toolType, callback));
            }
        }
    }
}
