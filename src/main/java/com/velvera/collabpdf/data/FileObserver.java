/*
 * Declares no methods, so a class can implement it without adding code.
 */
package com.velvera.collabpdf.data;

public interface FileObserver {
}
