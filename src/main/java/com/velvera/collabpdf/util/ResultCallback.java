/*
 * Receives a BackgroundRunner result on the main thread; the result is null if the task threw.
 */
package com.velvera.collabpdf.util;

public interface ResultCallback {
    public void onResult(Object obj);
}
