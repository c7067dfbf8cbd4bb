/*
 * Bundles several unrelated request callbacks behind one ActionCallback, chosen by kind. Kind 0
 * fills an AccountFragment's membership views, kind 1 a PurchaseFragment's, and kinds 2 and 3
 * finish the email register and reset flows. Kind 4 drives a CalibrateComment reached through a
 * DeviceHelper, and any other kind passes an int result to a CommentToolManager's consumer. Each
 * branch casts target to the class its kind expects, so a mismatched pair throws
 * ClassCastException. For account entry 0, a successful reply also writes the new end time to the
 * user_cert preferences and may start a countdown.
 */
package com.velvera.collabpdf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;

import com.velvera.collabpdf.data.account.AuthTime;
import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;
import com.velvera.collabpdf.util.ValueConsumer;
import com.google.gson.Gson;

import app.core2.DeviceHelper;
import app.dialog.ScalePresetDialog;
import app.ids.Strings;
import toast.ToastHelper;
import app.comment.tool.CalibrateComment;
import app.comment.tool.CommentReloadAction;
import app.comment.tool.CommentToolManager;
import app.comment.ui.ShapeToolbar;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class FragmentCallback implements ActionCallback {
    // Selects which of the bundled callbacks this instance implements; target is cast accordingly.
    public final int kind;
    /**
     * Must be an instance of the class that the kind's branch casts to.
     */
    public final Object target;

    public FragmentCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNetworkError(Context context, String string) {
        // Kinds 0 and 1 ignore network errors entirely, without running the interface's default
        // handling.
        switch (kind) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                RegisterEmailFragment fragment = (RegisterEmailFragment) target;
                // Default handling runs before the code-sender dialog is dismissed, as in kind 3.
                ActionCallback.super.onNetworkError(context, string);
                if (fragment.codeSender.isAdded()) {
                    fragment.codeSender.dismissAllowingStateLoss();
                }

                break;
            }
            case 3: {
                ResetEmailPasswordFragment fragment = (ResetEmailPasswordFragment) target;
                ActionCallback.super.onNetworkError(context, string);
                if (fragment.codeSender.isAdded()) {
                    fragment.codeSender.dismissAllowingStateLoss();
                }
                break;
            }
            case 4: {
                DeviceHelper fragment = (DeviceHelper) target;
                ToastHelper.showToast(context, Strings.no_network);
                // For kind 4 the helper's secondary field holds the CalibrateComment, which is
                // refreshed after the toast.
                CalibrateComment serviceCallback = (CalibrateComment) fragment.secondary;
                serviceCallback.refreshView();
                break;
            }
            default: {
                CommentToolManager manager = (CommentToolManager) target;
                HashMap map = ShapeToolbar.toolCodes;

                Log.d("l", string);
                ToastHelper.showToast(context, Strings.no_network);

                // On a network error the consumer receives 0, the same value used for non-numeric
                // success data.
                ValueConsumer consumer = (ValueConsumer) manager.drawingViews;
                Integer integer = 0;

                consumer.accept(integer);
            }
        }
    }

    // Unused no-op hooks.
    private final void notifyFailure(Context context, String message) {
    }

    private final void notifyMessage(Context context, String message) {
    }

    @Override
    public final void onServerError(Context context, int code, String message) {
        switch (kind) {
            case 0: {
                AccountFragment accountFragment = (AccountFragment) target;
                androidx.camera.core.processing.util.CommonUtils.logError("onError: ", message, "AccountFragment");
                // Falls back to the non-member view: promotional text, a hidden VIP flag (8 is
                // View.GONE) and the buy label.
                accountFragment.validityPeriodText.setText(Strings.Become_member_enjoy_benefits_of_membership);
                accountFragment.VIPFlag.setVisibility(8);
                accountFragment.membership_state.setText(Strings.be_membership);
                int count = accountFragment.currentEntId;
                // Any entry above 0 overwrites the text set just above; for example, currentEntId
                // 2 ends with membership_expired.
                if (count > 0) {
                    accountFragment.membership_state.setText(Strings.membership_expired);
                }

                accountFragment.purchaseMembershipBtn.setText(Strings.buy_membership);
                break;
            }
            case 1: {
                PurchaseFragment fragment = (PurchaseFragment) target;
                androidx.camera.core.processing.util.CommonUtils.logError("onError: ", message, "PurchaseFragment");
                // Kind 1 resets only the text and the flag.
                fragment.validityText.setText(Strings.Become_member_enjoy_benefits_of_membership);
                fragment.vipFlag.setVisibility(8);
                break;
            }
            case 2: {
                RegisterEmailFragment fragment = (RegisterEmailFragment) target;
                ActionCallback.super.onServerError(context, code, message);
                if (fragment.codeSender.isAdded()) {
                    fragment.codeSender.dismissAllowingStateLoss();
                }

                break;
            }
            case 3: {
                ResetEmailPasswordFragment fragment = (ResetEmailPasswordFragment) target;
                ActionCallback.super.onServerError(context, code, message);
                if (fragment.codeSender.isAdded()) {
                    fragment.codeSender.dismissAllowingStateLoss();
                }

                break;
            }
            case 4: {
                DeviceHelper helper = (DeviceHelper) target;
                // Any code other than 5 shows the server message; code 3 also clears the saved
                // session (nulls, index -1) and requests login before the view refresh.
                if (code != 5) {
                    ToastHelper.showToast(context, message, false);
                    CalibrateComment serviceCallback = (CalibrateComment) helper.secondary;
                    if (code == 3) {
                        CollabUtil.saveAudioSession(context, null, null, -1);
                        CollabUtil.requireLogin(context, null);
                    }

                    serviceCallback.refreshView();
                } else if (CollabUtil.getLoginStatus(context) == 1) {
                    ToastHelper.showToast(context, Strings.ent_outdata_error);
                    ((CalibrateComment) helper.secondary).refreshView();
                } else {
                    CollabUtil.showVipDialog(context);
                    ((CalibrateComment) helper.secondary).refreshView();
                }
                break;
            }
            default: {
                Integer integer;
                CommentToolManager manager = (CommentToolManager) target;
                HashMap map = ShapeToolbar.toolCodes;
                Log.d("l", message + code);

                // Code 3 hands the consumer to requireLogin instead of feeding it 0 here; other
                // codes except 5 feed 0 directly.
                if (code != 5) {
                    ToastHelper.showToast(context, message, false);
                    if (code == 3) {
                        CollabUtil.saveAudioSession(context, null, null, -1);
                        CollabUtil.requireLogin(context, (ValueConsumer) manager.drawingViews);
                    } else {
                        ValueConsumer consumer = (ValueConsumer) manager.drawingViews;
                        integer = 0;

                        consumer.accept(integer);
                    }
                } else {
                    // Code 5 feeds 0 to the consumer before opening the VIP dialog.
                    ToastHelper.showToast(context, message, false);
                    ((ValueConsumer) manager.drawingViews).accept(0);

                    CollabUtil.showVipDialog(context);
                }
                break;
            }
        }

        return;
    }

    @Override
    public final void onSuccess(Context context, Object object) {
        switch (kind) {
            case 0: {
                String convert;
                AccountFragment accountFragment = (AccountFragment) target;
                // The reply can arrive after the fragment has left the screen; each of these
                // states ends the callback before any view is touched.
                if (accountFragment == null || !accountFragment.isAdded() || accountFragment.isDetached() || accountFragment.isRemoving() || accountFragment.getContext() == null) {
                    return;
                }

                Activity activity = accountFragment.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                boolean contextUsable = false;
                // A non-Activity context counts as usable; an Activity context counts only while
                // it is not destroyed.
                if(context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed())) {
                    contextUsable = true;
                }

                if (!contextUsable) {
                    return;
                }

                Gson gson = new Gson();
                AuthTime authTime = (AuthTime) gson.fromJson(gson.toJsonTree(object), AuthTime.class);
                convert = ValidationUtils.formatValidity(context, authTime);

                // The button is hidden for a perpetual license or any entry above 0, and shown
                // otherwise; for example, entry 0 with a dated validity keeps it visible,
                // relabelled as renew.
                boolean z = Objects.equals(convert, accountFragment.getString(Strings.perpetual_license)) || accountFragment.currentEntId > 0;
                if (z) {
                    accountFragment.purchaseMembershipBtn.setVisibility(8);
                } else {
                    accountFragment.purchaseMembershipBtn.setVisibility(0);
                }

                accountFragment.validityPeriodText.setText(convert);
                accountFragment.VIPFlag.setVisibility(0);

                accountFragment.membership_state.setText(Strings.been_membership);
                accountFragment.purchaseMembershipBtn.setText(Strings.renew_membership);

                // Only entry 0 persists the end time and may start the countdown; other entries
                // only update the views.
                if (accountFragment.currentEntId == 0) {
                    String authTime2 = authTime.endTime;
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("user_cert", 0);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                      List loadLocalUsers = CollabUtil.loadLocalUsers(context);
                        int i = 0;

                        if (loadLocalUsers != null) {
                            ((LocalUser) loadLocalUsers.get(0)).authEndTime = authTime2;
                            while (i < loadLocalUsers.size()) {
                                 LocalUser localUser = (LocalUser) loadLocalUsers.get(i);
                                localUser.name = CollabUtil.encryptAes(localUser.name);
                                i++;
                            }

                            edit.putString("local_users", new Gson().toJson(loadLocalUsers));
                        }

                        // The stored cert takes the same end time; its username is encrypted on
                        // the UserCert built from it before writing under user_cert.
                        UserCert loadUserCert = CollabUtil.loadUserCert(context);
                        loadUserCert.authEndTime = authTime2;

                    UserCert userCert = new UserCert(loadUserCert);
                    userCert.username = CollabUtil.encryptAes(userCert.username);

                    edit.putString("user_cert", userCert.toString());
                    // commit writes both keys to disk synchronously before the countdown check
                    // runs.
                    edit.commit();

                    List list = accountFragment.entList;
                    if (list != null) {
                        // The in-memory entry list takes the end time only when it holds more than
                        // one entry.
                        if (list.size() > 1) {
                            ((LocalUser) accountFragment.entList.get(0)).authEndTime = authTime.endTime;
                        }
                    }

                    long currentTimeMillis = System.currentTimeMillis();

                    long j = 0L;
                    // A non-numeric endTime leaves the value at 0, so the difference below is
                    // negative and no countdown starts.
                    try {
                        j = Long.parseLong(authTime.endTime);
                    } catch (NumberFormatException ignored) {
                    }
                    long endTime = j - currentTimeMillis;
                    // The countdown starts only when the end falls within the next 86,400,000 ms:
                    // an end 2 hours ahead gives 7,200,000 and passes, while an end already past
                    // is negative and fails.
                    if (endTime >= 0L && endTime < 24 * 60 * 60 * 1000) {
                        accountFragment.mIsLoginState = true;
                        // The task is created only once; later replies post the same task object.
                        if (accountFragment.myTask == null) {
                            accountFragment.myTask = new MembershipCountdownTask(this, j);
                        }

                        TextView textView = accountFragment.validityPeriodText;
                        Runnable task = accountFragment.myTask;

                        // post queues the task on the text view's UI thread.
                        textView.post(task);
                    }
                }

                break;
            }
            case 1: {
                PurchaseFragment fragment = (PurchaseFragment) target;
                Gson gson = new Gson();
                AuthTime authTime = (AuthTime) gson.fromJson(gson.toJsonTree(object), AuthTime.class);
                String convert = ValidationUtils.formatValidity(context, authTime);

                // Kind 1 only shows the formatted validity and the VIP flag, persisting nothing.
                fragment.validityText.setText(convert);
                fragment.vipFlag.setVisibility(0);
                break;
            }
            case 2: {
                RegisterEmailFragment fragment = (RegisterEmailFragment) target;
                ToastHelper.showToast(context, Strings.register_successful);
                if (fragment.codeSender.isAdded()) {
                    fragment.codeSender.dismissAllowingStateLoss();
                }

                // requireActivity throws if the fragment is detached; otherwise a back press is
                // dispatched to the hosting activity.
                OnBackPressedDispatcher dispatcher = fragment.requireActivity().getOnBackPressedDispatcher();
                dispatcher.onBackPressed();

                break;
            }
            case 3: {
                ResetEmailPasswordFragment fragment = (ResetEmailPasswordFragment) target;
                ToastHelper.showToast(context, Strings.reset_successful);
                if (fragment.codeSender.isAdded()) {
                    fragment.codeSender.dismissAllowingStateLoss();
                }
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 4: {
                DeviceHelper helper = (DeviceHelper) target;
                CalibrateComment serviceCallback = (CalibrateComment) helper.secondary;
                // Success opens a ScalePresetDialog on the comment view, with a
                // CommentReloadAction for the same CalibrateComment as its callback.
                ScalePresetDialog dialog = new ScalePresetDialog(serviceCallback.commentView);
                CommentReloadAction listener = new CommentReloadAction(serviceCallback);
                dialog.callback = listener;

                dialog.show();
                break;
            }
            default: {
                long commentCacheKey;
                Object obj2 = object;
                // Numeric data is mapped through the comment bridge's getFactor; anything else is
                // logged and replaced by 0.
                boolean z = obj2 instanceof Number;
                CommentToolManager manager = (CommentToolManager) target;
                if (z) {
                    long longValue = ((Number) obj2).longValue();
                    // Narrowed to int before being passed on, so a result beyond the int range
                    // keeps only its low 32 bits; for example, 4,294,967,297 becomes 1.
                    commentCacheKey = ((ShapeToolbar) manager.panel).pdfCommentView.getCommentBridge().getFactor(longValue);
                } else {
                    HashMap map = ShapeToolbar.toolCodes;
                    Log.e("l", "data not number!");
                    commentCacheKey = 0;
                }
                ((ValueConsumer) manager.drawingViews).accept((int) commentCacheKey);
            }
        }

    }
}
