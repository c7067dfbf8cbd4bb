package app.cloud.ui;

/**
 * Receives the outcome of syncComments once the background run completes.
 */
public interface SyncCallback {

  /**
   * 同步结果回调，处理同步结果
   *
   * @param success 同步结果，成功返回true，失败返回false
   */
  void onResult(boolean success);
}
