/*
 * Parcelable holder for one photo comment. The no-argument constructor sets each string to "",
 * commentId to null and visible to true.
 */
package com.velvera.collabpdf.comment;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public class PhotoCommentParam implements Parcelable {
    public String id;
    public CommentID commentId;
    public String tag;
    public String localPath;
    public String name;
    public String description;
    public boolean visible;
    public static final Creator<PhotoCommentParam> CREATOR = new ParcelCreator(2);

    public PhotoCommentParam() {
        id = "";
        commentId = null;
        tag = "";
        localPath = "";
        name = "";
        description = "";
        visible = true;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes in the order id, commentId, tag, localPath, name, description, then visible as
        // byte 1 or 0. Reading must follow the same order.
        dest.writeString(id);
        dest.writeParcelable(commentId, flags);
        dest.writeString(tag);
        dest.writeString(localPath);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default: null strings and visible false.
     */
    public PhotoCommentParam(int i) {}
}
