package pdfcore;

import java.io.IOException;

/** A cloud document that the native side refused to open. */
public class CloudDocumentException extends IOException {
    public CloudDocumentException() {
        super("Cannot open cloud document");
    }
}
