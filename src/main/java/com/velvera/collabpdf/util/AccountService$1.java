/*
 * Captures List<LocalUser> as a runtime type token so Gson can parse JSON arrays into it.
 */
package com.velvera.collabpdf.util;

import com.velvera.collabpdf.data.account.LocalUser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AccountService$1 extends TypeToken<List<LocalUser>> {
    public AccountService$1() {
    }
}
