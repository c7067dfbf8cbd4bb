/*
 * Binds cloud folder entries (CloudModel.DirectoryInfo) to cloud_files_item rows. Each bind first
 * resets the recycled row's progress bar, more button and info text. It then sets the name, and
 * for directories also the folder icon, page count and creation time. Last, it attaches a click
 * listener that carries the entry.
 */
package app.cloud.ui;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.MultiClickListener;
import app.ids.DimenRes;
import app.ids.DrawableRes;
import app.ids.Layout2;
import toast.ToastHelper;

import com.velvera.collabpdf.data.CloudModel;

import java.util.ArrayList;
import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; the owning fragment changes this list and then notifies the adapter.
     */
    public final ArrayList items;
    public final NewFolderCallback clickListener;

    public FolderAdapter(ArrayList arrayList, NewFolderCallback newFolderCallback) {
        this.items = arrayList;
        this.clickListener = newFolderCallback;
    }

    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * The payload list is ignored. RecyclerView's base version forwards to the two-argument bind,
     * so every bind, partial or full, redraws the whole row.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        super.onBindViewHolder((FolderViewHolder) viewHolder, i, list);
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        // Rows are recycled, so these lines clear anything an earlier entry left visible.
        folderViewHolder.progressBar.setVisibility(View.GONE);
        folderViewHolder.progressBar.setProgress(0);
        folderViewHolder.moreButton.setVisibility(View.GONE);
        folderViewHolder.infoView.setVisibility(View.VISIBLE);
        folderViewHolder.infoView.setText("");
        CloudModel.DirectoryInfo directoryInfo = (CloudModel.DirectoryInfo) items.get(position);
        folderViewHolder.nameView.setText(directoryInfo.Name);
        if (directoryInfo.IsDir) {
            folderViewHolder.icon.setImageResource(DrawableRes.folder_icon);
            TextView textView = folderViewHolder.pageCountView;
            StringBuilder stringBuilder = new StringBuilder();
            // The cast relies on every entry with IsDir set being a FolderInfo. Appending to a
            // StringBuilder turns the page count into text.
            stringBuilder.append(((CloudModel.FolderInfo) directoryInfo).PageCount);
            stringBuilder.append("");
            textView.setText(stringBuilder.toString());
            folderViewHolder.infoView.setText(directoryInfo.CreateTime);
        }
        ToastHelper.adjustItemView(folderViewHolder.itemView);
        TextView textView2 = folderViewHolder.nameView;
        // Pixels, which match the pixel value getDimension
        // returns.
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, folderViewHolder.itemView.getResources().getDimension(DimenRes.filename_text_size));
        // A new listener is made on each bind and captures this entry, so a recycled row never
        // fires for the entry it showed before.
        folderViewHolder.itemView.setOnClickListener(new MultiClickListener(6, this, directoryInfo));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(Layout2.cloud_files_item, viewGroup, false));
    }
}
