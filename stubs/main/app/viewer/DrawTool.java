// A stand-in for the PDF view library's Configurator: collects the load options of a PDFView and starts the load.
package app.viewer;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.velvera.collabpdf.comment.PDFCommentView;

import app.coroutines.ActionCallback;
import app.handlers.DeferredActionRunner;
import app.handlers.DrawingCallbacks;
import app.handlers.DrawingResultHandler;
import app.watermark2.DialogHolder;
import layout.FitMode;

public class DrawTool {
    public final PDFView pdfView;
    /** Where the document comes from: mode 14 a local file, mode 13 a cloud file. */
    public final DialogHolder source;
    public DefaultScrollHandle scrollHandle;
    public boolean swipeEnabled;
    public PDFCommentView commentView;
    public FitMode pageFitMode = FitMode.WIDTH;
    public int defaultPage;
    /** Gap between pages in dp. */
    public int pageSpacing;
    public ActionCallback onLoadCallback;
    public DrawingResultHandler pageChangeHandler;
    public DrawingCallbacks drawingCallbacks;
    public DeferredActionRunner deferredRunner;
    public DrawingResultHandler tapHandler;
    public DrawingResultHandler linkHandler;
    public DrawingResultHandler renderHandler;
    public DrawingResultHandler errorHandler;
    public boolean enableSwipe = true;
    public boolean enableDoubleTap = true;
    public boolean enableAntialias = true;
    public boolean enableAnnotations;
    public String password;

    public DrawTool(PDFView pdfView, DialogHolder source) {
        this.pdfView = pdfView;
        this.source = source;
    }

    public void load() {
        pdfView.load(this);
    }
}
