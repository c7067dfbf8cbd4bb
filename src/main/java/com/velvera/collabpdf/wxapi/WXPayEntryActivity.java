/*
 * Receives WeChat SDK callbacks in an activity. For a pay response, it turns the result code into
 * a localized message and posts it as an Event to the shared target LiveData. It then closes
 * itself after every response.
 */
package com.velvera.collabpdf.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.velvera.collabpdf.util.Event;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ids.Strings;

import app.core.SharedHolder;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onNewIntent reuses this handle, so it must be created here before any intent is handled.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes later getIntent calls return this newest one rather
        // than the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
        Log.d(TAG, "onReq: " + req.getType());
    }

    @Override
    public final void onResp(BaseResp resp) {
        Log.d(TAG, "onResp: " + resp.errCode + " " + resp.errStr);
        // Responses of any other type post nothing and only reach finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg;
            // For example, errCode 0 gives the success text and -2 gives the cancel text. Any
            // other value, such as -1, falls to the failure text.
            switch (resp.errCode) {
                case 0:
                    msg = getString(Strings.purchase_successful);
                    ((MutableLiveData) SharedHolder.getInstance().target).postValue(new Event(msg));
                    break;
                case -2:
                    msg = getString(Strings.cancel_payment);
                    ((MutableLiveData) SharedHolder.getInstance().target).postValue(new Event(msg));
                    break;
                default:
                    msg = getString(Strings.purchase_failed);
                    ((MutableLiveData) SharedHolder.getInstance().target).postValue(new Event(msg));
                    break;
            }
        }
        // This runs for every response, pay or not.
        finish();
    }

}
