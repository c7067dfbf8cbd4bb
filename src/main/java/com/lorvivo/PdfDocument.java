/*
 * Models a PDF outline as a tree of Bookmark entries, each with a title, a destination set through
 * setValue, a nesting level, an expanded flag and its children; cloning copies the whole subtree.
 */
package com.lorvivo;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class PdfDocument {

    /** An outline entry of the document, with its children and destination. */
    public static class Bookmark implements Cloneable {
        public String title;
        public int pageIdx;
        public float rawXOffset;
        public float rawYOffset;
        public float rawZoom;
        public ArrayList<Bookmark> children;
        public int level;
        public boolean expanded;

        /**
         * A new entry starts with no children, page index -1 until setValue gives a destination,
         * level 0, and collapsed.
         */
        public Bookmark() {
            children = new ArrayList<>();
            pageIdx = -1;
            level = 0;
            expanded = false;
        }

        @Override
        public final Bookmark clone() {
            try {
                // super.clone copies fields shallowly, so the children list would be shared; a
                // fresh list of cloned children keeps the copy independent at every depth.
                Bookmark clone = (Bookmark) super.clone();
                clone.children = new ArrayList<>();
                for (Bookmark child : children) {
                    clone.children.add(child.clone());
                }
                return clone;
            } catch (Exception e) {
                Log.e("PdfDocument$Bookmark", "clone: " + e);
                throw new AssertionError();
            }
        }

        public final boolean hasChildren() {
            return !children.isEmpty();
        }

        @Keep
        public void setValue(int pageIdx, float rawXOffset, float rawYOffset, float rawZoom) {
            this.pageIdx = pageIdx;
            this.rawXOffset = rawXOffset;
            this.rawYOffset = rawYOffset;
            this.rawZoom = rawZoom;
        }

        @Override
        public final String toString() {
            return "Bookmark{title='" + title + "', pageIdx=" + pageIdx + ", rawXOffset=" + rawXOffset + ", rawYOffset=" + rawYOffset + ", rawZoom=" + rawZoom + ", childrenCount=" + children.size() + '}';
        }
    }
}
