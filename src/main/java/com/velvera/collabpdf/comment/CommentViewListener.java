package com.velvera.collabpdf.comment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import app.dialog.MouseToolListener;
import app.dialog.ToolbarActionListener;

public final class CommentViewListener implements ToolbarActionListener, MouseToolListener {

    public final PDFCommentView commentView;

    public CommentViewListener(PDFCommentView commentView) {
        this.commentView = commentView;
    }

    public void scrollBy(int dx, int dy) {
        PDFView pdfView = commentView.pdfView;

        if (pdfView.v0 || !pdfView.V) {
            pdfView.K(pdfView.I + dx, pdfView.J + dy);
        } else {
            pdfView.J(pdfView.I + dx, pdfView.J + dy, true);
            // The cast throws ClassCastException if e0_3 holds a handle of any other type.
            if (pdfView.e0_3 != null && !pdfView.m()) {
                pdfView.e0_3.c();
            }
        }
        pdfView.I();
    }
}
