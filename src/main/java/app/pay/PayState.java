/*
 * Mutable pair of strings, value and extra, both starting empty.
 */
package app.pay;

public final class PayState {
   public String value = "";
   public String extra = "";
}
