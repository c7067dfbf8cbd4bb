package lists;

import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    /** The n-th element counted from the end: n = 1 is the last one. */
    public static <T> T fromEnd(List<T> list, int n) {
        return list.get(list.size() - n);
    }

    /** Appends the last value and the closing character, and gives the text. */
    public static String appendClosing(StringBuilder builder, int value, char closing) {
        builder.append(value);
        builder.append(closing);
        return builder.toString();
    }

    /** Joins the parts in order; a null part is written as "null". */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
