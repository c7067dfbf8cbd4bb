/*
 * Shared row logic for file lists. The constructor finds the name, summary and icon views and sets
 * a click listener. bind(position) reads the RecentFile at that index from the owning FileAdapter
 * and fills those views in. The icon comes from the file's state on disk: a folder, a PDF, or a
 * fallback chosen by whether the path exists. Text sizes are reapplied from dimension resources on
 * every bind, after ToastHelper.adjustItemView has run on the row.
 */
package app.adapters;

import android.util.TypedValue;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.PositionClickListener;
import app.ids.DimenRes;
import app.ids.DrawableRes;
import app.ids.ViewIds;

import toast.ToastHelper;

import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.util.CollabUtil;

import java.io.File;

public abstract class BaseFileViewHolder extends RecyclerView.ViewHolder {
    public final FileAdapter adapter;
    public final TextView fileName;
    public final TextView fileSize;
    public final ImageView fileIcon;

    public BaseFileViewHolder(FileAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.fileName = itemView.findViewById(ViewIds.fileName);
        this.fileSize = itemView.findViewById(ViewIds.fileSize);
        this.fileIcon = itemView.findViewById(ViewIds.fileIcon);
        // Marked non-recyclable, so RecyclerView does not return this holder to its pool for reuse
        // at another position.
        setIsRecyclable(false);
        itemView.setOnClickListener(new PositionClickListener(6, this));
    }

    public void bind(int position) {
        // The RecentFile is handled as a plain File here; a null entry leaves the row's views
        // untouched.
        File file = (RecentFile) this.adapter.files.get(position);
        if (file == null) {
            return;
        }

        String name = file.getName();
        this.fileName.setText(name);
        String str = CollabUtil.formatFileSummary(file);
        this.fileSize.setText(str);
        int pdf_file = DrawableRes.ic_pdf_file;
        int folder = DrawableRes.folder_icon;
        // Directories are checked first, so a folder named x.pdf still gets the folder icon; the
        // .pdf test ignores case, so report.PDF counts as a PDF.
        if (file.isDirectory()) {
            this.fileIcon.setImageResource(folder);
        } else if (file.isFile() && file.getName().toLowerCase().endsWith(".pdf")) {
            this.fileIcon.setImageResource(pdf_file);
        } else {
            // Anything else that still exists, such as notes.txt, gets ic_share; a path that no
            // longer exists gets the delete icon.
            this.fileIcon.setImageResource(file.exists() ? DrawableRes.ic_share : DrawableRes.delete);
        }

        ToastHelper.adjustItemView(itemView);

        Resources res = itemView.getResources();
        // getDimension returns pixels, so the size is applied
        // without being scaled a second time.
        float size = res.getDimension(DimenRes.filename_text_size);
        this.fileName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        size = res.getDimension(DimenRes.fileinfo_text_size);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, the same pixel unit used for the name above.
        this.fileSize.setTextSize(0, size);
    }
}
