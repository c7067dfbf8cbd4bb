// A stand-in for the phone's storage documents provider, which hands out the folders that the system's document tree picker (ACTION_OPEN_DOCUMENT_TREE) returns; absent under Robolectric.
package stubs;

import android.Manifest;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** Documents are the files under the folders it is asked about; a document's id is its absolute path. */
public class FolderDocumentsProvider extends DocumentsProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    /** Registers the provider, as the phone has it, and returns the tree uri of folder (as the picker hands it back). */
    public static android.net.Uri install(File folder) {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(FolderDocumentsProvider.class).create(info);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static void addRow(MatrixCursor cursor, File file) {
        boolean dir = file.isDirectory();
        // Every file that is not a folder gets the MIME type application/pdf here, whatever its
        // name, unlike the platform's external storage provider, which derives it from the
        // extension.
        cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(),
                dir ? Document.MIME_TYPE_DIR : "application/pdf",
                dir ? Document.FLAG_DIR_SUPPORTS_CREATE : Document.FLAG_SUPPORTS_WRITE, file.length(), file.lastModified()});
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // Lists no roots, unlike the platform provider, which reports its storage volumes.
        return new MatrixCursor(new String[]{DocumentsContract.Root.COLUMN_ROOT_ID});
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        addRow(cursor, new File(documentId));
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        File[] children = new File(parentDocumentId).listFiles();
        if (children != null) {
            for (File child : children) addRow(cursor, child);
        }
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        return documentId.startsWith(parentDocumentId + File.separator);
    }

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        File file = new File(parentDocumentId, displayName);
        try {
            // A name already taken fails here; the platform provider makes a unique name instead,
            // such as "a (1).pdf".
            if (!file.createNewFile()) throw new FileNotFoundException("exists: " + file);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return file.getAbsolutePath();
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(documentId), ParcelFileDescriptor.parseMode(mode));
    }
}
