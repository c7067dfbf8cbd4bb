package com.velvera.collabpdf.comment;

import app.pay.NumberUtil;

/**
 * Maps the codes of the Java side to the comment engine's numbering. Shape and unit codes start
 * at 1; the engine counts shape types from 0 and units from -1 (no unit).
 */
public final class BackButtonListener {
    private BackButtonListener() {
    }

    /** The engine's shape type for a shape code of AnnotationShape.getType. */
    public static int toNativeType(int type) {
        return NumberUtil.decrement_1(type);
    }

    /** The engine's unit for a unit code (1 no unit, 2 mm, ...); the inverse of MiscUtils.unitCode. */
    public static int toNativeCalibrationModel(int unitCode) {
        return unitCode - 2;
    }
}
