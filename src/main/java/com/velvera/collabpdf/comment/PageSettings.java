/*
 * Value object holding four integer page margins, all starting at 0. Equality, hashing and cloning
 * cover the same four fields, so a clone equals its source and hashes the same.
 */
package com.velvera.collabpdf.comment;

import android.util.Log;

import java.util.Objects;

public final class PageSettings implements Cloneable {
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj != null) {
            Class<?> class_ = obj.getClass();
            // The class must match exactly, so only another PageSettings can compare equal.
            if (PageSettings.class == class_)
                return marginLeft == ((PageSettings) obj).marginLeft
                        && marginTop == ((PageSettings) obj).marginTop
                        && marginRight == ((PageSettings) obj).marginRight
                        && marginBottom == ((PageSettings) obj).marginBottom;
        }
        return false;
    }

    @Override
    public PageSettings clone() {
        try {
            // Object.clone copies the four ints, giving an independent copy.
            return (PageSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("ProxyComment.PageSettings", "clone: ", e);
            return this;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(marginLeft, marginTop, marginRight, marginBottom);
    }
}
