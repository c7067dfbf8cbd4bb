/*
 * Binds a project's folders and files to list rows and shows per-file download progress.
 * progressMap maps a file Id to its percent, and an entry means that download is still running. A
 * partial rebind with the payload "Payload_Progress" updates only the bar and the percent text.
 * Every other bind redraws the whole row. Each bind attaches two FileItemClickListeners: mode 0 on
 * the more button and mode 1 on the whole row.
 */
package app.cloud.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.data.CloudModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import toast.ToastHelper;
import app.ids.DimenRes;
import app.ids.DrawableRes;
import app.ids.Layout2;

public final class FileListAdapter extends RecyclerView.Adapter {
    public final FragmentHolder host;
    /**
     * The same list object the fragment fills, so the fragment must call the notify methods after
     * changing it.
     */
    public final ArrayList items;
    /**
     * File Id to percent; ProjectFilesFragment.isIdle treats any entry as a download in progress.
     */
    public final LinkedHashMap progressMap = new LinkedHashMap();
    /**
     * Affects only folder rows; file rows always show the more button.
     */
    public boolean showMore;

    public FileListAdapter(ArrayList items, boolean showMore, FragmentHolder host) {
        this.items = items;
        this.showMore = showMore;
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder holder = (FileViewHolder) viewHolder;
        // A recycled holder may still show another row's progress, so every state is reset before
        // binding.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setProgress(0);
        holder.infoView.setVisibility(View.VISIBLE);
        holder.infoView.setText("");
        CloudModel.DirectoryInfo item = (CloudModel.DirectoryInfo) items.get(position);
        holder.nameView.setText(item.Name);
        if (item.IsDir) {
            holder.iconView.setImageResource(DrawableRes.folder_icon);
            holder.pageCountView.setText(String.valueOf(((CloudModel.FolderInfo) item).PageCount));
            holder.infoView.setText(item.CreateTime);
            holder.moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
        } else {
            CloudModel.FileInfo info = (CloudModel.FileInfo) item;
            holder.iconView.setImageResource(info.HasDownload ? DrawableRes.ic_cloud_filed : DrawableRes.ic_pdf_file);
            holder.pageCountView.setText(String.valueOf(info.PageCount));
            holder.infoView.setText(info.getFileInfo());
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            // Progress shows only for files not yet downloaded; an entry of 42 gives a bar at 42
            // and the text "42%".
            if (!info.HasDownload) {
                Integer progress = (Integer) this.progressMap.get(info.Id);
                if (progress != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progress);
                    holder.infoView.setText(progress + "%");
                }
            }
        }
        ToastHelper.adjustItemView(holder.itemView);
        // The name size is set in pixels from a dimension resource on every bind, after
        // adjustItemView has run.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getResources().getDimension(DimenRes.filename_text_size));
        // The listeners are rebuilt on each bind, so each one keeps the position it was bound at.
        holder.moreButton.setOnClickListener(new FileItemClickListener(this, position, item));
        holder.itemView.setOnClickListener(new FileItemClickListener(this, item, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FileViewHolder(inflater.inflate(Layout2.cloud_files_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        FileViewHolder holder = (FileViewHolder) viewHolder;
        // A progress update changes only the bar and the percent; with no entry for the item, the
        // row is left as it was.
        if (payloads.contains("Payload_Progress")) {
            CloudModel.DirectoryInfo item = (CloudModel.DirectoryInfo) this.items.get(position);
            Integer progress = (Integer) this.progressMap.get(item.Id);
            if (progress != null) {
                holder.progressBar.setProgress(progress);
                holder.infoView.setText(progress + "%");
                return;
            }
            return;
        }
        // Any other payload falls through to the full two-argument bind.
        super.onBindViewHolder(holder, position, payloads);
    }
}
