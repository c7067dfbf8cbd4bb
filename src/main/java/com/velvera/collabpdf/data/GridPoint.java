/*
 * Holds a mutable row and column plus a kind fixed at construction. kind 1 prints as a GridSize
 * with rows and cols, and kind 2 prints as a Holder with row and col. Any other kind falls back to
 * Object.toString.
 */
package com.velvera.collabpdf.data;

import lists.ListUtil;

public final class GridPoint {
    public int row;
    public int col;
    public final int kind;

    public GridPoint(int n) {
        this.kind = n;
    }

    public final String toString() {
        switch (this.kind) {
            case 1:
                StringBuilder sb2 = new StringBuilder("GridSize{rows=");
                sb2.append(this.row);
                sb2.append(", cols=");
                // The column value and the closing '}' are added by ListUtil.appendClosing.
                return ListUtil.appendClosing(sb2, this.col, '}');

            case 2:
                StringBuilder sb = new StringBuilder("Holder{row=");
                sb.append(this.row);
                sb.append(", col=");
                return ListUtil.appendClosing(sb, this.col, '}');
        }
        return super.toString();
    }
}
