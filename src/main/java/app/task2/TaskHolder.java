package app.task2;

import zipstream.SplitZipFileSet;
import zipstream.SplitZipInput;
import zipstream.SingleZipFile;
import zipstream.ZipFileSource;
import zipstream.EntryDataSource;
import zipstream.ZipExtractState;
import zipstream.EntryReader;
import zipstream.InflatingReader;
import zipstream.PlainEntryReader;
import zipstream.StandardDecryptor;
import zipstream.AesDecryptor;
import zipstream.DecryptingInputStream;

import zipmodel.ZipArchiveModel;
import zipmodel.ZipEntry;
import zipmodel.ZipEntryBase;
import zipmodel.LocalEntryHeader;
import zipmodel.ZipLocationInfo;
import zipmodel.AesExtraData;

import binding.ButtonBarBinding;
import extract.ExtractConfig;
import errors.DecryptException;
import progress.ExtractProgress;
import paths.PathSeparators;
import helpers.ListUtil;
import lookup.ZipUtils;
import common.ToastHelper;
import common.Bits;
import common.ZipFileHelper;
import text.StringUtils;
import splitfiles.ZipPartUtils;
import codec.ByteCodec;
import pagesort.PageComparator;
import pagecache.BitmapCacheEntry;
import ads.AdRevenueListener;
import enums.EnumCompare;
import app.core.SharedHolder;
import app.handlers.DrawingResultHandler;
import app.cloud.ui.CloudSyncHelper;
import ui.dialog.DialogAction;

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
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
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
import java.util.zip.CRC32;
import java.util.zip.Inflater;

public final class TaskHolder implements com.velvera.collabpdf.util.ActionCallback, DialogAction {

    public int mode;
    public Object tag;
    public Object source;
    public Object callback;
    public Object owner;

    public TaskHolder() {
        mode = 1;
    }

    /**
     * The mode passed in selects the branch in perform and onSuccess. tag is a phone number or
     * account id, source a code or list, callback the listener.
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
     * Mode 0 holds preferences: source is the SharedPreferences, callback the pending editor, tag
     * the file name.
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
     * Returns "" when no preferences were opened, the key is missing, or the stored value is
     * blank.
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
     * Pending removals are written only when this commits the editor, and the preferences are then
     * fetched again. The editor in callback is kept for later edits.
     */
    public void reloadPrefs() {
        long t1 = System.currentTimeMillis();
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

    public void removePref(String key) {
        if(!StringUtils.isBlank(key)) {
            // The key "t" is never removed.
            if("t".equals(key)) {
                return;
            }

            // The editor is created lazily and reused. Removals stay pending until reloadPrefs
            // commits them.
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

    @Override
    public void perform() {
        // Mode 3 switches the account. Every other mode starts cloud sync with the fields set by
        // the sync constructor.
        switch (mode) {

            case 3:
                AccountFragment frag3 = (AccountFragment) owner;
                Context context = frag3.getContext();
                if (context != null) {
                    // Nothing happens when the fragment is detached or the selection equals
                    // entCount.
                    if (frag3.entCount != frag3.adapter.selectedIndex) {
                        // Showing a dialog fragment that is already added throws, so it is shown
                        // only when not added.
                        if (!frag3.loadingFragment.isAdded()) {
                            frag3.loadingFragment.show(
                                    frag3.getChildFragmentManager(),
                                    AccountFragment.class.getSimpleName());
                        }

                        // Counts above zero become flag 1 in the request.
                        boolean isEnt1 = frag3.entCount>0;
                        boolean isEnt2 = frag3.adapter.selectedIndex>0;
                        String deviceId = CollabUtil.getDeviceId(context);
                        String username = frag3.userCert.username;
                        String userid = frag3.userCert.userId;
                        String token = frag3.userCert.token;
                        String entId1 = (String) tag;
                        // source must be a list of LocalUser indexed by the adapter's selection.
                        String entId2 = ((LocalUser) ((List) source).get(frag3.adapter.selectedIndex)).id;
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

            default:
                ((CloudSyncHelper) callback).syncAnnotations(
                        (Context) owner,
                        (FragmentManager) tag,
                        (DrawingResultHandler) source
                );
                break;
        }
    }

    /**
     * Mode 2 holds an archive: source is the model, callback the password, tag the progress
     * target. cb is not stored.
     */
    public TaskHolder(ZipArchiveModel zipArchiveModel,
                      char[] password,
                      AdRevenueListener cb,
                      SharedHolder holder) {

        mode = 2;

        tag = (ExtractProgress) holder.target;
        source = zipArchiveModel;
        callback = password;
    }

    @Override
    public void onSuccess(Context context, Object msg) {
        // Modes 6 and 4 handle signup and login, mode 5 RegisterEmailFragment, mode 7
        // ResetEmailPasswordFragment, and any other mode ResetPasswordFragment.
        switch (mode) {

            case 6:
                // The signed text is msg, then tag, then the purpose, so "abc" and "xyz" give
                // "abcxyzsignup". Its MD5 is then encrypted with the public key.
                String dataToSign6 = msg.toString()+tag+"signup";
                String finalDataToSign6;
                try {
                    // getBytes() uses the platform default charset. On failure the toast shows,
                    // and neither the timer nor the request starts.
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign6.getBytes());
                    finalDataToSign6 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.show(context,"无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
                    return;
                }
                RegisterFragment fragment6 = (RegisterFragment) owner;
                // The countdown starts before the code request is sent.
                new VerifyCodeTimer(
                        context,
                        fragment6.getVerifyCodeButton,
                        fragment6.codeRequestEnabled).start();

                CollabUtil.sendSmsCode(
                        context, (String) source, (String) tag,
                        "signup", msg.toString(), finalDataToSign6, (AdRevenueListener) callback);
                break;

            case 4:
                String dataToSign4 = msg.toString()+tag+"login";
                String finalDataToSign4;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign4.getBytes());
                    finalDataToSign4 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.show(context,"无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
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
                // This variant also puts the device id and the literal 73 between msg and tag:
                // "abc" + id + "73" + "xyz" + "signup".
                String dataToSign5 = msg.toString()+ CollabUtil.getDeviceId(context) +73+tag+"signup";
                String finalDataToSign5;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign5.getBytes());
                    finalDataToSign5 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.show(context,"Unable to sign the request data. Please restart the app and try again, or contact customer support.", false);
                    return;
                }
                RegisterEmailFragment fragment5 = (RegisterEmailFragment) owner;
                new VerifyCodeTimer(
                        context,
                        fragment5.getVerifyCodeButton,
                        fragment5.codeRequestEnabled).start();
                // Modes 5 and 7 cast callback to ByteCodec and the other modes to
                // AdRevenueListener, so the constructor's callback must match the mode.
                CollabUtil.sendSmsCode(
                        context,
                        (String) source,
                        (String) tag,
                        "signup",
                        msg.toString(),
                        finalDataToSign5,
                        (ByteCodec) callback);
                break;

            case 7:
                String dataToSign7 = msg.toString()+ CollabUtil.getDeviceId(context) +73+tag+"reset";
                String finalDataToSign7;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign7.getBytes());
                    finalDataToSign7 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.show(context,"Unable to sign the request data. Please restart the app and try again, or contact customer support.", false);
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
                        (ByteCodec) callback);
                break;

            default:
                String dataToSign2 = msg.toString()+tag+"reset";
                String finalDataToSign2;
                try {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(dataToSign2.getBytes());
                    finalDataToSign2 = CollabUtil.encryptWithPublicKey(digest);
                }catch (Exception e){
                    ToastHelper.show(context,"无法对请求数据进行签名，请重启软件尝试或联系管理员", false);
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
     * Mode 10 is a bitmap cache: two queues ordered by the same PageComparator, with owner as the
     * lock object.
     */
    public TaskHolder(PDFView v) {
        mode = 10;
        owner = new Object();
        PageComparator cmp = new PageComparator(v, 1);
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
        // owner is the lock shared with snapshotQueue. For example, 30 entries in source and 15 in
        // tag make 45, so tag is polled six times to reach 39. Each polled bitmap is recycled, so
        // that entry must not be drawn afterwards.
        synchronized(owner) {
            // Each loop also stops once its own queue is empty.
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
        ArrayList cachedReferences;
        synchronized(owner) {
            // The copy is taken under the lock so callers can iterate without it. Entries from tag
            // come first, and order within each part follows queue iteration, which is not sorted.
            cachedReferences = new ArrayList((PriorityQueue) tag);
            cachedReferences.addAll((PriorityQueue) source);
        }
        return cachedReferences;
    }


    public ZipExtractState createZipReader(ExtractConfig config) throws IOException {

        // This local shadows the field of the same name and holds the same archive model.
        ZipArchiveModel source = (ZipArchiveModel) this.source;
        ZipFileSource fs;
        // Only names ending in ".zip.001" go through the multi-part set. Any other name is read as
        // one file, even when the model is split.
        if (source.file.getName().endsWith(".zip.001")) {
            File zipFile = source.file;
            SplitZipInput splitInputStream = new SplitZipInput();
            File[] splitZipFiles = ZipPartUtils.findParts(zipFile);
            SplitZipFileSet zipFileSet = new SplitZipFileSet(zipFile, splitZipFiles);
            splitInputStream.fileSet = zipFileSet;
            fs = splitInputStream;
        }else {

            File file = source.file;
            boolean split = source.split;
            int bufferSize = source.config.bufferSize;

            SingleZipFile singleZipFile = new SingleZipFile();
            singleZipFile.splitSize = 0;
            singleZipFile.scratch = new byte[1];
            singleZipFile.raf = new RandomAccessFile(file, "r");
            singleZipFile.file = file;
            singleZipFile.split = split;
            singleZipFile.bufferSize = bufferSize;
            // For a split single file, splitSize equals bufferSize. Otherwise it stays 0.
            if(split) {
                singleZipFile.splitSize = bufferSize;
            }
            fs = singleZipFile;
        }
        // owner now holds the open source so that extractEntries can close it. This replaces
        // whatever owner held before.
        this.owner = fs;

        PushbackInputStream p;
        ZipFileSource zipInputStream = (ZipFileSource) this.owner;
        ButtonBarBinding zipBinding = new ButtonBarBinding(2);
        CRC32 crc = new CRC32();

        ZipExtractState state = new ZipExtractState();
        state.binding = zipBinding;
        state.crc = crc;
        state.localHeaderRead = false;
        state.finished = false;
        state.dataStarted = false;

        // This check runs after the source is opened and stored in owner, so extractEntries still
        // closes the source when it throws.
        if (config.bufferSize < 512) {
            throw new IllegalArgumentException("Buffer size cannot be less than 512 bytes");
        }

        // The pushback capacity equals the read buffer size, so up to config.bufferSize bytes can
        // be unread.
        p = new PushbackInputStream(zipInputStream, config.bufferSize);
        state.input = p;
        state.password = (char[]) this.callback;
        state.config = config;

        return state;
    }

    public void extractEntries(TaskHolder req, ExtractProgress progressMonitor) throws IOException {
        // req.callback is the entry path, source the config, tag the output directory and owner
        // the new name.
        String path = (String) req.callback;
        ExtractConfig config = (ExtractConfig) req.source;

        // A trailing '/' or '\' marks a directory request.
        boolean isDirectory = path.endsWith("/") || path.endsWith("\\");
        ZipArchiveModel m = (ZipArchiveModel) source;

        List<ZipEntry> e;
        if (!isDirectory) {
            // The lookup is retried with backslashes turned into slashes, then with slashes turned
            // into backslashes, so "a\b.txt" finds an entry stored as "a/b.txt" and the reverse.
            ZipEntry entry = ZipUtils.findEntry(m, path);
            if (entry == null) {
                String altPath = path.replaceAll("\\\\", "/");
                entry = ZipUtils.findEntry(m, altPath);

                if (entry == null) {
                    altPath = path.replaceAll("/", "\\\\");
                    entry = ZipUtils.findEntry(m, altPath);
                }
            }
            if (entry == null) {
                throw new DecryptException("No file found with name " + path + " in zip file");
            }
            e = Collections.singletonList(entry);

        } else {
            // Every entry below the requested directory.
            ArrayList allEntries = (ArrayList) m.centralDirectory.entries;
            List<ZipEntry> matched = new ArrayList<>();
            for (Object item : allEntries) {
                ZipEntry candidate = (ZipEntry) item;
                // This is a plain, case-sensitive prefix match that includes the directory entry
                // itself. The trailing separator keeps "docs/" from matching "docs2/".
                if (candidate.fileName.startsWith(path)) {
                    matched.add(candidate);
                }
            }
            e = matched;
        }

        ZipExtractState r;

        try {
            r = createZipReader(config);
            try {
                // One buffer is shared by all entries.
                byte[] b = new byte[config.bufferSize];

                for (ZipEntry entry : e) {
                    ((ZipFileSource) owner).prepareEntry(entry);
                    String newPath = (String) req.owner;
                    String fileNameToExtract = (String) req.callback;
                    // Renaming applies only to directory requests. For a single file, newPath is
                    // the whole output name, and an empty newPath falls back to the entry name in
                    // extractEntry.
                    if (ZipFileHelper.hasText(newPath)
                            && (fileNameToExtract.endsWith("/") || fileNameToExtract.endsWith("\\"))) {
                        String separator = newPath.endsWith("/") ? "" : "/";
                        newPath += separator;

                        // fileNameToExtract is used as a regular expression, so characters such as
                        // '.' or '(' in it keep their regex meaning. For example, "docs/" with
                        // newPath "out" turns "docs/a.txt" into "out/a.txt".
                        newPath = entry.fileName.replaceFirst(fileNameToExtract, newPath);
                    }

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
                // A failure while closing the state must not hide the original failure, so it is
                // attached as suppressed.
                try {
                    r.close();
                } catch (Throwable closeFailure) {
                    failure.addSuppressed(closeFailure);
                }
                throw failure;
            }
            r.close();
            if (((ZipFileSource) this.owner) != null) {
                ((ZipFileSource) this.owner).close();
            }
        } catch (Throwable outerFailure) {
            // The source opened in createZipReader sits in owner, so it is closed on every failure
            // path, including the buffer size check.
            if (((ZipFileSource) this.owner) != null) {
                ((ZipFileSource) this.owner).close();
            }
            throw outerFailure;
        }
    }

    public void extractEntry(ZipExtractState state, ZipEntry entry, String outPath, String outFileName,
                              ExtractProgress progressMonitor, byte[] buff) throws IOException {
        boolean isSymbolicLink = false;
        byte[] externalFileAttributes = entry.extra;
        // Symlink status comes from bit 5 of the fourth byte of entry.extra. Arrays shorter than
        // four bytes count as a regular entry.
        if (externalFileAttributes != null && externalFileAttributes.length >= 4) {
            isSymbolicLink = Bits.isBitSet(externalFileAttributes[3], 5);
        }

        String folderSeparator = PathSeparators.SEPARATOR;
        if (!outPath.endsWith(folderSeparator)) {
            outPath += folderSeparator;
        }
        String fileName;

        if (ZipFileHelper.hasText(outFileName)) {
            fileName = outFileName;
        } else {
            fileName = entry.fileName;
        }

        // Drive-style prefixes are neutralised before separators are normalised, so "C:\a.txt"
        // becomes "C_a.txt".
        fileName = fileName.replaceAll(":\\\\", "_");


        // Both '/' and '\' become the platform separator. quoteReplacement keeps a backslash
        // separator literal.
        fileName = fileName.replaceAll("[/\\\\]", Matcher.quoteReplacement(folderSeparator));
        File outFile = new File(outPath, fileName);
        outFile.getAbsolutePath();

        String canonicalDestPath = outFile.getCanonicalPath();

        // An existing directory gets a trailing separator, so the output root itself
        // ("/data/out/") still starts with "/data/out/".
        if (outFile.isDirectory() && !canonicalDestPath.endsWith(folderSeparator)) {
            canonicalDestPath += folderSeparator;
        }
        String canonicalDestinationPath = new File(outPath).getCanonicalPath();
        if (!canonicalDestinationPath.endsWith(folderSeparator))
            canonicalDestinationPath += folderSeparator;

        // Both paths are canonical and end in the separator. With outPath "/data/out", the name
        // "../x" resolves to "/data/x" and fails, and "/data/out2/x" cannot pass as a prefix match
        // of "/data/out".
        if (!canonicalDestPath.startsWith(canonicalDestinationPath)) {
            throw new DecryptException("illegal file name that breaks out of the target directory: " + entry.fileName);
        }

        // This test runs before the local header is read, so a rejected entry consumes no input.
        if (isBitSet(entry)) {
            throw new DecryptException("Entry with name " + entry.fileName + " is encrypted with Strong Encryption. Zip4j does not support Strong Encryption, as this is patented.");
        }

        // Read the local file header that precedes the entry data.
        PushbackInputStream input = state.input;
        ExtractConfig config = state.config;
        Charset charset = (Charset) config.charset;
        ButtonBarBinding headerReader = state.binding;
        LocalEntryHeader header = new LocalEntryHeader();
        byte[] intBuffer = new byte[4];
        ButtonBarBinding rawIo = (ButtonBarBinding) headerReader.payload;
        int signature = rawIo.readInt(input);
        // A split archive marker may come before the first local header signature.
        int headerSignature = signature == 808471376L ? rawIo.readInt(input) : signature;
        long dataLength = -1L;
        // Any other signature leaves header null, which ends in the "could not read corresponding
        // local file header" error below.
        if (headerSignature != 67324752L) {
            header = null;
        } else {
            byte[] shortBuffer = (byte[]) rawIo.buffer;
            // The first two-byte field is read and discarded.
            ButtonBarBinding.readFully(input, shortBuffer, shortBuffer.length);
            ButtonBarBinding.readShort(shortBuffer, 0);
            byte[] flagBytes = new byte[2];
            if (ZipFileHelper.readBytes(input, flagBytes) != 2) {
                throw new DecryptException("Could not read enough bytes for generalPurposeFlags");
            }
            // Bits 0 and 3 of the first flag byte and bit 3 of the second byte are decoded. The
            // raw flags are kept for the bit 6 test below.
            header.encrypted = Bits.isBitSet(flagBytes[0], 0);
            header.hasDataDescriptor = Bits.isBitSet(flagBytes[0], 3);
            header.utf8 = Bits.isBitSet(flagBytes[1], 3);
            header.flags = flagBytes.clone();
            ButtonBarBinding.readFully(input, shortBuffer, shortBuffer.length);
            header.compressionMethod = ListUtil.compressionFromCode(ButtonBarBinding.readShort(shortBuffer, 0));
            header.lastModified = rawIo.readInt(input);
            ZipFileHelper.readBytes(input, intBuffer);
            header.crc = rawIo.readLong(intBuffer, 0);
            byte[] longBuffer = (byte[]) rawIo.payload;
            Arrays.fill(longBuffer, (byte) 0);
            ButtonBarBinding.readFully(input, longBuffer, 4);
            header.compressedSize = rawIo.readLong(longBuffer, 0);
            Arrays.fill(longBuffer, (byte) 0);
            ButtonBarBinding.readFully(input, longBuffer, 4);
            header.uncompressedSize = rawIo.readLong(longBuffer, 0);
            ButtonBarBinding.readFully(input, shortBuffer, shortBuffer.length);
            int nameLength = ButtonBarBinding.readShort(shortBuffer, 0);
            ButtonBarBinding.readFully(input, shortBuffer, shortBuffer.length);
            header.extraFieldLength = ButtonBarBinding.readShort(shortBuffer, 0);
            // A name of zero length is rejected before any name bytes are read.
            if (nameLength <= 0) {
                throw new DecryptException("Invalid entry name in local file header");
            }
            byte[] nameBytes = new byte[nameLength];
            ZipFileHelper.readBytes(input, nameBytes);
            String headerName = ZipUtils.decodeName(nameBytes, header.utf8, charset);
            header.fileName = headerName;
            header.directory = headerName.endsWith("/") || headerName.endsWith("\\");
            int extraLength = header.extraFieldLength;
            if (extraLength > 0) {
                List extraRecords;
                // Extra data shorter than four bytes cannot hold a record header, so it is skipped
                // unread.
                if (extraLength < 4) {
                    if (extraLength > 0) {
                        input.skip(extraLength);
                    }
                    extraRecords = null;
                } else {
                    byte[] extraBytes = new byte[extraLength];
                    ZipFileHelper.readBytes(input, extraBytes);
                    try {
                        extraRecords = headerReader.parseExtraRecords(extraBytes, extraLength);
                    } catch (Exception parseFailure) {
                        extraRecords = Collections.emptyList();
                    }
                }
                header.extraRecords = extraRecords;
            }
            List records = header.extraRecords;
            if (records != null && records.size() > 0) {
                // Sizes from the location record replace the header sizes only when they are not
                // -1.
                ZipLocationInfo locationInfo = ButtonBarBinding.readLocationInfo(
                        header.extraRecords, rawIo, header.uncompressedSize, header.compressedSize, 0L, 0);
                if (locationInfo != null) {
                    header.locationInfo = locationInfo;
                    long uncompressed = locationInfo.uncompressedSize;
                    if (uncompressed != -1L) {
                        header.uncompressedSize = uncompressed;
                    }
                    long compressed = locationInfo.compressedSize;
                    if (compressed != -1L) {
                        header.compressedSize = compressed;
                    }
                }
            }
            ButtonBarBinding.readAesData(header, rawIo);
            // Method 4 stays as readAesData set it. Other encrypted entries become 3 when flag bit
            // 6 is set and 2 otherwise, and method 3 is rejected when the decryptor is chosen.
            if (header.encrypted && header.encryptionMethod != 4) {
                if (Bits.isBitSet(header.flags[0], 6)) {
                    header.encryptionMethod = 3;
                } else {
                    header.encryptionMethod = 2;
                }
            }
        }
        state.localHeader = header;
        ZipEntryBase readHeader;
        if (header == null) {
            readHeader = null;
        } else {
            String localName = header.fileName;
            if (!localName.endsWith("/") && !localName.endsWith("\\")
                    && header.compressionMethod == 1 && header.uncompressedSize < 0L) {
                throw new IOException("Invalid local file header for: " + header.fileName
                        + ". Uncompressed size has to be set for entry of compression type store which is not a directory");
            }
            // The CRC restarts for every entry.
            state.crc.reset();
            LocalEntryHeader current = state.localHeader;
            // From here the central directory's CRC and sizes replace the local header values. The
            // stored-size check above still saw the local header values.
            current.crc = entry.crc;
            current.compressedSize = entry.compressedSize;
            current.uncompressedSize = entry.uncompressedSize;
            current.directory = entry.directory;
            state.localHeaderRead = true;
            // Stored entries are bounded by the uncompressed size, with no overhead subtracted.
            if (EnumCompare.same(ZipFileHelper.compressionOf(current), 1)) {
                dataLength = current.uncompressedSize;
            } else if (!current.hasDataDescriptor || state.localHeaderRead) {
                long compressed = current.compressedSize;
                // Bytes of encryption header and trailer that are not entry data.
                int overhead;
                if (current.encrypted) {
                    boolean aes = EnumCompare.same(current.encryptionMethod, 4);
                    overhead = 12;
                    if (aes) {
                        AesExtraData aesData = current.aesData;
                        int keyStrength;
                        // An AES entry needs a record with a non-zero key strength to know its
                        // salt length.
                        if (aesData == null || (keyStrength = aesData.keyStrength) == 0) {
                            throw new DecryptException("AesExtraDataRecord not found or invalid for Aes encrypted entry");
                        }
                        overhead = ListUtil.saltLength(keyStrength) + 12;
                    } else if (!EnumCompare.same(current.encryptionMethod, 2)) {
                        overhead = 0;
                    }
                } else {
                    overhead = 0;
                }
                // Only the payload length becomes the read limit. Traditional encryption with a
                // compressed size of 1000 gives 988. AES where saltLength returns 16 gives 1000 -
                // 28 = 972.
                dataLength = compressed - overhead;
            }
            EntryDataSource dataSource = new EntryDataSource();
            dataSource.bytesRead = 0L;
            dataSource.oneByte = new byte[1];
            dataSource.input = input;
            dataSource.limit = dataLength;
            DecryptingInputStream decrypting;
            if (!current.encrypted) {
                // Unencrypted data still passes through StandardDecryptor, bounded by dataLength.
                decrypting = new StandardDecryptor(dataSource, current, state.password, config.bufferSize, true, 0);
            } else {
                int method = current.encryptionMethod;
                if (method == 4) {
                    AesDecryptor aesDecryptor = new AesDecryptor(
                            dataSource, current, state.password, config.bufferSize, config.utf8Password);
                    decrypting = aesDecryptor;
                    aesDecryptor.singleByte = new byte[1];
                    aesDecryptor.aesBlock = new byte[16];
                    aesDecryptor.blockPointer = 0;
                    aesDecryptor.blockRemaining = 0;
                    aesDecryptor.lengthToRead = 0;
                    aesDecryptor.offsetInBlock = 0;
                    aesDecryptor.copiedCount = 0;
                    aesDecryptor.copyLength = 0;
                } else {
                    if (method != 2) {
                        throw new DecryptException("Entry [" + current.fileName + "] Strong Encryption not supported");
                    }
                    decrypting = new StandardDecryptor(
                            dataSource, current, state.password, config.bufferSize, config.utf8Password, 1);
                }
            }
            EntryReader reader;
            if (ZipFileHelper.compressionOf(current) == 2) {
                InflatingReader inflating = new InflatingReader(decrypting);
                reader = inflating;
                inflating.singleByte = new byte[1];
                // true selects raw deflate data without a zlib header or trailer.
                inflating.inflater = new Inflater(true);
                inflating.buffer = new byte[config.bufferSize];
            } else {
                reader = new PlainEntryReader(decrypting);
            }
            state.reader = reader;
            state.dataStarted = false;
            readHeader = state.localHeader;
        }
        if (readHeader == null) {
            throw new DecryptException("Could not read corresponding local file header for file header: " + entry.fileName);
        }
        // The names must match exactly after charset decoding.
        if (!entry.fileName.equals(readHeader.fileName)) {
            throw new DecryptException("File header and local file header mismatch");
        }

        int readLen;
        if (entry.directory) {
            // An existing directory is accepted as is.
            if (!outFile.exists() && !outFile.mkdirs()) {
                throw new DecryptException("Could not create directory: " + outFile);
            }
        } else {
            if (!isSymbolicLink) {
                if (!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
                    throw new DecryptException("Unable to create parent directories: " + outFile.getParentFile());
                }

                OutputStream outputStream;

                try {
                    outputStream = new FileOutputStream(outFile);
                    try {
                        while(true) {
                            int readLength = state.read(buff, 0, buff.length);
                            if (readLength == -1) {
                                break;
                            }

                            outputStream.write(buff, 0, readLength);
                            progressMonitor.advance(readLength);
                        }
                    } catch (Throwable failure) {
                        try {
                            outputStream.close();
                        } catch (Throwable closeFailure) {
                            failure.addSuppressed(closeFailure);
                        }

                        throw failure;
                    }
                    outputStream.close();
                } catch (Exception writeFailure) {
                    // A failed write removes the partial file before the error propagates.
                    if (outFile.exists()) {
                        boolean deleted = outFile.delete();
                    }
                    throw writeFailure;
                }
            } else {
                // The whole link target is read into memory in a single read, which must return
                // exactly uncompressedSize bytes.
                readLen = (int) entry.uncompressedSize;
                byte[] buffSymbolic = new byte[readLen];
                int readLenSymbolic = state.read(buffSymbolic, 0, readLen);
                if (readLenSymbolic != readLen) {
                    throw new DecryptException("Could not read complete entry");
                }
                progressMonitor.advance(readLen);
                // The target is decoded with the platform default charset.
                String link = new String(buffSymbolic);
                File linkFile = new File(link);
                File resolvedLinkTarget = linkFile.isAbsolute() ? linkFile : new File(outFile.getParentFile(), link);
                String canonicalLinkTarget = resolvedLinkTarget.getCanonicalPath();
                // The link target is resolved against the link's own parent. From
                // "/data/out/a/link", "../../etc" becomes "/etc" and is rejected. A target equal
                // to the output root is allowed by the second test.
                if (!canonicalLinkTarget.startsWith(canonicalDestinationPath)
                        && !(canonicalLinkTarget + folderSeparator).equals(canonicalDestinationPath)) {
                    throw new DecryptException("illegal symbolic link target that breaks out of the target directory: " + entry.fileName);
                }
                if (!outFile.getParentFile().exists()) {
                    boolean mkdirsSuccess = outFile.getParentFile().mkdirs();
                    if (!mkdirsSuccess) {
                        throw new DecryptException("Could not create parent directories");
                    }
                }

                try {
                    Path targetPath = Paths.get(link);
                    // An existing file at the link path is deleted first, because
                    // createSymbolicLink fails when the path exists.
                    if (outFile.exists()) {
                        boolean deleteSuccess = outFile.delete();
                        if (!deleteSuccess) {
                            throw new DecryptException("Could not delete existing symlink " + outFile);
                        }
                    }
                    Files.createSymbolicLink(outFile.toPath(), targetPath);
                } catch (NoSuchMethodError missingApi) {
                    // Where createSymbolicLink is missing at runtime, the target text is written
                    // as a regular file instead.
                    try (OutputStream outputStream =
                                 new FileOutputStream(outFile)) {
                        outputStream.write(link.getBytes());
                    }
                }
            }
        }

        // Symbolic links get neither extra fields nor a timestamp.
        if (!isSymbolicLink) {
            try {
                Path outFilePathToUse = outFile.toPath();

                ZipPartUtils.writeExtraFields(outFilePathToUse, entry.extra);

                long lastModFileTime = entry.lastModified;
                // Zero means no timestamp. The file must exist, and any conversion or setting
                // failure is ignored.
                if (lastModFileTime > 0 && Files.exists(outFilePathToUse)) {
                    try {
                        long lastModMillis = ZipFileHelper.dosTimeToMillis(lastModFileTime);
                        FileTime lastModifiedTime = FileTime.fromMillis(lastModMillis);
                        Files.setLastModifiedTime(outFilePathToUse, lastModifiedTime);
                    } catch (Exception ignored) {
                    }
                }
            } catch (NoSuchMethodError missingApi) {
                // This is the fallback when the java.nio.file methods are missing at runtime.
                outFile.setLastModified(ZipFileHelper.dosTimeToMillis(entry.lastModified));
            }
        }
    }

    // Strong encryption is flagged by bit 6 of the first general purpose flag byte.
    private static boolean isBitSet(ZipEntry entry) {
        return Bits.isBitSet(entry.flags[0], 6);
    }


}
