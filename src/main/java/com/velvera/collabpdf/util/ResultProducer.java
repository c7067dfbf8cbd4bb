/*
 * Work that takes no arguments; ProducerAdapter returns its value as the background task's result.
 */
package com.velvera.collabpdf.util;

public interface ResultProducer {
    public Object produce();
}
