package cloud;

import android.util.Log;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.util.CollabUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Each local PDF keeps its comment data (comments, photos, cloud sync state) in a folder named by
 * the hash of the PDF's absolute path. These helpers find that folder and keep it with its PDF
 * when the PDF is renamed, moved or deleted.
 */
public final class CloudHashing {
    private CloudHashing() {
    }

    /** The comment folder of the PDF at path, ending in a separator; outside the local files root. */
    public static String hash(String path) {
        File root = new File(CollabPDFApplication.appContext.getFilesDir(), "comment");
        return new File(root, CollabUtil.md5Hex(path)).getAbsolutePath() + File.separator;
    }

    /** A new random id, for shapes that need one before they are saved. */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /** Adds the absolute path of every file under dir, at any depth, to paths. */
    public static void collectFilePaths(File dir, ArrayList paths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFilePaths(child, paths);
            } else {
                paths.add(child.getAbsolutePath());
            }
        }
    }

    /**
     * For a folder already renamed from oldPath to newPath (newDir), maps the old path of every
     * file under it to its new path.
     */
    public static void collectRenamedPaths(String oldPath, String newPath, File newDir, HashMap map) {
        ArrayList paths = new ArrayList();
        collectFilePaths(newDir, paths);
        for (Object p : paths) {
            String current = (String) p;
            map.put(oldPath + current.substring(newPath.length()), current);
        }
    }

    /** Drops the comment folders of PDFs that were deleted. */
    public static void removeFilePaths(ArrayList paths) {
        for (Object p : paths) {
            File folder = new File(hash((String) p));
            if (folder.exists() && !CollabUtil.deleteRecursively(folder)) {
                Log.e("CloudHashing", "removeFilePaths: could not delete " + folder);
            }
        }
    }

    /** Moves the comment folder of the PDF at from to where the PDF now is, at to. */
    public static void renameFilePath(String from, String to) {
        File source = new File(hash(from));
        if (!source.exists()) {
            return;
        }
        File target = new File(hash(to));
        if (!source.renameTo(target)) {
            Log.e("CloudHashing", "renameFilePath: could not move " + source + " to " + target);
        }
    }
}
