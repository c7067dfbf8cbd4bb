/*
 * Receives a single untyped value; ActionCallbackAdapter sends 1 on success and 0 on errors.
 */
package com.velvera.collabpdf.util;

public interface ValueConsumer {
    void accept(Object p1);
}
