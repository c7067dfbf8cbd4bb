/*
 * Bundles several unrelated tasks into one object whose five untyped fields change meaning with
 * the constructor used, and whose mode value picks the branch in perform and onSuccess. One setup
 * wraps a SharedPreferences file: reads, lazily created removals and a commit. Other setups sign a
 * verification-code request and send it from an account fragment, switch accounts, or hand a
 * comment sync to a helper. A PDFView-based setup keeps two priority queues of cached bitmaps
 * under a shared lock and trims them to fewer than 40. The zip setup opens a split-aware stream
 * with createZipReader, and extractEntries walks the matching headers through extractEntry, which
 * writes each file, directory or symlink inside the target directory.
 */
package app.task2;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.headers.HeaderUtil;
import net.lingala.zip4j.io.inputstream.NumberedSplitFileInputStream;
import net.lingala.zip4j.io.inputstream.SplitFileInputStream;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.io.inputstream.ZipStandardSplitFileInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.LocalFileHeader;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.progress.ProgressMonitor;
import net.lingala.zip4j.util.BitUtils;
import net.lingala.zip4j.util.FileUtils;
import net.lingala.zip4j.util.InternalZipConstants;
import net.lingala.zip4j.util.Zip4jUtil;

import toast.ToastHelper;
import org.apache.commons.lang3.StringUtils;
import pagesort.PageComparator;
import pagecache.BitmapCacheEntry;
import ads.AdRevenueListener;
import app.core.SharedHolder;
import app.handlers.DrawingResultHandler;
import app.cloud.ui.CloudSyncHelper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.fragment.AccountCallback;
import com.velvera.collabpdf.fragment.AccountFragment;
import com.velvera.collabpdf.fragment.SmsLoginFragment;
import com.velvera.collabpdf.fragment.RegisterEmailFragment;
import com.velvera.collabpdf.fragment.RegisterFragment;
import com.velvera.collabpdf.fragment.ResetEmailPasswordFragment;
import com.velvera.collabpdf.fragment.ResetPasswordFragment;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.VerifyCodeTimer;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the callback for both ActionCallback interfaces, so the same instance answers perform
 * and onSuccess according to mode.
 */
public final class TaskHolder implements com.velvera.collabpdf.util.ActionCallback, ui.dialog.ActionCallback {

    /**
     * Chooses the branch in perform and onSuccess: 0 for preferences, 2 for zip extraction, 9 for
     * comment sync, 10 for the bitmap pool, and the caller's value for the fragment constructor.
     */
    public int mode;
    /**
     * Holds the preferences file name, the phone string, the FragmentManager, the ProgressMonitor,
     * or the second bitmap queue, depending on the constructor.
     */
    public Object tag;
    /**
     * Holds the SharedPreferences, the code value, the ZipModel, the DrawingResultHandler, or the
     * first bitmap queue; in perform's mode 3 it must be a List of LocalUser.
     */
    public Object source;
    /**
     * Holds the pending SharedPreferences.Editor, the fragment's ActionCallback, the zip password,
     * the CloudSyncHelper, or an empty ArrayList.
     */
    public Object callback;
    /**
     * Holds the Context, the Fragment, the lock object for the bitmap queues, or, after
     * createZipReader runs, the open SplitFileInputStream.
     */
    public Object owner;

    /**
     * Leaves every other field null, so the default branches would cast nulls.
     */
    public TaskHolder() {
        mode = 1;
    }

    /**
     * Value i picks the onSuccess branch (2, 4, 5, 6 or 7) or perform's mode 3; owner must then be
     * the fragment type that branch casts to.
     */
    public TaskHolder(Fragment owner, String phone, Object code,
                      com.velvera.collabpdf.util.ActionCallback acb, int i) {
        mode = i;
        this.owner = owner;
        this.tag = phone;
        this.source = code;
        this.callback = acb;
    }

    /**
     * With a null context, source stays null, so getPreference returns "" and reloadPrefs and
     * removePref do nothing.
     */
    public TaskHolder(Context context, String name) {
        mode = 0;
        source = null;
        callback = null;
        tag = name;
        owner = context;
        if (owner != null) {
            source = ((Context) owner).getSharedPreferences((String) tag, Context.MODE_PRIVATE);
        }
    }


    /**
     * Returns "" for a missing key, a blank value, or when no preferences were opened; otherwise
     * it returns the stored string unchanged.
     */
    public String getPreference(String key) {
        String value = "";
        SharedPreferences p = (SharedPreferences) source;
        if(p != null) {
            value = p.getString(key, "");

            // Blank stored values are returned as an empty string.
            if(StringUtils.isBlank(value)) {
                value = "";
            }
        }
        return value;
    }

    /**
     * Applies removals queued by removePref, then opens the same named preferences again into
     * source. This only happens when both source and owner are set.
     */
    public void reloadPrefs() {
        long t1 = System.currentTimeMillis();
        // commit writes synchronously; the editor is kept in callback, so later removePref calls
        // add to the same editor.
        if(callback != null) {
            ((SharedPreferences.Editor) callback).commit();
        }
        if(source != null) {
            if(owner != null) {
                source =
                        ((Context) owner).getSharedPreferences(
                                (String) tag, Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Queues a removal only; nothing is written until reloadPrefs commits the editor.
     */
    public void removePref(String key) {
        if(!StringUtils.isBlank(key)) {
            // The key "t" is never removed.
            if("t".equals(key)) {
                return;
            }

            // Creates the editor on first use and reuses it afterwards.
            if(callback == null) {
                if(source != null) {
                    callback = ((SharedPreferences) source).edit();
                }
            }
            if(callback != null) {
                ((SharedPreferences.Editor) callback).remove(key);
            }
        }
    }

    /**
     * Mode 3 switches the account from an AccountFragment owner; any other mode, including 9,
     * treats the fields as the CloudSyncHelper setup.
     */
    @Override
    public void perform() {
        switch (mode) {

            case 3:
                AccountFragment frag3 = (AccountFragment) owner;
                Context context = frag3.getContext();
                if (context != null) {
                    // Nothing happens while the selected position equals currentEntId.
                    if (frag3.currentEntId != frag3.serviceCallback.selectedPosition) {
                        // Checking isAdded keeps the progress dialog from being shown a second
                        // time while it is already attached.
                        if (!frag3.progressDialog.isAdded()) {
                            frag3.progressDialog.show(
                                    frag3.getChildFragmentManager(),
                                    AccountFragment.class.getSimpleName());
                        }

                        // Each value above zero becomes the flag 1 passed to switchAccount2, and
                        // zero or less becomes 0.
                        boolean isEnt1 = frag3.currentEntId>0;
                        boolean isEnt2 = frag3.serviceCallback.selectedPosition>0;
                        String deviceId = CollabUtil.getDeviceId(context);
                        String username = frag3.ac.username;
                        String userid = frag3.ac.userId;
                        String token = frag3.ac.token;
                        String entId1 = (String) tag;
                        // The target id is taken from the LocalUser at the selected position in
                        // source, so that position must be a valid index into the list.
                        String entId2 = ((LocalUser) ((List) source).get(frag3.serviceCallback.selectedPosition)).id;
                        CollabUtil.switchAccount2(
                                context,
                                entId1,
                                isEnt1?1:0,
                                username,
                                userid,
                                token,
                                isEnt2?1:0,
                                entId2,
                                deviceId,
                                ((AccountCallback) callback));
                    }
                }
                break;

            // Uses the fields in the order the CloudSyncHelper constructor stored them: owner as
            // Context, tag as FragmentManager, source as handler.
            default:
                ((CloudSyncHelper) callback).syncComments(
                        (Context) owner,
                        (FragmentManager) tag,
                        (DrawingResultHandler) source
                );
                break;
        }
    }

    /**
     * holder.target must be a ProgressMonitor or null, otherwise the cast throws
     * ClassCastException.
     */
    public TaskHolder(ZipModel zipArchiveModel,
                      char[] password,
                      AdRevenueListener cb,
                      SharedHolder holder) {

        mode = 2;

        tag = (ProgressMonitor) holder.target;
        source = zipArchiveModel;
        callback = password;
    }

    /**
     * Each branch concatenates the message, tag and a purpose word, hashes it with MD5 and passes
     * the digest to encryptWithPublicKey. If signing fails, a toast is shown and the method
     * returns before the timer or request starts.
     */
    @Override
    public void onSuccess(Context context, Object msg) {
        switch (mode) {

            case 6:
                // For msg "k" and tag "t", the signed text is "ktsignup"; a null tag would
                // contribute "null".
                String dataToSign6 = msg.toString()+tag+"signup";
                String finalDataToSign6;
                // Any exception is caught here, whether the MD5 lookup or the encryption throws.
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign6.getBytes());
                    finalDataToSign6 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.showToast(context,"无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
                    return;
                }
                RegisterFragment fragment6 = (RegisterFragment) owner;
                // The countdown starts only after signing succeeds, so a signing failure leaves
                // the button as it was.
                new VerifyCodeTimer(
                        context,
                        fragment6.getVerifyCodeButton,
                        fragment6.codeRequestEnabled).start();

                // source goes first and tag second, followed by the purpose word, the raw message
                // and the signature.
                CollabUtil.sendSmsCode(
                        context, (String) source, (String) tag,
                        "signup", msg.toString(), finalDataToSign6, (AdRevenueListener) callback);
                break;

            case 4:
                // Same as mode 6 but with the purpose "login" and a SmsLoginFragment owner using
                // codeRequestReady.
                String dataToSign4 = msg.toString()+tag+"login";
                String finalDataToSign4;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign4.getBytes());
                    finalDataToSign4 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.showToast(context,"无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
                    return;
                }
                SmsLoginFragment fragment4 = (SmsLoginFragment) owner;
                new VerifyCodeTimer(
                        context,
                        fragment4.getVerifyCodeButton,
                        fragment4.codeRequestReady).start();
                CollabUtil.sendSmsCode(
                        context, (String) source, (String) tag, "login", msg.toString(),
                        finalDataToSign4, (AdRevenueListener) callback);
                break;

            case 5:
                // The device id and the literal 73 are inserted before the tag; for msg "k",
                // device id "D" and tag "t", the text is "kD73tsignup".
                String dataToSign5 = msg.toString()+ CollabUtil.getDeviceId(context) +73+tag+"signup";
                String finalDataToSign5;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign5.getBytes());
                    finalDataToSign5 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.showToast(context,"Unable to sign the request data. Please restart the app and try again, or contact customer support.", false);
                    return;
                }
                RegisterEmailFragment fragment5 = (RegisterEmailFragment) owner;
                new VerifyCodeTimer(
                        context,
                        fragment5.getVerifyCodeButton,
                        fragment5.codeRequestEnabled).start();
                // Every code-request mode casts callback to AdRevenueListener, so the
                // constructor's callback must be one.
                CollabUtil.sendSmsCode(
                        context,
                        (String) source,
                        (String) tag,
                        "signup",
                        msg.toString(),
                        finalDataToSign5,
                        (AdRevenueListener) callback);
                break;

            case 7:
                // Same layout as mode 5 with the purpose "reset", for a ResetEmailPasswordFragment
                // owner.
                String dataToSign7 = msg.toString()+ CollabUtil.getDeviceId(context) +73+tag+"reset";
                String finalDataToSign7;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign7.getBytes());
                    finalDataToSign7 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.showToast(context,"Unable to sign the request data. Please restart the app and try again, or contact customer support.", false);
                    return;
                }
                ResetEmailPasswordFragment fragment7 = (ResetEmailPasswordFragment) owner;
                new VerifyCodeTimer(
                        context,
                        fragment7.getVerifyCodeButton,
                        fragment7.codeRequestEnabled).start();
                CollabUtil.sendSmsCode(
                        context,
                        (String) source,
                        (String) tag,
                        "reset",
                        msg.toString(),
                        finalDataToSign7,
                        (AdRevenueListener) callback);
                break;

            default:
                // Covers mode 2 and any mode not listed above, so owner must be a
                // ResetPasswordFragment in those cases.
                String dataToSign2 = msg.toString()+tag+"reset";
                String finalDataToSign2;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign2.getBytes());
                    finalDataToSign2 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.showToast(context,"无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
                    return;
                }
                ResetPasswordFragment fragment2 = (ResetPasswordFragment) owner;
                new VerifyCodeTimer(
                        context,
                        fragment2.getVerifyCodeButton,
                        fragment2.codeRequestEnabled).start();
                CollabUtil.sendSmsCode(
                        context,
                        (String) source,
                        (String) tag,
                        "reset",
                        msg.toString(),
                        finalDataToSign2,
                        (AdRevenueListener) callback);
                break;
        }
    }

    /**
     * owner becomes a private lock object that only trimPool and snapshotQueue synchronize on.
     */
    public TaskHolder(PDFView v) {
        mode = 10;
        owner = new Object();
        PageComparator cmp = new PageComparator(v, 1);
        // Both queues order entries with the same PageComparator; 40 is only the initial capacity,
        // and the size limit is enforced by trimPool.
        source = new PriorityQueue<>(40, cmp);
        tag = new PriorityQueue<>(40, cmp);
        callback = new ArrayList<>();
    }

    public TaskHolder(CloudSyncHelper helper, Context context, FragmentManager fragmentManager,
                      DrawingResultHandler handler) {
        mode = 9;
        this.callback = helper;
        this.owner = context;
        this.tag = fragmentManager;
        source = handler;
    }

    // Recycles cached bitmaps until fewer than 40 remain, draining the tag queue first.
    public void trimPool() {
        // Recycled entries leave the queues, so their bitmaps are no longer reachable through
        // either queue. Example: 30 in source and 15 in tag gives 45, so six tag entries are
        // polled to reach 39; with only 3 in tag, those go first and then 3 from source.
        synchronized(owner) {
            while(((PriorityQueue) source).size()
                    + ((PriorityQueue) tag).size()
                    >= 40
                    && !((PriorityQueue) tag).isEmpty()) {
                ((BitmapCacheEntry)((PriorityQueue) tag).poll()).bitmap.recycle();
            }

            while(((PriorityQueue) source).size()
                    + ((PriorityQueue) tag).size()
                    >= 40
                    && !((PriorityQueue)source).isEmpty()) {
                ((BitmapCacheEntry) ((PriorityQueue) source).poll()).bitmap.recycle();
            }
        }
    }

    // Copies the contents of both cache queues into one list.
    public ArrayList snapshotQueue() {
        // Entries come out in each PriorityQueue's iteration order, with tag entries before source
        // entries, which is not sorted order. A bitmap in the returned list can still be recycled
        // by a later trimPool.
        ArrayList cachedReferences;
        synchronized(owner) {
            cachedReferences = new ArrayList((PriorityQueue) tag);
            cachedReferences.addAll((PriorityQueue) source);
        }
        return cachedReferences;
    }


    /**
     * Opens the archive with the ZipModel in source and the password in callback, and leaves the
     * split stream in owner for the caller to position and close.
     */
    public ZipInputStream createZipReader(Zip4jConfig config) throws IOException {

        ZipModel source = (ZipModel) this.source;
        SplitFileInputStream fs;
        // Archives named like "x.zip.001" are read as numbered parts; all others use the standard
        // split reader.
        if (source.getZipFile().getName().endsWith(".zip.001")) {
            File zipFile = source.getZipFile();
            fs = new NumberedSplitFileInputStream(zipFile);
        }else {

            File file = source.getZipFile();
            boolean split = source.isSplitArchive();
            // The number of the last part; a split archive is read across parts up to it.
            int lastSplitNumber = source.getEndOfCentralDirectoryRecord().getNumberOfThisDisk();
            fs = new ZipStandardSplitFileInputStream(file, split, lastSplitNumber);
        }
        // Stored so extractEntries can call prepareExtractionForFileHeader on it per entry and
        // close it afterwards.
        this.owner = fs;

        SplitFileInputStream zipInputStream = (SplitFileInputStream) this.owner;

        // This check runs after the split stream is opened; when it throws, extractEntries' outer
        // handler closes the stream through owner.
        if (config.getBufferSize() < 512) {
            throw new IllegalArgumentException("Buffer size cannot be less than 512 bytes");
        }

        // The entry stream reads through a pushback buffer of config's buffer size, with the
        // password held in callback.
        ZipInputStream state = new ZipInputStream(zipInputStream, (char[]) this.callback, config);

        return state;
    }

    /**
     * req is used only as a bag: callback is the entry path, source the Zip4jConfig, tag the
     * output directory and owner an optional new name.
     */
    public void extractEntries(TaskHolder req, ProgressMonitor progressMonitor) throws IOException {
        String path = (String) req.callback;
        Zip4jConfig config = (Zip4jConfig) req.source;

        // A trailing slash or backslash selects every entry under that prefix instead of a single
        // entry.
        boolean isDirectory = path.endsWith("/") || path.endsWith("\\");
        ZipModel m = (ZipModel) source;

        List<FileHeader> e;
        if (!isDirectory) {
            // Tries the name as given, then with backslashes turned into slashes, then with
            // slashes turned into backslashes.
            FileHeader entry = HeaderUtil.getFileHeader(m, path);
            if (entry == null) {
                String altPath = path.replaceAll("\\\\", "/");
                entry = HeaderUtil.getFileHeader(m, altPath);

                if (entry == null) {
                    altPath = path.replaceAll("/", "\\\\");
                    entry = HeaderUtil.getFileHeader(m, altPath);
                }
            }
            if (entry == null) {
                // A single-entry request with no match fails before any stream is opened.
                throw new ZipException("No file found with name " + path + " in zip file");
            }
            e = Collections.singletonList(entry);

        } else {
            // Every entry below the requested directory.
            ArrayList allEntries = (ArrayList) m.getCentralDirectory().getFileHeaders();
            List<FileHeader> matched = new ArrayList<>();
            for (Object item : allEntries) {
                FileHeader candidate = (FileHeader) item;
                // This is a plain string prefix test, so the directory entry itself and deeper
                // entries such as "docs/x/y" both match "docs/"; if nothing matches, the reader is
                // opened and closed without writing anything.
                if (candidate.getFileName().startsWith(path)) {
                    matched.add(candidate);
                }
            }
            e = matched;
        }

        ZipInputStream r;

        try {
            r = createZipReader(config);
            try {
                // One buffer sized from the config is reused for every entry.
                byte[] b = new byte[config.getBufferSize()];

                for (FileHeader entry : e) {
                    ((SplitFileInputStream) owner).prepareExtractionForFileHeader(entry);
                    // Read again on each pass because the directory branch below replaces newPath
                    // with a name for the current entry only.
                    String newPath = (String) req.owner;
                    String fileNameToExtract = (String) req.callback;
                    if (Zip4jUtil.isStringNotNullAndNotEmpty(newPath)
                            && (fileNameToExtract.endsWith("/") || fileNameToExtract.endsWith("\\"))) {
                        String separator = newPath.endsWith("/") ? "" : "/";
                        newPath += separator;

                        // fileNameToExtract and newPath are matched and inserted literally, so
                        // characters such as '.' or '(' have no regex meaning. For example, "docs/" with
                        // newPath "out" turns "docs/a.txt" into "out/a.txt".
                        newPath = entry.getFileName().replaceFirst(Pattern.quote(fileNameToExtract),
                                Matcher.quoteReplacement(newPath));
                    }

                    // For a single entry, a non-empty newPath is used directly as the output file
                    // name; an empty or null one keeps the entry's own name.
                    this.extractEntry(
                            r,
                            entry,
                            (String) req.tag,
                            newPath,
                            progressMonitor,
                            b
                    );
                }
            } catch (Throwable failure) {
                // Closing the reader here keeps the original failure; a close error is attached to
                // it as suppressed.
                try {
                    r.close();
                } catch (Throwable closeFailure) {
                    failure.addSuppressed(closeFailure);
                }
                throw failure;
            }
            // On success the reader is closed first, then the split stream held in owner.
            r.close();
            if (((SplitFileInputStream) this.owner) != null) {
                ((SplitFileInputStream) this.owner).close();
            }
        } catch (Throwable outerFailure) {
            // Also runs when createZipReader itself fails, so an already opened split stream is
            // closed.
            if (((SplitFileInputStream) this.owner) != null) {
                ((SplitFileInputStream) this.owner).close();
            }
            throw outerFailure;
        }
    }

    /**
     * Writes one entry below outPath, refusing any name or symlink target whose canonical path
     * leaves that directory. The entry is read from state, positioned by getNextEntry.
     */
    public void extractEntry(ZipInputStream state, FileHeader entry, String outPath, String outFileName,
                              ProgressMonitor progressMonitor, byte[] buff) throws IOException {
        boolean isSymbolicLink = false;
        byte[] externalFileAttributes = entry.getExternalFileAttributes();
        // Symlink status comes from bit 5 of the fourth byte of the external file attributes.
        // Arrays shorter than four bytes count as a regular entry.
        if (externalFileAttributes != null && externalFileAttributes.length >= 4) {
            isSymbolicLink = BitUtils.isBitSet(externalFileAttributes[3], 5);
        }

        String folderSeparator = InternalZipConstants.FILE_SEPARATOR;
        // The trailing separator lets the later prefix test reject siblings such as "/outX" when
        // outPath is "/out".
        if (!outPath.endsWith(folderSeparator)) {
            outPath += folderSeparator;
        }
        String fileName;

        // A non-empty outFileName replaces the entry's name entirely, including its directory
        // part.
        if (Zip4jUtil.isStringNotNullAndNotEmpty(outFileName)) {
            fileName = outFileName;
        } else {
            fileName = entry.getFileName();
        }

        // A colon followed by a backslash becomes "_", for example "C:\dir\a.txt" becomes
        // "C_dir\a.txt"; the next step turns both kinds of slash into the platform separator.
        fileName = fileName.replaceAll(":\\\\", "_");


        fileName = fileName.replaceAll("[/\\\\]", Matcher.quoteReplacement(folderSeparator));
        File outFile = new File(outPath, fileName);
        outFile.getAbsolutePath();

        // Resolving the canonical path removes ".." segments and follows existing links before the
        // containment check.
        String canonicalDestPath = outFile.getCanonicalPath();

        // An entry that resolves to outPath itself, such as an empty name, gets a trailing
        // separator so it still passes the prefix test.
        if (outFile.isDirectory() && !canonicalDestPath.endsWith(folderSeparator)) {
            canonicalDestPath += folderSeparator;
        }
        String canonicalDestinationPath = new File(outPath).getCanonicalPath();
        if (!canonicalDestinationPath.endsWith(folderSeparator))
            canonicalDestinationPath += folderSeparator;

        // Example: outPath "/out/" with the name "../x" resolves to "/x", which does not start
        // with "/out/", so it is rejected.
        if (!canonicalDestPath.startsWith(canonicalDestinationPath)) {
            throw new ZipException("illegal file name that breaks out of the target directory: " + entry.getFileName());
        }

        // Checked before any data is read, so no file is created for such entries.
        if (isBitSet(entry)) {
            throw new ZipException("Entry with name " + entry.getFileName() + " is encrypted with Strong Encryption. Zip4j does not support Strong Encryption, as this is patented.");
        }

        // Reads the local file header that precedes the entry data and opens the entry's
        // decrypting and inflating stream on state. Null when no local header is found there.
        LocalFileHeader readHeader = state.getNextEntry(entry, false);
        if (readHeader == null) {
            throw new ZipException("Could not read corresponding local file header for file header: " + entry.getFileName());
        }
        // The central header and the local header must carry the same name, otherwise nothing is
        // written.
        if (!entry.getFileName().equals(readHeader.getFileName())) {
            throw new ZipException("File header and local file header mismatch");
        }

        int readLen;
        // Existing directories are accepted; mkdirs failing on a missing one is an error.
        if (entry.isDirectory()) {
            if (!outFile.exists() && !outFile.mkdirs()) {
                throw new ZipException("Could not create directory: " + outFile);
            }
        } else {
            if (!isSymbolicLink) {
                // Parent directories are created for files whose names carry their own path
                // segments.
                if (!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
                    throw new ZipException("Unable to create parent directories: " + outFile.getParentFile());
                }

                OutputStream outputStream;

                try {
                    outputStream = new FileOutputStream(outFile);
                    try {
                        while(true) {
                            // Copies until the entry stream reports -1, counting each chunk toward
                            // the progress monitor as it is written.
                            int readLength = state.read(buff, 0, buff.length);
                            if (readLength == -1) {
                                break;
                            }

                            outputStream.write(buff, 0, readLength);
                            progressMonitor.updateWorkCompleted(readLength);
                        }
                    } catch (Throwable failure) {
                        // Closing here keeps the read or write failure as the main error, with any
                        // close error suppressed.
                        try {
                            outputStream.close();
                        } catch (Throwable closeFailure) {
                            failure.addSuppressed(closeFailure);
                        }

                        throw failure;
                    }
                    outputStream.close();
                } catch (Exception writeFailure) {
                    // A partial file is deleted after any Exception, and the failure is rethrown;
                    // an Error skips this deletion.
                    if (outFile.exists()) {
                        boolean deleted = outFile.delete();
                    }
                    throw writeFailure;
                }
            } else {
                // The link target is read in one call; the size is cast to int, and a short read
                // is treated as failure.
                readLen = (int) entry.getUncompressedSize();
                byte[] buffSymbolic = new byte[readLen];
                int readLenSymbolic = state.read(buffSymbolic, 0, readLen);
                if (readLenSymbolic != readLen) {
                    throw new ZipException("Could not read complete entry");
                }
                progressMonitor.updateWorkCompleted(readLen);
                // The target bytes are decoded with the platform default charset.
                String link = new String(buffSymbolic);
                File linkFile = new File(link);
                // A relative target is resolved against the link's own folder; for example, link
                // "/out/a/l" with target "../b" resolves to "/out/b", which is allowed, while
                // "../../x" resolves to "/x" and is rejected.
                File resolvedLinkTarget = linkFile.isAbsolute() ? linkFile : new File(outFile.getParentFile(), link);
                String canonicalLinkTarget = resolvedLinkTarget.getCanonicalPath();
                // The target may also be the destination directory itself, which has no trailing
                // separator after canonicalization.
                if (!canonicalLinkTarget.startsWith(canonicalDestinationPath)
                        && !(canonicalLinkTarget + folderSeparator).equals(canonicalDestinationPath)) {
                    throw new ZipException("illegal symbolic link target that breaks out of the target directory: " + entry.getFileName());
                }
                if (!outFile.getParentFile().exists()) {
                    boolean mkdirsSuccess = outFile.getParentFile().mkdirs();
                    if (!mkdirsSuccess) {
                        throw new ZipException("Could not create parent directories");
                    }
                }

                try {
                    Path targetPath = Paths.get(link);
                    // The existing file is removed first because creating a symbolic link over an
                    // existing path fails.
                    if (outFile.exists()) {
                        boolean deleteSuccess = outFile.delete();
                        if (!deleteSuccess) {
                            throw new ZipException("Could not delete existing symlink " + outFile);
                        }
                    }
                    // The link stores the original target text, not the canonical path checked
                    // above.
                    Files.createSymbolicLink(outFile.toPath(), targetPath);
                } catch (NoSuchMethodError missingApi) {
                    try (OutputStream outputStream =
                                 new FileOutputStream(outFile)) {
                        outputStream.write(link.getBytes());
                    }
                }
            }
        }

        // Symlinks are skipped so the attributes and time are not applied through the link.
        if (!isSymbolicLink) {
            try {
                Path outFilePathToUse = outFile.toPath();

                // The entry's external attributes are mapped onto the written file or directory.
                FileUtils.setFileAttributes(outFilePathToUse, entry.getExternalFileAttributes());

                long lastModFileTime = entry.getLastModifiedTime();
                // A zero or negative timestamp is left alone, and failures while setting the time
                // are ignored so extraction still succeeds.
                if (lastModFileTime > 0 && Files.exists(outFilePathToUse)) {
                    try {
                        long lastModMillis = Zip4jUtil.dosToExtendedEpochTme(lastModFileTime);
                        FileTime lastModifiedTime = FileTime.fromMillis(lastModMillis);
                        Files.setLastModifiedTime(outFilePathToUse, lastModifiedTime);
                    } catch (Exception ignored) {
                    }
                }
            } catch (NoSuchMethodError missingApi) {
                outFile.setLastModified(Zip4jUtil.dosToExtendedEpochTme(entry.getLastModifiedTime()));
            }
        }
    }

    // Strong encryption is flagged by bit 6 of the first general purpose flag byte.
    private static boolean isBitSet(FileHeader entry) {
        // An empty flag array throws ArrayIndexOutOfBoundsException here, because the first byte
        // is read without a length check.
        return BitUtils.isBitSet(entry.getGeneralPurposeFlag()[0], 6);
    }


}
