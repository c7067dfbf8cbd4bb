/*
 * Backs file lists with its own copy of the given files and a parallel list of booleans, one per
 * file, that records which rows are checked. Mode 3 inflates the selection layout and gives
 * holders the checkbox form; other modes use the plain layout with a more button. toggleSelection
 * flips one flag and recomputes allSelected. setFiles replaces the contents and resets every flag,
 * so files and selectedStates keep the same length.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;

import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.fragment.FileSelectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileAdapter extends RecyclerView.Adapter {
    /**
     * A copy of the caller's list, so later adds or removes on that list do not reach the adapter;
     * setFiles changes it.
     */
    public final ArrayList files;
    public final OnFileActionListener selectListener;
    public final OnFileClickListener clickListener;
    public final FileSelectionListener fragment;
    /**
     * One Boolean per entry in files, at the same index; getSelectedFiles and the checkbox binding
     * both rely on the two sizes matching.
     */
    public ArrayList selectedStates;
    public boolean allSelected;
    /**
     * 3 selects the checkbox layout; FileItemViewHolder hides the more button when this is 4 or 5.
     */
    public final int mode;

    public FileAdapter(ArrayList files, OnFileActionListener selectListener,
                       OnFileClickListener clickListener, int mode) {
        this.files = new ArrayList(files);
        this.selectListener = selectListener;
        this.clickListener = clickListener;
        this.fragment = null;
        this.selectedStates = new ArrayList(Collections.nCopies(this.files.size(), false));
        this.allSelected = false;
        this.mode = mode;
    }

    /**
     * Selection constructor: mode is fixed to 3, selectListener is null, and the second
     * FileSelectionListener serves as the click listener.
     */
    public FileAdapter(ArrayList files, FileSelectionListener fragment,
                       FileSelectionListener clickListener) {
        this.files = new ArrayList(files);
        this.selectListener = null;
        this.clickListener = clickListener;
        this.fragment = fragment;
        this.selectedStates = new ArrayList(Collections.nCopies(this.files.size(), false));
        this.allSelected = false;
        this.mode = 3;
    }

    public ArrayList getSelectedFiles() {
        ArrayList selectedFiles = new ArrayList();

        // Walks the flags in index order, so the result keeps list order: flags [true, false,
        // true] return files 0 and 2.
        for (int i = 0; i < this.selectedStates.size(); ++i) {
            boolean selected = (boolean) this.selectedStates.get(i);
            if (selected) {
                RecentFile file = (RecentFile) this.files.get(i);
                selectedFiles.add(file);
            }
        }

        return selectedFiles;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        if (mode == 3) {
            view = inflater.inflate(Layout2.file_item_selection, parent, false);
            return new FileItemViewHolder(this, view, 1);
        } else {
            view = inflater.inflate(Layout2.file_item, parent, false);
            return new FileItemViewHolder(this, view, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseFileViewHolder) holder).bind(position);
    }

    /**
     * Finds the file by equals, flips its flag and redraws every row. allSelected becomes true
     * only when no flag is false, e.g. after checking the last unchecked file of three.
     */
    public void toggleSelection(RecentFile file) {
        int position = this.files.indexOf(file);
        this.selectedStates.set(position, !(boolean) this.selectedStates.get(position));
        this.notifyDataSetChanged();
        for (int i = 0; i < this.selectedStates.size(); ++i) {
            if (!(boolean) this.selectedStates.get(i)) {
                this.allSelected = false;
                return;
            }
        }
        this.allSelected = true;
    }

    public void setFiles(List files) {
        this.files.clear();
        this.files.addAll(files);
        // Flags are rebuilt at the new size, so every file starts unchecked after a replace.
        this.selectedStates = new ArrayList(Collections.nCopies(this.files.size(), false));
        this.allSelected = false;
        this.notifyDataSetChanged();
    }
}
