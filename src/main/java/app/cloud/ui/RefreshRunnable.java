package app.cloud.ui;

import com.velvera.collabpdf.data.CloudModel;

/**
 * A delayed retry of CloudFragment.openProject while its child pages are not ready yet; each run
 * counts one more try.
 */
public final class RefreshRunnable implements Runnable {
    public final CloudFragment fragment;
    public final CloudModel.ProjectInfo project;
    public final String openPdfOid;
    public final int retryCount;

    public RefreshRunnable(CloudFragment fragment, CloudModel.ProjectInfo project, String openPdfOid, int retryCount) {
        this.fragment = fragment;
        this.project = project;
        this.openPdfOid = openPdfOid;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        fragment.openProject(project, openPdfOid, retryCount + 1);
    }
}
