package app.progress;

import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.DownloadFailureHandler;

/**
 * Shows a download's percent on its row. Posted to the main thread by the OSS progress listener;
 * only the bar and the percent text of that row are rebound.
 */
public final class ProgressUpdate implements Runnable {
    public final DownloadFailureHandler handler;
    public final int percent;
    public final long currentSize;
    public final long totalSize;

    public ProgressUpdate(DownloadFailureHandler handler, int percent, long currentSize, long totalSize) {
        this.handler = handler;
        this.percent = percent;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        ProjectFilesFragment fragment = handler.owner;
        if (fragment.adapter == null) {
            return;
        }
        fragment.adapter.progressMap.put(handler.fileInfo.Id, percent);
        fragment.adapter.notifyItemChanged(handler.position, "Payload_Progress");
    }
}
