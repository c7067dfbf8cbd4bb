package pdfcore;

import java.io.IOException;

/** Thrown by the native open when the document needs a password that was not given or is wrong. */
public class PdfPasswordException extends IOException {
    public PdfPasswordException() {
        super("Password required or incorrect password");
    }
}
