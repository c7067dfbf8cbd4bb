package account;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.fragment.SignedRequestCallback;
import com.velvera.collabpdf.util.ActionCallback;

/**
 * Receives the server time for the email screens, signs the request with it and submits it:
 * mode 1 registers (from RegisterEmailFragment), 2 resets the password (from
 * ResetEmailPasswordFragment).
 * The account travels in the mobile field of the phone endpoints.
 */
public final class RegisterEmailTask implements ActionCallback {
    public final int mode;
    public final Fragment fragment;
    public final String code;
    public final String email;
    public final String password;
    public final String host;
    // 提交后的回调
    public final ActionCallback callback;

    public RegisterEmailTask(Fragment fragment, String code, String email, String password,
                             String host, ActionCallback callback, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.code = code;
        this.email = email;
        this.password = password;
        this.host = host;
        this.callback = callback;
    }

    /** Signs and submits as the phone screens do: mode 1 is SignedRequestCallback's register (0), 2 its reset. */
    @Override
    public final void onSuccess(Context context, Object result) {
        new SignedRequestCallback(fragment, code, email, password, host, callback, mode == 1 ? 0 : 1).onSuccess(context, result);
    }
}
