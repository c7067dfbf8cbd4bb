/*
 * Mutable model of one PDF comment: its identity, bounding box, drawing style, text and page
 * margins. An instance with no id stands for global default settings, as built by the no-argument
 * constructor; the full constructor builds a comment whose id comes from a page and comment
 * number. equals and hashCode share one field set, and clone deep-copies the id, box and margins
 * so edits to the copy leave the source untouched.
 */
package com.velvera.collabpdf.comment;

import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Objects;

import geometry.BoundingBox;

public class ProxyComment implements Cloneable {
    public CommentID id = null;
    public BoundingBox box;
    public int color;
    public float lineWidth;
    public int textSize;
    public String text = "";
    /**
     * Values at or below 0, including the -1 default, make hasCalibrate false.
     */
    public double calibrate = -1; //default -1
    public String commentFileId = ""; //for display other user's comment file's comment
    public int commentType;
    public PageSettings pageSettings = new PageSettings();


    public boolean isGlobalSetting() {
        return this.id == null;
    }

    public boolean hasLineWidth() {
        return lineWidth > 0;
    }

    public boolean hasTextSize() {
        return textSize > 0;
    }

    public boolean hasCalibrate() {
        return calibrate > 0;
    }

    public boolean isOtherComment() {
        return !commentFileId.isEmpty();
    }

    public boolean isPhotoComment() {
        return commentType == 901;
    }

    public ProxyComment(String commentFileId, int page, long commentNumber, int type, int color, float lineWidth, float textSize, double left, double top, double right, double bottom, double calibrate, String text) {
        this.commentFileId = commentFileId;
        this.id = new CommentID(page, commentNumber);
        this.commentType = type;
        this.color = color;
        this.lineWidth = lineWidth;
        // The float size is truncated, not rounded: 12.9f becomes 12.
        this.textSize = (int) textSize;
        this.text = text;
        this.box = new BoundingBox(left, top, right, bottom);
        this.calibrate = calibrate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProxyComment that = (ProxyComment) o;
        // commentFileId and commentType are not compared, so two comments that differ only there
        // are equal; Float.compare and Double.compare treat NaN as equal to itself.
        return color == that.color
                && Float.compare(that.lineWidth, lineWidth) == 0
                && textSize == that.textSize
                && Double.compare(that.calibrate, calibrate) == 0
                && Objects.equals(id, that.id)
                && Objects.equals(box, that.box)
                && Objects.equals(text, that.text)
                && Objects.equals(pageSettings, that.pageSettings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, box, color, lineWidth, textSize, text, calibrate, pageSettings);
    }

    public void updateBox(BoundingBox box) {
        // Stores the given box without copying it, so later changes to that box show through this
        // comment.
        this.box = box;
    }

    @Override
    @NonNull
    public ProxyComment clone() {
        try {
            ProxyComment cloned = (ProxyComment) super.clone();
            // id and box are copied only when present; the default constructor leaves both null.
            if (this.id != null) {
                cloned.id = this.id.clone();
            }
            if (this.box != null) {
                cloned.box = this.box.clone();
            }
            cloned.pageSettings = this.pageSettings.clone();
            cloned.text = text;

            return cloned;
        } catch (CloneNotSupportedException e) {
            Log.e("ProxyComment", "clone: ", e);
            return this;
        }
    }

    public ProxyComment() {
        lineWidth = 1.0f;
        textSize = 12;
        color = Color.RED;
        commentType = -1;
    }

}
