/*
 * Orders names by the group of their first character: digits and other symbols first, then ASCII
 * letters, then Han characters. Within a group, Han-led names use a Chinese-locale Collator and
 * all other names compare case-insensitively.
 */
package com.velvera.collabpdf.util;

import java.text.Collator;
import java.util.Locale;

public abstract class NameSorter {
    public static final Collator collator = Collator.getInstance(Locale.CHINA);

    public static int compareNames(String a, String b) {
        String na = (a == null) ? "" : a.trim();
        String nb = (b == null) ? "" : b.trim();

        // Null or empty names use code point 0, which falls into group 0 with the digits.
        int cpA = na.isEmpty() ? 0 : na.codePointAt(0);
        int cpB = nb.isEmpty() ? 0 : nb.codePointAt(0);

        int groupA = charGroup(cpA);
        int groupB = charGroup(cpB);

        if (groupA != groupB) {
            // For example, "apple" against "9x" gives 1 minus 0, a positive result, so "9x" sorts
            // first.
            return groupA - groupB;
        }

        if (groupA == 2) {
            return collator.compare(na, nb);
        } else {
            return na.compareToIgnoreCase(nb);
        }
    }

    public static int charGroup(int cp) {
        if (Character.isDigit(cp)) {
            return 0;
        }
        
        if ((cp >= 'A' && cp <= 'Z') || (cp >= 'a' && cp <= 'z')) {
            return 1;
        }

        if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
            return 2;
        }
        
        // Everything else, including non-ASCII Latin letters and other scripts, shares group 0
        // with the digits.
        return 0;
    }
}
