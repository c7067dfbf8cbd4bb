/*
 * Process-wide Java front end to a native cloud library for projects, folders, files and comment
 * sync. The static initializer loads the library and creates INSTANCE, once. init stores a native
 * session handle. Each other public method except finalize forwards that handle plus its own
 * arguments to a private native method and returns the native result, mostly a CodeInfo whose Code
 * is 0 on success. finalize releases the session when the object is collected.
 */
package com.velvera.collabpdf.data;

import app.listeners.CallbackDispatcher;

import android.util.Log;

import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.util.ProgressCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudManager {
    /**
     * 0 means no native session: init sets it, and finalize resets it after nativeDestroy. The
     * wrappers do not check it, so calls made before init pass 0 to the native side.
     */
    public long handle = 0;

    static {
        try {
            // A load failure is only logged. INSTANCE is still created, and its native methods
            // would then throw UnsatisfiedLinkError when called.
            System.loadLibrary("CollabPDF");
        } catch (UnsatisfiedLinkError e) {
            Log.e("CloudManager", "Native libraries failed to load - " + e);
        }
        // Assigned inside the same initializer as the library load, so INSTANCE exists only after
        // the load attempt.
        INSTANCE = new CloudManager();
    }
    public final static CloudManager INSTANCE;

    /**
     * The CallbackDispatcher is handed to a native parameter typed ProgressCallback, so it must be
     * a ProgressCallback for this to compile.
     */
    public final CloudModel.CodeInfo uploadPdf(String projectId, String parentDirId, String localPath, String virtualPath, CallbackDispatcher listener) {
        return nativeUploadPdf(handle, projectId, parentDirId, localPath, virtualPath, listener);
    }

    public final CloudModel.CodeInfo addFolder(String projectId, String parentId, String dirName, CloudModel.FolderInfo result) {
        return addFolder(handle, projectId, parentId, dirName, result);
    }

    public final CloudModel.CodeInfo addProject(CloudModel.ProjectInfo projectInfo, String projectName) {
        // The argument order differs from the native one: projectName goes before projectInfo.
        return addProject(handle, projectName, projectInfo);
    }

    /**
     * commentHandle is passed alongside the session handle, not in place of it; isCommentShared,
     * manualSync and setCommentShared take it the same way.
     */
    public final CloudModel.CodeInfo checkUpdateWhenOpen(long commentHandle) {
        return nativeCheckUpdateWhenOpen(handle, commentHandle);
    }

    /**
     * Unlike the string project and item ids used elsewhere, fileId is a long.
     */
    public final CloudModel.CodeInfo downloadPhotos(long fileId, String targetImageFilePath, CommentID commentId) {
        // commentId must not be null; its pageIndex and commentNumber are read here.
        return nativeDownloadPhotos(handle, fileId, targetImageFilePath, commentId.pageIndex, commentId.commentNumber);
    }

    /**
     * The native CodeInfo is returned unchanged, so the caller must inspect valid() or the
     * specific code itself.
     */
    public final CloudModel.CodeInfo exitFromProject(String projectId) {
        return exitFromProject(handle, projectId);
    }

    /**
     * The caller-supplied String[] is passed straight through to the native call, and the returned
     * CodeInfo reports the status. getOssToken, getParentId and getVirtualPath follow the same
     * pattern.
     */
    public final CloudModel.CodeInfo getFileFullName(String projectId, String serverVersion, String[] localPath) {
        return getFileFullName(handle, projectId, serverVersion, localPath);
    }

    @Override
    public final void finalize() throws Throwable {
        // Checking for 0 and zeroing afterwards keeps nativeDestroy from running twice on the same
        // handle.
        if (handle != 0) {
            nativeDestroy(handle);
            handle = 0;
        }
        super.finalize();
    }

    public final CloudModel.CodeInfo getFileInfo(String projectId, String commentFileId, CloudModel.FileInfo serverInfo) {
        // serverInfo is created by the caller and passed in; this wrapper neither allocates nor
        // reads it.
        return getFileInfo(handle, projectId, commentFileId, serverInfo);
    }

    public final CloudModel.CodeInfo getFileInfos(String projectId, String folderId, ArrayList<CloudModel.FileInfo> fileInfo) {
        // isRecurse is fixed to false, and the ArrayList is passed where the native side declares
        // a List.
        return getFileInfos(handle, projectId, folderId, false, fileInfo);
    }

    public final CloudModel.CodeInfo getFolderInfos(String projectId, String folderId, ArrayList<CloudModel.FolderInfo> folderInfo) {
        // folderInfo is passed where the native side declares a List of FolderInfo; folders have
        // no recurse flag.
        return getFolderInfos(handle, projectId, folderId, folderInfo);
    }

    public final CloudModel.CodeInfo getOssToken(boolean isForSync, String projectId, String commentFileId, String serverVersion, String localPath, int isDownload, String[] ossToken) {
        // isDownload is an int, not a boolean, and is forwarded unchanged with the other
        // arguments.
        return getOssToken(handle, isForSync, projectId, commentFileId, serverVersion, localPath, isDownload, ossToken);
    }

    public final CloudModel.CodeInfo getParentId(String projectId, String itemId, String[] outputId) {
        return getParentId(handle, projectId, itemId, outputId);
    }

    public final void getProjectInfo(CloudModel.ProjectInfo projectInfo, String projectId) {
        // The native CodeInfo is discarded, so callers cannot tell from this method whether the
        // call succeeded.
        getProjectInfo(handle, projectId, projectInfo);
    }

    public final CloudModel.CodeInfo getVirtualPath(String projectId, String itemId, String[] virtualPath) {
        return getVirtualPath(handle, projectId, itemId, virtualPath);
    }

    public final void init(String url, String id, String userID, String token, String deviceType, boolean isEnt) {
        // Only the first init takes effect: once handle is non-zero, later calls with different
        // credentials are ignored.
        if (handle == 0) {
            handle = nativeInit(url, id, userID, token, deviceType, isEnt);
        }
    }

    public final boolean isCommentShared(long commentHandle) {
        // Returns a plain boolean rather than a CodeInfo.
        return nativeIsCommentShared(handle, commentHandle);
    }

    public final CloudModel.CodeInfo manualSync(long commentHandle) {
        // The wrapper applies no threading of its own, so the caller's thread blocks until
        // nativeManualSync returns.
        return nativeManualSync(handle, commentHandle);
    }

    public final CloudModel.CodeInfo markProjectUnChanged(String projectId) {
        // Forwards only the project id; no ProjectInfo.IsChanged field is touched on the Java
        // side.
        return markProjectUnChanged(handle, projectId);
    }

    public final List<CloudModel.ProjectInfo> projects() {
        // Returns the native list as is, with no copy or null check on the Java side.
        return projects(handle);
    }

    public final CloudModel.CodeInfo refreshDirectoryByParent(String projectId, String parentId) {
        // Both ids are forwarded as strings, with no checks on the Java side.
        return refreshDirectoryByParent(handle, projectId, parentId);
    }

    public final CloudModel.CodeInfo refreshProjects() {
        return refreshProjects(handle);
    }

    public final CloudModel.CodeInfo removeDirectory(String projectId, String dirId) {
        return removeDirectory(handle, projectId, dirId);
    }

    public final CloudModel.CodeInfo removeProject(String projectId) {
        return removeProject(handle, projectId);
    }

    public final CloudModel.CodeInfo renameDirectory(String projectId, String dirId, String dirNewName) {
        return renameDirectory(handle, projectId, dirId, dirNewName);
    }

    public final CloudModel.CodeInfo renameProject(String projectId, String newName) {
        return renameProject(handle, projectId, newName);
    }

    public final void resetAccountInfo(CloudModel.AccountInfo accountInfo) {
        // The native boolean result is dropped.
        resetAccountInfo(handle, accountInfo);
    }

    public final CloudModel.CodeInfo setCommentShared(long commentHandle, boolean shared) {
        // shared is forwarded with the comment handle. The private setCommentShared overload that
        // takes project and comment-file ids is a different native entry point.
        return nativeSetCommentShared(handle, commentHandle, shared);
    }

    /**
     * Every native declaration takes the session handle first, and the wrappers supply the handle
     * field.
     */
    private native CloudModel.CodeInfo addCommentFile(long handle, String projectId, String serverVersion, String pdfserver,
            CloudModel.CommentInfoEx newInfo, String[] resultId);

    private native CloudModel.CodeInfo addFile(long handle, String projectId, String folderId, String fileName, int pageCount,
            int fileSize, String fileType, String location, CloudModel.FileInfo fileInfo);

    private native CloudModel.CodeInfo addFolder(long handle, String projectId, String parentId, String dirName,
            CloudModel.FolderInfo result);

    private native CloudModel.CodeInfo addMember(long handle, String projectId, String accountName, String userId);

    private native CloudModel.CodeInfo addProject(long handle, String projectName, CloudModel.ProjectInfo projectInfo);

    private native CloudModel.CodeInfo canUploadFile(long handle, String projectId, int fileSize);

    private native CloudModel.CodeInfo directoryMoveTo(long handle, String projectId, String dirId, String newDirId);

    private native CloudModel.CodeInfo exitFromProject(long handle, String projectId);

    private native CloudModel.CodeInfo getAllEntMembers(long handle, String entId, List<CloudModel.EntMemberInfo> accounts);

    private native List<CloudModel.FileSearchInfo> getAllFiles(long handle);

    private native List<String> getChangedProjectIds(long handle);

    private native String getCommentFilePath(long handle, String projectId, String commentFileId, String memberId);

    private native CloudModel.CodeInfo getFileFullName(long handle, String projectId, String serverVersion, String[] localPath);

    private native CloudModel.CodeInfo getFileInfo(long handle, String projectId, String commentFileId,
            CloudModel.FileInfo serverInfo);

    private native CloudModel.CodeInfo getFileInfos(long handle, String projectId, String folderId, boolean isRecurse,
            List<CloudModel.FileInfo> fileInfo);

    private native CloudModel.CodeInfo getFolderInfos(long handle, String projectId, String folderId,
            List<CloudModel.FolderInfo> folderInfo);

    private native CloudModel.CodeInfo getFromDirectoryBin(long handle, String projectId, List<CloudModel.FolderInfo> folders,
            List<CloudModel.FileInfo> files);

    private native CloudModel.CodeInfo getFromProjectBin(long handle, List<CloudModel.ProjectInfo> projects);

    private native CloudModel.CodeInfo getLocalCommentInfos(long handle, String projectId, String record,
            List<CloudModel.CommentInfo> infos);

    private native CloudModel.CodeInfo getMemberCommentFileVisible(long handle, String projectId, String memberId,
            Map<String, Boolean> commentFileVisible);

    private native String getMemberNameInProject(long handle, String projectId, String memberId);

    private native CloudModel.CodeInfo getMembers(long handle, String projectId, List<CloudModel.MemberInfo> memberInfo);

    private native CloudModel.CodeInfo getOssToken(long handle, boolean isForSync, String projectId, String commentFileId,
            String serverVersion, String localPath, int isDownload, String[] ossToken);

    private native CloudModel.CodeInfo getPageCount(long handle, String projectId, String fileName, int[] pageCount);

    private native CloudModel.CodeInfo getParentId(long handle, String projectId, String itemId, String[] outputId);

    private native CloudModel.CodeInfo getProjectInfo(long handle, String projectId, CloudModel.ProjectInfo projectInfo);

    private native CloudModel.CodeInfo getServerCommentInfos(long handle, String projectId, String commentFileId,
            CloudModel.CommentInfoExs infos, boolean[] isForSync);

    private native CloudModel.CodeInfo getVirtualPath(long handle, String projectId, String itemId, String[] virtualPath);

    private native CloudModel.CodeInfo hasDownload(long handle, String projectId, String fileKey, boolean[] downLoadFlag);

    private native CloudModel.CodeInfo haveNewCommentsInServerWhenOpen(long handle, String projectId, String commentFileId,
            boolean[] serverFlag);

    private native CloudModel.CodeInfo isCurrentMemberAdmin(long handle, String projectId, boolean[] isAdmin);

    private native CloudModel.CodeInfo markProjectUnChanged(long handle, String projectId);

    private native CloudModel.CodeInfo nativeCheckUpdateWhenOpen(long handle, long commentHandle);

    /**
     * Frees the native session; only finalize calls it, and only for a non-zero handle.
     */
    private native void nativeDestroy(long handle);

    private native CloudModel.CodeInfo nativeDownloadPhotos(long handle, long fileId, String targetImageFilePath, int page,
            long commentNumber);

    /**
     * Returns the new session handle, which init stores.
     */
    private native long nativeInit(String url, String id, String userID, String token, String deviceType, boolean isEnt);

    private native boolean nativeIsCommentShared(long handle, long commentHandle);

    private native CloudModel.CodeInfo nativeManualSync(long handle, long commentHandle);

    private native CloudModel.CodeInfo nativeNeedSync(long handle, long commentHandle);

    private native CloudModel.CodeInfo nativeSetCommentShared(long handle, long commentHandle, boolean shared);

    private native CloudModel.CodeInfo nativeUploadPdf(long handle, String projectId, String parentDirId, String localPath,
            String virtualPath, ProgressCallback listener);

    private native boolean projectExist(long handle, String projectId);

    private native List<CloudModel.ProjectInfo> projects(long handle);

    private native CloudModel.CodeInfo refreshDirectoryByParent(long handle, String projectId, String parentId);

    private native CloudModel.CodeInfo refreshMembers(long handle, String projectId);

    private native CloudModel.CodeInfo refreshProjects(long handle);

    private native CloudModel.CodeInfo removeDirectory(long handle, String projectId, String dirId);

    private native CloudModel.CodeInfo removeFromDirectoryBin(long handle, String projectId, List<String> ids);

    private native CloudModel.CodeInfo removeFromProjectBin(long handle, List<String> projectIds);

    private native CloudModel.CodeInfo removeMember(long handle, String projectId, String userId);

    private native CloudModel.CodeInfo removeProject(long handle, String projectId);

    private native CloudModel.CodeInfo renameDirectory(long handle, String projectId, String dirId, String dirNewName);

    private native CloudModel.CodeInfo renameProject(long handle, String projectId, String newName);

    private native boolean resetAccountInfo(long handle, CloudModel.AccountInfo accountInfo);

    private native CloudModel.CodeInfo restoreFromDirectoryBin(long handle, String projectId, String dirId);

    private native CloudModel.CodeInfo restoreFromProjectBin(long handle, String projectId);

    private native CloudModel.CodeInfo saveToLocalCommentInfos(long handle, String projectId, String record,
            CloudModel.CommentInfoExs newInfos);

    private native CloudModel.CodeInfo setCommentShared(long handle, String projectId, String commentFileId, boolean shared);

    private native CloudModel.CodeInfo setMemberCommentFileVisible(long handle, String projectId, String memberId,
            Map<String, Boolean> commentFileVisible);
}
