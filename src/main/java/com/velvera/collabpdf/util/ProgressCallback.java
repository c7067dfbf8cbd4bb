package com.velvera.collabpdf.util;

/**
 * 进度回调接口，用于向上层同步进度与状态。
 */
public interface ProgressCallback {
    /**
     * 当操作进度或状态更新时调用。
     *
     * @param message     描述当前操作或状态的文本信息。
     * @param percent     当前操作的进度。
     */
    void onProgress(String message, int percent);
}
