package app.comment.ui;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValueConsumer;

import java.io.File;

/**
 * Told when a save (or a tool switch) has finished. target is the object that started it: a
 * ToolbarMenuController shares the saved file, a ShapeToolbar refreshes its tool icons.
 */
public final class SaveResultCallback implements ValueConsumer {
    public final Object target;

    public SaveResultCallback(Object target) {
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        onSaved(Boolean.TRUE.equals(value));
    }

    public void onSaved(boolean saved) {
        if (target instanceof ToolbarMenuController) {
            if (!saved) return;
            DrawingViewActivity activity = ((ToolbarMenuController) target).activity;
            String filePath = activity.getFilePath();
            if (!filePath.isEmpty()) {
                CollabUtil.shareFile(activity, "application/pdf", new File(filePath));
            }
        } else if (target instanceof ShapeToolbar) {
            ((ShapeToolbar) target).refreshToolIcons();
        }
    }
}
