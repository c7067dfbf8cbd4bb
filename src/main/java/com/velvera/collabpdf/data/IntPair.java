/*
 * Immutable pair of two ints, set once in the constructor.
 */
package com.velvera.collabpdf.data;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int x, int y) {
        this.first = x;
        this.second = y;
    }
}
