package decode;

/**
 * A file name decoded from raw archive bytes, with the charset that decoded it.
 */
public final class DecodeResult {
    public final String text;
    public final String charset;
    public final int kind;

    public DecodeResult(String text, String charset, int kind) {
        this.text = text;
        this.charset = charset;
        this.kind = kind;
    }
}
