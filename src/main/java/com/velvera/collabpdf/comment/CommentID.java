/*
 * Identifies a comment by page index and number, compares by value and writes itself to a Parcel
 * as an int followed by a long.
 */
package com.velvera.collabpdf.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Objects;

import parcel.ParcelCreator;

public class CommentID implements Cloneable, Parcelable {
    public int pageIndex;
    public long commentNumber;

    public CommentID(int pageIndex, long annotNumber) {
        this.pageIndex = pageIndex;
        this.commentNumber = annotNumber;
    }
    public CommentID(){}

    /**
     * Equality and hashCode both use the two fields; since both are public and mutable, changing
     * one while the object is a hash key makes it unfindable.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        CommentID that = (CommentID) obj;
        return this.pageIndex == that.pageIndex && commentNumber == that.commentNumber;
    }

    @Override
    public final CommentID clone() {
        // Both fields are primitives, so the shallow super.clone copy is complete; the catch
        // builds an equal copy by hand.
        try {
            final CommentID cloned = (CommentID) super.clone();
            return cloned;
        } catch (CloneNotSupportedException e) {
            Log.e("CommentID", "clone: ", e);
            return new CommentID(this.pageIndex, this.commentNumber);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(pageIndex, commentNumber);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The int-then-long order is the parcel layout, and a reader must take the fields back in
        // this order.
        dest.writeInt(this.pageIndex);
        dest.writeLong(this.commentNumber);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final static Creator<CommentID> CREATOR = new ParcelCreator(1);

}
