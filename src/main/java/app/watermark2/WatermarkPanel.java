/*
 * Shows the stored watermark templates in a bottom sheet and applies a pick to the camera's
 * watermark view. show reloads the list and builds a fresh sheet each time. The one adapter
 * instance is also the click listener for every row, every edit mark and the new and close
 * buttons, and each row carries its template in its view tag. The selection is read back from the
 * watermark view and matched by id, and loadSelected resolves the stored choice when nothing is
 * shown yet.
 */
package app.watermark2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.watermark.WatermarkUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velvera.collabpdf.camera.DraggableWatermarkView;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.camera.WatermarkTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Bottom sheet that lists the stored templates. A tap puts a template on the camera's watermark
 * and remembers it; the edit mark opens its settings; "new" adds a custom copy of the shown one.
 */
public final class WatermarkPanel extends RecyclerView.Adapter<WatermarkPanel.TemplateHolder> implements View.OnClickListener {
    public final WatermarkCameraActivity activity;
    /** The camera's watermark; its template is the selected one. */
    public final DraggableWatermarkView templateView;
    /**
     * Refilled from storage on every show; the adapter's rows index into it.
     */
    public final List<WatermarkTemplate> templates = new ArrayList<>();
    /**
     * Null while no sheet is open, so dismiss can be called any number of times.
     */
    public BottomSheetDialog dialog;

    public WatermarkPanel(WatermarkCameraActivity activity, DraggableWatermarkView templateView) {
        this.activity = activity;
        this.templateView = templateView;
    }

    /**
     * The template stored as selected: none when the id is "" (watermark closed), the default
     * template when nothing was ever chosen or the stored one is gone.
     */
    public static WatermarkTemplate loadSelected(Context context, List<WatermarkTemplate> templates) {
        String id = context.getSharedPreferences("watermark_prefs", WatermarkUtils.NONE).getString("selected_template_id", null);
        // An empty id differs from a missing one: an empty id returns no template, while null goes
        // on to the fallback.
        if (id != null && id.isEmpty()) {
            return null;
        }
        // A null id finds a template only if that template's own id is null too. For example, a
        // stored "b" with templates a and c finds no match and returns a.
        for (WatermarkTemplate template : templates) {
            if (Objects.equals(template.getId(), id)) {
                return template;
            }
        }
        return templates.isEmpty() ? null : templates.get(0);
    }

    public void show() {
        // Cleared first so a second show does not list the templates twice.
        templates.clear();
        templates.addAll(WatermarkUtils.loadTemplates());
        dialog = new BottomSheetDialog(activity);
        View content = LayoutInflater.from(activity).inflate(Layout2.bottom_sheet_watermark_select, null);
        RecyclerView recyclerView = content.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(this);
        content.findViewById(ViewIds.btnNew).setOnClickListener(this);
        content.findViewById(ViewIds.btnClose).setOnClickListener(this);
        dialog.setContentView(content);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Any view that is not new, close or edit falls to the last branch, which takes its tag as
        // a template; rows are the only other views given this listener.
        int id = view.getId();
        if (id == ViewIds.btnNew) {
            // The sheet closes before the activity takes over.
            dismiss();
            activity.addCustomWatermark(templateView.getTemplate());
        } else if (id == ViewIds.btnClose) {
            dismiss();
        } else if (id == ViewIds.btnEdit) {
            dismiss();
            activity.openWatermarkSettings((WatermarkTemplate) view.getTag());
        } else {
            WatermarkTemplate template = (WatermarkTemplate) view.getTag();
            // Notifying the whole list rebinds every row, which moves the tick from the old
            // template to the new one.
            templateView.setTemplate(template);
            WatermarkUtils.saveSelectedTemplateId(activity, template.getId());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(Layout2.item_watermark, parent, false);
        return new TemplateHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        WatermarkTemplate template = templates.get(position);
        holder.nameView.setText(template.getName());
        // The two lines preview the first visible fields after the name.
        List<String> lines = new ArrayList<>();
        for (WatermarkField field : template.getFields()) {
            // For example, the fields project name, time (visible), place (hidden) and weather
            // (visible) give time as line one and weather as line two.
            if (field.isVisible() && !WatermarkField.FIELD_PROJECT_NAME.equals(field.getKey())) {
                // A null content still shows its title, followed by the full-width colon and
                // nothing.
                lines.add(field.getTitle() + "：" + (field.getContent() != null ? field.getContent() : ""));
            }
        }
        holder.line1View.setText(lines.size() > 0 ? lines.get(0) : "");
        holder.line2View.setText(lines.size() > 1 ? lines.get(1) : "");
        WatermarkTemplate selected = templateView.getTemplate();
        // Compared by id, so a template reloaded from storage still counts as the one on the
        // watermark.
        boolean isSelected = selected != null && Objects.equals(selected.getId(), template.getId());
        holder.selectedView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        // Both the row and its edit mark carry the template in their tags for onClick to read.
        holder.itemView.setTag(template);
        holder.itemView.setOnClickListener(this);
        holder.editView.setTag(template);
        holder.editView.setOnClickListener(this);
    }

    public static final class TemplateHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView line1View;
        public final TextView line2View;
        public final ImageView selectedView;
        public final View editView;

        public TemplateHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.tvName);
            line1View = itemView.findViewById(ViewIds.tvContentLine1);
            line2View = itemView.findViewById(ViewIds.tvContentLine2);
            selectedView = itemView.findViewById(ViewIds.ivSelected);
            editView = itemView.findViewById(ViewIds.btnEdit);
        }
    }
}
