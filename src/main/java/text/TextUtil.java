package text;

/**
 * Small string helpers.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Joins the two strings; a null part is written as "null", as string concatenation does.
     */
    public static String concat(String first, String second) {
        return first + second;
    }
}
