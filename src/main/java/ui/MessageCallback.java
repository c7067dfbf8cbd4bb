/*
 * Handler callback that declines every message whose what is not 0. A message with what 0 throws:
 * ClassCastException when obj is set, otherwise a NullPointerException while holding the target's
 * lock.
 */
package ui;

import android.os.Handler;
import android.os.Message;

import app.watermark2.DialogHolder;

public final class MessageCallback implements Handler.Callback {

  public final DialogHolder target;

  public MessageCallback(DialogHolder target) {
    this.target = target;
  }

  @Override
  public final boolean handleMessage(Message msg) {
    // 只处理 what 为 0 的消息
    if (msg.what != 0) {
      // Returning false lets the Handler process the message itself.
      return false;
    }
    if (msg.obj != null) {
      throw new ClassCastException();
    }
    synchronized (target.lock) {
      throw null;
    }
  }
}
