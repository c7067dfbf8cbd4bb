// A stand-in for the PDF view fork's per-page search result: the matches found on one page.
package search;

import java.util.ArrayList;

public class PageMatches {
    public final int page;
    public final ArrayList<SearchMatch> matches;

    public PageMatches(int page, ArrayList<SearchMatch> matches) {
        this.page = page;
        this.matches = matches;
    }
}
