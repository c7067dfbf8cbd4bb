package numeric;

public final class MathUtils {
    private MathUtils() {
    }

    /** Greatest common divisor of two non-negative numbers; gcd(a, 0) is a. */
    public static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }
}
