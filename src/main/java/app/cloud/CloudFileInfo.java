package app.cloud;

import app.cloud.ui.CloudSyncHelper;

/**
 * The cloud file a viewer was opened with, built from the intent extras of the cloud file page
 * (Project_Id, File_Id, File_Path, File_Name, File_Info, Cloud_Manager).
 */
public final class CloudFileInfo {
    public String projectId;
    public String fileId;
    /** The local copy of the downloaded file. */
    public String filePath;
    public String fileName;
    public String extraInfo;
    /** The CloudManager handle the file page passed along. */
    public long cloudManager;
    /** The comment view's sync helper, shared so the viewer can sync this file's comments. */
    public CloudSyncHelper touchTracker;

    /** A file without project, id or local path cannot be opened. */
    public boolean isInvalid() {
        return isEmpty(projectId) || isEmpty(fileId) || isEmpty(filePath);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
