/*
 * Holds one labelled line of a watermark: a key, a title, optional content, and visible and
 * deletable flags, and can be passed through a Parcel. The Parcel constructor reads key, title,
 * content and then the two flags as bytes, the same order writeToParcel writes them, so the two
 * must change together. clone copies every field into a new instance. Since all fields are strings
 * or booleans, the copy shares nothing that can be changed through it.
 */
package com.velvera.collabpdf.camera;

import parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class WatermarkField implements Parcelable {
    // 水印单项的 key
    public static final String FIELD_PROJECT_NAME = "project_name";
    public static final String FIELD_LOCATION = "location";
    public static final String FIELD_CAPTURE_TIME = "capture_time";

    public static final String FIELD_WORK_ORDER = "work_order";
    public static final String FIELD_WELD_NUMBER = "weld_number";
    public static final String FIELD_PIPE_LINE = "pipe_line";
    public static final String FIELD_INSPECTION_PART = "inspection_part";
    public static final String FIELD_INSPECTION_CONTENT = "inspection_content";
    public static final String FIELD_INSPECTION_CONTENT_DETAIL = "inspection_content_detail";
    public static final String FIELD_INSPECTION_PERSON = "inspection_person";
    public static final String FIELD_REMARK = "remark";
    public static final String FIELD_CONSTRUCTION_UNIT = "construction_unit";
    public static final String FIELD_CONSTRUCTION_COMPANY = "construction_company";
    public static final String FIELD_WORKER = "worker";
    public static final String FIELD_SUPERVISION_UNIT = "supervision_unit";
    public static final String FIELD_CONSTRUCTION_CONTENT = "construction_content";
    public static final String FIELD_CONSTRUCTION_AREA = "construction_area";

    public static final Creator<WatermarkField> CREATOR = new ParcelCreator(4);
    private String key;
    private String content; // Allow null
    private String title;
    private boolean visible = true;
    private boolean canDeleted = true; // 是否可删除

    /**
     * Leaves key, title and content null and both flags true; clone starts from this.
     */
    public WatermarkField() {
    }

    public WatermarkField(String key, String title) {
        this.key = key;
        this.title = title;
        visible = true;
        canDeleted = true;
    }

    public WatermarkField(Parcel in) {
        key = in.readString();
        title = in.readString();
        content = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        visible = in.readByte() != 0;
        canDeleted = in.readByte() != 0;
    }


    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCanDeleted() {
        return canDeleted;
    }

    public boolean isVisible() {
        return visible;
    }


    public void setCanDeleted(boolean canDeleted) {
        this.canDeleted = canDeleted;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (canDeleted ? 1 : 0));
    }


    @Override
    public WatermarkField clone(){
        // Builds the copy by hand instead of calling super.clone, so no CloneNotSupportedException
        // can arise.
        WatermarkField field = new WatermarkField();
        field.key = key;
        field.title = title;
        field.content = content;
        field.visible = visible;
        field.canDeleted = canDeleted;
        return field;
    }
}
