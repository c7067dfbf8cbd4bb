/*
 * Checks two paths into the app under Robolectric. The first is a PDF arriving by VIEW intent or
 * picker, which ReceiverActivity and HomeActivity turn into a copy under the app's root that the
 * viewer opens. The second is an archive arriving the same way, which Home forwards to
 * ExtractPdfActivity. Extraction keeps only PDFs, including those in nested archives, then hands
 * an intent back to Home, which shows the resulting folder on its local tab. The archive tests
 * share the Home controller that view stores in the home field: startExtract stops it and finish
 * restarts it with the returned intent. Zip and 7z fixtures are written with libraries, and rar
 * fixtures are written byte by byte.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.ExtractPdfActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.activity.ReceiverActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;

import app.ids.Strings;
import app.ids.ViewIds;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Opening a PDF from another app or the picker, and extracting zip, rar and 7z archives. */
@RunWith(RobolectricTestRunner.class)
public class OpenAndExtractTest {
    /**
     * Every test reads and writes through the same Application: its preferences, content resolver
     * and files directory.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt for each test instance: a one-page blank document saved by PDFBox, which every
     * opened or extracted copy must equal byte for byte.
     */
    private final byte[] pdf = pdf();
    /**
     * Set by each call to view, so finish can later resume the Home that started the extraction.
     */
    private ActivityController<HomeActivity> home;

    private static byte[] pdf() {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            // An IOException here can only come from PDFBox or the in-memory stream, so it is
            // rethrown unchecked and fails the test where the field is initialized.
            throw new AssertionError(e);
        }
    }

    private void agree() {
        // commit writes synchronously, so the consent is visible when Home is built right after;
        // tests that need the consent dialog skip this call.
        app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putBoolean("agree_privacy", true).commit();
    }

    /** Delivers a VIEW intent from another app: ReceiverActivity checks it and hands it to Home. */
    private ActivityController<HomeActivity> view(Uri uri, String type) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Resolving against the manifest proves another app's VIEW intent of this type reaches
        // ReceiverActivity, before the test builds that activity by hand.
        assertEquals(ReceiverActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, view).setup().get();
        Intent next = shadowOf(receiver).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getData());
        // Storing the controller in home lets the archive helpers pause, stop, restart and resume
        // the same Home later.
        return home = Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /** The viewer intent Home started: the copy of the PDF under the app's root. */
    private File openedCopy(Activity activity) throws IOException {
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawingViewActivity.class.getName(), viewer.getComponent().getClassName());
        File copy = new File(viewer.getStringExtra("Local_Path"));
        // The copy must sit under the app's root directory; the trailing slash keeps a sibling
        // folder whose name merely begins with the root from passing.
        assertTrue(copy.getPath().startsWith(CollabPDFApplication.getRootDir() + "/"));
        assertArrayEquals(pdf, Files.readAllBytes(copy.toPath()));
        return copy;
    }

    @Test
    public void pdfViewedFromAnotherAppOpensItsCopyInTheViewer() throws IOException {
        agree();
        Uri uri = Uri.parse("content://com.example.mail.files/attachments/plan.pdf");
        // Each supplier call returns a new stream, so every read of the content URI starts from
        // byte 0.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(pdf));
        File copy = openedCopy(view(uri, "application/pdf").get());
        assertEquals("plan.pdf", copy.getName());
    }

    @Test
    public void aCopyCutShortIsCopiedAgainOnTheNextOpen() throws IOException {
        agree();
        Uri uri = Uri.parse("content://com.example.mail.files/attachments/cut.pdf");
        // The first open receives 100 good bytes and then an IOException, leaving a partial copy
        // on disk.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new SequenceInputStream(
                new ByteArrayInputStream(pdf, 0, 100), new InputStream() {
                    public int read() throws IOException {
                        throw new IOException("connection lost");
                    }
                }));
        view(uri, "application/pdf");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(pdf));
        // The second open must produce a full-length copy; openedCopy compares every byte, so
        // reusing the 100-byte copy would fail.
        openedCopy(view(uri, "application/pdf").get());
    }

    @Test
    public void anotherAppCannotOpenThisAppsPrivateFilesThroughItsProvider() throws IOException {
        agree();
        File own = new File(app.getFilesDir(), "own.pdf");
        Files.write(own.toPath(), pdf);
        // The URI comes from the app's own provider and points into its private files directory,
        // which a VIEW intent must not be able to reach.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(CollabPDFApplication.toUri(own), "application/pdf");
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class, view).setup().get();
        assertNull(shadowOf(receiver).getNextStartedActivity());
        assertTrue(receiver.isFinishing());
        assertEquals(app.getString(Strings.no_read_permision), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileSentBeforeTheConsentOpensAfterAgree() throws IOException {
        // No agree call here: Home receives the file while the privacy dialog is still showing.
        File sent = new File(Environment.getExternalStorageDirectory(), "site.pdf");
        Files.write(sent.toPath(), pdf);
        HomeActivity activity = view(Uri.fromFile(sent), "application/pdf").get();
        // Nothing starts until consent is given; clicking the dialog's agree button must then open
        // the held file.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.infoAgree).performClick();
        assertEquals("site.pdf", openedCopy(activity).getName());
    }

    @Test
    public void pdfPickedWithThePickerOpensInTheViewer() throws IOException {
        agree();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(ViewIds.openDocumentManagmentBtn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("application/pdf", picker.getType());
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/42");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(pdf));
        // The document has no name ending in .pdf: Home says so and falls back to the system picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, fallback.getAction());
        Uri named = Uri.parse("content://com.android.providers.downloads.documents/document/drawing.pdf");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(named, () -> new ByteArrayInputStream(pdf));
        shadowOf(activity).receiveResult(fallback, Activity.RESULT_OK, new Intent().setData(named));
        assertEquals("drawing.pdf", openedCopy(activity).getName());
    }

    // ---- archives ----

    private static void idleUntil(BooleanSupplier done) {
        boolean ok = false;
        // At most 400 checks. Each failed check advances the main looper 50 ms of simulated time,
        // about 20 s in all, and sleeps 5 ms of real time so background extraction threads can
        // progress. Because i < 400 is tested first, ok keeps the result of the last check made.
        for (int i = 0; i < 400 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(ok);
    }

    /** Opens the archive as a file sent from another app; Home hands it to ExtractPdfActivity. */
    private ExtractPdfActivity startExtract(File archive, String type) {
        agree();
        view(Uri.fromFile(archive), type);
        // 200 ms of looper time lets Home inspect the archive and start ExtractPdfActivity before
        // its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent extract = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ExtractPdfActivity.class.getName(), extract.getComponent().getClassName());
        // Stopping Home mirrors it going to the background while extraction runs, and leaves it in
        // the state from which finish calls restart.
        home.pause().stop();
        return Robolectric.buildActivity(ExtractPdfActivity.class, extract).setup().get();
    }

    private static void typePassword(ExtractPdfActivity extract, String password) {
        // The password dialog shows only after the extractor finds encrypted entries, so the
        // helper polls for its fragment tag.
        idleUntil(() -> extract.getSupportFragmentManager().findFragmentByTag("input_password") != null);
        DialogFragment dialog = (DialogFragment) extract.getSupportFragmentManager().findFragmentByTag("input_password");
        ((TextView) dialog.requireDialog().findViewById(ViewIds.text_input_editText)).setText(password);
        dialog.requireDialog().findViewById(ViewIds.positive_button).performClick();
    }

    /** Waits for the extraction to end, hands its intent back to Home; gives the folder Home shows. */
    private File finish(ExtractPdfActivity extract) {
        // A one-slot array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(extract).getNextStartedActivity()) != null);
        assertTrue(extract.isFinishing());
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // Home receives the extractor's intent as a new intent and must move its view model's root
        // to the CHANGE_DIR folder, which the next assertion checks.
        home.newIntent(next[0]).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(next[0].getStringExtra("CHANGE_DIR"));
        assertEquals(dir.getAbsolutePath(), home.get().viewModel.getRootPath());
        return dir;
    }

    /** The names in Home's local file list, which must be the page shown. */
    private List<String> localList() {
        // Page 1 of the file pager is the local tab; the names are read only from the rows
        // currently attached to the RecyclerView, in display order.
        assertEquals(1, home.get().homeFragment.fileViewPager.getCurrentItem());
        RecyclerView list = home.get().findViewById(ViewIds.localFileList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(ViewIds.fileName)).getText().toString());
        }
        return names;
    }

    private File zip(String name, String password, EncryptionMethod method, Object... entries) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // A null password builds an unencrypted archive; entries alternate a name and its bytes,
        // so an even number of arguments is expected.
        try (ZipFile zip = new ZipFile(file, password == null ? null : password.toCharArray())) {
            for (int i = 0; i < entries.length; i += 2) {
                ZipParameters p = new ZipParameters();
                p.setFileNameInZip((String) entries[i]);
                // Each entry is encrypted exactly when a password is given, using the method
                // passed in.
                p.setEncryptFiles(password != null);
                p.setEncryptionMethod(method);
                zip.addStream(new ByteArrayInputStream((byte[]) entries[i + 1]), p);
            }
        }
        return file;
    }

    @Test
    public void zipExtractsItsPdfsAndNestedArchivesIntoTheLocalTab() throws IOException {
        // The inner archive is built first and stored as bytes under sub/, so extraction must
        // unpack it into a folder named after it.
        byte[] inner = Files.readAllBytes(zip("inner.zip", null, EncryptionMethod.NONE, "b.pdf", pdf).toPath());
        File outer = zip("drawings.zip", null, EncryptionMethod.NONE,
                "a.pdf", pdf, "readme.txt", "text".getBytes(), "sub/inner.zip", inner);
        File dir = finish(startExtract(outer, "application/zip"));
        assertEquals("Extraction finished", ShadowToast.getTextOfLatestToast());
        // The output folder is Extracted/ under the root, named after the archive without its
        // extension: drawings.zip becomes Extracted/drawings.
        assertEquals(new File(CollabPDFApplication.getRootDir(), "Extracted/drawings"), dir);
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, "a.pdf").toPath()));
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, "sub/inner/b.pdf").toPath()));
        // The text file and the nested zip itself must not be kept; only PDFs and the folders that
        // hold them remain.
        assertFalse(new File(dir, "readme.txt").exists());
        assertFalse(new File(dir, "sub/inner.zip").exists());
        // The list shows the folder before the file.
        assertEquals(List.of("sub", "a.pdf"), localList());
    }

    @Test
    public void passwordZipAsksForThePassword() throws IOException {
        // AES encryption is used here; the wrong-password test uses the older ZIP_STANDARD method.
        ExtractPdfActivity extract = startExtract(zip("locked.zip", "s3cret", EncryptionMethod.AES, "a.pdf", pdf), "application/zip");
        typePassword(extract, "s3cret");
        File dir = finish(extract);
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, "a.pdf").toPath()));
        assertEquals(List.of("a.pdf"), localList());
    }

    @Test
    public void wrongZipPasswordIsReported() throws IOException {
        ExtractPdfActivity extract = startExtract(zip("old.zip", "right", EncryptionMethod.ZIP_STANDARD, "a.pdf", pdf), "application/zip");
        typePassword(extract, "wrong");
        File dir = finish(extract);
        assertEquals("Extraction failed", ShadowToast.getTextOfLatestToast());
        // length() is 0 for a missing file as well as an empty one, so this holds whether a failed
        // extraction left nothing or an empty a.pdf.
        assertFalse(new File(dir, "a.pdf").length() > 0);
    }

    @Test
    public void sevenZipExtractsItsPdfs() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "set.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            for (String name : new String[]{"plans/p1.pdf", "notes.txt"}) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(name);
                out.putArchiveEntry(entry);
                // Only the PDF entry is expected in the output; notes.txt must be dropped, leaving
                // a single plans folder in the list.
                out.write(name.endsWith(".pdf") ? pdf : "x".getBytes());
                out.closeArchiveEntry();
            }
        }
        File dir = finish(startExtract(file, "application/x-7z-compressed"));
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, "plans/p1.pdf").toPath()));
        assertFalse(new File(dir, "notes.txt").exists());
        assertEquals(List.of("plans"), localList());
    }

    /**
     * No tool here writes rar, so the test writes a RAR 4 archive with one stored file by hand; with a
     * password the file is encrypted the RAR 3 way (AES-128-CBC, key and IV from SHA-1 rounds).
     */
    private File rar(String name, String entry, byte[] data, String password) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
        // The 11-byte buffer is zero after its first five bytes; the declared size of 13 counts
        // the two CRC bytes that rarBlock writes in front.
        rarBlock(out, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x73).putShort((short) 0).putShort((short) 13));
        byte[] n = entry.getBytes(StandardCharsets.US_ASCII);
        // The salt exists only with a password, so it adds 8 bytes to the file header exactly when
        // the data is encrypted.
        byte[] salt = password == null ? new byte[0] : new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        byte[] packed = password == null ? data : rarEncrypt(data, password, salt);
        CRC32 crc = new CRC32();
        // The stored CRC is taken over the plain data, not the encrypted bytes.
        crc.update(data);
        // The fixed fields take 30 bytes, and the name and salt are appended. The declared size
        // adds the two CRC bytes: for "s1.pdf" with no password, 36 bytes are written and 38 are
        // declared. The packed size is the padded ciphertext length when a password is given, and
        // the unpacked size is always the original length.
        rarBlock(out, ByteBuffer.allocate(30 + n.length + salt.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x74)
                .putShort((short) (password == null ? 0x8000 : 0x8404)).putShort((short) (32 + n.length + salt.length))
                .putInt(packed.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue()).putInt(0x5A210000)
                .put((byte) 29).put((byte) 0x30).putShort((short) n.length).putInt(0x20).put(n).put(salt));
        // The entry's bytes follow their header directly, stored as they are or as ciphertext.
        out.write(packed);
        // The closing block has a 5-byte body and a declared size of 7, again counting its CRC
        // bytes.
        rarBlock(out, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x7B).putShort((short) 0x4000).putShort((short) 7));
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private static byte[] rarEncrypt(byte[] data, String password, byte[] salt) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(password.getBytes(StandardCharsets.UTF_16LE));
        raw.write(salt);
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        byte[] iv = new byte[16];
        // 0x40000 rounds are 262,144 hash updates, each of the UTF-16LE password plus salt
        // followed by the round counter as three little-endian bytes.
        for (int i = 0; i < 0x40000; i++) {
            sha.update(raw.toByteArray());
            sha.update(new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16)});
            if (i % 0x4000 == 0) {
                // Every 0x4000 rounds (i = 0, 16384, 32768, …) one IV byte is taken from the last
                // byte of a clone's 20-byte digest, giving 0x40000 / 0x4000 = 16 bytes. Cloning
                // leaves the running hash unfinished.
                iv[i / 0x4000] = ((MessageDigest) sha.clone()).digest()[19];
            }
        }
        byte[] digest = sha.digest();
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Bytes are reversed within each 4-byte word of the final digest: key[0] = digest[3],
            // key[1] = digest[2], key[4] = digest[7].
            key[i] = digest[i / 4 * 4 + 3 - i % 4];
        }
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // NoPadding needs whole 16-byte blocks, so the data is zero-padded up: 100 bytes become
        // 112.
        return aes.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
    }

    /** A RAR 4 block: the low 16 bits of the CRC-32 of the header, then the header. */
    private static void rarBlock(ByteArrayOutputStream out, ByteBuffer header) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(header.array());
        // The low byte of the CRC goes first, then the next byte, giving little-endian order like
        // the header fields.
        out.write((int) crc.getValue() & 0xFF);
        out.write((int) (crc.getValue() >> 8) & 0xFF);
        out.write(header.array());
    }

    @Test
    public void rarExtractsItsPdfs() throws Exception {
        File dir = finish(startExtract(rar("sheets.rar", "s1.pdf", pdf, null), "application/vnd.rar"));
        assertEquals("Extraction finished", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(pdf, Files.readAllBytes(new File(dir, "s1.pdf").toPath()));
        assertEquals(List.of("s1.pdf"), localList());
    }

    @Test
    public void passwordRarAsksForThePassword() throws Exception {
        // This test sends the other RAR MIME type, so both application/vnd.rar and
        // application/x-rar-compressed must reach the extractor.
        ExtractPdfActivity extract = startExtract(rar("locked.rar", "s2.pdf", pdf, "pw"), "application/x-rar-compressed");
        typePassword(extract, "pw");
        assertArrayEquals(pdf, Files.readAllBytes(new File(finish(extract), "s2.pdf").toPath()));
    }
}
