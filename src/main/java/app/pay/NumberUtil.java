/*
 * Static helpers for small int checks, appending four strings and copying a prefix of the sequence
 * 1 to 26.
 */
package app.pay;

public abstract class NumberUtil {
   public static final int[] SEQUENCE_1_TO_26 = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
   public static int decrement_1(int value) {
      // Zero is not a valid value.
      if (value == 0) throw null;
      return value - 1;
   }
   /**
    * Zero throws NullPointerException, as in decrement_1; otherwise this is a plain equality test.
    */
   public static boolean isEqual(int value, int other) {
      if (value == 0) throw null;
      return value == other;
   }
   public static void appendAll(StringBuilder result, String first, String second, String third, String fourth) {
      result.append(first);
      result.append(second);
      result.append(third);
      result.append(fourth);

   }
   public static int[] copyPrefix(int length) {
      int[] lengthDef = new int[length];
      // length must be 0 to 26; copyPrefix(3) returns {1, 2, 3}, and values outside that range
      // throw.
      System.arraycopy(SEQUENCE_1_TO_26, 0, lengthDef, 0, length);
      return lengthDef;
   }
}
