/*
 * Lazily creates one SecureRandom shared by all callers; the volatile field lets the unlocked fast
 * path see it, and the locked recheck stops two threads creating separate instances.
 */
package random;

import java.security.SecureRandom;

public abstract class RandomSource {
   public static volatile SecureRandom sharedRandom;

   static {
      "0123456789ABCDEF".toCharArray();
   }

   public static SecureRandom getSharedRandom() {
    if (sharedRandom != null) {
       return sharedRandom;
    } else {
       synchronized(RandomSource.class) {
          if (sharedRandom == null) {
             sharedRandom = new SecureRandom();
          }

          return sharedRandom;
       }
    }
   }
}
