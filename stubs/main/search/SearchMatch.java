// A stand-in for the PDF view fork's search match: one occurrence of the searched text on a page.
package search;

import android.graphics.RectF;

import java.util.ArrayList;

public class SearchMatch {
    public final int page;
    /** Index of the first char of the match in the page text. */
    public final int charIndex;
    public final int length;
    /** The match with some text around it, for the result list. */
    public final String text;
    /** Where the match starts in text. */
    public final int offset;
    /** Boxes of the match in page coordinates. */
    public final ArrayList<RectF> rects;

    public SearchMatch(int page, int charIndex, int length, String text, int offset, ArrayList<RectF> rects) {
        this.page = page;
        this.charIndex = charIndex;
        this.length = length;
        this.text = text;
        this.offset = offset;
        this.rects = rects;
    }
}
