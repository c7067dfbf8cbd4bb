package app.ids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velvera.collabpdf.command.ui.MouseToolView;
import com.velvera.collabpdf.util.Event;

import app.pay.NumberUtil;

import java.util.Map;
import java.util.Set;

/**
 * The type decides how the target is cast: 0 needs a UserViewModel, 1 a MouseToolView, and 2 a
 * session of the served Alipay SDK (com.alipay.sdk.m.c0.a). A mismatched target throws
 * ClassCastException on the first message.
 */
public final class UiMessageHandler extends Handler {
    public final int type;
    public final Object target;

    public UiMessageHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.type = i;
        this.target = obj;
    }

    @Override
    public void dispatchMessage(Message message) {
        // Type 2 does not dispatch messages; it posts the session's task to its activity instead.
        if (this.type == 2) {
            com.alipay.sdk.m.c0.a session = (com.alipay.sdk.m.c0.a) this.target;
            Activity activity = session.b;
            // Without an activity the message is dropped and nothing is retried.
            if (activity != null) {
                // The task is an anonymous class of the served SDK; the session's public a()
                // posts it to the activity's UI thread.
                session.a();
            }
            return;
        }
        // Types other than 2 dispatch normally.
        super.dispatchMessage(message);
    }

    @Override
    public void handleMessage(Message message) {
        String status;
        int i = this.type;
        if (i == 0) {
            // For type 0 only code 1 is handled. Any other code is ignored.
            if (message.what == 1) {
                Map map = (Map) message.obj;
                status = null;
                // A null map leaves the status null, which falls through to the failure toast.
                if (map != null) {
                    for (String key : (Set<String>) map.keySet()) {
                        if (TextUtils.equals(key, "resultStatus")) {
                            status = (String) map.get(key);
                        } else if (TextUtils.equals(key, "result")) {
                            String result = (String) map.get(key);
                        } else if (TextUtils.equals(key, "memo")) {
                            String memo = (String) map.get(key);
                        }
                    }
                }
                UserViewModel userViewModel = (UserViewModel) this.target;
                // Only "9000" counts as success and only "6001" as cancellation. Any other value,
                // or a missing key, reports failure.
                if (TextUtils.equals(status, "9000")) {
                    userViewModel.toastMessage.postValue(new Event(userViewModel.getApplication().getString(Strings.purchase_successful)));
                } else if (TextUtils.equals(status, "6001")) {
                    userViewModel.toastMessage.postValue(new Event(userViewModel.getApplication().getString(Strings.cancel_payment)));
                } else {
                    userViewModel.toastMessage.postValue(new Event(userViewModel.getApplication().getString(Strings.purchase_failed)));
                }
            }
        } else if (i != 1) {
            super.handleMessage(message);
        } else {
            int what = message.what;
            int[] directions = NumberUtil.copyPrefix(5);
            int length = directions.length;
            int index = 0;
            // Falls back to 1 when no entry matches the message code.
            int warpRight = 1;
            // Linear search. The first entry for which NumberUtil.decrement_1 returns the code wins.
            while (index < length) {
                if (NumberUtil.decrement_1(directions[index]) == what) {
                    warpRight = directions[index];
                    break;
                }
                index++;
            }
            MouseToolView mouseToolView = (MouseToolView) this.target;
            // The repeat lasts only while the pointer is pressed and at the edge. Once either
            // check fails, no further message is sent and the loop ends.
            if (mouseToolView.pointerState.locked && mouseToolView.isEdgeReached(warpRight)) {
                mouseToolView.nudge(warpRight);
                // Re-sends the same code after 200 ms, so holding at the edge nudges about five
                // times per second.
                sendEmptyMessageDelayed(what, 200L);
            }
        }
    }
}
