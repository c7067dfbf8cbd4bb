package pdfcore;

import com.lorvivo.PdfiumCore;

/**
 * Hands the pages that leave a document's page cache back to the core, which releases their
 * native content. Mode 0 serves local documents, 1 cloud documents.
 */
public class ContentCacheCallback {
    public final PdfiumCore core;
    public final DocumentHolder document;
    public final int mode;

    public ContentCacheCallback(PdfiumCore core, DocumentHolder document, int mode) {
        this.core = core;
        this.document = document;
        this.mode = mode;
    }

    public void onPageRemoved(int pageIndex, Long pagePtr) {
        core.onNativePageRemoved(document, pageIndex, pagePtr);
    }
}
