/*
 * Describes a watermark layout: an ordered list of WatermarkField plus an id, a deletable flag,
 * text color, width and scale, all passable through a Parcel. The Parcel constructor reads id, the
 * canDelete byte, the field list, color, width and scale in exactly the order writeToParcel writes
 * them. getName returns the project-name field's content, checking index 0 first and then
 * searching the list. clone makes a deep copy of the fields, so editing the copy leaves the
 * original unchanged.
 */
package com.velvera.collabpdf.camera;

import parcel.ParcelCreator;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WatermarkTemplate implements Parcelable {
    public static final Creator<WatermarkTemplate> CREATOR = new ParcelCreator(5);
    /**
     * Public, and setFields stores the given list itself without copying, so whoever passed it in
     * sees later changes.
     */
    public List<WatermarkField> fields = new ArrayList<>();
    private String id;
    private boolean canDelete = true;
    private int textColor = Color.BLACK;
    private int watermarkWidth = 200;
    private float scale = 1.0f; // 默认缩放

    public WatermarkTemplate() {
    }

    public WatermarkTemplate(Parcel in) {
        id = in.readString();
        canDelete = in.readByte() != 0;
        // Read with WatermarkField.CREATOR and must stay in the same position as writeTypedList
        // below.
        fields = in.createTypedArrayList(WatermarkField.CREATOR);
        textColor = in.readInt();
        watermarkWidth = in.readInt();
        scale = in.readFloat();
    }

    // 根据 key 查找字段
    private static WatermarkField findFieldByKey(List<WatermarkField> fields, String key) {
        // A null list gives null and null entries are skipped. key must be non-null, since equals
        // is called on it.
        if (fields == null) return null;
        for (WatermarkField field : fields) {
            if (field != null && key.equals(field.getKey())) {
                return field;
            }
        }
        return null;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public List<WatermarkField> getFields() {
        return fields;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        // 第一个项为水印名称
        if (!fields.isEmpty() && Objects.equals(fields.get(0).getKey(), WatermarkField.FIELD_PROJECT_NAME)) {
            return fields.get(0).getContent();
        }

        WatermarkField nameField = findFieldByKey(fields, WatermarkField.FIELD_PROJECT_NAME);
        // Returns an empty string only when no project_name field exists at all.
        return nameField != null ? nameField.getContent() : "";
    }

    public float getScale() {
        return scale;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWatermarkWidth() {
        return watermarkWidth;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setFields(List<WatermarkField> fields) {
        this.fields = fields;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setWatermarkWidth(int watermarkWidth) {
        this.watermarkWidth = watermarkWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByte((byte) (this.canDelete ? 1 : 0));
        dest.writeTypedList(this.fields);
        dest.writeInt(this.textColor);
        dest.writeInt(this.watermarkWidth);
        dest.writeFloat(this.scale);
    }

    @Override
    public WatermarkTemplate clone(){
        WatermarkTemplate template = new WatermarkTemplate();
        template.id = id;
        template.canDelete = canDelete;
        template.textColor = textColor;
        template.watermarkWidth = watermarkWidth;
        template.scale = scale;
        // Each field is cloned into a fresh list, so changing a copied field never touches the
        // original template's fields.
        template.fields = new ArrayList<>();
        for(var field : fields){
            template.fields.add(field.clone());
        }
        return template;
    }

}
