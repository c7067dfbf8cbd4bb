/*
 * Captures List<Object> as a runtime type token for Gson parsing.
 */
package com.velvera.collabpdf.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AccountService$2 extends TypeToken<List<Object>> {
    public AccountService$2() {
    }
}
