// A stand-in for the cloud servers of the app: the cloud-storage endpoints (/cloud/...) and the object-storage GET (/pdfyunpan/...) of the local server.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud storage that the CloudManager stand-in (stubs.ShadowCloudManager) talks to. Protocol:
 * POST /cloud/OP with a JSON body, answered {code, data, msg}; the codes are CloudModel's CCode
 * values (0 ok, -100 not logged in, -7 project missing, ...). The caller says who it is in the
 * headers X-Cloud-User, X-Cloud-Token (a live session of the sign-in server), X-Cloud-Name and
 * X-Cloud-Ent. Uploads are PUT /cloud/upload with the PDF as body. Object storage: GET
 * /pdfyunpan/KEY (the path-style request the served Aliyun OSS SDK sends to an IP endpoint), with
 * an Authorization that /cloud/oss/sign issued to a member of the file's project.
 *
 * Everything is kept under the folder of the system property collab.cloud.dir (default a new temp
 * folder): state.json (projects, members, folders, files, comment files), oss/KEY (the PDFs) and
 * comments/COMMENT_FILE_ID/PATH (the comment files, opaque).
 */
public final class CloudRoutes {
    static final int OK = 0;
    static final int NETWORK_ERROR = -1;
    static final int NO_PERMISSION = -2;
    static final int INVALID_CHARACTER = -4;
    static final int NAME_EMPTY = -5;
    static final int NAME_TOO_LONG = -6;
    static final int PROJECT_MISSING = -7;
    static final int ITEM_MISSING = -8;
    static final int ALREADY_THERE = -9;
    static final int INTO_CHILD = -10;
    static final int SAME_NAME = -11;
    static final int MEMBER_MISSING = -12;
    static final int PARAM_ERROR = -14;
    static final int SIGN_FAILED = -17;
    static final int TOO_LARGE = -22;
    static final int NOT_LOGGED_IN = -100;

    static final long MAX_FILE_SIZE = 500L * 1024 * 1024;
    static final String BUCKET = "pdfyunpan";
    static final String AUTH_SCHEME = "CollabOSS ";

    private final LocalServer server;
    private final File dir;
    private final Store store;
    private final byte[] signKey = new byte[32];

    // ---------------------------------------------------------------- the stored model

    static final class Store {
        long next = 1000;
        Map<String, User> users = new LinkedHashMap<>();
        List<Project> projects = new ArrayList<>();
    }

    static final class User {
        String id;
        String name;
        boolean ent;
    }

    static final class Project {
        String id;
        String name;
        String creatorId;
        String rootId;
        String createTime;
        int type;
        long record;
        boolean deleted;
        List<Member> members = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        Set<String> changedFor = new LinkedHashSet<>();
        List<CommentFile> comments = new ArrayList<>();
    }

    static final class Member {
        String id;
        String accountName;
        String nameInProject;
        // 2 creator, 1 admin, 0 member
        int authority;
    }

    static final class Item {
        String id;
        String parentId;
        boolean dir;
        String name;
        String createTime;
        String location = "";
        String fileType = "";
        long size;
        int pages;
        boolean deleted;
    }

    static final class CommentFile {
        String id;
        String fileId;
        String memberId;
        int version;
        int shared;
        // path inside the comment folder -> SHA-1 of its content
        Map<String, String> files = new TreeMap<>();
    }

    private CloudRoutes(LocalServer server, File dir) {
        this.server = server;
        this.dir = dir;
        new SecureRandom().nextBytes(signKey);
        Store loaded = null;
        File state = new File(dir, "state.json");
        if (state.isFile()) {
            try {
                loaded = LocalServer.GSON.fromJson(new String(Files.readAllBytes(state.toPath()), StandardCharsets.UTF_8), Store.class);
            } catch (IOException | RuntimeException e) {
                loaded = null;
            }
        }
        this.store = loaded != null ? loaded : new Store();
    }

    public static void install(LocalServer server) {
        CloudRoutes r = new CloudRoutes(server, storageDir());
        server.route("/cloud/", r::handle);
        server.route("/" + BUCKET + "/", r::getObject);
    }

    private static File storageDir() {
        String configured = System.getProperty("collab.cloud.dir");
        File dir;
        if (configured != null && !configured.isEmpty()) {
            dir = new File(configured);
        } else {
            try {
                dir = Files.createTempDirectory("collab-cloud").toFile();
            } catch (IOException e) {
                throw new IllegalStateException("cannot create the cloud folder", e);
            }
        }
        dir.mkdirs();
        return dir;
    }

    /** The folder this cloud keeps its data in. */
    public File folder() {
        return dir;
    }

    // ---------------------------------------------------------------- dispatch

    /** Who sent a request, and its JSON body. */
    private static final class Call {
        String userId;
        String userName;
        boolean ent;
        JsonObject body;

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int i(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }

        long l(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        }

        boolean b(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() && e.getAsBoolean();
        }
    }

    /** A refused request: its CCode and message. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/cloud/".length());
        Call call = new Call();
        call.userId = header(ex, "X-Cloud-User");
        call.userName = URLDecoder.decode(header(ex, "X-Cloud-Name"), StandardCharsets.UTF_8);
        call.ent = "1".equals(header(ex, "X-Cloud-Ent"));
        String token = header(ex, "X-Cloud-Token");
        byte[] raw = readAll(ex.getRequestBody());
        try {
            if (call.userId.isEmpty() || token.isEmpty() || !server.isValidToken(call.userId, token)) {
                throw new Refused(NOT_LOGGED_IN, "not logged in");
            }
            Object data;
            if (op.equals("upload")) {
                Map<String, String> query = query(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    seen(call);
                    data = upload(call, query, raw);
                    save();
                }
            } else {
                String text = new String(raw, StandardCharsets.UTF_8);
                call.body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                synchronized (this) {
                    seen(call);
                    data = run(op, call);
                    save();
                }
            }
            LocalServer.reply(ex, OK, data, "");
        } catch (Refused r) {
            LocalServer.reply(ex, r.code, null, r.getMessage());
        } catch (RuntimeException e) {
            LocalServer.reply(ex, PARAM_ERROR, null, String.valueOf(e));
        }
    }

    private Object run(String op, Call c) throws Refused, IOException {
        switch (op) {
            case "projects":
                return projects(c, false);
            case "project/bin":
                return projects(c, true);
            case "project/add":
                return addProject(c);
            case "project/rename":
                return renameProject(c);
            case "project/remove":
                return setProjectDeleted(c, true);
            case "project/restore":
                return setProjectDeleted(c, false);
            case "project/purge":
                return purgeProjects(c);
            case "project/exit":
                return exitProject(c);
            case "project/unchanged":
                return markUnchanged(c);
            case "project/tree":
                return tree(c, false);
            case "dir/bin":
                return tree(c, true);
            case "dir/add":
                return addFolder(c);
            case "item/rename":
                return renameItem(c);
            case "item/remove":
                return setItemDeleted(c, true);
            case "item/restore":
                return setItemDeleted(c, false);
            case "item/purge":
                return purgeItems(c);
            case "item/move":
                return moveItem(c);
            case "members":
                return members(c);
            case "member/add":
                return addMember(c);
            case "member/remove":
                return removeMember(c);
            case "ent/members":
                return entMembers(c);
            case "file/check":
                return checkUpload(c);
            case "file/add":
                return addFile(c);
            case "oss/sign":
                return sign(c);
            case "comment/state":
                return commentState(c);
            case "comment/list":
                return commentList(c);
            case "comment/add":
                return addCommentFile(c);
            case "comment/push":
                return pushComments(c);
            case "comment/pull":
                return pullComments(c);
            case "comment/share":
                return shareComments(c);
            case "comment/find":
                return findCommentFile(c);
            default:
                throw new Refused(PARAM_ERROR, "no such operation: " + op);
        }
    }

    // ---------------------------------------------------------------- projects

    private void seen(Call c) {
        User user = store.users.get(c.userId);
        if (user == null) {
            user = new User();
            user.id = c.userId;
            store.users.put(c.userId, user);
        }
        if (!c.userName.isEmpty()) user.name = c.userName;
        user.ent = c.ent;
    }

    private List<Map<String, Object>> projects(Call c, boolean bin) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Project p : store.projects) {
            if (p.deleted != bin) continue;
            // The bin shows only the projects the caller created.
            if (bin ? !p.creatorId.equals(c.userId) : member(p, c.userId) == null) continue;
            list.add(projectJson(p, c.userId));
        }
        return list;
    }

    private Map<String, Object> projectJson(Project p, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        int files = 0;
        int pages = 0;
        for (Item item : p.items) {
            if (!item.dir && visible(p, item)) {
                files++;
                pages += item.pages;
            }
        }
        m.put("id", p.id);
        m.put("name", p.name);
        m.put("memberCount", p.members.size());
        m.put("fileCount", files);
        m.put("pageCount", pages);
        m.put("createTime", p.createTime);
        m.put("type", p.type);
        m.put("rootDirId", p.rootId);
        m.put("record", String.valueOf(p.record));
        m.put("creatorId", p.creatorId);
        m.put("changed", p.changedFor.contains(userId));
        return m;
    }

    private Object addProject(Call c) throws Refused {
        String name = checkName(c.s("name"));
        Project p = new Project();
        p.id = newId();
        p.name = name;
        p.creatorId = c.userId;
        p.createTime = now();
        // 1: a personal project (made by a personal account), 2: an enterprise one
        p.type = c.ent ? 2 : 1;
        Item root = new Item();
        root.id = newId();
        root.parentId = "";
        root.dir = true;
        root.name = "";
        root.createTime = p.createTime;
        p.items.add(root);
        p.rootId = root.id;
        Member creator = new Member();
        creator.id = c.userId;
        creator.accountName = c.userName;
        creator.nameInProject = c.userName;
        creator.authority = 2;
        p.members.add(creator);
        store.projects.add(p);
        return projectJson(p, c.userId);
    }

    private Object renameProject(Call c) throws Refused {
        Project p = project(c);
        requireCreator(p, c);
        p.name = checkName(c.s("name"));
        changed(p, c);
        return projectJson(p, c.userId);
    }

    private Object setProjectDeleted(Call c, boolean deleted) throws Refused {
        Project p = null;
        for (Project candidate : store.projects) {
            if (candidate.id.equals(c.s("project"))) p = candidate;
        }
        if (p == null || p.deleted == deleted) throw new Refused(PROJECT_MISSING, "no such project");
        requireCreator(p, c);
        p.deleted = deleted;
        changed(p, c);
        return null;
    }

    private Object purgeProjects(Call c) throws Refused {
        List<String> ids = strings(c.body.get("projects"));
        for (String id : ids) {
            Project p = null;
            for (Project candidate : store.projects) {
                if (candidate.id.equals(id) && candidate.deleted) p = candidate;
            }
            if (p == null) throw new Refused(PROJECT_MISSING, "no such project in the bin: " + id);
            requireCreator(p, c);
        }
        for (String id : ids) {
            for (Project p : new ArrayList<>(store.projects)) {
                if (!p.id.equals(id)) continue;
                for (Item item : p.items) deleteObject(item);
                for (CommentFile cf : p.comments) deleteTree(new File(dir, "comments/" + cf.id));
                store.projects.remove(p);
            }
        }
        return null;
    }

    private Object exitProject(Call c) throws Refused {
        Project p = project(c);
        if (p.creatorId.equals(c.userId)) throw new Refused(NO_PERMISSION, "the creator cannot leave the project");
        p.members.remove(member(p, c.userId));
        p.changedFor.remove(c.userId);
        changed(p, c);
        return null;
    }

    private Object markUnchanged(Call c) throws Refused {
        Project p = project(c);
        p.changedFor.remove(c.userId);
        return null;
    }

    // ---------------------------------------------------------------- folders and files

    private Object tree(Call c, boolean bin) throws Refused {
        Project p = project(c);
        JsonArray items = new JsonArray();
        for (Item item : p.items) {
            // The tree holds what is reachable; the bin holds what was removed itself.
            if (bin ? !item.deleted : !visible(p, item)) continue;
            Map<String, Object> json = itemJson(item);
            // A removed folder carries the pages of the files it took with it.
            if (bin && item.dir) json.put("pages", pagesUnder(p, item));
            items.add(LocalServer.GSON.toJsonTree(json));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("record", String.valueOf(p.record));
        m.put("rootDirId", p.rootId);
        m.put("items", items);
        return m;
    }

    private static int pagesUnder(Project p, Item folder) {
        int pages = 0;
        for (Item item : p.items) {
            if (item.parentId.equals(folder.id)) pages += item.dir ? pagesUnder(p, item) : item.pages;
        }
        return pages;
    }

    private static Map<String, Object> itemJson(Item item) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", item.id);
        m.put("parentId", item.parentId);
        m.put("dir", item.dir);
        m.put("name", item.name);
        m.put("createTime", item.createTime);
        m.put("location", item.location);
        m.put("fileType", item.fileType);
        m.put("size", item.size);
        m.put("pages", item.pages);
        return m;
    }

    private Object addFolder(Call c) throws Refused {
        Project p = project(c);
        requireAdmin(p, c);
        Item parent = folder(p, c.s("parent"));
        String name = checkName(c.s("name"));
        checkFreeName(p, parent.id, name, null);
        Item folder = new Item();
        folder.id = newId();
        folder.parentId = parent.id;
        folder.dir = true;
        folder.name = name;
        folder.createTime = now();
        p.items.add(folder);
        changed(p, c);
        return itemJson(folder);
    }

    private Object renameItem(Call c) throws Refused {
        Project p = project(c);
        requireAdmin(p, c);
        Item item = item(p, c.s("item"));
        if (item.id.equals(p.rootId)) throw new Refused(NO_PERMISSION, "the root folder has no name");
        String name = checkName(c.s("name"));
        checkFreeName(p, item.parentId, name, item);
        item.name = name;
        changed(p, c);
        return itemJson(item);
    }

    private Object setItemDeleted(Call c, boolean deleted) throws Refused {
        Project p = project(c);
        requireAdmin(p, c);
        Item item = null;
        for (Item candidate : p.items) {
            if (candidate.id.equals(c.s("item"))) item = candidate;
        }
        if (item == null || item.deleted == deleted || item.id.equals(p.rootId)) {
            throw new Refused(ITEM_MISSING, "no such file or folder");
        }
        if (!deleted) {
            // Restored into its old folder, which must still be there.
            Item parent = folder(p, item.parentId);
            checkFreeName(p, parent.id, item.name, item);
        }
        item.deleted = deleted;
        changed(p, c);
        return null;
    }

    private Object purgeItems(Call c) throws Refused {
        Project p = project(c);
        requireAdmin(p, c);
        List<String> ids = strings(c.body.get("items"));
        for (String id : ids) {
            Item item = null;
            for (Item candidate : p.items) {
                if (candidate.id.equals(id) && candidate.deleted) item = candidate;
            }
            if (item == null) throw new Refused(ITEM_MISSING, "not in the bin: " + id);
        }
        for (String id : ids) {
            Set<String> gone = new LinkedHashSet<>();
            gone.add(id);
            boolean grew = true;
            while (grew) {
                grew = false;
                for (Item item : p.items) {
                    if (gone.contains(item.parentId) && gone.add(item.id)) grew = true;
                }
            }
            for (Item item : new ArrayList<>(p.items)) {
                if (!gone.contains(item.id)) continue;
                deleteObject(item);
                p.items.remove(item);
                for (CommentFile cf : new ArrayList<>(p.comments)) {
                    if (cf.fileId.equals(item.id)) {
                        deleteTree(new File(dir, "comments/" + cf.id));
                        p.comments.remove(cf);
                    }
                }
            }
        }
        changed(p, c);
        return null;
    }

    private Object moveItem(Call c) throws Refused {
        Project p = project(c);
        requireAdmin(p, c);
        Item item = item(p, c.s("item"));
        Item target = folder(p, c.s("target"));
        if (item.id.equals(p.rootId)) throw new Refused(NO_PERMISSION, "the root folder cannot move");
        if (target.id.equals(item.parentId)) throw new Refused(ALREADY_THERE, "already in that folder");
        for (Item up = target; up != null; up = up.parentId.isEmpty() ? null : find(p, up.parentId)) {
            if (up.id.equals(item.id)) throw new Refused(INTO_CHILD, "cannot move a folder into itself");
        }
        checkFreeName(p, target.id, item.name, item);
        item.parentId = target.id;
        changed(p, c);
        return itemJson(item);
    }

    private Object checkUpload(Call c) throws Refused {
        project(c);
        if (c.l("size") > MAX_FILE_SIZE) throw new Refused(TOO_LARGE, "the file is larger than 500M");
        return null;
    }

    /** PUT /cloud/upload?project=&parent=&name=&pages=: stores the PDF and lists it in the folder. */
    private Object upload(Call c, Map<String, String> query, byte[] content) throws Refused, IOException {
        Project p = project(c, query.getOrDefault("project", ""));
        Item parent = folder(p, query.getOrDefault("parent", ""));
        if (content.length > MAX_FILE_SIZE) throw new Refused(TOO_LARGE, "the file is larger than 500M");
        String name = checkName(query.getOrDefault("name", ""));
        checkFreeName(p, parent.id, name, null);
        Item file = new Item();
        file.id = newId();
        String key = "cloud/" + p.id + "/" + file.id + ".pdf";
        File object = objectFile(key);
        object.getParentFile().mkdirs();
        Files.write(object.toPath(), content);
        file.parentId = parent.id;
        file.dir = false;
        file.name = name;
        file.createTime = now();
        file.location = "/" + BUCKET + "/" + key;
        file.fileType = "pdf";
        file.size = content.length;
        file.pages = Integer.parseInt(query.getOrDefault("pages", "0"));
        p.items.add(file);
        changed(p, c);
        return itemJson(file);
    }

    /** Lists an object already in storage (location) as a file of the folder. */
    private Object addFile(Call c) throws Refused {
        Project p = project(c);
        Item parent = folder(p, c.s("parent"));
        String location = c.s("location");
        String key = location.startsWith("/" + BUCKET + "/") ? location.substring(BUCKET.length() + 2) : location;
        if (key.isEmpty() || !objectFile(key).isFile()) throw new Refused(ITEM_MISSING, "no such object: " + location);
        if (c.l("size") > MAX_FILE_SIZE) throw new Refused(TOO_LARGE, "the file is larger than 500M");
        String name = checkName(c.s("name"));
        checkFreeName(p, parent.id, name, null);
        Item file = new Item();
        file.id = newId();
        file.parentId = parent.id;
        file.dir = false;
        file.name = name;
        file.createTime = now();
        file.location = "/" + BUCKET + "/" + key;
        file.fileType = c.s("type");
        file.size = objectFile(key).length();
        file.pages = c.i("pages");
        p.items.add(file);
        changed(p, c);
        return itemJson(file);
    }

    // ---------------------------------------------------------------- members

    private Object members(Call c) throws Refused {
        Project p = project(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Member m : p.members) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", m.id);
            json.put("accountName", m.accountName);
            json.put("nameInProject", m.nameInProject);
            json.put("authority", m.authority);
            list.add(json);
        }
        return list;
    }

    private Object addMember(Call c) throws Refused {
        Project p = project(c);
        requireAdmin(p, c);
        String userId = c.s("userId");
        if (userId.isEmpty()) throw new Refused(PARAM_ERROR, "no user id");
        if (member(p, userId) == null) {
            Member m = new Member();
            m.id = userId;
            User known = store.users.get(userId);
            m.accountName = !c.s("accountName").isEmpty() ? c.s("accountName") : known != null && known.name != null ? known.name : userId;
            m.nameInProject = m.accountName;
            m.authority = 0;
            p.members.add(m);
            changed(p, c);
        }
        return null;
    }

    private Object removeMember(Call c) throws Refused {
        Project p = project(c);
        requireCreator(p, c);
        Member m = member(p, c.s("userId"));
        if (m == null) throw new Refused(MEMBER_MISSING, "no such member");
        if (m.id.equals(p.creatorId)) throw new Refused(NO_PERMISSION, "the creator cannot be removed");
        p.members.remove(m);
        p.changedFor.remove(m.id);
        changed(p, c);
        return null;
    }

    /** The enterprise users this cloud has seen (it knows no enterprise rosters of its own). */
    private Object entMembers(Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (!u.ent) continue;
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", u.id);
            json.put("userName", u.name == null ? "" : u.name);
            json.put("nickName", u.name == null ? "" : u.name);
            list.add(json);
        }
        return list;
    }

    // ---------------------------------------------------------------- object storage

    /**
     * Signs a request of the object storage for a member of the file's project: the signed text
     * must end with the path of that file's object.
     */
    private Object sign(Call c) throws Refused {
        Project p = project(c);
        Item file = item(p, c.s("file"));
        String content = c.s("content");
        String key = file.location.startsWith("/" + BUCKET + "/") ? file.location.substring(BUCKET.length() + 2) : file.location;
        if (file.dir || key.isEmpty() || !(content.endsWith("/" + BUCKET + "/" + key) || content.endsWith("/" + key))) {
            throw new Refused(SIGN_FAILED, "the request is not for this file");
        }
        return AUTH_SCHEME + c.userId + ":" + hmac(c.userId + "\n" + content);
    }

    /** GET /pdfyunpan/KEY: the object, if the Authorization was issued by sign() for this request. */
    private void getObject(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getRawPath();
        String key = URLDecoder.decode(rawPath.substring(BUCKET.length() + 2), StandardCharsets.UTF_8);
        // Only GET and HEAD are served by this stub; any other method gets 405 MethodNotAllowed,
        // whereas object storage also accepts writes such as PUT and DELETE.
        if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
            ossError(ex, 405, "MethodNotAllowed", "only GET is served");
            return;
        }
        // The text the app signed: method, the signed headers (lower case, sorted), the path.
        StringBuilder content = new StringBuilder(ex.getRequestMethod()).append('\n');
        for (String name : new String[]{"content-md5", "content-type", "x-oss-content-sha256", "x-oss-date"}) {
            String value = ex.getRequestHeaders().getFirst(name);
            if (value != null) content.append(name).append(':').append(value).append('\n');
        }
        content.append(rawPath);
        // The only signatures that pass here are those in the CollabOSS scheme that sign() made
        // with this process's random key. Object storage, by contrast, checks signatures computed
        // from an account's AccessKey secret, so a request signed that way is refused here.
        String authorization = header(ex, "Authorization");
        int colon = authorization.lastIndexOf(':');
        if (!authorization.startsWith(AUTH_SCHEME) || colon < AUTH_SCHEME.length()) {
            ossError(ex, 403, "AccessDenied", "the request is not signed");
            return;
        }
        String userId = authorization.substring(AUTH_SCHEME.length(), colon);
        if (!MessageDigest.isEqual(authorization.substring(colon + 1).getBytes(StandardCharsets.UTF_8),
                hmac(userId + "\n" + content).getBytes(StandardCharsets.UTF_8))) {
            ossError(ex, 403, "SignatureDoesNotMatch", "the signature does not match");
            return;
        }
        String date = header(ex, "x-oss-date");
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            if (Math.abs(System.currentTimeMillis() - format.parse(date).getTime()) > 15 * 60 * 1000L) {
                ossError(ex, 403, "RequestTimeTooSkewed", "the request time is too far from the server time");
                return;
            }
        } catch (java.text.ParseException e) {
            ossError(ex, 403, "AccessDenied", "no valid x-oss-date");
            return;
        }
        File object = objectFile(key);
        if (!object.isFile()) {
            ossError(ex, 404, "NoSuchKey", "the object does not exist");
            return;
        }
        // The whole object is read and sent with status 200, and any Range header is ignored.
        // Object storage answers a valid Range with 206 and only the bytes asked for.
        byte[] body = Files.readAllBytes(object.toPath());
        ex.getResponseHeaders().set("ETag", "\"" + sha1Hex(body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", newRequestId());
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        ex.getResponseHeaders().set("Last-Modified", http.format(new Date(object.lastModified())));
        LocalServer.send(ex, 200, key.endsWith(".pdf") ? "application/pdf" : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", body);
    }

    private static void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String id = newRequestId();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + id + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        ex.getResponseHeaders().set("x-oss-request-id", id);
        LocalServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- comment files

    /** The caller's own comment file of a file and the shared ones of the other members. */
    private Object commentState(Call c) throws Refused {
        Project p = project(c);
        Item file = file(p, c.s("file"));
        Map<String, Object> m = new LinkedHashMap<>();
        List<Object> others = new ArrayList<>();
        for (CommentFile cf : p.comments) {
            if (!cf.fileId.equals(file.id)) continue;
            if (cf.memberId.equals(c.userId)) {
                m.put("mine", commentJson(p, cf));
            } else if (cf.shared == 1 && member(p, cf.memberId) != null) {
                others.add(commentJson(p, cf));
            }
        }
        m.put("others", others);
        m.put("record", String.valueOf(p.record));
        return m;
    }

    /** Every comment file of a file that the caller may see: its own and the shared ones. */
    private Object commentList(Call c) throws Refused {
        Project p = project(c);
        Item file = file(p, c.s("file"));
        List<Object> list = new ArrayList<>();
        for (CommentFile cf : p.comments) {
            if (cf.fileId.equals(file.id) && (cf.memberId.equals(c.userId) || cf.shared == 1)) {
                list.add(commentJson(p, cf));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("record", String.valueOf(p.record));
        m.put("infos", list);
        return m;
    }

    private Map<String, Object> commentJson(Project p, CommentFile cf) {
        Map<String, Object> m = new LinkedHashMap<>();
        Item file = find(p, cf.fileId);
        m.put("id", cf.id);
        m.put("memberId", cf.memberId);
        m.put("version", cf.version);
        m.put("shared", cf.shared);
        m.put("fileKey", file == null ? "" : file.location);
        m.put("files", cf.files);
        return m;
    }

    private CommentFile myCommentFile(Project p, Item file, Call c) {
        for (CommentFile cf : p.comments) {
            if (cf.fileId.equals(file.id) && cf.memberId.equals(c.userId)) return cf;
        }
        CommentFile cf = new CommentFile();
        cf.id = newId();
        cf.fileId = file.id;
        cf.memberId = c.userId;
        p.comments.add(cf);
        return cf;
    }

    private Object addCommentFile(Call c) throws Refused {
        Project p = project(c);
        Item file = file(p, c.s("file"));
        CommentFile cf = myCommentFile(p, file, c);
        cf.shared = c.i("shared") == 1 ? 1 : 0;
        return commentJson(p, cf);
    }

    /**
     * Replaces the caller's comment files of a file by the set sent: {path: {hash, data?}}; a path
     * sent without data keeps the stored content, which must have that hash.
     */
    private Object pushComments(Call c) throws Refused, IOException {
        Project p = project(c);
        Item file = file(p, c.s("file"));
        CommentFile cf = myCommentFile(p, file, c);
        JsonObject files = c.body.getAsJsonObject("files");
        Map<String, byte[]> contents = new HashMap<>();
        Map<String, String> hashes = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : files.entrySet()) {
            String path = safePath(e.getKey());
            JsonObject entry = e.getValue().getAsJsonObject();
            String hash = entry.get("hash").getAsString();
            if (entry.has("data")) {
                byte[] data = Base64.getDecoder().decode(entry.get("data").getAsString());
                if (!sha1Hex(data).equals(hash)) throw new Refused(PARAM_ERROR, "content does not match its hash: " + path);
                contents.put(path, data);
            } else if (!hash.equals(cf.files.get(path))) {
                throw new Refused(PARAM_ERROR, "no stored content for " + path);
            }
            hashes.put(path, hash);
        }
        File folder = new File(dir, "comments/" + cf.id);
        for (String old : cf.files.keySet()) {
            if (!hashes.containsKey(old)) Files.deleteIfExists(new File(folder, old).toPath());
        }
        for (Map.Entry<String, byte[]> e : contents.entrySet()) {
            File target = new File(folder, e.getKey());
            target.getParentFile().mkdirs();
            File tmp = new File(target.getPath() + ".part");
            Files.write(tmp.toPath(), e.getValue());
            Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        cf.files = hashes;
        cf.version++;
        changed(p, c);
        return commentJson(p, cf);
    }

    /** The content of some files of a comment file the caller may read (its own or a shared one). */
    private Object pullComments(Call c) throws Refused, IOException {
        Project p = project(c);
        CommentFile cf = null;
        for (CommentFile candidate : p.comments) {
            if (candidate.id.equals(c.s("commentFile"))) cf = candidate;
        }
        if (cf == null || !(cf.memberId.equals(c.userId) || cf.shared == 1)) throw new Refused(ITEM_MISSING, "no such comment file");
        Map<String, String> out = new TreeMap<>();
        for (String path : strings(c.body.get("paths"))) {
            if (!cf.files.containsKey(path)) throw new Refused(ITEM_MISSING, "no such comment file part: " + path);
            out.put(path, Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dir, "comments/" + cf.id + "/" + safePath(path)).toPath())));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", cf.version);
        m.put("files", out);
        return m;
    }

    /** The file and member of a comment file the caller may see. */
    private Object findCommentFile(Call c) throws Refused {
        Project p = project(c);
        for (CommentFile cf : p.comments) {
            if (cf.id.equals(c.s("commentFile")) && (cf.memberId.equals(c.userId) || cf.shared == 1)) {
                Map<String, Object> m = commentJson(p, cf);
                m.put("fileId", cf.fileId);
                return m;
            }
        }
        throw new Refused(ITEM_MISSING, "no such comment file");
    }

    /** Shares or unshares the caller's comment file, named by id or by the file it belongs to. */
    private Object shareComments(Call c) throws Refused {
        Project p = project(c);
        CommentFile cf = null;
        if (!c.s("commentFile").isEmpty()) {
            for (CommentFile candidate : p.comments) {
                if (candidate.id.equals(c.s("commentFile"))) cf = candidate;
            }
            if (cf == null) throw new Refused(ITEM_MISSING, "no such comment file");
            if (!cf.memberId.equals(c.userId)) throw new Refused(NO_PERMISSION, "not your comment file");
        } else {
            cf = myCommentFile(p, file(p, c.s("file")), c);
        }
        int shared = c.b("shared") ? 1 : 0;
        if (cf.shared != shared) {
            cf.shared = shared;
            changed(p, c);
        }
        return commentJson(p, cf);
    }

    // ---------------------------------------------------------------- helpers

    private Project project(Call c) throws Refused {
        return project(c, c.s("project"));
    }

    /** A live project of which the caller is a member. */
    private Project project(Call c, String id) throws Refused {
        for (Project p : store.projects) {
            if (p.id.equals(id) && !p.deleted) {
                if (member(p, c.userId) == null) throw new Refused(NO_PERMISSION, "not a member of this project");
                return p;
            }
        }
        throw new Refused(PROJECT_MISSING, "no such project");
    }

    private static Member member(Project p, String userId) {
        for (Member m : p.members) {
            if (m.id.equals(userId)) return m;
        }
        return null;
    }

    private static void requireCreator(Project p, Call c) throws Refused {
        if (!p.creatorId.equals(c.userId)) throw new Refused(NO_PERMISSION, "only the creator may do this");
    }

    private static void requireAdmin(Project p, Call c) throws Refused {
        Member m = member(p, c.userId);
        if (m == null || m.authority < 1) throw new Refused(NO_PERMISSION, "no permission in this project");
    }

    private static Item find(Project p, String id) {
        for (Item item : p.items) {
            if (item.id.equals(id)) return item;
        }
        return null;
    }

    /** True if the item and every folder above it are not removed. */
    private static boolean visible(Project p, Item item) {
        for (Item up = item; up != null; up = up.parentId.isEmpty() ? null : find(p, up.parentId)) {
            if (up.deleted) return false;
        }
        return true;
    }

    private static Item item(Project p, String id) throws Refused {
        Item item = find(p, id);
        if (item == null || !visible(p, item)) throw new Refused(ITEM_MISSING, "no such file or folder");
        return item;
    }

    private static Item folder(Project p, String id) throws Refused {
        Item item = item(p, id);
        if (!item.dir) throw new Refused(ITEM_MISSING, "not a folder");
        return item;
    }

    private static Item file(Project p, String id) throws Refused {
        Item item = item(p, id);
        if (item.dir) throw new Refused(ITEM_MISSING, "not a file");
        return item;
    }

    private static String checkName(String name) throws Refused {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) throw new Refused(NAME_EMPTY, "the name is empty");
        if (trimmed.codePointCount(0, trimmed.length()) > 80) throw new Refused(NAME_TOO_LONG, "the name is longer than 80 characters");
        for (char ch : trimmed.toCharArray()) {
            if ("\\/:*?\"<>|".indexOf(ch) >= 0 || ch < 0x20) throw new Refused(INVALID_CHARACTER, "the name holds an invalid character");
        }
        return trimmed;
    }

    private static void checkFreeName(Project p, String parentId, String name, Item self) throws Refused {
        for (Item item : p.items) {
            if (item != self && !item.deleted && item.parentId.equals(parentId) && item.name.equalsIgnoreCase(name)) {
                throw new Refused(SAME_NAME, "a file or folder of that name exists");
            }
        }
    }

    /** Records a change: the project's record moves on and the other members see it as changed. */
    private static void changed(Project p, Call c) {
        p.record++;
        for (Member m : p.members) {
            if (!m.id.equals(c.userId)) p.changedFor.add(m.id);
        }
    }

    private void deleteObject(Item item) {
        if (item.dir || item.location.isEmpty()) return;
        String key = item.location.startsWith("/" + BUCKET + "/") ? item.location.substring(BUCKET.length() + 2) : item.location;
        objectFile(key).delete();
    }

    private File objectFile(String key) {
        return new File(dir, "oss/" + safePath(key));
    }

    /** A relative path that stays inside its folder. */
    private static String safePath(String path) {
        String clean = path.replace('\\', '/');
        for (String part : clean.split("/")) {
            if (part.equals("..")) throw new IllegalArgumentException("bad path: " + path);
        }
        while (clean.startsWith("/")) clean = clean.substring(1);
        return clean;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        f.delete();
    }

    private String newId() {
        return String.valueOf(++store.next);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static String newRequestId() {
        byte[] b = new byte[12];
        new SecureRandom().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }

    private String hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha1Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> strings(JsonElement e) {
        if (e == null || e.isJsonNull()) return new ArrayList<>();
        return LocalServer.GSON.fromJson(e, new TypeToken<List<String>>() {}.getType());
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null) return fields;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void save() throws IOException {
        File state = new File(dir, "state.json");
        File tmp = new File(dir, "state.json.part");
        try (OutputStream out = Files.newOutputStream(tmp.toPath())) {
            out.write(LocalServer.GSON.toJson(store).getBytes(StandardCharsets.UTF_8));
        }
        Files.move(tmp.toPath(), state.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
