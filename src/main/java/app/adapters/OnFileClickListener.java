/*
 * Callback that FileAdapter keeps as clickListener, receiving the clicked RecentFile.
 */
package app.adapters;

import com.velvera.collabpdf.data.RecentFile;

public interface OnFileClickListener {
    void onFileClick(RecentFile file);
}
