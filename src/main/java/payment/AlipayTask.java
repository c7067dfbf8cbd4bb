package payment;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.ids.UserViewModel;

/**
 * Pays one Alipay order on the thread that runs it, then hands the SDK's result map to the view
 * model's handler as message 1, where resultStatus 9000 means paid and 6001 cancelled.
 */
public final class AlipayTask implements Runnable {
    public final UserViewModel viewModel;
    public final Activity activity;
    public final String orderInfo;
    public final int mode;

    public AlipayTask(UserViewModel viewModel, Activity activity, String orderInfo, int mode) {
        this.viewModel = viewModel;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.mode = mode;
    }

    @Override
    public void run() {
        Map<String, String> result = null;
        try {
            // payV2 blocks until the payment ends, so it must not run on the main thread.
            result = new PayTask(activity).payV2(orderInfo, true);
        } catch (RuntimeException e) {
            // No result map reads as a failed payment in the handler.
            Log.e("AlipayTask", "payV2: " + e);
        }
        Log.i("AlipayTask", "payV2 result: " + result);
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        viewModel.resultHandler.sendMessage(message);
    }
}
