/*
 * Rebuilds one of five parcelable types from a Parcel, with the type chosen once by the mode given
 * at construction. Both methods use the same mapping.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.camera.WatermarkTemplate;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.PhotoCommentParam;

/**
 * One Parcelable.Creator for several types, picked by mode:
 * 1 CommentID, 2 PhotoCommentParam, 3 PhotoItem, 4 WatermarkField, other WatermarkTemplate.
 * Each branch reads in the order the type's writeToParcel writes.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int mode;

    public ParcelCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (mode) {
            case 1:
                // The int comes first, then the long, matching the constructor's order.
                return new CommentID(in.readInt(), in.readLong());
            case 2: {
                // The int constructor skips the defaults; every field is read below.
                PhotoCommentParam param = new PhotoCommentParam(0);
                param.id = in.readString();
                // The nested CommentID is read with its own class loader, so its creator can be
                // found.
                param.commentId = in.readParcelable(CommentID.class.getClassLoader());
                param.tag = in.readString();
                param.localPath = in.readString();
                param.name = in.readString();
                param.description = in.readString();
                // Any non-zero byte reads as visible.
                param.visible = in.readByte() != 0;
                return param;
            }
            case 3:
                // PhotoItem, WatermarkField and WatermarkTemplate each read their own fields in
                // their Parcel constructors.
                return new PhotoItem(in);
            case 4:
                return new WatermarkField(in);
            default:
                // Every mode other than 1 to 4, including 0, falls here.
                return new WatermarkTemplate(in);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // For example, a creator built with mode 3 makes PhotoItem arrays, so the array type
        // always matches the objects createFromParcel returns.
        switch (mode) {
            case 1:
                return new CommentID[size];
            case 2:
                return new PhotoCommentParam[size];
            case 3:
                return new PhotoItem[size];
            case 4:
                return new WatermarkField[size];
            default:
                return new WatermarkTemplate[size];
        }
    }
}
