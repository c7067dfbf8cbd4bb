/*
 * Work run on a BackgroundRunner worker thread; its return value is passed to ResultCallback.
 */
package com.velvera.collabpdf.util;

import app.listeners.CallbackDispatcher;

public interface BackgroundTask {
    public Object run(CallbackDispatcher callbackDispatcher) ;
}
