/*
 * Copies a file named by a content Uri into a private unzip folder and extracts it into a sibling
 * folder named after it. Any archives found inside are extracted into their own subfolders in
 * turn, everything but PDFs is pruned, and control passes to the home screen. run drives the whole
 * path: copyFileFromUriToPrivateDir, then extractFile, then deleteNonPdfFiles and deleteDirectory,
 * and finally navigateHome, which is reached on success, failure and exception alike. When an
 * archive needs a password, extractFile posts a prompt to the main thread and blocks on this
 * object until the password fields change, so run must not execute on the main thread.
 */
package app.archive;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.activity.ExtractPdfActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.archive.ExtractFileApi;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ExtensionFilter;
import com.velvera.collabpdf.util.PathConverter;
import com.velvera.collabpdf.util.RegularFilePredicate;

import app.ids.Strings;

import app.handlers.ExtractFinishRunnable;

import app.listeners.CallbackDispatcher;

import tasks.ActionRunnable;

import text.TextUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * ArchiveExtractor：用于处理传入的压缩文件，将其解压到统一目录下
 */
public final class ArchiveExtractor implements Runnable {
    public final Uri uri;
    public final ExtractPdfActivity activity;
    /**
     * Set by the password prompt before waitingForPassword is cleared: null after the wait counts
     * as cancellation and fails the extraction, while extractFile itself stores "" for archives
     * that need no password.
     */
    public String password = null;
    /**
     * True while extractFile waits for a password; its wait loop exits only once another thread
     * sets this false and notifies on this object.
     */
    public boolean waitingForPassword = false;
    /**
     * Bound to the main looper so the password prompt posted from the extracting thread runs on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * navigateHome does nothing when this is null; otherwise its target must be an
     * ExtractPdfActivity.
     */
    public final CallbackDispatcher host;

    public ArchiveExtractor(ExtractPdfActivity extractPdfActivity, Uri uri, CallbackDispatcher listener) {
        this.activity = extractPdfActivity;
        this.uri = uri;
        this.host = listener;
    }

    /**
     * copyFileFromUriToPrivateDir: 将Uri代表的文件拷贝到私有目录下
     * 如果文件已存在，且为文件，则覆盖
     * 如果为目录，则改变名称直接复制
     * 如果出现问题则返回空
     *
     * @param activity ExtractPdfActivity
     * @param uri      URI
     * @return 副本文件路径
     */
    public static String copyFileFromUriToPrivateDir(ExtractPdfActivity activity, Uri uri) {
        Context context = CollabPDFApplication.appContext;
        // The copy always lands in the unzip_file folder under the app root directory, created on
        // first use; if the folder cannot be created, opening the output stream fails and "" is
        // returned.
        String unzipFilePath = CollabPDFApplication.getRootDir() + File.separator + context.getString(Strings.unzip_file);
        File unzipDir = new File(unzipFilePath);
        if (!unzipDir.exists()) {
            boolean ignored = unzipDir.mkdirs();
        }
        // Only the last path segment of the resolved name is kept, so separators in the name
        // cannot add subfolders.
        String fileName = new File(CollabUtil.resolveFileName(activity, uri)).getName();
        File f = new File(unzipDir, fileName);
        // f存在且为文件时，删除f，否则，改变名称
        if (f.exists()) {
            if (f.isFile()) {
                boolean ignored = f.delete();
            } else {
                String tempFileName = TextUtil.concat("temp", fileName);
                f = new File(unzipDir, tempFileName);
            }
        }
        try {
            // Rejects names that resolve outside the unzip folder; for example a resolved name of
            // ".." gives the folder's parent, which does not start with the folder path plus a
            // separator, so "" is returned.
            if (!isWithinDirectory(unzipDir, f)) {
                Log.e("b", "copyFileFromUriToPrivateDir: invalid file name: " + fileName);
                return "";
            }
            // Any failure here, including a null stream from the content resolver or a write
            // error, ends in the catch below and returns "", which run treats as no file.
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 FileOutputStream out = new FileOutputStream(f)) {
                byte[] buf = new byte[1024];
                while (true) {
                    int length = in.read(buf);
                    // read returns -1 at end of stream; a 0 would also stop the loop.
                    if (length <= 0) break;
                    out.write(buf, 0, length);
                }
            }
        } catch (Exception e) {
            androidx.camera.core.processing.util.CommonUtils.logError("copyFileFromUriToPrivateDir: ", e, "b");
            return "";
        }
        return f.getAbsolutePath();
    }

    /**
     * Appending the separator keeps a sibling such as /a/dir2 from passing as inside /a/dir;
     * canonical paths resolve ".." and symbolic links before the prefix test.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * deleteDirectory: 递归删除只包含空目录的目标目录
     *
     * @param dir 目录
     * @return 是否能删除目标目录
     */
    public static boolean deleteDirectory(File dir) {
        // Returns true only when dir and everything below it were removed. A regular file at any
        // depth makes each ancestor return false, but the loop still visits every child. Empty
        // subtrees beside that file are still removed. Example: dir/x/ and dir/y/z.pdf give x
        // deleted, y and dir kept, result false.
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean allDeleted = true;
        for (File file : files) {
            if (!file.isDirectory() || !deleteDirectory(file)) {
                allDeleted = false;
            }
        }
        if (allDeleted) {
            return dir.delete();
        }
        return false;
    }

    /**
     * deleteNonPdfFiles： 递归删除非Pdf的文件，判断原则为文件名
     */
    public static void deleteNonPdfFiles(File dir) {
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        // Each directory is made executable for all users before it is listed; a failure is only
        // logged and listing is still attempted.
        if (!dir.setExecutable(true, false)) {
            Log.e("b", "deleteNonPdfFiles: dir setExecutable failed:" + dir);
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteNonPdfFiles(file);
            } else if (!file.isFile() || !file.getName().toLowerCase().endsWith(".pdf")) {
                boolean ignored = file.delete();
            } else {
                // Kept PDFs are made readable and writable for all users; the results are ignored.
                boolean ignored = file.setReadable(true, false);
                ignored = file.setWritable(true, false);
            }
        }
    }

    /**
     * parseFileType：判断文件的类型
     * 由于传入的文件可能是无扩展名的文件，所以有可能找不到类型
     *
     * @param file File
     * @return rar: 3, zip: 2, 7z: 4, 其他: 1
     */
    public static int parseFileType(File file) {
        // Starts from the extension guess so that unreadable or short files still get a type.
        int rst = 1;
        final String lower = file.getName().toLowerCase();
        if (lower.endsWith(".zip")) {
            rst = 2;
        } else if (lower.endsWith(".rar")) {
            rst = 3;
        } else if (lower.endsWith(".7z")) {
            rst = 4;
        }

        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[8];
            int readCount = bis.read(buffer, 0, 8);
            // Files shorter than eight bytes keep the extension result.
            if (readCount < 8) return rst;
            // A header match overrides the extension, so a file named .rar whose first two bytes
            // match here is treated as type 2.
            if (buffer[0] == 0x50 && buffer[1] == 0x4B) {
                return 2;
            }
            if (buffer[0] == 0x37 && buffer[1] == 0x7A && buffer[2] == (byte) 0xBC && buffer[3] == (byte) 0xAF
                    && buffer[4] == 0x27 && buffer[5] == 0x1C) {
                return 4;
            }
            // Two eight-byte header variants both map to type 3; they differ only from the seventh
            // byte on.
            boolean condition0 = buffer[0] == 0x52 && buffer[1] == 0x61 && buffer[2] == 0x72
                    && buffer[3] == 0x21 && buffer[4] == 0x1A && buffer[5] == 0x07 && buffer[6] == 0x00;
            boolean condition1 = buffer[0] == 0x52 && buffer[1] == 0x61 && buffer[2] == 0x72
                    && buffer[3] == 0x21 && buffer[4] == 0x1A && buffer[5] == 0x07 && buffer[6] == 0x01 && buffer[7] == 0x00;
            if (condition0 || condition1) {
                return 3;
            }
        } catch (Exception e) {
            // Read errors are only logged, and the extension result below is returned.
            Log.e("b", "parseFileType: BufferedInputStream: " + e);
        } finally {
            try {
                if (bis != null) bis.close();
            } catch (IOException e) {
                Log.e("b", "parseFileType: bis.close(): " + e);
            }
        }
        return rst;
    }

    /**
     * extractFile：解压文件，同时递归处理解压出来的内容是压缩包的情况
     */
    public boolean extractFile(String sourceFile, String targetDirPath) {
        File source = new File(sourceFile);
        if (!source.isFile()) {
            return false;
        }
        try {
            int type = parseFileType(source);
            // A password prompt is needed only when ExtractFileApi reports one for this type and
            // file.
            if (ExtractFileApi.hasPassword(type, sourceFile)) {
                waitingForPassword = true;
                String fileName = source.getName();
                // The prompt runs on the main thread through the handler while this thread blocks
                // below; if extractFile ran on the main thread itself, the posted prompt could
                // never run.
                handler.post(new ActionRunnable(25, this, fileName));
                synchronized (this) {
                    // The loop guards against spurious wakeups, and wait releases this object's
                    // lock so the prompting side can take it to clear the flag.
                    while (waitingForPassword) {
                        wait();
                    }
                }
                // Cancellation becomes an exception, so the method returns false and the archive
                // file is left in place.
                if (password == null) {
                    throw new Exception("用户取消了密码输入");
                }
            } else {
                // Archives without a password get "", replacing any value left from an earlier
                // prompt.
                password = "";
            }
            // On extraction failure the archive copy is deleted and false is returned, with no
            // scan for nested archives.
            if (!ExtractFileApi.extractArchive(sourceFile, type, targetDirPath, password)) {
                Log.e("b", "extractFile: " + source.getName() + " failed!");
                boolean ignored = source.delete();
                return false;
            }
        } catch (Exception e) {
            androidx.camera.core.processing.util.CommonUtils.logError("extractFile: ", e, "b");
            return false;
        }

        // The archive is deleted after a successful extraction, so a nested archive file does not
        // survive once its contents are unpacked; a failed delete is only logged.
        boolean deleted = source.delete();
        if (!deleted) {
            Log.e("b", "extractFile: file.delete failed: " + source.getName());
        }

        // 判断解压后文件中是否有压缩包的情况
        ArrayList<String> list = new ArrayList<>(Arrays.asList(new String[]{".zip", ".rar", ".7z"}));
        // 处理解压出来的子文件
        List<String> multiExtensionFiles;
        // A null target yields no nested archives, and the method still returns true.
        if (targetDirPath == null) {
            multiExtensionFiles = new ArrayList<>();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path targetDirPathPath = Paths.get(targetDirPath);
            if (!Files.isDirectory(targetDirPathPath)) {
                multiExtensionFiles = new ArrayList<>();
            } else {
                List<String> processedList = list.stream()
                        .map(ext -> ext.toLowerCase(Locale.ROOT))
                        .collect(Collectors.toList());
                try {
                    // From API 26 the whole tree under the target is walked and passed through
                    // RegularFilePredicate, ExtensionFilter with the lowered extensions and two
                    // PathConverter maps; an IOException leaves the list empty rather than failing
                    // the extraction.
                    multiExtensionFiles = (List) Files.walk(targetDirPathPath)
                            .filter(new RegularFilePredicate())
                            .filter(new ExtensionFilter(processedList))
                            .map(new PathConverter(0))
                            .map(new PathConverter(1))
                            .collect(Collectors.toList());
                } catch (IOException e) {
                    Log.e("c", "getFilesWithMultiExtensions: " + e);
                    multiExtensionFiles = new ArrayList<>();
                }
            }
        } else {
            // Older releases fill the list through CollabUtil.collectFilesByExtension instead; a
            // missing target directory leaves it empty.
            multiExtensionFiles = new ArrayList<>();
            File dir = new File(targetDirPath);
            if (dir.exists() && dir.isDirectory()) {
                ArrayList<String> processedList2 = new ArrayList<>();
                for (String ext : list) {
                    processedList2.add(ext.toLowerCase(Locale.ROOT));
                }
                CollabUtil.collectFilesByExtension(dir, processedList2, (ArrayList<String>) multiExtensionFiles);
            }
        }
        // Each nested archive gets a fresh folder beside it, named by
        // CollabUtil.generateUniqueFileName from its base name, and is extracted into it
        // recursively. The recursive call deletes that archive and scans only the new folder. Its
        // result is ignored, so a failed or cancelled nested archive does not make this call
        // return false.
        for (String filePath : multiExtensionFiles) {
            File subFile = new File(filePath);
            // The nested file is made readable and writable for all users before extraction;
            // results ignored.
            boolean ignored = subFile.setReadable(true, false);
            ignored = subFile.setWritable(true, false);
            String fileNameWithoutExtension = CollabUtil.getFileNameWithoutExtension(filePath);
            String subTargetDirPath = CollabUtil.generateUniqueFileName(subFile.getParent() + File.separator + fileNameWithoutExtension) + File.separator;
            File targetDir = new File(subTargetDirPath);
            // If the folder can neither be found nor created, that nested archive is skipped and
            // stays on disk.
            if (targetDir.exists() || targetDir.mkdirs()) {
                extractFile(filePath, subTargetDirPath);
            }
        }
        return true;
    }

    /**
     * navigateHome：解压完成后跳转到HomeActivity
     */
    public void navigateHome(String targetDirPath, boolean isReplaceAll) {
        // With no host, no navigation is scheduled at all.
        CallbackDispatcher host = this.host;
        if (host != null) {
            int ignoredState = ExtractPdfActivity.DEFAULT_STATE;
            // host.target is cast to ExtractPdfActivity; any other type throws ClassCastException
            // here.
            ExtractPdfActivity hostActivity = (ExtractPdfActivity) host.target;
            Intent intent = new Intent(hostActivity, HomeActivity.class);
            // The folder goes into the intent as CHANGE_DIR only when it exists on disk, so a
            // folder that was never created adds no extra.
            if (new File(targetDirPath).exists()) {
                intent.putExtra("CHANGE_DIR", targetDirPath);
            }
            // ExtractFinishRunnable gets the activity, the success flag and the intent, and runs
            // on the main looper 500 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new ExtractFinishRunnable(hostActivity, isReplaceAll, intent), 500L);
        }
    }

    /**
     * run：任务的入口
     * 1. 首先将文件拷贝到专用目录下
     * 2. 执行解压操作: extractFile
     * 3. 对解压内容进行处理
     */
    @Override
    public void run() {
        // Starts empty so the catch block can pass whatever target was reached to navigateHome.
        String targetDirPath = "";
        try {
            String sourceFilePath = copyFileFromUriToPrivateDir(activity, uri);
            File sourceFile = new File(sourceFilePath);
            // copyFileFromUriToPrivateDir returns "" on any failure; that path is not a file, so
            // this branch ends the task.
            if (!sourceFile.isFile()) {
                navigateHome("", false);
                return;
            }
            String fileNameWithoutExtension = CollabUtil.getFileNameWithoutExtension(sourceFilePath);
            // 在父目录下创建以压缩包名称命名的解压目录
            targetDirPath = CollabUtil.generateUniqueFileName(sourceFile.getParent() + File.separator + fileNameWithoutExtension) + File.separator;
            File targetDir = new File(targetDirPath);
            if (!targetDir.exists() && !targetDir.mkdirs()) {
                navigateHome("", false);
                return;
            }
            // A false result, including a cancelled password prompt, goes home with the target
            // folder but with the failure flag.
            boolean result = extractFile(sourceFilePath, targetDirPath);
            if (!result) {
                navigateHome(targetDirPath, false);
                return;
            }
            // 删除非PDF文件，并删除只包含空目录的子目录
            targetDir = new File(targetDirPath);
            if (targetDir.exists() && targetDir.isDirectory()) {
                // Non-PDF files go first, so deleteDirectory then removes every top-level
                // subfolder with no PDF left anywhere inside; for example target/a/b/x.txt loses
                // x.txt, then b, then a. The target folder itself is kept even if it ends up
                // empty.
                deleteNonPdfFiles(targetDir);
                File[] files = targetDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            // 如果文件夹为空，删除文件夹
                            boolean ignored = deleteDirectory(file);
                        }
                    }
                }
            }
            // Only this path passes true as isReplaceAll.
            navigateHome(targetDirPath, true);
        } catch (Exception e) {
            androidx.camera.core.processing.util.CommonUtils.logError("run: 解压失败:", e, "b");
            navigateHome(targetDirPath, false);
        }
    }
}
