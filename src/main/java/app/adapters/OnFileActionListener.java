/*
 * Callback that FileAdapter keeps as selectListener, receiving a RecentFile.
 */
package app.adapters;

import com.velvera.collabpdf.data.RecentFile;

public interface OnFileActionListener {
    void onFileAction(RecentFile file);
}
