// A stand-in for the cloud part of the missing native library libCollabPDF (the natives of CloudManager): a client of the local server (stubs.server.CloudRoutes).
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ProgressCallback;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each handle (nativeInit) is a session: the server address, the local work folder, the account,
 * and what the native library kept in its local database: the project list (projects(),
 * getProjectInfo, refreshProjects), each opened project's folder tree (refreshDirectoryByParent)
 * and members. Every change goes to the server, then the cached part is fetched again.
 *
 * Local layout under the work folder: .cloud/USER/PROJECT/FILE/NAME is the downloaded copy of a
 * cloud file (getFileFullName), .cloud/USER/PROJECT/FILE.sync.json its comment sync state. The
 * comments of a cloud file are the files of its comment folder (cloud.CloudHashing.hash of the
 * local copy), synced as opaque files; the shared comment files of other members are mirrored into
 * COMMENT_FOLDER/shared/COMMENT_FILE_ID/. Photos (jpg, jpeg, png, webp) come only through
 * downloadPhotos.
 *
 * A comment handle (the CommentModifyBridge handle that CloudSyncHelper passes) names its document
 * through bindCommentDocument, called by whoever opens a cloud document; an unbound handle means
 * the cloud file whose local copy getFileFullName handed out last (the one the viewer opened).
 */
@Implements(CloudManager.class)
public class ShadowCloudManager {
    static final int OK = 0;
    static final int NETWORK_ERROR = CloudModel.CCodeNetworkError;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Long, Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x5C000L);
    private static final Map<Long, String[]> COMMENT_DOCUMENTS = new ConcurrentHashMap<>();
    private static volatile String lastOpenedPath;

    /** What one handle keeps. */
    static final class Session {
        String url;
        File work;
        final CloudModel.AccountInfo account = new CloudModel.AccountInfo();
        final List<CloudModel.ProjectInfo> projects = new ArrayList<>();
        final Map<String, Tree> trees = new HashMap<>();
        final Map<String, List<CloudModel.MemberInfo>> members = new HashMap<>();
    }

    /** A project's folders and files as last fetched. */
    static final class Tree {
        String record = "";
        String rootId = "";
        final Map<String, Node> nodes = new LinkedHashMap<>();
    }

    static final class Node {
        String id = "";
        String parentId = "";
        boolean dir;
        String name = "";
        String createTime = "";
        String location = "";
        String fileType = "";
        long size;
        int pages;
    }

    /** A server answer. */
    static final class Reply {
        int code;
        String msg = "";
        JsonElement data;

        boolean ok() {
            return code == OK;
        }

        CloudModel.CodeInfo info() {
            CloudModel.CodeInfo info = new CloudModel.CodeInfo();
            info.Code = code;
            info.Msg = msg == null ? "" : msg;
            return info;
        }

        static Reply of(int code, String msg) {
            Reply r = new Reply();
            r.code = code;
            r.msg = msg;
            return r;
        }
    }

    /** The comment sync state of one cloud file on this device. */
    static final class SyncState {
        String myId = "";
        int baseVersion;
        Map<String, String> baseFiles = new TreeMap<>();
        int shared;
        Map<String, Other> others = new TreeMap<>();
        String record = "";
        List<CloudModel.CommentInfoEx> serverInfos = new ArrayList<>();
    }

    static final class Other {
        String memberId = "";
        int version;
        Map<String, String> files = new TreeMap<>();
    }

    /** A cloud file opened as a comment document. */
    static final class Doc {
        String projectId;
        String fileId;
        File commentDir;
        File stateFile;
    }

    /**
     * Names the document of a comment handle: the local copy of the cloud file it was opened from,
     * and its comment folder (null: cloud.CloudHashing.hash of that path).
     */
    public static void bindCommentDocument(long commentHandle, String pdfPath, String commentDir) {
        COMMENT_DOCUMENTS.put(commentHandle, new String[]{pdfPath, commentDir});
    }

    public static void unbindCommentDocument(long commentHandle) {
        COMMENT_DOCUMENTS.remove(commentHandle);
    }

    // ================================================================ session and account

    /**
     * HomeActivity.syncCloudAccount passes (host, local root folder, user id, user name, token,
     * enterprise account).
     */
    @Implementation
    protected long nativeInit(String url, String id, String userID, String token, String deviceType, boolean isEnt) {
        Session s = new Session();
        s.url = url == null ? "" : url;
        File work = id == null || id.isEmpty() ? null : new File(id);
        s.work = work != null && work.isAbsolute() ? work : new File(System.getProperty("java.io.tmpdir"), "collab-cloud-client");
        s.account.Id = nz(userID);
        s.account.UserName = nz(token);
        s.account.Token = nz(deviceType);
        s.account.IsEnt = isEnt ? "1" : "0";
        long handle = NEXT_HANDLE.incrementAndGet();
        SESSIONS.put(handle, s);
        return handle;
    }

    @Implementation
    protected void nativeDestroy(long handle) {
        SESSIONS.remove(handle);
    }

    /** Takes the account over; true if it differs from the one held, which drops every cache. */
    @Implementation
    protected boolean resetAccountInfo(long handle, CloudModel.AccountInfo accountInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null || accountInfo == null) return false;
        synchronized (s) {
            if (s.account.isEqual(accountInfo)) return false;
            s.account.IsEnt = accountInfo.IsEnt;
            s.account.Id = accountInfo.Id;
            s.account.UserName = accountInfo.UserName;
            s.account.Token = accountInfo.Token;
            s.account.DeviceType = accountInfo.DeviceType;
            s.projects.clear();
            s.trees.clear();
            s.members.clear();
            return true;
        }
    }

    // ================================================================ projects

    @Implementation
    protected List<CloudModel.ProjectInfo> projects(long handle) {
        Session s = SESSIONS.get(handle);
        if (s == null) return new ArrayList<>();
        synchronized (s) {
            return new ArrayList<>(s.projects);
        }
    }

    @Implementation
    protected CloudModel.CodeInfo refreshProjects(long handle) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            if (!loggedIn(s)) {
                s.projects.clear();
                return notLoggedIn();
            }
            Reply r = post(s, "projects", new JsonObject());
            if (!r.ok()) return r.info();
            List<CloudModel.ProjectInfo> fresh = new ArrayList<>();
            for (JsonElement e : r.data.getAsJsonArray()) {
                JsonObject j = e.getAsJsonObject();
                // The objects the app already holds are updated in place.
                CloudModel.ProjectInfo info = cached(s, str(j, "id"));
                if (info == null) info = new CloudModel.ProjectInfo();
                fillProject(s, info, j);
                fresh.add(info);
            }
            s.projects.clear();
            s.projects.addAll(fresh);
            s.trees.keySet().retainAll(ids(fresh));
            s.members.keySet().retainAll(ids(fresh));
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getProjectInfo(long handle, String projectId, CloudModel.ProjectInfo projectInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            CloudModel.ProjectInfo info = cached(s, projectId);
            if (info == null) {
                CloudModel.CodeInfo refreshed = refreshProjects(handle);
                if (!refreshed.valid()) return refreshed;
                info = cached(s, projectId);
            }
            if (info == null) return code(CloudModel.CCodeProjectDoNotExist, "");
            copyProject(info, projectInfo);
            return ok();
        }
    }

    @Implementation
    protected boolean projectExist(long handle, String projectId) {
        Session s = SESSIONS.get(handle);
        if (s == null) return false;
        synchronized (s) {
            return cached(s, projectId) != null;
        }
    }

    @Implementation
    protected List<String> getChangedProjectIds(long handle) {
        List<String> ids = new ArrayList<>();
        Session s = SESSIONS.get(handle);
        if (s == null) return ids;
        synchronized (s) {
            for (CloudModel.ProjectInfo p : s.projects) {
                if (p.IsChanged) ids.add(p.Id);
            }
        }
        return ids;
    }

    @Implementation
    protected CloudModel.CodeInfo addProject(long handle, String projectName, CloudModel.ProjectInfo projectInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            JsonObject body = new JsonObject();
            body.addProperty("name", projectName);
            Reply r = call(s, "project/add", body);
            if (!r.ok()) return r.info();
            CloudModel.ProjectInfo info = new CloudModel.ProjectInfo();
            fillProject(s, info, r.data.getAsJsonObject());
            s.projects.add(info);
            if (projectInfo != null) copyProject(info, projectInfo);
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo renameProject(long handle, String projectId, String newName) {
        JsonObject body = project(projectId);
        body.addProperty("name", newName);
        return change(handle, "project/rename", body, null, true);
    }

    /** Moves the project into the bin (creator only). */
    @Implementation
    protected CloudModel.CodeInfo removeProject(long handle, String projectId) {
        return change(handle, "project/remove", project(projectId), null, true);
    }

    /** Leaves the project ('leave' removes the member; the creator cannot leave). */
    @Implementation
    protected CloudModel.CodeInfo exitFromProject(long handle, String projectId) {
        return change(handle, "project/exit", project(projectId), null, true);
    }

    @Implementation
    protected CloudModel.CodeInfo markProjectUnChanged(long handle, String projectId) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = call(s, "project/unchanged", project(projectId));
            if (!r.ok()) return r.info();
            CloudModel.ProjectInfo info = cached(s, projectId);
            if (info != null) info.IsChanged = false;
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getFromProjectBin(long handle, List<CloudModel.ProjectInfo> projects) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = call(s, "project/bin", new JsonObject());
            if (!r.ok()) return r.info();
            projects.clear();
            for (JsonElement e : r.data.getAsJsonArray()) {
                CloudModel.ProjectInfo info = new CloudModel.ProjectInfo();
                fillProject(s, info, e.getAsJsonObject());
                projects.add(info);
            }
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo restoreFromProjectBin(long handle, String projectId) {
        return change(handle, "project/restore", project(projectId), null, true);
    }

    @Implementation
    protected CloudModel.CodeInfo removeFromProjectBin(long handle, List<String> projectIds) {
        JsonObject body = new JsonObject();
        body.add("projects", GSON.toJsonTree(projectIds));
        return change(handle, "project/purge", body, null, false);
    }

    // ================================================================ folders and files

    /** Fetches the project's tree again; the folder must still be in it. */
    @Implementation
    protected CloudModel.CodeInfo refreshDirectoryByParent(long handle, String projectId, String parentId) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = fetchTree(s, projectId);
            if (!r.ok()) return r.info();
            Node parent = s.trees.get(projectId).nodes.get(parentId);
            if (parent == null || !parent.dir) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getFolderInfos(long handle, String projectId, String folderId, List<CloudModel.FolderInfo> folderInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Tree t = s.trees.get(projectId);
            Node folder = t.nodes.get(folderId);
            if (folder == null || !folder.dir) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            folderInfo.clear();
            for (Node n : t.nodes.values()) {
                if (n.dir && n.parentId.equals(folderId)) folderInfo.add(folderInfo(t, n));
            }
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getFileInfos(long handle, String projectId, String folderId, boolean isRecurse, List<CloudModel.FileInfo> fileInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Tree t = s.trees.get(projectId);
            Node folder = t.nodes.get(folderId);
            if (folder == null || !folder.dir) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            fileInfo.clear();
            for (Node n : t.nodes.values()) {
                if (!n.dir && (isRecurse ? under(t, n, folderId) : n.parentId.equals(folderId))) {
                    fileInfo.add(fileInfo(s, projectId, n));
                }
            }
            return ok();
        }
    }

    /** Any item of the project, file or folder (the folder fields only, IsDir set). */
    @Implementation
    protected CloudModel.CodeInfo getFileInfo(long handle, String projectId, String commentFileId, CloudModel.FileInfo serverInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Node n = s.trees.get(projectId).nodes.get(commentFileId);
            if (n == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            CloudModel.FileInfo info = n.dir ? new CloudModel.FileInfo() : fileInfo(s, projectId, n);
            if (n.dir) {
                info.Id = n.id;
                info.IsDir = true;
                info.Name = n.name;
                info.ParentId = n.parentId;
                info.CreateTime = n.createTime;
                info.PageCount = pagesUnder(s.trees.get(projectId), n.id);
            }
            copyFile(info, serverInfo);
            return ok();
        }
    }

    /** The backslash path of an item: "\" for the root, "\a\b" below it. */
    @Implementation
    protected CloudModel.CodeInfo getVirtualPath(long handle, String projectId, String itemId, String[] virtualPath) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Tree t = s.trees.get(projectId);
            Node n = t.nodes.get(itemId);
            if (n == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            virtualPath[0] = virtualPath(t, n);
            return ok();
        }
    }

    /** The parent's id, "" for the root. */
    @Implementation
    protected CloudModel.CodeInfo getParentId(long handle, String projectId, String itemId, String[] outputId) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Node n = s.trees.get(projectId).nodes.get(itemId);
            if (n == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            outputId[0] = n.parentId;
            return ok();
        }
    }

    /** Where the local copy of a cloud file is (or will be, once downloaded). */
    @Implementation
    protected CloudModel.CodeInfo getFileFullName(long handle, String projectId, String serverVersion, String[] localPath) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Node n = s.trees.get(projectId).nodes.get(serverVersion);
            if (n == null || n.dir) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            File local = localFile(s, projectId, n);
            // The download writes beside it.
            local.getParentFile().mkdirs();
            localPath[0] = local.getAbsolutePath();
            lastOpenedPath = localPath[0];
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo hasDownload(long handle, String projectId, String fileKey, boolean[] downLoadFlag) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Node n = fileByKey(s.trees.get(projectId), fileKey);
            if (n == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            downLoadFlag[0] = localFile(s, projectId, n).isFile();
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getPageCount(long handle, String projectId, String fileName, int[] pageCount) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = tree(s, projectId);
            if (!r.ok()) return r.info();
            Node n = fileByKey(s.trees.get(projectId), fileName);
            if (n == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            pageCount[0] = n.pages;
            return ok();
        }
    }

    /** Every file of every project in the list, with its path in the project. */
    @Implementation
    protected List<CloudModel.FileSearchInfo> getAllFiles(long handle) {
        List<CloudModel.FileSearchInfo> all = new ArrayList<>();
        Session s = SESSIONS.get(handle);
        if (s == null) return all;
        synchronized (s) {
            for (CloudModel.ProjectInfo p : new ArrayList<>(s.projects)) {
                if (!tree(s, p.Id).ok()) continue;
                Tree t = s.trees.get(p.Id);
                for (Node n : t.nodes.values()) {
                    if (n.dir) continue;
                    CloudModel.FileSearchInfo info = new CloudModel.FileSearchInfo();
                    info.Name = n.name;
                    info.FileSize = (int) n.size;
                    info.CreateTime = n.createTime;
                    info.Path = virtualPath(t, n);
                    all.add(info);
                }
            }
        }
        return all;
    }

    @Implementation
    protected CloudModel.CodeInfo addFolder(long handle, String projectId, String parentId, String dirName, CloudModel.FolderInfo result) {
        JsonObject body = project(projectId);
        body.addProperty("parent", parentId);
        body.addProperty("name", dirName);
        JsonElement[] data = new JsonElement[1];
        CloudModel.CodeInfo info = change(handle, "dir/add", body, data, false);
        if (info.valid() && result != null) {
            Session s = SESSIONS.get(handle);
            synchronized (s) {
                Node n = node(data[0].getAsJsonObject());
                Tree t = s.trees.get(projectId);
                CloudModel.FolderInfo made = t != null && t.nodes.containsKey(n.id) ? folderInfo(t, t.nodes.get(n.id)) : null;
                if (made != null) {
                    result.Id = made.Id;
                    result.IsDir = true;
                    result.Name = made.Name;
                    result.ParentId = made.ParentId;
                    result.CreateTime = made.CreateTime;
                    result.PageCount = made.PageCount;
                }
            }
        }
        return info;
    }

    /** Renames a folder or a file. */
    @Implementation
    protected CloudModel.CodeInfo renameDirectory(long handle, String projectId, String dirId, String dirNewName) {
        JsonObject body = project(projectId);
        body.addProperty("item", dirId);
        body.addProperty("name", dirNewName);
        return change(handle, "item/rename", body, null, false);
    }

    /** Moves a folder or a file into the project's bin. */
    @Implementation
    protected CloudModel.CodeInfo removeDirectory(long handle, String projectId, String dirId) {
        JsonObject body = project(projectId);
        body.addProperty("item", dirId);
        return change(handle, "item/remove", body, null, true);
    }

    @Implementation
    protected CloudModel.CodeInfo directoryMoveTo(long handle, String projectId, String dirId, String newDirId) {
        JsonObject body = project(projectId);
        body.addProperty("item", dirId);
        body.addProperty("target", newDirId);
        return change(handle, "item/move", body, null, false);
    }

    @Implementation
    protected CloudModel.CodeInfo getFromDirectoryBin(long handle, String projectId, List<CloudModel.FolderInfo> folders,
            List<CloudModel.FileInfo> files) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = call(s, "dir/bin", project(projectId));
            if (!r.ok()) return r.info();
            folders.clear();
            files.clear();
            for (JsonElement e : r.data.getAsJsonObject().getAsJsonArray("items")) {
                Node n = node(e.getAsJsonObject());
                if (n.dir) {
                    CloudModel.FolderInfo f = new CloudModel.FolderInfo(n.id);
                    f.Name = n.name;
                    f.ParentId = n.parentId;
                    f.CreateTime = n.createTime;
                    f.PageCount = n.pages;
                    folders.add(f);
                } else {
                    files.add(fileInfo(s, projectId, n));
                }
            }
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo restoreFromDirectoryBin(long handle, String projectId, String dirId) {
        JsonObject body = project(projectId);
        body.addProperty("item", dirId);
        return change(handle, "item/restore", body, null, true);
    }

    @Implementation
    protected CloudModel.CodeInfo removeFromDirectoryBin(long handle, String projectId, List<String> ids) {
        JsonObject body = project(projectId);
        body.add("items", GSON.toJsonTree(ids));
        return change(handle, "item/purge", body, null, false);
    }

    @Implementation
    protected CloudModel.CodeInfo canUploadFile(long handle, String projectId, int fileSize) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            JsonObject body = project(projectId);
            body.addProperty("size", fileSize);
            return call(s, "file/check", body).info();
        }
    }

    /** Lists an object already in storage (location) as a file of the folder. */
    @Implementation
    protected CloudModel.CodeInfo addFile(long handle, String projectId, String folderId, String fileName, int pageCount,
            int fileSize, String fileType, String location, CloudModel.FileInfo fileInfo) {
        JsonObject body = project(projectId);
        body.addProperty("parent", folderId);
        body.addProperty("name", fileName);
        body.addProperty("pages", pageCount);
        body.addProperty("size", fileSize);
        body.addProperty("type", fileType);
        body.addProperty("location", location);
        JsonElement[] data = new JsonElement[1];
        CloudModel.CodeInfo info = change(handle, "file/add", body, data, true);
        if (info.valid() && fileInfo != null) {
            Session s = SESSIONS.get(handle);
            synchronized (s) {
                copyFile(fileInfo(s, projectId, node(data[0].getAsJsonObject())), fileInfo);
            }
        }
        return info;
    }

    /**
     * Uploads a local PDF into a folder of a project, reporting the percent sent to the listener.
     * commentFolder (the caller passes cloud.CloudHashing.hash of the PDF) holds the PDF's
     * comments, which become the uploader's comment file of the new cloud file.
     */
    @Implementation
    protected CloudModel.CodeInfo nativeUploadPdf(long handle, String projectId, String parentDirId, String localPath,
            String commentFolder, ProgressCallback listener) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        File pdf = new File(nz(localPath));
        if (!pdf.isFile()) return code(CloudModel.CCodeDirectoryDoNotExist, "");
        if (pdf.length() > 500L * 1024 * 1024) return code(CloudModel.CCodePdfToLarge, "");
        int pages;
        try (PDDocument document = Loader.loadPDF(pdf)) {
            if (document.isEncrypted()) return code(CloudModel.CCodeErrorPassword, "");
            pages = document.getNumberOfPages();
        } catch (InvalidPasswordException e) {
            return code(CloudModel.CCodeErrorPassword, "");
        } catch (IOException e) {
            return code(CloudModel.CCodeOpenPdfFailed, String.valueOf(e.getMessage()));
        }
        Reply r;
        try {
            Map<String, String> query = new LinkedHashMap<>();
            query.put("project", nz(projectId));
            query.put("parent", nz(parentDirId));
            query.put("name", pdf.getName());
            query.put("pages", String.valueOf(pages));
            HttpURLConnection con = open(s, "cloud/upload", query, "PUT");
            con.setRequestProperty("Content-Type", "application/pdf");
            long length = pdf.length();
            con.setFixedLengthStreamingMode(length);
            int reported = -1;
            long sent = 0;
            try (InputStream in = new FileInputStream(pdf); OutputStream out = con.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    int percent = length == 0 ? 100 : (int) (sent * 100 / length);
                    if (listener != null && percent != reported) {
                        listener.onProgress(pdf.getName(), percent);
                        reported = percent;
                    }
                }
            }
            if (listener != null && reported != 100) listener.onProgress(pdf.getName(), 100);
            r = read(con);
        } catch (IOException e) {
            r = Reply.of(NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
        if (!r.ok()) return r.info();
        String fileId = str(r.data.getAsJsonObject(), "id");
        synchronized (s) {
            File comments = new File(nz(commentFolder));
            if (!nz(commentFolder).isEmpty() && comments.isDirectory()) {
                Map<String, String> local = localFiles(comments);
                if (!local.isEmpty()) {
                    Reply pushed = push(s, projectId, fileId, comments, local, new TreeMap<>());
                    if (!pushed.ok()) return pushed.info();
                }
            }
            fetchTree(s, projectId);
            refreshProjectsQuietly(handle);
        }
        return ok();
    }

    // ================================================================ object storage

    /** The Authorization for a request of the object storage (the server signs content). */
    @Implementation
    protected CloudModel.CodeInfo getOssToken(long handle, boolean isForSync, String projectId, String commentFileId,
            String serverVersion, String localPath, int isDownload, String[] ossToken) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        JsonObject body = project(projectId);
        body.addProperty("file", commentFileId);
        body.addProperty("time", serverVersion);
        body.addProperty("content", localPath);
        body.addProperty("isForSync", isForSync);
        body.addProperty("page", isDownload);
        Reply r = call(s, "oss/sign", body);
        if (!r.ok()) return r.info();
        ossToken[0] = r.data.getAsString();
        return ok();
    }

    // ================================================================ members

    @Implementation
    protected CloudModel.CodeInfo refreshMembers(long handle, String projectId) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            return fetchMembers(s, projectId).info();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getMembers(long handle, String projectId, List<CloudModel.MemberInfo> memberInfo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            if (!s.members.containsKey(projectId)) {
                Reply r = fetchMembers(s, projectId);
                if (!r.ok()) return r.info();
            }
            memberInfo.clear();
            memberInfo.addAll(s.members.get(projectId));
            return ok();
        }
    }

    @Implementation
    protected String getMemberNameInProject(long handle, String projectId, String memberId) {
        Session s = SESSIONS.get(handle);
        if (s == null) return "";
        synchronized (s) {
            if (!s.members.containsKey(projectId) && !fetchMembers(s, projectId).ok()) return "";
            for (CloudModel.MemberInfo m : s.members.get(projectId)) {
                if (m.Id.equals(memberId)) return m.NameInProject.isEmpty() ? m.AccountName : m.NameInProject;
            }
            return "";
        }
    }

    @Implementation
    protected CloudModel.CodeInfo isCurrentMemberAdmin(long handle, String projectId, boolean[] isAdmin) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            if (!s.members.containsKey(projectId)) {
                Reply r = fetchMembers(s, projectId);
                if (!r.ok()) return r.info();
            }
            isAdmin[0] = false;
            for (CloudModel.MemberInfo m : s.members.get(projectId)) {
                if (m.Id.equals(s.account.Id)) isAdmin[0] = m.Authority >= 1;
            }
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo addMember(long handle, String projectId, String accountName, String userId) {
        JsonObject body = project(projectId);
        body.addProperty("accountName", accountName);
        body.addProperty("userId", userId);
        return change(handle, "member/add", body, null, true);
    }

    @Implementation
    protected CloudModel.CodeInfo removeMember(long handle, String projectId, String userId) {
        JsonObject body = project(projectId);
        body.addProperty("userId", userId);
        return change(handle, "member/remove", body, null, true);
    }

    @Implementation
    protected CloudModel.CodeInfo getAllEntMembers(long handle, String entId, List<CloudModel.EntMemberInfo> accounts) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        JsonObject body = new JsonObject();
        body.addProperty("ent", entId);
        Reply r = call(s, "ent/members", body);
        if (!r.ok()) return r.info();
        accounts.clear();
        for (JsonElement e : r.data.getAsJsonArray()) {
            JsonObject j = e.getAsJsonObject();
            CloudModel.EntMemberInfo m = new CloudModel.EntMemberInfo();
            m.Id = str(j, "id");
            m.UserName = str(j, "userName");
            m.NickName = str(j, "nickName");
            accounts.add(m);
        }
        return ok();
    }

    // ================================================================ comments of a cloud file

    /**
     * Syncs the comment folder of the document with the server: a three-way merge per file against
     * the state of the last sync (a side that changed a file wins; if both did, this device), then
     * the shared comment files of the other members are mirrored.
     */
    @Implementation
    protected CloudModel.CodeInfo nativeManualSync(long handle, long commentHandle) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = doc(s, commentHandle);
            if (doc == null) return code(CloudModel.CCodeParamError, "");
            SyncState state = loadState(doc);
            Reply r = commentState(s, doc);
            if (!r.ok()) return r.info();
            JsonObject server = r.data.getAsJsonObject();
            JsonObject mine = server.has("mine") && server.get("mine").isJsonObject() ? server.getAsJsonObject("mine") : null;
            Map<String, String> remote = mine == null ? new TreeMap<>() : hashes(mine.getAsJsonObject("files"));
            Map<String, String> local = localState(doc, state);
            Map<String, String> result = new TreeMap<>();
            Set<String> paths = new LinkedHashSet<>();
            paths.addAll(state.baseFiles.keySet());
            paths.addAll(local.keySet());
            paths.addAll(remote.keySet());
            for (String path : paths) {
                String base = state.baseFiles.get(path);
                String l = local.get(path);
                String rem = remote.get(path);
                // Unchanged here: the server's; changed here: this device's (also when both changed).
                String merged = eq(l, base) ? rem : l;
                if (merged != null) result.put(path, merged);
            }
            // From the server: what the merge took from it (photos wait for downloadPhotos).
            List<String> download = new ArrayList<>();
            for (Map.Entry<String, String> e : result.entrySet()) {
                if (!eq(e.getValue(), local.get(e.getKey())) && !isPhoto(e.getKey())) download.add(e.getKey());
            }
            if (mine != null && !download.isEmpty()) {
                Reply pulled = pull(s, doc.projectId, str(mine, "id"), download, doc.commentDir);
                if (!pulled.ok()) return pulled.info();
            }
            for (String path : local.keySet()) {
                if (!result.containsKey(path)) new File(doc.commentDir, path).delete();
            }
            int version = mine == null ? 0 : mine.get("version").getAsInt();
            String myId = mine == null ? "" : str(mine, "id");
            int shared = mine == null ? 0 : mine.get("shared").getAsInt();
            // To the server: the merged set, when it differs from what the server holds.
            if (!result.equals(remote) && !(mine == null && result.isEmpty())) {
                Reply pushed = push(s, doc.projectId, doc.fileId, doc.commentDir, result, remote);
                if (!pushed.ok()) return pushed.info();
                JsonObject cf = pushed.data.getAsJsonObject();
                version = cf.get("version").getAsInt();
                myId = str(cf, "id");
                shared = cf.get("shared").getAsInt();
            }
            state.baseFiles = result;
            state.baseVersion = version;
            state.myId = myId;
            state.shared = shared;
            state.record = str(server, "record");
            CloudModel.CodeInfo mirrored = mirrorOthers(s, doc, state, server.getAsJsonArray("others"));
            saveState(doc, state);
            // The engine's document takes what the sync left in its comment folder.
            if (mirrored.valid()) CommentEngine.documentSynced(commentHandle);
            return mirrored;
        }
    }

    /** Msg "1" when the server holds comments of this document that this device has not synced. */
    @Implementation
    protected CloudModel.CodeInfo nativeCheckUpdateWhenOpen(long handle, long commentHandle) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = doc(s, commentHandle);
            if (doc == null) return code(CloudModel.CCodeParamError, "");
            Reply r = commentState(s, doc);
            if (!r.ok()) return r.info();
            CloudModel.CodeInfo info = ok();
            info.Msg = serverAhead(loadState(doc), r.data.getAsJsonObject()) ? "1" : "0";
            return info;
        }
    }

    /** Msg "1" when this device or the server has comment changes the other lacks. */
    @Implementation
    protected CloudModel.CodeInfo nativeNeedSync(long handle, long commentHandle) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = doc(s, commentHandle);
            if (doc == null) return code(CloudModel.CCodeParamError, "");
            SyncState state = loadState(doc);
            Reply r = commentState(s, doc);
            if (!r.ok()) return r.info();
            boolean localChanged = !localState(doc, state).equals(state.baseFiles);
            CloudModel.CodeInfo info = ok();
            info.Msg = localChanged || serverAhead(state, r.data.getAsJsonObject()) ? "1" : "0";
            return info;
        }
    }

    @Implementation
    protected boolean nativeIsCommentShared(long handle, long commentHandle) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return false;
        synchronized (s) {
            Doc doc = doc(s, commentHandle);
            if (doc == null) return false;
            SyncState state = loadState(doc);
            Reply r = commentState(s, doc);
            if (!r.ok()) return state.shared == 1;
            JsonObject server = r.data.getAsJsonObject();
            boolean shared = server.has("mine") && server.get("mine").isJsonObject()
                    && server.getAsJsonObject("mine").get("shared").getAsInt() == 1;
            state.shared = shared ? 1 : 0;
            saveState(doc, state);
            return shared;
        }
    }

    @Implementation
    protected CloudModel.CodeInfo nativeSetCommentShared(long handle, long commentHandle, boolean shared) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = doc(s, commentHandle);
            if (doc == null) return code(CloudModel.CCodeParamError, "");
            JsonObject body = project(doc.projectId);
            body.addProperty("file", doc.fileId);
            body.addProperty("shared", shared);
            Reply r = call(s, "comment/share", body);
            if (!r.ok()) return r.info();
            SyncState state = loadState(doc);
            state.myId = str(r.data.getAsJsonObject(), "id");
            state.shared = shared ? 1 : 0;
            saveState(doc, state);
            return ok();
        }
    }

    /**
     * Downloads the photos of a comment file of the document that are not here yet: the tag names
     * the comment file (another member's), empty for this user's own.
     */
    @Implementation
    protected CloudModel.CodeInfo nativeDownloadPhotos(long handle, long fileId, String targetImageFilePath, int page,
            long commentNumber) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = doc(s, fileId);
            if (doc == null) return code(CloudModel.CCodeParamError, "");
            Reply r = commentState(s, doc);
            if (!r.ok()) return r.info();
            JsonObject server = r.data.getAsJsonObject();
            String tag = nz(targetImageFilePath);
            JsonObject cf = null;
            File into = doc.commentDir;
            if (server.has("mine") && server.get("mine").isJsonObject()
                    && (tag.isEmpty() || tag.equals(str(server.getAsJsonObject("mine"), "id")))) {
                cf = server.getAsJsonObject("mine");
            } else {
                for (JsonElement e : server.getAsJsonArray("others")) {
                    if (str(e.getAsJsonObject(), "id").equals(tag)) {
                        cf = e.getAsJsonObject();
                        into = new File(new File(doc.commentDir, "shared"), tag);
                    }
                }
            }
            if (cf == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            List<String> missing = new ArrayList<>();
            for (Map.Entry<String, String> e : hashes(cf.getAsJsonObject("files")).entrySet()) {
                File local = new File(into, e.getKey());
                if (isPhoto(e.getKey()) && !(local.isFile() && e.getValue().equals(sha1(local)))) missing.add(e.getKey());
            }
            if (missing.isEmpty()) return ok();
            return pull(s, doc.projectId, str(cf, "id"), missing, into).info();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo haveNewCommentsInServerWhenOpen(long handle, String projectId, String commentFileId,
            boolean[] serverFlag) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = docOf(s, projectId, commentFileId);
            if (doc == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            Reply r = commentState(s, doc);
            if (!r.ok()) return r.info();
            serverFlag[0] = serverAhead(loadState(doc), r.data.getAsJsonObject());
            return ok();
        }
    }

    /** Makes this user's comment file of a file (serverVersion: the file id); resultId gets its id. */
    @Implementation
    protected CloudModel.CodeInfo addCommentFile(long handle, String projectId, String serverVersion, String pdfserver,
            CloudModel.CommentInfoEx newInfo, String[] resultId) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        JsonObject body = project(projectId);
        body.addProperty("file", serverVersion);
        body.addProperty("shared", newInfo == null ? 0 : newInfo.Shared);
        Reply r = call(s, "comment/add", body);
        if (!r.ok()) return r.info();
        JsonObject cf = r.data.getAsJsonObject();
        if (newInfo != null) fillCommentInfoEx(newInfo, cf);
        resultId[0] = str(cf, "id");
        return ok();
    }

    @Implementation
    protected CloudModel.CodeInfo setCommentShared(long handle, String projectId, String commentFileId, boolean shared) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        JsonObject body = project(projectId);
        body.addProperty("commentFile", commentFileId);
        body.addProperty("shared", shared);
        return call(s, "comment/share", body).info();
    }

    /** The local folder of a comment file: the document's comment folder, or its mirror of another member's. */
    @Implementation
    protected String getCommentFilePath(long handle, String projectId, String commentFileId, String memberId) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return "";
        synchronized (s) {
            JsonObject body = project(projectId);
            body.addProperty("commentFile", commentFileId);
            Reply r = call(s, "comment/find", body);
            if (!r.ok()) return "";
            JsonObject cf = r.data.getAsJsonObject();
            Doc doc = docOf(s, projectId, str(cf, "fileId"));
            if (doc == null) return "";
            if (str(cf, "memberId").equals(s.account.Id)) return doc.commentDir.getAbsolutePath();
            return new File(new File(doc.commentDir, "shared"), commentFileId).getAbsolutePath();
        }
    }

    /** The comment files of a file (record: the file id) as this device last synced them. */
    @Implementation
    protected CloudModel.CodeInfo getLocalCommentInfos(long handle, String projectId, String record, List<CloudModel.CommentInfo> infos) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = docOf(s, projectId, record);
            if (doc == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            SyncState state = loadState(doc);
            infos.clear();
            if (!state.myId.isEmpty()) {
                CloudModel.CommentInfo mine = new CloudModel.CommentInfo();
                mine.CommentFileId = state.myId;
                mine.MemberId = s.account.Id;
                mine.ServerVersion = state.baseVersion;
                boolean changed = !localState(doc, state).equals(state.baseFiles);
                mine.LocalVersion = state.baseVersion + (changed ? 1 : 0);
                mine.Shared = state.shared;
                infos.add(mine);
            }
            for (Map.Entry<String, Other> e : state.others.entrySet()) {
                CloudModel.CommentInfo other = new CloudModel.CommentInfo();
                other.CommentFileId = e.getKey();
                other.MemberId = e.getValue().memberId;
                other.LocalVersion = e.getValue().version;
                other.ServerVersion = e.getValue().version;
                other.Shared = 1;
                infos.add(other);
            }
            return ok();
        }
    }

    /** Keeps the server's comment infos of a file (record: the file id) in its local state. */
    @Implementation
    protected CloudModel.CodeInfo saveToLocalCommentInfos(long handle, String projectId, String record, CloudModel.CommentInfoExs newInfos) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Doc doc = docOf(s, projectId, record);
            if (doc == null) return code(CloudModel.CCodeDirectoryDoNotExist, "");
            SyncState state = loadState(doc);
            state.serverInfos = newInfos.Infos == null ? new ArrayList<>() : new ArrayList<>(newInfos.Infos);
            state.record = newInfos.Record;
            saveState(doc, state);
            return ok();
        }
    }

    /** The comment files of a file on the server that this user may see; isForSync: any differs from here. */
    @Implementation
    protected CloudModel.CodeInfo getServerCommentInfos(long handle, String projectId, String commentFileId,
            CloudModel.CommentInfoExs infos, boolean[] isForSync) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            JsonObject body = project(projectId);
            body.addProperty("file", commentFileId);
            Reply r = call(s, "comment/list", body);
            if (!r.ok()) return r.info();
            JsonObject data = r.data.getAsJsonObject();
            infos.Record = str(data, "record");
            infos.Infos = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("infos")) {
                CloudModel.CommentInfoEx info = new CloudModel.CommentInfoEx();
                fillCommentInfoEx(info, e.getAsJsonObject());
                infos.Infos.add(info);
            }
            Doc doc = docOf(s, projectId, commentFileId);
            if (isForSync != null && isForSync.length > 0) {
                Reply st = doc == null ? null : commentState(s, doc);
                isForSync[0] = st != null && st.ok() && serverAhead(loadState(doc), st.data.getAsJsonObject());
            }
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo getMemberCommentFileVisible(long handle, String projectId, String memberId,
            Map<String, Boolean> commentFileVisible) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Map<String, Map<String, Boolean>> all = loadVisible(s, projectId);
            Map<String, Boolean> mine = all.get(memberId);
            if (mine != null) commentFileVisible.putAll(mine);
            return ok();
        }
    }

    @Implementation
    protected CloudModel.CodeInfo setMemberCommentFileVisible(long handle, String projectId, String memberId,
            Map<String, Boolean> commentFileVisible) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return notLoggedIn();
        synchronized (s) {
            Map<String, Map<String, Boolean>> all = loadVisible(s, projectId);
            all.put(memberId, new TreeMap<>(commentFileVisible));
            File f = new File(projectDir(s, projectId), "visible.json");
            f.getParentFile().mkdirs();
            try {
                Files.write(f.toPath(), GSON.toJson(all).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return code(CloudModel.CCodeConfigFileError, String.valueOf(e.getMessage()));
            }
            return ok();
        }
    }

    // ================================================================ comment sync helpers

    private static Doc doc(Session s, long commentHandle) {
        String[] bound = COMMENT_DOCUMENTS.get(commentHandle);
        String pdfPath = bound != null ? bound[0] : lastOpenedPath;
        if (pdfPath == null) return null;
        File pdf = new File(pdfPath).getAbsoluteFile();
        File fileDir = pdf.getParentFile();
        File projectDir = fileDir == null ? null : fileDir.getParentFile();
        if (projectDir == null || !userDir(s).getAbsoluteFile().equals(projectDir.getParentFile())) return null;
        Doc doc = new Doc();
        doc.projectId = projectDir.getName();
        doc.fileId = fileDir.getName();
        doc.commentDir = bound != null && bound[1] != null ? new File(bound[1]) : commentFolderOf(pdf);
        doc.stateFile = new File(projectDir, doc.fileId + ".sync.json");
        return doc;
    }

    /** The document of a cloud file by ids, its local copy where getFileFullName puts it. */
    private static Doc docOf(Session s, String projectId, String fileId) {
        if (!tree(s, projectId).ok()) return null;
        Node n = s.trees.get(projectId).nodes.get(fileId);
        if (n == null || n.dir) return null;
        Doc doc = new Doc();
        doc.projectId = projectId;
        doc.fileId = fileId;
        doc.commentDir = commentFolderOf(localFile(s, projectId, n));
        doc.stateFile = new File(projectDir(s, projectId), fileId + ".sync.json");
        return doc;
    }

    private static File commentFolderOf(File pdf) {
        try {
            return new File(cloud.CloudHashing.hash(pdf.getAbsolutePath()));
        } catch (RuntimeException e) {
            // Without the app's context: a folder beside the local copy.
            return new File(pdf.getParentFile(), "comment");
        }
    }

    private static Reply commentState(Session s, Doc doc) {
        JsonObject body = project(doc.projectId);
        body.addProperty("file", doc.fileId);
        return call(s, "comment/state", body);
    }

    /** True if the server's comment files of the document moved on since this device's last sync. */
    private static boolean serverAhead(SyncState state, JsonObject server) {
        if (server.has("mine") && server.get("mine").isJsonObject()
                && server.getAsJsonObject("mine").get("version").getAsInt() != state.baseVersion) {
            return true;
        }
        Map<String, Integer> others = new TreeMap<>();
        for (JsonElement e : server.getAsJsonArray("others")) {
            others.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject().get("version").getAsInt());
        }
        Map<String, Integer> known = new TreeMap<>();
        for (Map.Entry<String, Other> e : state.others.entrySet()) known.put(e.getKey(), e.getValue().version);
        return !others.equals(known);
    }

    /** Mirrors the shared comment files of the other members into COMMENT_FOLDER/shared/ID/. */
    private static CloudModel.CodeInfo mirrorOthers(Session s, Doc doc, SyncState state, JsonArray others) {
        File sharedDir = new File(doc.commentDir, "shared");
        Map<String, Other> seen = new TreeMap<>();
        for (JsonElement e : others) {
            JsonObject cf = e.getAsJsonObject();
            String id = str(cf, "id");
            File into = new File(sharedDir, id);
            Map<String, String> remote = hashes(cf.getAsJsonObject("files"));
            Map<String, String> here = into.isDirectory() ? localFiles(into) : new TreeMap<>();
            List<String> download = new ArrayList<>();
            for (Map.Entry<String, String> f : remote.entrySet()) {
                if (!isPhoto(f.getKey()) && !f.getValue().equals(here.get(f.getKey()))) download.add(f.getKey());
            }
            if (!download.isEmpty()) {
                Reply pulled = pull(s, doc.projectId, id, download, into);
                if (!pulled.ok()) return pulled.info();
            }
            for (String path : here.keySet()) {
                if (!remote.containsKey(path)) new File(into, path).delete();
            }
            Other other = new Other();
            other.memberId = str(cf, "memberId");
            other.version = cf.get("version").getAsInt();
            other.files = remote;
            seen.put(id, other);
        }
        File[] dirs = sharedDir.listFiles();
        if (dirs != null) {
            for (File d : dirs) {
                if (!seen.containsKey(d.getName())) deleteTree(d);
            }
        }
        state.others = seen;
        return ok();
    }

    /** The files of the comment folder now, a photo not downloaded yet counting as unchanged. */
    private static Map<String, String> localState(Doc doc, SyncState state) {
        Map<String, String> local = doc.commentDir.isDirectory() ? localFiles(doc.commentDir) : new TreeMap<>();
        for (Map.Entry<String, String> e : state.baseFiles.entrySet()) {
            if (isPhoto(e.getKey()) && !local.containsKey(e.getKey())) local.put(e.getKey(), e.getValue());
        }
        return local;
    }

    /** path (with '/') -> SHA-1 of every file under the folder, leaving out the mirrors in shared/. */
    private static Map<String, String> localFiles(File folder) {
        Map<String, String> files = new TreeMap<>();
        collect(folder, "", files);
        return files;
    }

    private static void collect(File dir, String prefix, Map<String, String> files) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (prefix.isEmpty() && child.getName().equals("shared") && child.isDirectory()) continue;
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", files);
            } else if (!child.getName().endsWith(".part")) {
                files.put(prefix + child.getName(), sha1(child));
            }
        }
    }

    /** Sends the set of comment files (content only where the server lacks it). */
    private static Reply push(Session s, String projectId, String fileId, File folder, Map<String, String> set,
            Map<String, String> remote) {
        JsonObject files = new JsonObject();
        try {
            for (Map.Entry<String, String> e : set.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("hash", e.getValue());
                if (!e.getValue().equals(remote.get(e.getKey()))) {
                    entry.addProperty("data", Base64.getEncoder().encodeToString(Files.readAllBytes(new File(folder, e.getKey()).toPath())));
                }
                files.add(e.getKey(), entry);
            }
        } catch (IOException e) {
            return Reply.of(CloudModel.CCodeConfigFileError, String.valueOf(e.getMessage()));
        }
        JsonObject body = project(projectId);
        body.addProperty("file", fileId);
        body.add("files", files);
        return call(s, "comment/push", body);
    }

    /** Fetches some files of a comment file into a folder. */
    private static Reply pull(Session s, String projectId, String commentFileId, List<String> paths, File into) {
        JsonObject body = project(projectId);
        body.addProperty("commentFile", commentFileId);
        body.add("paths", GSON.toJsonTree(paths));
        Reply r = call(s, "comment/pull", body);
        if (!r.ok()) return r;
        try {
            for (Map.Entry<String, JsonElement> e : r.data.getAsJsonObject().getAsJsonObject("files").entrySet()) {
                File target = new File(into, e.getKey());
                target.getParentFile().mkdirs();
                File tmp = new File(target.getPath() + ".part");
                Files.write(tmp.toPath(), Base64.getDecoder().decode(e.getValue().getAsString()));
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            return Reply.of(CloudModel.CCodeConfigFileError, String.valueOf(e.getMessage()));
        }
        return r;
    }

    private static SyncState loadState(Doc doc) {
        if (doc.stateFile.isFile()) {
            try {
                SyncState state = GSON.fromJson(new String(Files.readAllBytes(doc.stateFile.toPath()), StandardCharsets.UTF_8), SyncState.class);
                if (state != null) return state;
            } catch (IOException | RuntimeException e) {
                // A broken state counts as never synced.
            }
        }
        return new SyncState();
    }

    private static void saveState(Doc doc, SyncState state) {
        try {
            doc.stateFile.getParentFile().mkdirs();
            Files.write(doc.stateFile.toPath(), GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The next sync starts from the older state: it merges again.
        }
    }

    private static Map<String, Map<String, Boolean>> loadVisible(Session s, String projectId) {
        File f = new File(projectDir(s, projectId), "visible.json");
        Map<String, Map<String, Boolean>> all = new TreeMap<>();
        if (f.isFile()) {
            try {
                JsonObject j = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : j.entrySet()) {
                    Map<String, Boolean> m = new TreeMap<>();
                    for (Map.Entry<String, JsonElement> v : e.getValue().getAsJsonObject().entrySet()) m.put(v.getKey(), v.getValue().getAsBoolean());
                    all.put(e.getKey(), m);
                }
            } catch (IOException | RuntimeException e) {
                all.clear();
            }
        }
        return all;
    }

    private static void fillCommentInfoEx(CloudModel.CommentInfoEx info, JsonObject cf) {
        info.CommentFileId = str(cf, "id");
        info.MemberId = str(cf, "memberId");
        info.ServerVersion = cf.get("version").getAsInt();
        info.Shared = cf.get("shared").getAsInt();
        info.FileKey = str(cf, "fileKey");
    }

    private static boolean isPhoto(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".webp");
    }

    // ================================================================ cache helpers

    /** Runs a change on the server, then fetches the changed part (tree, and the project list). */
    private static CloudModel.CodeInfo change(long handle, String op, JsonObject body, JsonElement[] data, boolean projectsToo) {
        Session s = SESSIONS.get(handle);
        if (s == null) return notLoggedIn();
        synchronized (s) {
            Reply r = call(s, op, body);
            if (!r.ok()) return r.info();
            if (data != null) data[0] = r.data;
            String projectId = body.has("project") ? body.get("project").getAsString() : null;
            // The tree is fetched again when the change touched it or it was cached.
            if (projectId != null && (s.trees.containsKey(projectId) || op.startsWith("dir/") || op.startsWith("item/") || op.startsWith("file/"))) {
                fetchTree(s, projectId);
            }
            if (projectId != null && op.startsWith("member/")) fetchMembers(s, projectId);
            if (projectsToo || op.startsWith("project/")) refreshProjectsQuietly(handle);
            return ok();
        }
    }

    private static void refreshProjectsQuietly(long handle) {
        Session s = SESSIONS.get(handle);
        if (s == null || !loggedIn(s)) return;
        Reply r = post(s, "projects", new JsonObject());
        if (!r.ok()) return;
        List<CloudModel.ProjectInfo> fresh = new ArrayList<>();
        for (JsonElement e : r.data.getAsJsonArray()) {
            JsonObject j = e.getAsJsonObject();
            CloudModel.ProjectInfo info = cached(s, str(j, "id"));
            if (info == null) info = new CloudModel.ProjectInfo();
            fillProject(s, info, j);
            fresh.add(info);
        }
        s.projects.clear();
        s.projects.addAll(fresh);
    }

    /** The cached tree of a project, fetched if there is none yet. */
    private static Reply tree(Session s, String projectId) {
        if (s.trees.containsKey(projectId)) return Reply.of(OK, "");
        return fetchTree(s, projectId);
    }

    private static Reply fetchTree(Session s, String projectId) {
        Reply r = call(s, "project/tree", project(projectId));
        if (!r.ok()) {
            if (r.code == CloudModel.CCodeProjectDoNotExist || r.code == CloudModel.CCodeDirectoryNoPermission) s.trees.remove(projectId);
            return r;
        }
        JsonObject data = r.data.getAsJsonObject();
        Tree t = new Tree();
        t.record = str(data, "record");
        t.rootId = str(data, "rootDirId");
        for (JsonElement e : data.getAsJsonArray("items")) {
            Node n = node(e.getAsJsonObject());
            t.nodes.put(n.id, n);
        }
        s.trees.put(projectId, t);
        CloudModel.ProjectInfo info = cached(s, projectId);
        if (info != null) info.UpdateRecord = t.record;
        return r;
    }

    private static Reply fetchMembers(Session s, String projectId) {
        Reply r = call(s, "members", project(projectId));
        if (!r.ok()) return r;
        List<CloudModel.MemberInfo> list = new ArrayList<>();
        for (JsonElement e : r.data.getAsJsonArray()) {
            JsonObject j = e.getAsJsonObject();
            CloudModel.MemberInfo m = new CloudModel.MemberInfo();
            m.Id = str(j, "id");
            m.AccountName = str(j, "accountName");
            m.NameInProject = str(j, "nameInProject");
            m.Authority = j.get("authority").getAsInt();
            list.add(m);
        }
        s.members.put(projectId, list);
        return r;
    }

    private static CloudModel.ProjectInfo cached(Session s, String projectId) {
        for (CloudModel.ProjectInfo p : s.projects) {
            if (p.Id.equals(projectId)) return p;
        }
        return null;
    }

    private static Set<String> ids(List<CloudModel.ProjectInfo> projects) {
        Set<String> ids = new LinkedHashSet<>();
        for (CloudModel.ProjectInfo p : projects) ids.add(p.Id);
        return ids;
    }

    private static void fillProject(Session s, CloudModel.ProjectInfo info, JsonObject j) {
        info.Id = str(j, "id");
        info.ProjectName = str(j, "name");
        info.MemberCount = j.get("memberCount").getAsInt();
        info.FileCount = j.get("fileCount").getAsInt();
        info.PageCount = j.get("pageCount").getAsInt();
        info.CreateTime = str(j, "createTime");
        info.Type = j.get("type").getAsInt();
        info.RootDirId = str(j, "rootDirId");
        info.UpdateRecord = str(j, "record");
        info.CreateUserId = str(j, "creatorId");
        info.IsChanged = j.get("changed").getAsBoolean();
        info.IsCreator = info.CreateUserId.equals(s.account.Id);
    }

    private static void copyProject(CloudModel.ProjectInfo from, CloudModel.ProjectInfo to) {
        to.ProjectName = from.ProjectName;
        to.Id = from.Id;
        to.MemberCount = from.MemberCount;
        to.FileCount = from.FileCount;
        to.PageCount = from.PageCount;
        to.CreateTime = from.CreateTime;
        to.Type = from.Type;
        to.RootDirId = from.RootDirId;
        to.UpdateRecord = from.UpdateRecord;
        to.CreateUserId = from.CreateUserId;
        to.IsChanged = from.IsChanged;
        to.IsCreator = from.IsCreator;
    }

    private static void copyFile(CloudModel.FileInfo from, CloudModel.FileInfo to) {
        to.Id = from.Id;
        to.IsDir = from.IsDir;
        to.Name = from.Name;
        to.ParentId = from.ParentId;
        to.CreateTime = from.CreateTime;
        to.Location = from.Location;
        to.FileType = from.FileType;
        to.FileSize = from.FileSize;
        to.PageCount = from.PageCount;
        to.HasDownload = from.HasDownload;
    }

    private static Node node(JsonObject j) {
        Node n = new Node();
        n.id = str(j, "id");
        n.parentId = str(j, "parentId");
        n.dir = j.get("dir").getAsBoolean();
        n.name = str(j, "name");
        n.createTime = str(j, "createTime");
        n.location = str(j, "location");
        n.fileType = str(j, "fileType");
        n.size = j.get("size").getAsLong();
        n.pages = j.get("pages").getAsInt();
        return n;
    }

    private static CloudModel.FolderInfo folderInfo(Tree t, Node n) {
        CloudModel.FolderInfo info = new CloudModel.FolderInfo(n.id);
        info.IsDir = true;
        info.Name = n.name;
        info.ParentId = n.parentId;
        info.CreateTime = n.createTime;
        info.PageCount = pagesUnder(t, n.id);
        return info;
    }

    private static CloudModel.FileInfo fileInfo(Session s, String projectId, Node n) {
        CloudModel.FileInfo info = new CloudModel.FileInfo();
        info.Id = n.id;
        info.IsDir = false;
        info.Name = n.name;
        info.ParentId = n.parentId;
        info.CreateTime = n.createTime;
        info.Location = n.location;
        info.FileType = n.fileType;
        info.FileSize = (int) n.size;
        info.PageCount = n.pages;
        info.HasDownload = localFile(s, projectId, n).isFile();
        return info;
    }

    private static int pagesUnder(Tree t, String folderId) {
        int pages = 0;
        for (Node n : t.nodes.values()) {
            if (n.parentId.equals(folderId)) pages += n.dir ? pagesUnder(t, n.id) : n.pages;
        }
        return pages;
    }

    private static boolean under(Tree t, Node n, String folderId) {
        for (Node up = t.nodes.get(n.parentId); up != null; up = t.nodes.get(up.parentId)) {
            if (up.id.equals(folderId)) return true;
        }
        return false;
    }

    private static String virtualPath(Tree t, Node n) {
        StringBuilder path = new StringBuilder();
        for (Node up = n; up != null && !up.parentId.isEmpty(); up = t.nodes.get(up.parentId)) {
            path.insert(0, "\\" + up.name);
        }
        return path.length() == 0 ? "\\" : path.toString();
    }

    private static Node fileByKey(Tree t, String key) {
        Node byId = t.nodes.get(key);
        if (byId != null && !byId.dir) return byId;
        for (Node n : t.nodes.values()) {
            if (!n.dir && (n.location.equals(key) || n.name.equals(key))) return n;
        }
        return null;
    }

    private static File userDir(Session s) {
        return new File(new File(s.work, ".cloud"), s.account.Id.isEmpty() ? "_" : s.account.Id);
    }

    private static File projectDir(Session s, String projectId) {
        return new File(userDir(s), projectId);
    }

    /** The local copy of a cloud file; a copy kept under an older name of the file is renamed. */
    private static File localFile(Session s, String projectId, Node n) {
        File folder = new File(projectDir(s, projectId), n.id);
        String name = n.name.toLowerCase(Locale.ROOT).endsWith(".pdf") ? n.name : n.name + ".pdf";
        File file = new File(folder, name);
        if (!file.exists()) {
            File[] old = folder.listFiles((d, fn) -> fn.toLowerCase(Locale.ROOT).endsWith(".pdf"));
            if (old != null && old.length == 1) {
                File oldComments = commentFolderOf(old[0]);
                if (old[0].renameTo(file) && oldComments.isDirectory()) oldComments.renameTo(commentFolderOf(file));
            }
        }
        return file;
    }

    // ================================================================ HTTP

    private static boolean loggedIn(Session s) {
        return !s.account.Id.isEmpty() && !s.account.Token.isEmpty();
    }

    private static JsonObject project(String projectId) {
        JsonObject body = new JsonObject();
        body.addProperty("project", nz(projectId));
        return body;
    }

    /** A call for the logged-in account; without one the answer is "not logged in" at once. */
    private static Reply call(Session s, String op, JsonObject body) {
        if (!loggedIn(s)) return Reply.of(CloudModel.CCodeNotLogedIn, "");
        return post(s, op, body);
    }

    private static Reply post(Session s, String op, JsonObject body) {
        try {
            HttpURLConnection con = open(s, "cloud/" + op, null, "POST");
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            con.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(bytes);
            }
            return read(con);
        } catch (IOException e) {
            return Reply.of(NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** A connection to the server at the address nativeInit was given, which must be on this machine. */
    private static HttpURLConnection open(Session s, String path, Map<String, String> query, String method) throws IOException {
        StringBuilder address = new StringBuilder(s.url);
        if (address.length() == 0 || address.charAt(address.length() - 1) != '/') address.append('/');
        address.append(path);
        if (query != null && !query.isEmpty()) {
            char sep = '?';
            for (Map.Entry<String, String> e : query.entrySet()) {
                address.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        URL url = new URL(address.toString());
        if (!"http".equals(url.getProtocol()) || !InetAddress.getByName(url.getHost()).isLoopbackAddress()) {
            throw new IOException("the cloud server must be on the loopback address: " + url.getHost());
        }
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod(method);
        con.setDoOutput(true);
        con.setConnectTimeout(10000);
        con.setReadTimeout(60000);
        con.setRequestProperty("X-Cloud-User", s.account.Id);
        con.setRequestProperty("X-Cloud-Token", s.account.Token);
        con.setRequestProperty("X-Cloud-Name", URLEncoder.encode(s.account.UserName, "UTF-8"));
        con.setRequestProperty("X-Cloud-Ent", "1".equals(s.account.IsEnt) ? "1" : "0");
        con.setRequestProperty("X-Cloud-Device", s.account.DeviceType);
        return con;
    }

    private static Reply read(HttpURLConnection con) throws IOException {
        int status = con.getResponseCode();
        if (status != 200) {
            con.disconnect();
            return Reply.of(NETWORK_ERROR, "HTTP " + status);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        }
        JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        Reply r = new Reply();
        r.code = answer.get("code").getAsInt();
        r.msg = str(answer, "msg");
        r.data = answer.get("data");
        return r;
    }

    // ================================================================ small helpers

    private static CloudModel.CodeInfo ok() {
        return new CloudModel.CodeInfo();
    }

    private static CloudModel.CodeInfo notLoggedIn() {
        return code(CloudModel.CCodeNotLogedIn, "");
    }

    private static CloudModel.CodeInfo code(int code, String msg) {
        CloudModel.CodeInfo info = new CloudModel.CodeInfo();
        info.Code = code;
        info.Msg = msg == null ? "" : msg;
        return info;
    }

    private static String str(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    private static Map<String, String> hashes(JsonObject files) {
        Map<String, String> m = new TreeMap<>();
        if (files != null) {
            for (Map.Entry<String, JsonElement> e : files.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    private static String sha1(File f) {
        try (InputStream in = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) md.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        f.delete();
    }
}
