/*
 * Its methods read the shared data field as different types. onSuccess starts a payment from a
 * PurchaseFragment, perform removes one photo from a PhotoPagerActivity, and putValue and
 * getLastValue treat data as an int array. payType likewise means a pay method, a photo index or a
 * bitmask of filled slots. The run-time type of data must match the method called, or its cast
 * throws ClassCastException.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.velvera.collabpdf.camera.PhotoPagerActivity;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.wxapi.WXPay;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import app.ids.UserViewModel;
import payment.AlipayTask;

public final class PaymentCallback implements ActionCallback, ui.dialog.ActionCallback {

    public final Object data;
    public int payType;

    public PaymentCallback(int type, Object obj) {
        data = obj;
        payType = type;
    }

    /**
     * Storage mode: ten int slots, with payType starting at 0 so no slot is marked filled.
     */
    public PaymentCallback() { data = new int[10]; payType = 0; }

    public PaymentCallback(ArrayList list) {
        data = list;
        payType = 0;
    }

    @Override
    public void onServerError(Context context, int code, String msg) {
        ActionCallback.super.onServerError(context, code, msg);
        // The base handling runs first; only error code 3 also calls saveAudioSession, with null
        // values and -1.
        if(code == 3)
            CollabUtil.saveAudioSession(context, null, null, -1);
    }

    @Override
    public void onSuccess(Context context, Object data) {
        // data must be the PurchaseFragment, and the data parameter is the server payload; the two
        // are different objects.
        final PurchaseFragment fragment = (PurchaseFragment) this.data;
        UserViewModel viewModel = fragment.viewModel;
        FragmentActivity activity = fragment.requireActivity();
        int payType = this.payType;
        // Only pay types 6 and 5 are handled; any other value throws before any SDK object is
        // created.
        if(payType != 6 && payType != 5) {
            throw new RuntimeException("\u56fd\u5185\u7248\u652f\u4ed8\u65b9\u5f0f\u4e3a\uff1a\u5fae\u4fe1\u3001\u652f\u4ed8\u5b9d\uff01\uff01\uff01\uff01");
        }
        if(payType == 6) {
            Gson gson = new Gson();
            // Round-trips the payload through a Gson JSON tree so its fields are mapped by name
            // onto WXPay, whatever object type the payload arrives as.
            WXPay pay = gson.fromJson(gson.toJsonTree(data), WXPay.class);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, pay.appId);
            // The API is created and registered with the app id from the same payload before
            // sendReq, so request and registration use one id.
            api.registerApp(pay.appId);
            PayReq req = new PayReq();
            req.appId = pay.appId;
            req.partnerId = pay.partnerId;
            req.prepayId = pay.prepayId;
            req.packageValue = pay.packageVal;
            req.nonceStr = pay.nonceStr;
            req.timeStamp = pay.timestamp;
            req.sign = pay.sign;
            api.sendReq(req);
        } else if(payType == 5) {
            String orderInfo = data.toString();
            // The payload's string form is passed on as the order info, together with the view
            // model and the activity.
            AlipayTask task = new AlipayTask(viewModel, activity, orderInfo, 3);
            // AlipayTask runs on a new thread, off the caller's thread.
            new Thread(task).start();
        }
    }

    @Override
    public void perform() {
        final PhotoPagerActivity activity = (PhotoPagerActivity) data;
        // payType is the index of the photo to remove; remove(int) drops it by position.
        activity.photoList.remove(payType);
        CommentModifyBridge bridge = activity.bridge;
        CommentID id = activity.param.commentId;
        // The removal is logged only when both a bridge and a comment id exist; the begin and end
        // calls wrap it as one command named "removeAll".
        if(bridge != null && id != null) {
            bridge.beginLogCommand();
            bridge.removePhoto(id, payType);
            bridge.endLogCommand("removeAll");
            bridge.markDirty();
        }
        // Notified after the list change so the adapter's count already matches the list.
        activity.pagerAdapter.notifyItemRemoved(payType);
        // Removing the last photo closes the activity.
        if(activity.photoList.isEmpty())
            activity.finish();
    }

    public int getLastValue() {
        // Bit 7 of payType shows that slot 7 was written. After putValue(7, 42), payType holds
        // 0x80 and this returns 42; with the bit clear it returns 65535.
        return (payType & 0x80) != 0 ? ((int[])data)[7] : 65535;
    }

    public void putValue(int index, int value) {
        // The index must lie within the array; for the no-argument constructor that is 0 to 9, and
        // any other index changes nothing.
        if((index >= 0) && (index < ((int[])data).length)) {
            payType |= (1 << index);
            ((int[])data)[index] = value;
        }
    }

}
