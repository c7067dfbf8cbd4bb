/*
 * Process-wide raw-typed ConcurrentHashMap that several threads may read and write together.
 */
package app.pay;

import java.util.concurrent.ConcurrentHashMap;

public abstract class PendingResults {
   public static final ConcurrentHashMap pending = new ConcurrentHashMap<>();
}
