package pdfcore;

import android.graphics.RectF;

/** A link on a page: its area in page coordinates and a destination page or a URI. */
public class PageLink {
    public final RectF bounds;
    public final Integer destPageIdx;
    public final String uri;

    public PageLink(RectF bounds, Integer destPageIdx, String uri) {
        this.bounds = bounds;
        this.destPageIdx = destPageIdx;
        this.uri = uri;
    }
}
