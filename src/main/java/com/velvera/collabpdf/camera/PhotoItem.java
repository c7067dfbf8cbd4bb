package com.velvera.collabpdf.camera;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

/**
 * One photo of a photo comment: the local file path and the watermark fields (JSON) it was taken
 * with, "" when it has none.
 */
public class PhotoItem implements Parcelable {
    public static final Creator<PhotoItem> CREATOR = new ParcelCreator(3);
    private String path;
    private String json = "";

    public PhotoItem() {
    }

    /**
     * Reads path, then json, as writeToParcel writes them.
     */
    public PhotoItem(Parcel in) {
        path = in.readString();
        json = in.readString();
    }

    public static PhotoItem fromPath(String path) {
        PhotoItem item = new PhotoItem();
        item.setPath(path);
        return item;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(json);
    }
}
