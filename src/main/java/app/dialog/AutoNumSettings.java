/*
 * Mutable holder for auto-number options: start number, affixes, spinner positions.
 */
package app.dialog;

public final class AutoNumSettings {
      public int number;
      public String prefix;
      public String suffix;
      public int borderIndex;
      public int leaderIndex;
   }
