/*
 * Coordinates comment tools on a PDFCommentView; its other constructors let it act as an
 * ActionCallback and as the holder of a dashed outline paint. Its fields are typed Object and mean
 * different things per constructor. In the default mode, pdfView is the comment view, panel maps
 * tool keys to tool classes, tool is the active AnnotationTool and drawingViews lists
 * ActivityHolders. In mode 1, tool is a PointF and drawingViews a Paint; the five-argument form
 * holds a String, a UserCert, a ShapeToolbar and a ValueConsumer. switchTool builds, starts and
 * installs tools, and handleAction turns tool results into finishing or resetting the tool.
 */
package app.comment.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import app.comment.ui.SaveResultCallback;
import app.comment.ui.ShapeToolbar;
import app.comment.ui.ToolbarMenuController;
import app.handlers.ActivityHolder;
import app.ids.DrawableRes;
import app.ids.ViewIds;
import app.ids.Layout2;
import app.ids.Strings;
import app.watermark2.PhotoCommentHelper;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.fragment.FragmentCallback;
import com.velvera.collabpdf.ui.ColorRadioButton;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValueConsumer;
import com.lorvivo.util.Point2D;
import geometry.BoundingBox;
import app.pay.NumberUtil;
import listeners.PositionClickListener;
import toast.ToastHelper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class CommentToolManager implements ActionCallback {
    /**
     * Seeds hashKey in the default mode, is 0 in mode 1, and is sent as decimal text by onSuccess.
     */
    public int sessionId;
    public final Object pdfView;
    public Object tool;
    public Object panel;
    public final Object drawingViews;

    @Override
    public void onServerError(Context context, int i, String msg) {
        // static read kept; forces ShapeToolbar's class initialisation
        HashMap toolCodes = ShapeToolbar.toolCodes;
        Log.d("l", msg + i);
        ValueConsumer valueConsumer = (ValueConsumer) this.drawingViews;
        valueConsumer.accept(0);
        // Every error first passes 0 to the consumer. Codes other than 5 show the message, and
        // code 3 also clears the saved audio session and asks for login. Code 5 shows the
        // ent_outdata_error string when getLoginStatus is 1 and the VIP dialog otherwise.
        if (i != 5) {
            ToastHelper.showToast(context, msg, false);
            if (i == 3) {
                CollabUtil.saveAudioSession(context, null, null, -1);
                CollabUtil.requireLogin(context, valueConsumer);
            }
            return;
        }
        if (CollabUtil.getLoginStatus(context) == 1) {
            ToastHelper.showToast(context, Strings.ent_outdata_error);
            return;
        }
        CollabUtil.showVipDialog(context);
    }

    @Override
    public void onNetworkError(Context context, String msg) {
        HashMap toolCodes = ShapeToolbar.toolCodes;
        Log.d("l", msg);
        ToastHelper.showToast(context, Strings.no_network);
        ((ValueConsumer) this.drawingViews).accept(0);
    }

    @Override
    public void onSuccess(Context context, Object result) {
        int loginStatus = CollabUtil.getLoginStatus(context);
        UserCert userCert = (UserCert) this.tool;
        String userId = userCert.userId;
        String token = userCert.token;
        // The stored int goes out as its decimal text, e.g. 42 becomes "42". Here pdfView holds
        // the String and tool the UserCert given to the five-argument constructor.
        String session = String.valueOf(this.sessionId);
        FragmentCallback callback = new FragmentCallback(5, this);
        CollabUtil.authorizeDevice(context, (String) this.pdfView, userId, token, session, loginStatus, callback);
    }

    public int hashKey(int i, int i2) {
        return ((PDFCommentView) this.pdfView).getCommentBridge().getHash(i, i2, this.sessionId);
    }

    public void resetTool() {
        // The codes (0, 0) are not among those registered in the constructor, so unless the bridge
        // maps them to a registered key, the fallback CommentSelectTool is used.
        switchTool(0, 0, null, null);
    }

    public void switchTool(int i, int i2, ArrayList arrayList, SaveResultCallback saveResultCallback) {
        Iterator it2 = ((ArrayList) this.drawingViews).iterator();
        while (it2.hasNext()) {
            ((ActivityHolder) it2.next()).activity.searchMenuController.hideKeyboard();
        }
        // An unknown key or a failing no-argument constructor both end in the CommentSelectTool
        // fallback; the failure is only logged.
        Class cls = (Class) ((HashMap) this.panel).get(hashKey(i, i2));
        AnnotationTool annotationTool = null;
        if (cls != null) {
            try {
                Constructor declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
                annotationTool = (AnnotationTool) declaredConstructor.newInstance(new Object[0]);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
        if (annotationTool == null) {
            annotationTool = new CommentSelectTool();
        }
        if (((AnnotationTool) this.tool) != null) {
            // The previous tool always gets onExit before it is replaced, but the toolbar
            // selection is cleared only when returning to the select tool.
            if (annotationTool instanceof CommentSelectTool) {
                clearSelection();
            }
            ((AnnotationTool) this.tool).onExit();
        }
        this.tool = annotationTool;
        annotationTool.dialogHolder = saveResultCallback;
        PDFCommentView pDFCommentView = (PDFCommentView) this.pdfView;
        // Only the select tool leaves setEnableComputeScroll on; every other tool turns it off.
        pDFCommentView.pdfView.setEnableComputeScroll(annotationTool instanceof CommentSelectTool);
        ((AnnotationTool) this.tool).commentView = pDFCommentView;
        ((AnnotationTool) this.tool).onStart(arrayList);
        boolean isSelectTool = ((AnnotationTool) this.tool) instanceof CommentSelectTool;
        Iterator it3 = ((ArrayList) this.drawingViews).iterator();
        while (it3.hasNext()) {
            ActivityHolder activityHolder = (ActivityHolder) it3.next();
            // Holders are left untouched when the select tool is active. For any other tool, each
            // holder's menu is refreshed and hidden comments are shown.
            if (isSelectTool) {
                continue;
            }
            // Any drawing tool makes hidden comments visible again.
            DrawingViewActivity drawingViewActivity = activityHolder.activity;
            ToolbarMenuController menuController = drawingViewActivity.searchMenuController;
            if (menuController != null) {
                menuController.refreshMenuState();
            }
            ToolbarMenuController controller = drawingViewActivity.searchMenuController;
            MenuItem item = controller.menu.findItem(ViewIds.menu_item_commentVisiable);
            if (item != null) {
                DrawingViewActivity ownerActivity = controller.activity;
                PDFCommentView commentView = ownerActivity.binding.commentView;
                if (!commentView.visible) {
                    commentView.setIsVisible(true);
                    item.setIcon(DrawableRes.ic_show_comment);
                    item.setTitle(Strings.hide_comment);
                    (ownerActivity.binding.commentView).refresh();
                }
            }
        }
    }

    public boolean handleAction(int i) {
        // After NumberUtil.decrement_1, 0 is accepted with no further work. 1 clears the toolbar
        // selection and resets the tool, and 2 finishes the tool. Any other value returns false,
        // so the caller lets the event through.
        int decrement = NumberUtil.decrement_1(i);
        if (decrement != 0) {
            if (decrement != 1) {
                if (decrement != 2) {
                    return false;
                }
                // onFinish is read before switchTool, which calls onExit on this tool and hands
                // the list to the next tool's onStart.
                ArrayList onFinish = ((AnnotationTool) this.tool).onFinish();
                clearSelection();
                ((PDFCommentView) this.pdfView).refresh();
                switchTool(0, 0, onFinish, null);
                return true;
            }
            clearSelection();
            resetTool();
        }
        return true;
    }

    public void dismissEditPanel() {
        PopupWindow popupWindow = (PopupWindow) this.panel;
        // A missing or hidden popup is left as it is; panel is cleared only after a real dismiss.
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        ((PopupWindow) this.panel).dismiss();
        this.panel = null;
    }

    public boolean isViewTool() {
        // Having no tool counts as the select tool, so a long press reaches the page before any
        // tool is chosen.
        AnnotationTool annotationTool = (AnnotationTool) this.tool;
        if (annotationTool != null) {
            if (!(annotationTool instanceof CommentSelectTool)) {
                return false;
            }
        }
        return true;
    }

    public void clearSelection() {
        Iterator it2 = ((ArrayList) this.drawingViews).iterator();
        while (it2.hasNext()) {
            ActivityHolder activityHolder = (ActivityHolder) it2.next();
            // This clears the toolbar, not the comment selection: each activity's property button
            // returns to the global color and every tool icon is deselected.
            ShapeToolbar shapeToolbar = activityHolder.activity.propertyPanel;
            ((ColorRadioButton) shapeToolbar.toolbarLayout.findViewById(ViewIds.toolEditProperty)).setColor(shapeToolbar.pdfCommentView.getGlobalProperty().color);
            for (ImageView imageView : (Set<ImageView>) shapeToolbar.toolGroups.keySet()) {
                imageView.setSelected(false);
            }
        }
    }

    public boolean selectComment(ProxyComment proxyComment) {
        PDFCommentView pDFCommentView = (PDFCommentView) this.pdfView;
        if (proxyComment == null) {
            // With null, the method returns whether anything was selected and empties the set.
            // With a comment, the selection becomes that comment alone and its edit panel opens.
            if (((HashSet) pDFCommentView.cache.target).isEmpty()) {
                return false;
            }
            ((HashSet) pDFCommentView.cache.target).clear();
            return true;
        }
        pDFCommentView.clearCaches();
        ((HashSet) pDFCommentView.cache.target).clear();
        ((HashSet) pDFCommentView.cache.target).add(proxyComment);
        showEditPanel(proxyComment);
        return true;
    }

    public void showEditPanel(ProxyComment proxyComment) {
        if (proxyComment == null) {
            return;
        }
        PDFCommentView pDFCommentView = (PDFCommentView) this.pdfView;
        // The comment's page box is mapped to screen coordinates so the panel can be centered over
        // its top edge.
        RectF page2Screen = pDFCommentView.drawController.page2Screen(proxyComment.id.pageIndex, proxyComment.box);
        View inflate = LayoutInflater.from(pDFCommentView.getContext()).inflate(Layout2.comment_edit_panel, null);
        inflate.findViewById(ViewIds.edit_panel_del).setOnClickListener(new PositionClickListener(11, this));
        inflate.findViewById(ViewIds.edit_panel_property).setOnClickListener(new CommentClickListener(this, proxyComment, 0));
        // The edit-text button shows only for comments that have text; 8 is View.GONE and 0 is
        // View.VISIBLE.
        inflate.findViewById(ViewIds.edit_panel_editText).setVisibility(proxyComment.text.isEmpty() ? 8 : 0);
        inflate.findViewById(ViewIds.edit_panel_editText).setOnClickListener(new CommentClickListener(this, proxyComment, 1));
        if (proxyComment.isPhotoComment()) {
            inflate.findViewById(ViewIds.view_photo).setVisibility(View.VISIBLE);
            // For a photo comment where isOtherComment is true, the property and delete buttons
            // are hidden, leaving view-photo and possibly edit-text.
            if (proxyComment.isOtherComment()) {
                inflate.findViewById(ViewIds.edit_panel_property).setVisibility(View.GONE);
                inflate.findViewById(ViewIds.edit_panel_del).setVisibility(View.GONE);
            }
            inflate.findViewById(ViewIds.view_photo).setOnClickListener(new CommentClickListener(this, proxyComment, 2));
        } else {
            inflate.findViewById(ViewIds.view_photo).setVisibility(View.GONE);
        }
        // -2 is WRAP_CONTENT, and the content is measured unconstrained before showing so its size
        // is known. For example, a screen box with centerX 300 and top 500 and a 200 by 80 panel
        // gives x = 300 - 100 = 200 and y = 500 - 40 = 460, so the panel straddles the box's top
        // edge.
        this.panel = new PopupWindow(inflate, -2, -2);
        ((PopupWindow) this.panel).setBackgroundDrawable(new ColorDrawable(0));
        ((PopupWindow) this.panel).setOutsideTouchable(true);
        ((PopupWindow) this.panel).getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        ((PopupWindow) this.panel).showAtLocation(pDFCommentView.pdfView, 0, (((int) page2Screen.centerX()) - (((PopupWindow) this.panel).getContentView().getMeasuredWidth() / 2)) + 0, (((int) page2Screen.top) - (((PopupWindow) this.panel).getContentView().getMeasuredHeight() / 2)) + 0);
    }

    public void openComment(ProxyComment proxyComment) {
        boolean isOtherComment = proxyComment.isOtherComment();
        PDFCommentView pDFCommentView = (PDFCommentView) this.pdfView;
        // When isOtherComment is true, the photo list opens through plain startActivity with an
        // empty number and title and the comment's file id. This branch casts the view's context
        // to AppCompatActivity.
        if (isOtherComment) {
            Context context = pDFCommentView.getContext();
            CommentID commentID = proxyComment.id;
            String str = proxyComment.commentFileId;
            PhotoCommentParam createPhotoParam = ((PDFCommentView) this.pdfView).createPhotoParam(commentID, "", "", false, str);
            Intent intent = new Intent(context, (Class<?>) PhotoListActivity.class);
            intent.putExtra("comment_param", createPhotoParam);
            ((AppCompatActivity) context).startActivity(intent);
            return;
        }
        CommentModifyBridge commentBridge = pDFCommentView.getCommentBridge();
        int i = proxyComment.id.pageIndex;
        BoundingBox box = proxyComment.box;
        // The nearby number text is looked up at the box center. For example, left 100, right 300,
        // top 50 and bottom 150 give the point (200, 100).
        String nearbyNumText = commentBridge.getNearbyNumText(i, new Point2D((box.left + box.right) * 0.5d, (box.top + box.bottom) * 0.5d));
        String findPageTitle = PhotoCommentHelper.findPageTitle(pDFCommentView, proxyComment.id.pageIndex);
        ActivityResultLauncher<Intent> photoActivityLauncher = pDFCommentView.getPhotoActivityLauncher();
        Context context2 = pDFCommentView.getContext();
        CommentID commentID2 = proxyComment.id;
        PhotoCommentParam createPhotoParam2 = ((PDFCommentView) this.pdfView).createPhotoParam(commentID2, nearbyNumText, findPageTitle, false, "");
        Intent intent2 = new Intent(context2, (Class<?>) PhotoListActivity.class);
        intent2.putExtra("comment_param", createPhotoParam2);
        // Unlike the branch above, this goes through the view's result launcher, so a result can
        // return to the comment view.
        photoActivityLauncher.launch(intent2);
    }

    public CommentToolManager(PDFCommentView pDFCommentView, int i) {
        switch (i) {
            // Mode 1 only prepares a point and a dashed stroke paint; no tool map is built and
            // sessionId is 0.
            case 1: {
                this.pdfView = pDFCommentView;
                this.sessionId = 0;
                this.tool = new PointF();
                // Dashed red outline paint
                Paint paint = new Paint();
                this.drawingViews = paint;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.0f);
                // Dash lengths scale with the stroke width: 2 × 16 = 32 on and 2 × 4 = 8 off.
                float[] intervals = {paint.getStrokeWidth() * 16.0f, paint.getStrokeWidth() * 4.0f};
                paint.setPathEffect(new DashPathEffect(intervals, 0.0f));
                paint.setColor(-65536);
                paint.setAntiAlias(true);
                return;
            }
            default: {
                this.drawingViews = new ArrayList();
                this.panel = new HashMap();
                this.pdfView = pDFCommentView;
                // sessionId must be assigned before the puts below, because every hashKey call
                // reads it. The bridge derives it from this process id and this object's hash
                // code.
                this.sessionId = pDFCommentView.getCommentBridge().getDFactor(Process.myPid(), hashCode());
                // Tool classes are looked up by a key the comment bridge derives from two codes and the session id.
                ((Map) this.panel).put(hashKey(1, 1), CommentSelectTool.class);
                ((Map) this.panel).put(hashKey(128, 512), CloudRectTool.class);
                ((Map) this.panel).put(hashKey(359, 1436), TextDialogTool.class);
                ((Map) this.panel).put(hashKey(245, 980), LineCommentTool.class);
                ((Map) this.panel).put(hashKey(684, 2736), CalibrateComment.class);
                ((Map) this.panel).put(hashKey(526, 2104), PenTool.class);
                ((Map) this.panel).put(hashKey(206, 2157), PhotoComment.class);
                ((Map) this.panel).put(hashKey(138, 8698), AutoNumberTool.class);
                ((Map) this.panel).put(hashKey(145, 5368), MultiPointTool.class);
                ((Map) this.panel).put(hashKey(512, 6254), RectAreaTool.class);
                ((Map) this.panel).put(hashKey(478, 5447), PolygonTool.class);
                ((Map) this.panel).put(hashKey(612, 1485), LineTool.class);
                ((Map) this.panel).put(hashKey(245, 9241), ArrowTool.class);
                ((Map) this.panel).put(hashKey(584, 1148), RectTool.class);
                ((Map) this.panel).put(hashKey(124, 6484), EllipseTool.class);
                ((Map) this.panel).put(hashKey(789, 8486), TextTool.class);
                return;
            }
        }
    }

    /**
     * In this callback form, the fields hold the request values that onSuccess and the error
     * handlers read.
     */
    public CommentToolManager(ShapeToolbar shapeToolbar, String str, UserCert userCert, int i, ValueConsumer valueConsumer) {
        this.panel = shapeToolbar;
        this.pdfView = str;
        this.tool = userCert;
        this.sessionId = i;
        this.drawingViews = valueConsumer;
    }
}
