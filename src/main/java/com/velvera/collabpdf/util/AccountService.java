package com.velvera.collabpdf.util;

import android.content.Context;

/**
 * Reply handlers for the account, authority and purchase requests that CollabUtil sends. Each
 * handler is the numbered AccountService$N class of the same behaviour under the name CollabUtil
 * uses. No anonymous classes here: the AccountService$N names are taken by those classes.
 */
public abstract class AccountService {

    // /account/login_by_password
    static final class PasswordLoginCallback extends AccountService$4 {
        PasswordLoginCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/login_by_code
    static final class VerifyCodeLoginCallback extends AccountService$5 {
        VerifyCodeLoginCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/signupForClient
    static final class RegisterCallback extends AccountService$6 {
        RegisterCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/resetPasswordForClient
    static final class ResetPasswordCallback extends AccountService$7 {
        ResetPasswordCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/switchAccount
    static final class SwitchAccountCallback extends AccountService$8 {
        SwitchAccountCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/chooseAccount
    static final class ChooseAccountCallback extends AccountService$9 {
        ChooseAccountCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/get_sms_code
    static final class SmsCodeCallback extends AccountService$10 {
        SmsCodeCallback(ActionCallback callBack, boolean encrypt, Context context) {
            super(callBack, encrypt, context);
        }
    }

    // /account/closeAccount: success is code 112, with the server's msg
    static final class CloseAccountCallback extends AccountService$11 {
        CloseAccountCallback(ActionCallback callBack, Context context) {
            super(callBack, context);
        }
    }

    // GET /query/time
    static final class SysTimeCallback extends AccountService$3 {
        SysTimeCallback(ActionCallback callBack, Context context) {
            super(callBack, context);
        }
    }

    // /authority/get_auth_info
    static final class AuthInfoCallback extends AccountService$12 {
        AuthInfoCallback(ActionCallback callBack, Context context) {
            super(callBack, context);
        }
    }

    // /authority/verifyVipForMobile
    static final class AuthorizeCallback extends AccountService$13 {
        AuthorizeCallback(ActionCallback callBack, Context context) {
            super(callBack, context);
        }
    }

    // GET /payment/products/4
    static final class ProductsCallback extends AccountService$14 {
        ProductsCallback(ActionCallback callBack, Context context) {
            super(callBack, context);
        }
    }

    // /payment/orderAndroid
    static final class OrderCallback extends AccountService$15 {
        OrderCallback(ActionCallback callBack, Context context) {
            super(callBack, context);
        }
    }

    // /pdf/log/android: the reply is not used
    static final class LogCallback extends AccountService$20 {
        LogCallback() {
            super();
        }
    }
}
