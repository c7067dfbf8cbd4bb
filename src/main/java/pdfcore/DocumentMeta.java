package pdfcore;

/** The information dictionary of a document. */
public class DocumentMeta {
    public String title;
    public String author;
    public String subject;
    public String keywords;
    public String creator;
    public String producer;
    public String creationDate;
    public String modDate;
}
