// A stand-in for the PDF view fork's search job: what a posted search result is checked against.
package bookmarks;

public interface SearchJob {
    /** The token of the search this job belongs to. */
    long getToken();
}
