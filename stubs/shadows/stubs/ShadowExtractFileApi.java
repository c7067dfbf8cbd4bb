// A stand-in for the archive natives (rar, 7z) of the missing native library libCollabPDF, handing on to junrar (com.github.junrar:junrar 7.5.5) and commons-compress 1.28 (+ org.tukaani:xz), both on the class path.
package stubs;

import com.github.junrar.Archive;
import com.github.junrar.Junrar;
import com.velvera.collabpdf.archive.ExtractFileApi;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(ExtractFileApi.class)
public class ShadowExtractFileApi {

    @Implementation
    protected static boolean nativeExtractRar(String archivePath, String outputDir, String password) {
        try {
            File out = new File(outputDir);
            out.mkdirs();
            Junrar.extract(new File(archivePath), out, password == null || password.isEmpty() ? null : password);
            return true;
        } catch (Exception e) {
            System.err.println("nativeExtractRar: " + e);
            return false;
        }
    }

    @Implementation
    protected static boolean nativeExtract7z(String archivePath, String outputDir) {
        File out = new File(outputDir);
        try (SevenZFile archive = SevenZFile.builder().setFile(archivePath).get()) {
            String base = out.getCanonicalPath() + File.separator;
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                // Entries that would land outside the output folder are skipped.
                if (!target.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = archive.getInputStream(entry); OutputStream os = new FileOutputStream(target)) {
                    in.transferTo(os);
                }
            }
            return true;
        } catch (Exception e) {
            System.err.println("nativeExtract7z: " + e);
            return false;
        }
    }

    @Implementation
    protected static boolean nativeRarHasPassword(String archivePath) {
        try (Archive archive = new Archive(new File(archivePath))) {
            return archive.isPasswordProtected();
        } catch (Exception e) {
            System.err.println("nativeRarHasPassword: " + e);
            return false;
        }
    }
}
