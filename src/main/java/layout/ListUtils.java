/*
 * Checks whether an index addresses an existing list element; a null list or negative index
 * returns false rather than throwing.
 */
package layout;

import java.util.ArrayList;

public abstract class ListUtils {
   static {
      new ArrayList<>();
   }

   public static <T> boolean isValidIndex(ArrayList<T> list, int index) {
      boolean valid;
      if (list != null && index >= 0 && index < list.size()) {
         valid = true;
      } else {
         valid = false;
      }

      return valid;
   }
}
