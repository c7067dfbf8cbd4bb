package util;

/**
 * Lookup tables of the standard Base64 alphabet (RFC 4648, "+" and "/").
 */
public final class Base64Tables {
    /** Index 0..63 to its character. */
    public static final byte[] ENCODE_TABLE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/',
    };

    /**
     * Byte value to its 6-bit index; -2 for the "=" padding and -1 for every other byte, which
     * the decoder skips.
     */
    public static final int[] DECODE_TABLE = new int[256];

    static {
        java.util.Arrays.fill(DECODE_TABLE, -1);
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = i;
        }
        DECODE_TABLE['='] = -2;
    }

    private Base64Tables() {
    }
}
