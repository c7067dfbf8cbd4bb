// A stand-in for a Beizi ad SDK internal class: the text of a native ad's element.
package com.beizi.fusion;

public class pl {
    /** One element's text and colour. */
    public static class a_2 {
        public String text;
        public int color;

        public a_2(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
}
