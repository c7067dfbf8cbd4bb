/*
 * Runnable that makes a payment-page payment through the SDK's PayTask.h5Pay with the stored order
 * information and loading flag, then hands the result to the callback.
 */
package app.pay;

import android.app.Activity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import com.alipay.sdk.m.w.a;
import com.alipay.sdk.util.H5PayResultModel;

public final class H5PayRunnable implements Runnable {
   public final PayTask payTask;
   public final String orderInfo;
   public final boolean showLoading;
   public final H5PayCallback callback;

   public H5PayRunnable(PayTask payTask, String orderInfo, boolean showLoading, H5PayCallback callback) {
      this.payTask = payTask;
      this.orderInfo = orderInfo;
      this.showLoading = showLoading;
      this.callback = callback;
   }

   @Override
   public final void run() {
      PayTask payTask = this.payTask;
      Activity activity = payTask.a;
      String orderInfo = this.orderInfo;
      // h5Pay returns its result on whatever thread executes run(), so the callback is invoked on
      // that same thread.
      H5PayResultModel result = payTask.h5Pay(new a(activity, orderInfo, "payInterceptorWithUrl"), orderInfo, this.showLoading);

      String resultCode = result.getResultCode();
      this.callback.onPayResult(result);
   }

}
