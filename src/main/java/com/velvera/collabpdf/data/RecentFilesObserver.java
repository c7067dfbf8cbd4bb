/*
 * Declares no methods; RecentFilesStore casts each observer to this type before notifying it.
 */
package com.velvera.collabpdf.data;

public interface RecentFilesObserver {
}
